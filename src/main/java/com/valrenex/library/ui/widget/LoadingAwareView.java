/*
 * A FrameLayout that inflates a progress overlay and an error overlay with a retry button into
 * itself, and switches between loading, error and loaded states by toggling the visibility of
 * those two containers. The show* methods set the state, and updateState applies it. The state is
 * also saved in and restored from the view's instance state, so it survives recreation. Retry
 * clicks are forwarded to an optional ErrorButtonClickListener.
 */
package com.valrenex.library.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrenex.library.ui.R;

public class LoadingAwareView extends FrameLayout implements View.OnClickListener {
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_LOADED = 2;

    private RelativeLayout progressViewContainer;
    private ProgressBar progressBar;

    private RelativeLayout errorViewContainer;
    private TextView tvErrorMessage;
    private Button btnRetry;
    private ErrorButtonClickListener mErrorButtonClickListener;

    /**
     * Loaded is the initial state, in which both overlays are GONE and the frame's other children
     * stay visible.
     */
    private int state = STATE_LOADED;

    public LoadingAwareView(Context context) {
        super(context);
        init();
    }

    public LoadingAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingAwareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the parent's state so that the current mode is restored after recreation.
        SavedState ss = new SavedState(superState);
        ss.state = state;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not produced by this class is passed to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The parent must receive its own unwrapped state, not the SavedState wrapper.
        super.onRestoreInstanceState(ss.getSuperState());

        this.state = ss.state;
        // Reapplies the restored mode, since init already applied the default loaded state.
        updateState();
    }

    /**
     * Called from every constructor. It inflates the layout with this view as the parent, so the
     * overlays become children. The lookups must succeed before updateState, which dereferences
     * both containers without null checks.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ui_loading_aware_view, this);

        errorViewContainer = (RelativeLayout) findViewById(R.id.errorViewContainer);
        progressViewContainer = (RelativeLayout) findViewById(R.id.progressViewContainer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        // Clicks are routed through this view's onClick, which filters for the retry button.
        btnRetry.setOnClickListener(this);

        updateState();
    }

    public void showLoading() {
        this.state = STATE_LOADING;
        updateState();
    }

    public void showError() {
        this.state = STATE_ERROR;
        updateState();
    }

    public void showLoaded() {
        this.state = STATE_LOADED;
        updateState();
    }

    public void setErrorText(CharSequence text) {
        if (tvErrorMessage != null) {
            tvErrorMessage.setText(text);
        }
    }

    public void setErrorText(int resId) {
        if (tvErrorMessage != null) {
            tvErrorMessage.setText(resId);
        }
    }

    public void setErrorButtonText(CharSequence text) {
        if (btnRetry != null) {
            btnRetry.setText(text);
        }
    }

    public void setErrorButtonText(int resId) {
        if (btnRetry != null) {
            btnRetry.setText(resId);
        }
    }

    public ErrorButtonClickListener getErrorButtonClickListener() {
        return mErrorButtonClickListener;
    }

    public void setErrorButtonClickListener(ErrorButtonClickListener errorButtonClickListener) {
        mErrorButtonClickListener = errorButtonClickListener;
    }

    /**
     * Only two containers are toggled. For example, showError makes the progress container GONE
     * and the error container VISIBLE, while loaded hides both.
     */
    private void updateState() {
        progressViewContainer.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        errorViewContainer.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The click is forwarded only for the retry button, and only when a listener is set.
        if (v == btnRetry && mErrorButtonClickListener != null) {
            mErrorButtonClickListener.onClick(v);
        }
    }

    /**
     * Parcelable carrier for the mode integer on top of the parent's saved state.
     */
    static class SavedState extends BaseSavedState {
        private int state;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the same order that writeToParcel writes them: parent state first,
         * then the mode. Changing one side without the other corrupts restoration.
         */
        private SavedState(Parcel in) {
            super(in);
            this.state = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.state);
        }

        /**
         * Required by Parcelable, so the framework can recreate SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface ErrorButtonClickListener {
        void onClick(View view);
    }
}
