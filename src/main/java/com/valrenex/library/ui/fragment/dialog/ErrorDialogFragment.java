/*
 * Shows a cancelable dialog with a fixed error title from the library's resources, the message
 * passed in the arguments, and one positive button whose click goes to the inherited listener with
 * the inherited identifier.
 */
package com.valrenex.library.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valrenex.library.ui.R;

public class ErrorDialogFragment extends BaseDialogFragment {
    public static final String ARG_ERROR_MESSAGE = "ERROR_MESSAGE";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        Context mContext = getActivity();
        // The message is read only as a String. An int resource id or an absent key yields null,
        // leaving the dialog without a message.
        String message = getArguments().getString(ARG_ERROR_MESSAGE);

        return new AlertDialog.Builder(mContext).setMessage(message).setCancelable(true).setTitle(getResources().getString(R.string.ui_dialog_fragment_title_error)).setPositiveButton(getResources().getString(R.string.ui_dialog_fragment_positive_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mListener != null) {
                    mListener.onPositiveButtonClick(ErrorDialogFragment.this, whichButton, mIdentifier);
                }
            }
        }).create();
    }
}
