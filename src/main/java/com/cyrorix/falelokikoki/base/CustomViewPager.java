/*
 * ViewPager that checks the target page after each setCurrentItem overload. When the adapter is a
 * PassItPagerAdapter with noMoreNews set and the target index equals the page count, it calls
 * showEmptyView. Otherwise it calls hideEmptyView if emptyViewShowing is set, which tells the
 * listeners onNoMoreNews(false).
 */
package com.cyrorix.falelokikoki.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.cyrorix.falelokikoki.adapters.PassItPagerAdapter;

/**
 * Custom ViewPager which controls the empty news list view.
 */
public class CustomViewPager extends ViewPager {

    private BaseFragment.PassItListeners listeners;
    private boolean emptyViewShowing = false;

    public CustomViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * The listeners may stay null; both empty-view methods check for null before using them.
     */
    public void setCallbacks(BaseFragment.PassItListeners callbacks) {
        listeners = callbacks;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);

        if(getAdapter() instanceof PassItPagerAdapter) {
            // Example: with 5 pages and noMoreNews true, setCurrentItem(5) takes the empty-view
            // branch, while setCurrentItem(4) takes the other branch.
            if ((((PassItPagerAdapter) getAdapter()).noMoreNews && getAdapter().getCount() == item)) {
                showEmptyView();
            } else {
                if (emptyViewShowing)
                    hideEmptyView();
            }
        }
    }

    public void hideEmptyView(){
        if(listeners!=null){
            listeners.onNoMoreNews(false);
        }
        //hide empty news list
    }

    public void showEmptyView(){
        if(listeners!=null){
        }
    }

    /**
     * As in the one-argument overload, showEmptyView needs both conditions.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);

        if(getAdapter() instanceof PassItPagerAdapter) {
            if ((((PassItPagerAdapter) getAdapter()).noMoreNews && getAdapter().getCount() == item)) {
                showEmptyView();
            } else {
                if (emptyViewShowing)
                    hideEmptyView();
            }
        }
    }

}
