/*
 * A TextView that shows the formatted version string, with the build flavor appended in
 * capitalised form unless the flavor is empty or "production".
 */
package com.valrenex.library.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrenex.library.ui.R;

public class VersionInfoTextView extends TextView {
    private static final String PRODUCTION_FLAVOR = "production";

    public VersionInfoTextView(Context context) {
        super(context);
    }

    public VersionInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VersionInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVersionInfo(String versionName, String buildFlavor) {
        // ui_version is used as a String.format pattern, with versionName as its only argument.
        String versionInfo = String.format(getContext().getString(R.string.ui_version), versionName);

        // For example, "staging" appends " - Staging". "Production" in any case, null, or an empty
        // string adds nothing. Only the first character is upper-cased.
        if (!TextUtils.isEmpty(buildFlavor) && (!buildFlavor.equalsIgnoreCase(PRODUCTION_FLAVOR))) {
            versionInfo = versionInfo + " - " + Character.toUpperCase(buildFlavor.charAt(0)) + buildFlavor.substring(1);
        }

        setText(versionInfo);
    }
}
