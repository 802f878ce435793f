/*
 * Builds a cancelable alert with one positive button whose click is reported to the inherited
 * listener along with the inherited identifier. The title and message are optional arguments, and
 * each can be given either as a string resource id or as a plain string.
 */
package com.valrenex.library.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valrenex.library.ui.R;

public class AlertDialogFragment extends BaseDialogFragment {
    public static final String ARG_MESSAGE = "MESSAGE";
    public static final String ARG_TITLE = "TITLE";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        Context mContext = getActivity();

        // Reports the click only when a listener is set. mListener and mIdentifier are inherited
        // fields.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setCancelable(true).setPositiveButton(getResources().getString(R.string.ui_dialog_fragment_positive_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mListener != null) {
                    mListener.onPositiveButtonClick(AlertDialogFragment.this, whichButton, mIdentifier);
                }
            }
        });

        // Assumes the fragment was created with an arguments Bundle. Otherwise getArguments
        // returns null and the next line throws.
        Bundle args = getArguments();
        if (args.containsKey(ARG_TITLE)) {
            // When the key holds a String, Bundle.getInt returns the default of 0, which routes to
            // the string branch. For example, "Warning" is stored as a String, so it is read back
            // with getString.
            int titleId = args.getInt(ARG_TITLE, 0);
            if (titleId == 0) {
                String titleStr = args.getString(ARG_TITLE);
                builder.setTitle(titleStr);
            } else {
                builder.setTitle(titleId);
            }
        }

        // Same int-or-string handling as the title. An absent key leaves the dialog without a
        // message.
        if (args.containsKey(ARG_MESSAGE)) {
            int messageId = args.getInt(ARG_MESSAGE, 0);
            if (messageId == 0) {
                String messageStr = args.getString(ARG_MESSAGE);
                builder.setMessage(messageStr);
            } else {
                builder.setMessage(messageId);
            }
        }

        return builder.create();
    }
}
