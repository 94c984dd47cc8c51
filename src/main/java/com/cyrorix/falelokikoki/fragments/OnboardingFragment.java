/*
 * Onboarding overlay that any touch closes. The first touch event records that the app has been
 * used once, then removes this fragment through the activity's fragment manager.
 */
package com.cyrorix.falelokikoki.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_onboarding)
public class OnboardingFragment extends BaseFragment {

    @ViewById
    protected ConstraintLayout root;

    @AfterViews
    protected void init() {
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SPHelper.setAppFirstTimeUse(getContext(), false);
                getActivity().getSupportFragmentManager().beginTransaction().remove(OnboardingFragment.this).commit();

                // Consuming the touch keeps it from reaching the views under the overlay.
                return true;
            }
        });
    }
}
