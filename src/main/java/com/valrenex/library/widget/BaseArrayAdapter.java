/*
 * Extends ArrayAdapter, keeping the context, resources, layout resource id and an inflater for
 * subclasses, and replaces or clears its contents in one batch. updateData and empty turn off
 * automatic notification before changing the list, so listeners are told once through
 * notifyDataSetChanged.
 */
package com.valrenex.library.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.valrenex.library.util.SystemVersionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseArrayAdapter<E> extends ArrayAdapter<E> {
    protected int mResourceId;
    protected Resources mResources;
    protected Context mContext;
    protected LayoutInflater inflater;

    public BaseArrayAdapter(Context context) {
        this(context, 0, new ArrayList<E>());
    }

    public BaseArrayAdapter(Context context, int resource, List<E> objects) {
        super(context, resource, objects);

        // Storing the application context instead of an Activity keeps mContext from holding the
        // Activity, while getContext() still returns the context passed in.
        if (context instanceof Activity) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }

        mResourceId = resource;
        mResources = context.getResources();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void updateData(List<E> items) {
        // Stops clear and addAll from each notifying; notifyDataSetChanged then notifies once and
        // turns automatic notification back on.
        setNotifyOnChange(false);
        clear();
        if (items != null) {
            addAll(items);
        }
        notifyDataSetChanged();
    }

    public void empty() {
        setNotifyOnChange(false);
        clear();
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("NewApi")
    public void addAll(Collection<? extends E> collection) {
        if (collection != null) {
            // Where hasHoneycomb is false, items are added one at a time with add instead.
            if (SystemVersionUtils.hasHoneycomb()) {
                super.addAll(collection);
            } else {
                for (E item : collection) {
                    add(item);
                }
            }
        }
    }
}
