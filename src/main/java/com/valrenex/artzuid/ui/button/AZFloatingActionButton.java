/*
 * Floating action button that forwards each constructor form to ActionButton, so it can be
 * declared in layouts with or without attributes and styles. The drawable state override only
 * delegates and adds no states.
 */
package com.valrenex.artzuid.ui.button;

import android.content.Context;
import android.util.AttributeSet;

import com.software.shell.fab.ActionButton;

public class AZFloatingActionButton extends ActionButton {
    public AZFloatingActionButton(Context context) {
        super(context);
    }

    public AZFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AZFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AZFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
}
