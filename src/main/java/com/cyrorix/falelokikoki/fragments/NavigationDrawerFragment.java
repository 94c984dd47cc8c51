/*
 * Drawer fragment whose layout supplies the list bound into listView; it adds no data or behaviour
 * itself.
 */
package com.cyrorix.falelokikoki.fragments;

import android.widget.ListView;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_navigation_drawer)
public class NavigationDrawerFragment extends BaseFragment {

    @ViewById
    protected ListView listView;

}
