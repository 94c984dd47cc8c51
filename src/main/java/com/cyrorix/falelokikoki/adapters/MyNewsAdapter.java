/*
 * Feeds a list view with the user's news page by page and lets the user long-press rows to mark
 * them for removal. getView draws each row, starts fetchMore once one of the last three rows is
 * drawn, and shows a progress row while a request is out. fetchMore appends each page to items and
 * caches it through SPHelper; on a network failure it replays the cached page instead. Marked rows
 * are tracked in selectedPositions and newsToRemove and reported to the host through the
 * callbacks.
 */
package com.cyrorix.falelokikoki.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.objects.NewsResponse;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.widgets.SingleNewsWidget;
import com.cyrorix.falelokikoki.widgets.SingleNewsWidget_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyNewsAdapter extends BaseAdapter {

    /**
     * Public switch read by getView: while it is false, reaching the end of the list starts no
     * fetch.
     */
    public Boolean firstTimeDownload = true;
    private Context context;
    private ArrayList<NewsObject> items;
    private CodeObject code;
    /**
     * Next page to request; the constructor and clear set it to 0, and each response with non-null
     * data advances it by one.
     */
    private int currentPage = 1;
    /**
     * While true, getCount adds one so the progress row can sit at index items.size().
     */
    private boolean fetching = false;
    private BaseFragment.OnMyNewsCallbacks callbacks;
    private boolean noMoreNews = false;
    private ProgressBar progress;
    /**
     * News marked by long press; the whole list is handed to removeNews each time one is added.
     */
    private List<NewsObject> newsToRemove = new ArrayList<>();
    /**
     * Marked row positions; getView restores the tick from here because a recycled widget keeps
     * whatever visibility its previous row left.
     */
    List<Integer> selectedPositions = new ArrayList<>();

    public MyNewsAdapter(Context context, ArrayList<NewsObject> items, BaseFragment.OnMyNewsCallbacks callbacks,
                         CodeObject code) {
        this.context = context;
        this.items = items;
        this.code = code;
        this.callbacks = callbacks;
        currentPage = 0;
        progress = new ProgressBar(context);
    }

    @Override
    public int getCount() {
        // Example: 10 news with a request out gives 11 rows, the last being the progress bar.
        return items.size() + (fetching ? 1 : 0);
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        // A recycled progress bar is not a SingleNewsWidget, so it is replaced by a freshly built
        // widget.
        if (view == null || (!(view instanceof SingleNewsWidget))) {
            view = SingleNewsWidget_.build(context, null, callbacks);
        }
        // Example: with 20 items and no request out, positions 17, 18 and 19 start fetchMore; the
        // fetching check keeps a second request from starting.
        if (position >= getCount() - 3 && !fetching && !noMoreNews && firstTimeDownload) {
            fetchMore();
        }

        if (position == items.size() && fetching) {
            // this must be the loading item
            view = progress;
        } else {
            ((SingleNewsWidget) view).setData((NewsObject) getItem(position), position);

            // Visibility is set in both branches because a recycled widget may still show another
            // row's selection.
            if (selectedPositions.contains(position)) {
                ImageView selected = view.findViewById(R.id.selectedImageView);
                ImageView tickIcon = view.findViewById(R.id.tickIcon);
                selected.setVisibility(View.VISIBLE);
                tickIcon.setVisibility(View.VISIBLE);
            } else {
                ImageView selected = view.findViewById(R.id.selectedImageView);
                ImageView tickIcon = view.findViewById(R.id.tickIcon);
                selected.setVisibility(View.GONE);
                tickIcon.setVisibility(View.GONE);
            }


            // The listener captures this bind's position, so it follows the row the view was last
            // bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsObject news = items.get(position);
                    callbacks.showNews(news);
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ImageView selected = v.findViewById(R.id.selectedImageView);
                    ImageView tickIcon = v.findViewById(R.id.tickIcon);
                    NewsObject news = items.get(position);

                    // The overlay's visibility is the toggle state: hidden means select, shown
                    // means deselect.
                    if (selected.getVisibility() == View.GONE) {
                        v.setAlpha(0.9f);
                        selectedPositions.add(new Integer(position));
                        selected.setVisibility(View.VISIBLE);
                        tickIcon.setVisibility(View.VISIBLE);

                        newsToRemove.add(news);
                        // The accumulated list goes to the callback, not only the news just
                        // marked.
                        callbacks.removeNews(newsToRemove);

                    } else {
                        v.setAlpha(1.0f);
                        // Boxing the position makes remove take the Object overload, deleting the
                        // value rather than the element at that index.
                        selectedPositions.remove(new Integer(position));
                        selected.setVisibility(View.GONE);
                        tickIcon.setVisibility(View.GONE);

                        newsToRemove.remove(news);
                        // Unmarking the last news tells the host to leave removal mode.
                        if (newsToRemove.size() == 0) {
                            callbacks.cancelRemoveNews();
                        }
                    }
                    // Returning true consumes the long press so the click listener does not also
                    // open the news.
                    return true;
                }
            });


        }
        return view;
    }

    /**
     * Resets paging so the next draw near the end requests page 0 again.
     */
    public void clear() {
        items.clear();
        currentPage = 0;
        noMoreNews = false;
        notifyDataSetChanged();
    }

    public void setCode(CodeObject code) {
        this.code = code;
    }


    public void fetchMore() {
        if (!fetching) {
            // Set before notifying so the refreshed list already includes the progress row.
            fetching = true;

            notifyDataSetChanged();

            // Requests page currentPage for the saved user, passing the code's company id as a
            // string.
            MKModel.getInstance().mkApiGoApper.getMyNewsGoApper(SPHelper.getUserId(context),
                    currentPage,
                    code.companyId + "",
                    new Callback<NewsResponse>() {

                        @Override
                        public void success(NewsResponse newsResponse, Response response) {


                            // A null body, a false status or null data all end paging; the
                            // server's error text reaches onEmptyList only when nothing is listed
                            // yet.
                            if (newsResponse != null) {
                                if (newsResponse.status) {
                                    if (newsResponse.data == null) {
                                        noMoreNews = true;
                                        fetching = false;
                                        notifyDataSetChanged();
                                    } else {

                                        // An empty page ends paging but is still cached and
                                        // counted, and currentPage still advances.
                                        if (newsResponse.data.news.length == 0) {
                                            noMoreNews = true;
                                        }
                                        SPHelper.saveCounter(context, newsResponse.data.count_news);
                                        // Each page is cached under its own number so that failure
                                        // can replay that same page offline.
                                        SPHelper.cacheMyNews(context, newsResponse, currentPage);
                                        items.addAll(Arrays.asList(newsResponse.data.news));
                                        currentPage++;
                                        fetching = false;
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    fetching = false;
                                    noMoreNews = true;

                                    if (items.size() == 0 && newsResponse.errors != null && newsResponse.errors.error != null) {
                                        callbacks.onEmptyList(newsResponse.errors.error);
                                    }

                                    notifyDataSetChanged();
                                }
                            } else {
                                fetching = false;
                                noMoreNews = true;
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The replay goes through success, so a cached page advances
                            // currentPage like a live one, and a missing cache (null) ends paging
                            // through the null branch.
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                // offline: fall back to the cached page
                                this.success(SPHelper.getCachedMyNews(context, currentPage), null);
                            } else {
                                noMoreNews = true;
                                Crashlytics.log(Log.INFO, "MyNewsAdapter", "Fetch my news error :" + error.getMessage());
                            }
                            fetching = false;
                            notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Swaps the backing list without touching currentPage, noMoreNews or the marked rows.
     */
    public void setItems(ArrayList<NewsObject> newsObjects) {
        this.items = newsObjects;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh with news present hides the host's empty-list view, including the
        // refreshes fetchMore triggers.
        if (items != null && items.size() > 0 && callbacks != null)
            callbacks.hideEmptyList();
        super.notifyDataSetChanged();
    }
}
