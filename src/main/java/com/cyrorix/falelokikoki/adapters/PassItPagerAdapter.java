/*
 * Shows news one per page as SingleNewsShortFragment pages and loads more as the user nears the
 * end. getItem builds each page from items and calls fetchMore when within three pages of the
 * last. The shared callback appends only news that are neither already in the pager nor among
 * those SPHelper records as saved or removed. setPrimaryItem tracks the visible fragment and hands
 * it the pass-it listeners.
 */
package com.cyrorix.falelokikoki.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.fragments.SingleNewsShortFragment;
import com.cyrorix.falelokikoki.fragments.SingleNewsShortFragment_;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.objects.NewsResponse;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PassItPagerAdapter extends FragmentStatePagerAdapter {


    private FragmentManager fm;
    private Context context;
    private SingleNewsShortFragment currentFragment = null;
    /**
     * Guards against a second request while one is out; getItem checks it together with
     * noMoreNews.
     */
    private boolean fetching = false;
    private BaseFragment.PassItListeners passItListener;
    protected ArrayList<NewsObject> items;

    public boolean noMoreNews = false;


    private CodeObject code = null;

    public void setCode(CodeObject code) {
        this.code = code;
    }

    public PassItPagerAdapter(FragmentManager fm, Context context, ArrayList<NewsObject> news,
                              BaseFragment.PassItListeners passItListeners, CodeObject code) {
        super(fm);

        this.fm = fm;
        items = news;
        this.context = context;
        passItListener = passItListeners;
        this.code = code;

    }

    @Override
    public Fragment getItem(int position) {

        // Example: with 10 news, building page 7, 8 or 9 starts a fetch.
        if (position >= getCount() - 3 && !fetching && !noMoreNews) {
            fetchMore();
        }


        // A new fragment is built on each call; the state pager decides when it needs one.
        return SingleNewsShortFragment_.builder().newsObject(items.get(position)).build();
    }


    public NewsObject getNewsItem(int position) {
        return items.get(position);
    }

    private void fetchMore() {

        fetching = true;
        // Queries by code, falling back to title when code is null or empty. The page argument is
        // always 0, so repeated fetches can return news already held.
        MKModel.getInstance().mkApiGoApper.getNewsGoApper(
                code.code == null || code.code.isEmpty() ? code.title : code.code,
                SPHelper.getUser(context).companyId,
                0,
                SPHelper.getUserId(context),
                SPHelper.getUserToken(context),
                callback);

    }

    @Override
    public int getCount() {

        return items.size();
    }

    public SingleNewsShortFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The fragment reference changes only when the pager reports a different object, but the
        // listeners are set again on every call.
        if (getCurrentFragment() != object) {
            if (currentFragment != null) {
            }
            currentFragment = ((SingleNewsShortFragment) object);

        }
        if (currentFragment != null)
            currentFragment.setListeners(passItListener);

        super.setPrimaryItem(container, position, object);
    }


    /**
     * A single callback instance serves every fetch and writes straight into this adapter's items,
     * fetching and noMoreNews.
     */
    Callback<NewsResponse> callback = new Callback<NewsResponse>() {

        @Override
        public void success(NewsResponse newsResponse, Response response) {

            // A null body or data ends paging. failure() leaves noMoreNews unchanged, so a later
            // getItem can retry.
            if (newsResponse == null || newsResponse.data == null) {
                noMoreNews = true;
            } else {
                if (newsResponse.data.news.length == 0) {
                    noMoreNews = true;
                }
                SPHelper.saveCounter(context, newsResponse.data.count_news);

                // add only the news not already in the pager, nor passed on or removed here: an
                // answer the server made before it had them would bring them back
                ArrayList<NewsObject> handled = SPHelper.getSavedNews(context);
                handled.addAll(SPHelper.getRemovedNews(context));
                // Duplicates in items are found by equals, so an incoming news is added only if no
                // held news equals it.
                for (int i = 0; i < newsResponse.data.news.length; i++) {

                    boolean found = false;

                    for (NewsObject n : items) {
                        if (n.equals(newsResponse.data.news[i])) {
                            found = true;
                        }
                    }

                    if (!found && !handled.contains(newsResponse.data.news[i])) {
                        items.add(newsResponse.data.news[i]);

                        // Notifying after each add keeps the pager's count in step with items as
                        // the list grows.
                        notifyDataSetChanged();
                    }
                }
                notifyDataSetChanged();
                fetching = false;
            }

        }

        @Override
        public void failure(RetrofitError error) {

            fetching = false;
        }
    };

}
