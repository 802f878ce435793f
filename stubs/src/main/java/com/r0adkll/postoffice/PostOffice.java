// Stand-in for r0adkll PostOffice: builds a message dialog and shows it as a support DialogFragment.
package com.r0adkll.postoffice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.r0adkll.postoffice.model.Design;

public class PostOffice {

    /**
     * Ignores the context, unlike PostOffice, whose builder keeps it; the dialog later uses the
     * hosting activity.
     */
    public static Builder newMail(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final MailFragment mMail = new MailFragment();

        public Builder setMessage(String message) {
            mMail.mMessage = message;
            return this;
        }

        public Builder setDesign(Design design) {
            mMail.mDesign = design;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mMail.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mMail.setCancelable(cancelable);
            return this;
        }

        // id 1 is the negative button, id 2 the positive one, any other id the neutral one.
        public Builder setButton(int id, int textResId, DialogInterface.OnClickListener listener) {
            int slot = id == 1 ? 0 : id == 2 ? 1 : 2;
            mMail.mButtonTexts[slot] = textResId;
            mMail.mButtonListeners[slot] = listener;
            return this;
        }

        public void show(FragmentManager manager, String tag) {
            mMail.show(manager, tag);
        }
    }

    public static class MailFragment extends DialogFragment {
        String mMessage;
        Design mDesign;
        boolean mCanceledOnTouchOutside = true;
        final int[] mButtonTexts = new int[3];
        final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];

        public MailFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Only MATERIAL_LIGHT gives a device-default light theme; a null design gives theme 0,
            // the activity's default dialog theme.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                    mDesign == Design.MATERIAL_LIGHT ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : 0)
                    .setMessage(mMessage);
            // A slot whose text resource is 0 gets no button.
            if (mButtonTexts[0] != 0) {
                builder.setNegativeButton(mButtonTexts[0], mButtonListeners[0]);
            }
            if (mButtonTexts[1] != 0) {
                builder.setPositiveButton(mButtonTexts[1], mButtonListeners[1]);
            }
            if (mButtonTexts[2] != 0) {
                builder.setNeutralButton(mButtonTexts[2], mButtonListeners[2]);
            }
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }
    }
}
