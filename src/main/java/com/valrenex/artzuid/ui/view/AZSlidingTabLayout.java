/*
 * Builds one tab view per pager page by inflating a layout the caller supplies and setting the
 * page title on its text view. The selection is kept in step with the pager in both directions: a
 * tab click sets the pager's current item, and the pager's page-selected callback marks that tab
 * and redraws. The indicator is painted in dispatchDraw after the children, so it sits on top of
 * them. setCustomTabView has to run before setViewPager, because otherwise both resource ids are
 * still 0 when the tabs are inflated.
 */
package com.valrenex.artzuid.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip with one tab per page of a ViewPager. Tapping a tab selects its page, and the
 * selected tab is marked with a bar along its bottom edge.
 */
public class AZSlidingTabLayout extends LinearLayout {

    /**
     * Lets the caller choose the indicator color for each tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int INDICATOR_HEIGHT_DIPS = 3;
    /**
     * This color is used for the indicator when no colorizer has been set.
     */
    private static final int DEFAULT_INDICATOR_COLOR = Color.rgb(0x33, 0xB5, 0xE5);

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private TabColorizer mTabColorizer;
    /**
     * Changed only through setSelectedTab, which runs when the strip is attached to a pager and on
     * each page-selected callback. A click therefore moves the indicator only once the pager
     * reports the new page.
     */
    private int mSelectedPosition;

    private final int mIndicatorHeight;
    private final Paint mIndicatorPaint = new Paint();

    private final ViewPager.OnPageChangeListener mPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setSelectedTab(position);
                }
            };

    /**
     * The child index equals the page index, because setViewPager removes all children and then
     * adds the tabs in page order.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(indexOfChild(v));
        }
    };

    public AZSlidingTabLayout(Context context) {
        this(context, null);
    }

    public AZSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        // Converts 3 dp to pixels, truncating toward zero. For example, a display density of 3.0
        // gives 9 px (3 × 3.0), and a density of 1.5 gives 4 px (4.5 truncated).
        mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        // Redraws so the new color applies to the indicator at once.
        invalidate();
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager's page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its page changes no longer move this strip's
        // selection.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageChangeListener);

        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // The tab is inflated with this layout as its parent but not attached. That gives it
            // LinearLayout layout params, which the cast below relies on.
            View tabView = inflater.inflate(mTabViewLayoutId, this, false);
            TextView tabTitle = (TextView) tabView.findViewById(mTabViewTextViewId);
            tabTitle.setText(adapter.getPageTitle(i));
            if (mDistributeEvenly) {
                LayoutParams lp = (LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 splits the strip's width equally among the tabs; for
                // example, three tabs each get a third.
                lp.width = 0;
                lp.weight = 1;
            }
            tabView.setOnClickListener(mTabClickListener);
            addView(tabView);
        }
        // Marks the tab for the pager's current page here, because the listener reports only later
        // changes.
        setSelectedTab(viewPager.getCurrentItem());
    }

    /**
     * Only the tab at the given position gets the selected state, so tab layouts can style it
     * through state. invalidate then moves the indicator on the next draw.
     */
    private void setSelectedTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Bar under the selected tab, drawn over the tabs
        View selectedTab = getChildAt(mSelectedPosition);
        // There is no child at that index when the pager has no pages, and in that case no
        // indicator is drawn.
        if (selectedTab == null) {
            return;
        }
        mIndicatorPaint.setColor(mTabColorizer != null
                ? mTabColorizer.getIndicatorColor(mSelectedPosition) : DEFAULT_INDICATOR_COLOR);
        // The bar spans the selected tab from its left edge to its right edge and covers the
        // bottom mIndicatorHeight pixels of the strip.
        canvas.drawRect(selectedTab.getLeft(), getHeight() - mIndicatorHeight,
                selectedTab.getRight(), getHeight(), mIndicatorPaint);
    }
}
