/*
 * Builds an alert dialog titled with the education string. It shows the answer text passed in
 * through the arguments and has one OK button.
 */
package com.valrenex.artzuid.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.valrenex.artzuid.R;

/**
 * Shows the answer to a sculpture's education question.
 */
public class QuestionAnswerDialogFragment extends DialogFragment {
    private static final String ARG_ANSWER = "answer";

    public static QuestionAnswerDialogFragment newInstance(String answer) {
        QuestionAnswerDialogFragment fragment = new QuestionAnswerDialogFragment();
        Bundle args = new Bundle();
        // Keeping the answer in the arguments lets it survive when the fragment manager recreates
        // the dialog.
        args.putString(ARG_ANSWER, answer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the positive button means OK only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.education)
                .setMessage(getArguments().getString(ARG_ANSWER))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
