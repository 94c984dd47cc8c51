/*
 * Bottom bar with two tabs, "pass it" and "my". Each tab is a checkbox paired with a top view, and
 * the two always change selected state together. A tap makes its tab current, selects its pair,
 * clears the other pair, and reports the choice to the host activity through
 * BottomFragmentCallbacks. goBackFromSavedNews does the same as tapping "pass it", but from code.
 */
package com.cyrorix.falelokikoki.fragments;

import android.view.View;
import android.widget.CheckBox;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bottom)
public class BottomFragment extends BaseFragment {

    @ViewById
    protected CheckBox passIt;
    @ViewById
    protected CheckBox my;
    @ViewById
    protected View passItTop;
    @ViewById
    protected View myTop;

    public enum AvailableFragments {
        MY_FRAGMENT, PASS_IT_FRAGMENT
    }

    /**
     * Matches the selection that init applies, so getCurrentFragment agrees with the views before
     * any tap.
     */
    private AvailableFragments currentFragment = AvailableFragments.PASS_IT_FRAGMENT;

    private BottomFragmentCallbacks listener;

    public interface BottomFragmentCallbacks {
        void onFragmentSelect(AvailableFragments fragment);
    }

    @AfterViews
    protected void init() {
        // The host activity must implement BottomFragmentCallbacks, or this cast throws
        // ClassCastException.
        listener = (BottomFragmentCallbacks) getActivity();

        // Sets up the visual state only; the listener is not told about this starting selection.
        passIt.setSelected(true);
        passItTop.setSelected(true);
        my.setSelected(false);
        myTop.setSelected(false);
    }

    @Click
    protected void passIt() {
        currentFragment = AvailableFragments.PASS_IT_FRAGMENT;
        my.setSelected(false);
        myTop.setSelected(false);
        passIt.setSelected(true);
        passItTop.setSelected(true);

        // listener is set only in init, so this check covers clicks before the views are bound.
        if (listener != null)
            listener.onFragmentSelect(AvailableFragments.PASS_IT_FRAGMENT);
    }

    @Click
    protected void my() {
        currentFragment = AvailableFragments.MY_FRAGMENT;
        passIt.setSelected(false);
        passItTop.setSelected(false);
        my.setSelected(true);
        myTop.setSelected(true);

        if (listener != null)
            listener.onFragmentSelect(AvailableFragments.MY_FRAGMENT);
    }

    /**
     * Updated only by the two click handlers and goBackFromSavedNews.
     */
    public AvailableFragments getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Uses the bound views, so it may only be called after init.
     */
    public void goBackFromSavedNews() {
        currentFragment = AvailableFragments.PASS_IT_FRAGMENT;
        my.setSelected(false);
        myTop.setSelected(false);
        passIt.setSelected(true);
        passItTop.setSelected(true);

        if (listener != null)
            listener.onFragmentSelect(AvailableFragments.PASS_IT_FRAGMENT);
    }
}
