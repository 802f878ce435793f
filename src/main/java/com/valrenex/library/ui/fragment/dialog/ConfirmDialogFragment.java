/*
 * Builds an OK/Cancel confirmation dialog whose clicks are reported to the inherited listener with
 * the inherited identifier. The title and message arguments may each be a string resource id or a
 * plain string. android.R.string.untitled serves as the marker meaning "not an int".
 */
package com.valrenex.library.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class ConfirmDialogFragment extends BaseDialogFragment {
    public static final String ARG_CONFIRM_TITLE = "CONFIRM_TITLE";
    public static final String ARG_CONFIRM_MESSAGE = "CONFIRM_MESSAGE";

    @SuppressLint("NewApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context mContext = getActivity();

        String titleStr = null;
        String messageStr = null;

        // getInt returns the untitled marker both when the key is absent and when it holds a
        // String, so the marker triggers a getString attempt below.
        int titleId = getArguments().getInt(ARG_CONFIRM_TITLE, android.R.string.untitled);
        int messageId = getArguments().getInt(ARG_CONFIRM_MESSAGE, android.R.string.untitled);

        if (titleId == android.R.string.untitled) {
            // For a stored String such as "Delete item?", this returns it. For an absent key, it
            // returns null, and the title falls back to the untitled resource.
            titleStr = getArguments().getString(ARG_CONFIRM_TITLE);
        }

        if (messageId == android.R.string.untitled) {
            messageStr = getArguments().getString(ARG_CONFIRM_MESSAGE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mListener != null) {
                    mListener.onPositiveButtonClick(ConfirmDialogFragment.this, whichButton, mIdentifier);
                }
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mListener != null) {
                    mListener.onNegativeButtonClick(ConfirmDialogFragment.this, whichButton, mIdentifier);
                }
            }
        });

        // A non-null string wins. Otherwise the resolved id is used, which is either the caller's
        // resource or the untitled marker itself.
        if (titleStr != null) {
            builder.setTitle(titleStr);
        } else {
            builder.setTitle(titleId);
        }

        // Same fallback as the title. A missing message therefore shows the untitled resource
        // text, not an empty body.
        if (messageStr != null) {
            builder.setMessage(messageStr);
        } else {
            builder.setMessage(messageId);
        }

        return builder.create();
    }
}
