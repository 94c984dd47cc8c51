/*
 * Shows one of two title and description pairs from the cached content, chosen by the mode: the
 * about-project text or the join-us text. init reads the cache once after the views are bound and
 * fills them. onResume fills them again, so a mode passed to setMode before the fragment resumes
 * is what appears.
 */
package com.cyrorix.falelokikoki.fragments;

import android.widget.TextView;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.objects.CacheObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about)
public class AboutFragment extends BaseFragment {

    @ViewById
    protected TextView title;
    @ViewById
    protected TextView description;

    public enum MODE {
        O_PROJEKCIE, PRZYLACZ_SIE
    }

    /**
     * Starts in the about mode, so a fragment that never gets setMode shows the about-project
     * text.
     */
    private MODE mode = MODE.O_PROJEKCIE;

    private CacheObject cacheObject;

    @AfterViews
    protected void init() {
        cacheObject = SPHelper.getCache(getActivity());
        setup();
    }

    @Override
    public void onResume() {
        super.onResume();
        setup();
    }

    /**
     * When no cache was stored, cacheObject is null and both views keep their layout text.
     */
    private void setup() {
        switch (mode) {
            case O_PROJEKCIE:
                if (cacheObject != null) {
                    title.setText(cacheObject.content.aboutTitle);
                    description.setText(cacheObject.content.about);
                }

                break;
            case PRZYLACZ_SIE:
                if (cacheObject != null) {
                    title.setText(cacheObject.content.joinUsTitle);
                    description.setText(cacheObject.content.joinUs);
                }
                break;
        }

    }

    /**
     * Only stores the mode; the views change at the next setup, which runs in init or onResume.
     */
    public void setMode(MODE mode) {
        this.mode = mode;
    }
}
