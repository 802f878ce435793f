package com.valrenex.library.ui.fragment.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * The listener is the target fragment when it implements OnDialogButtonClickListener, else the
 * hosting activity when that does. The identifier is read from the ARG_IDENTIFIER argument (0 when
 * absent) and is passed back with every callback.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final String ARG_IDENTIFIER = "IDENTIFIER";

    protected OnDialogButtonClickListener mListener;
    protected int mIdentifier;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment target = getTargetFragment();
        if (target instanceof OnDialogButtonClickListener) {
            mListener = (OnDialogButtonClickListener) target;
        } else if (activity instanceof OnDialogButtonClickListener) {
            mListener = (OnDialogButtonClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIdentifier = getArguments().getInt(ARG_IDENTIFIER);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancelled(this, mIdentifier);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismissed(this, mIdentifier);
        }
    }
}
