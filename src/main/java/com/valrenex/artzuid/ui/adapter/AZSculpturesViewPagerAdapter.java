/*
 * Supplies a view pager with two fixed pages, a map fragment at position 0 and a list fragment at
 * position 1, each created through its newInstance factory with empty arguments. Page titles come
 * from string resources in upper case, and any other position yields a null fragment and an empty
 * title.
 */
package com.valrenex.artzuid.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.ui.fragment.AZSculpturesListFragment;
import com.valrenex.artzuid.ui.fragment.AZSculpturesMapFragment;

public class AZSculpturesViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the cases handled in getItem and getPageTitle.
     */
    static final int NUM_ITEMS = 2;
    protected Context mContext;

    public AZSculpturesViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment returnFragment = null;
        switch (position) {
            case 0:
                returnFragment = AZSculpturesMapFragment.newInstance("", "");
                break;
            case 1:
                returnFragment = AZSculpturesListFragment.newInstance("", "");
                break;
        }
        return returnFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The superclass result is discarded; the title is built below.
        super.getPageTitle(position);
        String title = "";

        switch (position) {
            case 0:
                // toUpperCase without a locale uses the device's default locale.
                title = mContext.getString(R.string.statue_map).toUpperCase();
                break;
            case 1:
                title = mContext.getString(R.string.statue_list).toUpperCase();
                break;
        }
        return title;
    }

    public int getIndicatorColor(int position) {
        // Returns red for every position.
        return Color.RED;
    }
}
