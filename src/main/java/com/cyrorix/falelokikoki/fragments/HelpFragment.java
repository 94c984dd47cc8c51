/*
 * Full-screen help overlay that any touch closes. The first touch event records that the news help
 * has been seen, then removes this fragment through the activity's fragment manager.
 */
package com.cyrorix.falelokikoki.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_help)
public class HelpFragment extends BaseFragment {

    @ViewById
    protected RelativeLayout root;

    public BaseCallbacks callbacks;

    @AfterViews
    protected void init() {
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SPHelper.setNewsFirstTimeUse(getContext(), false);
                getActivity().getSupportFragmentManager().beginTransaction().remove(HelpFragment.this).commit();

                // Returning true consumes the touch, so views under the overlay never get it.
                return true;
            }
        });
    }

}
