/*
 * Contract that the dialog fragments use to report button clicks, cancellation and dismissal. The
 * fragments shown here pass their mIdentifier as the id, so one listener can handle several
 * dialogs.
 */
package com.valrenex.library.ui.fragment.dialog;

import android.support.v4.app.DialogFragment;

public interface OnDialogButtonClickListener {
    void onPositiveButtonClick(DialogFragment dialogFragment, int whichButton, int id);

    void onNegativeButtonClick(DialogFragment dialogFragment, int whichButton, int id);

    void onCancelled(DialogFragment dialogFragment, int id);

    void onDismissed(DialogFragment dialogFragment, int id);
}
