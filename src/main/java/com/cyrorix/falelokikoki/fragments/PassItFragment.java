/*
 * Shows a pager of news items for the current code and lets the user pass each item on or remove
 * it, keeping two hand counters in step with the server and with stored preferences. onRefresh
 * asks for page 0, and the news callback appends new items to the shared news list, builds the
 * adapter on its first success and takes the server's counters. Scrolling into the second half of
 * a ten-item block asks for the next page. onPassIt and onRemoveIt record the pager position,
 * change the counts and send a request; their callbacks drop that item, rebuild the adapter and
 * hide the delayed loader. setCode must be called before init, because onRefresh reads the code
 * without a null check.
 */
package com.cyrorix.falelokikoki.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.adapters.PassItPagerAdapter;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.base.CustomViewPager;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.CounterObject;
import com.cyrorix.falelokikoki.objects.MemberObject;
import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.objects.NewsResponse;
import com.cyrorix.falelokikoki.objects.responses.PassResponse;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.widgets.EmptyViewWidget;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * PassIT Screen
 */
@EFragment(R.layout.fragment_pass_it)
public class PassItFragment extends BaseFragment implements BaseFragment.PassItListeners {

    @ViewById
    protected CustomViewPager pager;

    @ViewById
    protected ProgressBar loader;

    /**
     * Shows the user's passed count (count_user_news); onPassIt and updateSavedNews parse this
     * text back to a number.
     */
    @ViewById
    protected TextView leftHand;

    /**
     * Shows count_all_news; pass and remove handlers parse this text, change it by one and write
     * it back.
     */
    @ViewById
    protected TextView rightHand;

    @ViewById
    protected EmptyViewWidget emptyView;

    /**
     * Kept across recreation; set to the pager position when another page is requested, and to the
     * next position after a pass or remove.
     */
    @InstanceState
    protected int currentIndex = 0;

    /**
     * Null until the first news reply with data arrives; setCode forwards the code only once it
     * exists.
     */
    private PassItPagerAdapter adapter;

    /**
     * Captured before a pass or remove request is sent, so that its callback removes and refers to
     * that same list position.
     */
    private int indexItemToRemove;

    /**
     * Set by onRefresh; each branch of the news callback cancels it and sets it back to null.
     */
    private ProgressDialog progress = null;

    /**
     * Delays showing the loader by 1500 ms, so a reply that arrives sooner removes the runnable
     * and the loader never appears.
     */
    private Handler loaderHandler = new Handler();

    private CodeObject code = null;

    public boolean shouldRefresh = false;

    /**
     * True after a reply holding at least one full block of ten items, and cleared when the next
     * page is requested, so one scroll sends one request until the next reply.
     */
    private boolean needToDownloadMoreNews = false;

    /**
     * Number of whole ten-item blocks in the last reply, e.g. 25 items give 2 and 7 items give 0.
     */
    private int newsPageCount = 0;

    /**
     * Last page number requested; 0 is the page onRefresh loads, and it grows by one before each
     * further request.
     */
    int newsPageToDownload = 0;

    ViewPager.OnPageChangeListener pageChangeListener= new ViewPager.OnPageChangeListener()
    {
        public void onPageSelected(int position) {}

        public void onPageScrollStateChanged(int state) {
            // The check runs on each scroll state change: at position 17, 17 % 10 = 7 triggers a
            // request when the flag is set, while at 12 the remainder 2 does not.
            if(pager.getCurrentItem() % 10 >= 5)
            {
                if(needToDownloadMoreNews)
                {
                    needToDownloadMoreNews = false;
                    currentIndex = pager.getCurrentItem();
                    newsPageToDownload++;
                    Log.v("Downloaddddd", newsPageToDownload + " news page to download");
                    // Asks with the code string, or with the title when the code is null or empty,
                    // exactly as onRefresh does; the reply goes to the same callback, which
                    // appends the items.
                    MKModel.getInstance().mkApiGoApper.getNewsGoApper(code.code == null || code.code.isEmpty() ? code.title :
                        code.code, SPHelper.getUser(getActivity()).companyId, newsPageToDownload,
                                SPHelper.getUserId(getActivity()), SPHelper.getUserToken(getContext()), callback);
                }
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    };


    /**
     * Saved in instance state so a recreated fragment keeps its items; the same list object is
     * handed to each PassItPagerAdapter built here.
     */
    @InstanceState
    protected ArrayList<NewsObject> news;

    /**
     * Initialize the screen
     */
    @AfterViews
    protected void init() {
        // A blank toast exists from the start so the click and remove handlers can always cancel
        // the current toast before making a new one.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        if(news == null)
            news = new ArrayList<>();

        // Shows the stored counters at once; the first news reply replaces them with the server's
        // values.
        if(SPHelper.getCounter(getActivity()) != null && SPHelper.getCounter(getActivity()).count_user_news != null && leftHand != null)
        {
            leftHand.setText("" + SPHelper.getCounter(getActivity()).count_user_news);
            rightHand.setText("" + SPHelper.getCounter(getActivity()).count_all_news);

        }

        pager.setCallbacks(this);
        // ViewPager keeps five pages on each side alive; clipToPadding false lets neighbouring
        // pages draw inside the pager's padding.
        pager.setOffscreenPageLimit(5);
        pager.setClipToPadding(false);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_page_margin));
        pager.addOnPageChangeListener(pageChangeListener);



        onRefresh();
    }

    /**
     * Stores the code used for every news request and as codeId on saved and removed news; an
     * adapter built later receives it in its constructor.
     */
    public void setCode(CodeObject code)
    {
        this.code = code;

        if(adapter != null)
            adapter.setCode(this.code);
    }

    /**
     * Replaces any toast on screen with the text that explains the passed counter.
     */
    @Click
    protected void leftHand()
    {
        toast.cancel();
        toast = Toast
                .makeText(getActivity(), getString(R.string.news_pass_counter_text), Toast.LENGTH_LONG);
        toast.show();
    }

    @Click
    protected void rightHand()
    {
        toast.cancel();
        toast = Toast
                .makeText(getActivity(), getString(R.string.news_left_text), Toast.LENGTH_LONG);
        toast.show();
    }

    public Toast toast;

    /**
     * Records the position, saves the matching item as saved news, sends the pass request and
     * raises the passed count while lowering the all-news count, both stored and shown, before the
     * server replies.
     */
    @Override
    public void onPassIt(int newsId) {

        indexItemToRemove = pager.getCurrentItem();

        ((MainActivity)getActivity()).setMyFragmentShouldRefresh(true);
        // The loader appears only if the reply takes longer than 1.5 s.
        loaderHandler.postDelayed(loaderRunnable, 1500);

        NewsObject tempNewsObject = new NewsObject();
        tempNewsObject.id = newsId;
        // Items are matched through NewsObject.equals against an object that carries only newsId;
        // each match is tagged with the code's id and stored.
        for(NewsObject newsObject : news)
        {
            if(newsObject.equals(tempNewsObject))
            {
                newsObject.codeId = code.id;
                SPHelper.addSavedNews(getActivity(), newsObject);
            }
        }
        MKModel.getInstance().mkApiGoApper.passItGoApper(newsId, SPHelper.getUserId(getActivity()), passItCallback);
        currentIndex = pager.getCurrentItem() + 1;

        // The stored counter changes before the reply, e.g. 40 all and 3 passed become 39 and 4;
        // passItCallback.failure reverses this.
        CounterObject counter = SPHelper.getCounter(getActivity());
        counter.count_all_news = counter.count_all_news - 1;
        counter.count_user_news = counter.count_user_news + 1;
        Integer allNews = Integer.parseInt(rightHand.getText().toString());
        Integer userNews = Integer.parseInt(leftHand.getText().toString());
        allNews-=1;
        userNews+=1;

        // Only the shown value is clamped, so a shown 0 stays 0 instead of becoming -1.
        if(allNews < 0)
            allNews = 0;

        SPHelper.saveCounter(getActivity(), counter);
        leftHand.setText(userNews.toString());
        rightHand.setText(allNews.toString());

        MainActivity main = (MainActivity) getActivity();
        main.refreshMyFragment();
    }


    /**
     * Stores the item as removed news under the current code, shows a red toast and sends the
     * remove request; removeCallback drops the item from the list and lowers the shown all-news
     * count.
     */
    @Override
    public void onRemoveIt(int newsId) {

        indexItemToRemove = pager.getCurrentItem();

        NewsObject newsObject = new NewsObject();
        newsObject.id = newsId;
        newsObject.setCodeId(code.id);
        SPHelper.addRemovedNews(getActivity(), newsObject);

        toast.cancel();
        toast = Toast
                .makeText(getActivity(), getString(R.string.news_removed), Toast.LENGTH_LONG);
        toast.getView().setBackgroundColor(getResources().getColor(R.color.red_color));
        toast.show();
        loaderHandler.postDelayed(loaderRunnable, 1500);
        MKModel.getInstance().mkApiGoApper.removeNewsGoApper(SPHelper.getUserId(getActivity()),
                newsId, removeCallback);

        CounterObject counter = SPHelper.getCounter(getActivity());
        SPHelper.saveCounter(getActivity(), counter);
        counter.count_all_news = counter.count_all_news - 1;
        currentIndex = pager.getCurrentItem() + 1;
    }

    /**
     * Posted with a delay by onPassIt and onRemoveIt, and removed again by their callbacks.
     */
    private Runnable loaderRunnable = new Runnable() {
        @Override
        public void run() {
            loader.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onNoMoreNews(boolean noMoreNews) {
        if(noMoreNews)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Does nothing without an activity. Otherwise it shows a progress dialog and requests page 0,
     * unless both the code string and the title are null or empty; in that case it closes the
     * dialog and shows a snackbar.
     */
    public void onRefresh() {
        if (getActivity() != null) {
            progress = ProgressDialog.show(getActivity(), getString(R.string.loading_text), getString(R.string.loader_msg));
            boolean validNewsCode;
            if((code.code == null || code.code.isEmpty()) && (code.title == null || code.title.isEmpty()))
                validNewsCode = false;
            else
                validNewsCode = true;
            if(validNewsCode)
                MKModel.getInstance().mkApiGoApper.getNewsGoApper(code.code == null || code.code.isEmpty() ? code.title :
                    code.code, SPHelper.getUser(getActivity()).companyId, 0,
                    SPHelper.getUserId(getActivity()), SPHelper.getUserToken(getContext()), callback);
            else
            {
                if(progress != null) {
                    progress.cancel();
                    progress = null;
                }
                Snackbar.make(pager, R.string.invalid_news_code, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private Callback<NewsResponse> callback = new Callback<NewsResponse>() {
        // True until the first reply with data, so the adapter is built and set only once; later
        // page replies only notify it.
        private boolean first = true;

        @Override
        public void success(NewsResponse newsResponse, Response response) {
            if (newsResponse != null && newsResponse.data != null) {
                // The empty view is shown only when both this reply and the current list are
                // empty.
                if(newsResponse.data.news.length == 0 && news.size() == 0)
                    onNoMoreNews(true);
                else
                    onNoMoreNews(false);
                Log.v("Downloaddddd", "success callback");
                // For example, a reply of 10 items gives 1 and so allows another page, while 9
                // items give 0 and stop further requests.
                newsPageCount = newsResponse.data.news.length / 10;
                Log.v("Downloaddddd", "news page count " + newsPageCount);
                if(newsPageCount > 0)
                    needToDownloadMoreNews = true;
                // A restored list already holds the news of the pages asked for again.
                for (NewsObject item : newsResponse.data.news)
                    if (!news.contains(item)) news.add(item);

                MemberObject member = SPHelper.getUser(getActivity());

                // The server's counters replace the stored counters and the shown ones.
                SPHelper.saveCounter(getActivity(), newsResponse.data.count_news);
                leftHand.setText(""+newsResponse.data.count_news.count_user_news);
                rightHand.setText(""+newsResponse.data.count_news.count_all_news);

                SPHelper.saveUser(getActivity(), member);

                if (first) {
                    first = false;
                    adapter = new PassItPagerAdapter(getChildFragmentManager(), getActivity(), news, PassItFragment.this, code);
                    pager.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }

            // The dialog is closed whether or not the reply carried data.
            if (progress != null) {
                progress.cancel();
                progress = null;
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Network failures show a fixed string; other failures show the error's own message.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                if (progress != null) {
                    progress.cancel();
                    progress = null;
                }
                Snackbar.make(pager, R.string.network_error_secondary, Snackbar.LENGTH_SHORT).show();
            } else {
                if (progress != null) {
                    progress.cancel();
                    progress = null;
                }
                Snackbar.make(pager, error.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
            if (progress != null) {
                progress.cancel();
                progress = null;
            }
        }
    };

    private Callback<PassResponse> passItCallback = new Callback<PassResponse>() {

        @Override
        public void success(PassResponse passResponse, Response response) {
            // The toast gets the server's message when the reply has one; otherwise the earlier
            // toast object is shown again with the green background.
            toast.cancel();
            if(passResponse.data != null && passResponse.data.message != null)
                toast = Toast
                        .makeText(getActivity(), passResponse.data.message, Toast.LENGTH_LONG);
            // Drops the passed item by its recorded position, rebuilds and sets the adapter, then
            // moves to that same position, which now holds the following item.
            news.remove(indexItemToRemove);
            adapter = new PassItPagerAdapter(getChildFragmentManager(), getActivity(), news, PassItFragment.this, code);
            pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            toast.getView().setBackgroundColor(getResources().getColor(R.color.green_color));
            toast.show();
            pager.setCurrentItem(indexItemToRemove, true);
            currentIndex = pager.getCurrentItem() + 1;
            // onPassIt has already changed and saved the counters.
            CounterObject counter = SPHelper.getCounter(getActivity());
            Log.d("count_all_news", Integer.toString(counter.count_all_news));
            Log.d("count_user_news", Integer.toString(counter.count_user_news));
            SPHelper.saveCounter(getActivity(), counter);
            Log.d("LOG","callback from PassItFragment.java PassResponse");
            // Cancels a loader show that has not happened yet and hides a loader already shown.
            loaderHandler.removeCallbacks(loaderRunnable);
            loader.setVisibility(View.GONE);
            MainActivity activity = (MainActivity)getActivity();
            activity.refreshMyFragment();

            // With the last item gone, the empty view is shown.
            if(news.size() == 0)
                onNoMoreNews(true);
        }

        @Override
        public void failure(RetrofitError error) {
            loaderHandler.removeCallbacks(loaderRunnable);
            loader.setVisibility(View.GONE);
            // The news was not passed on: what onPassIt saved and counted is undone.
            SPHelper.removeSavedNews(getActivity(), news.get(indexItemToRemove));
            CounterObject counter = SPHelper.getCounter(getActivity());
            counter.count_all_news = counter.count_all_news + 1;
            counter.count_user_news = counter.count_user_news - 1;
            SPHelper.saveCounter(getActivity(), counter);
            // With the next line, this reverses the shown change from onPassIt, e.g. 4 passed and
            // 39 left go back to 3 and 40.
            updateSavedNews();
            rightHand.setText(Integer.toString(Integer.parseInt(rightHand.getText().toString()) + 1));
            if (error.getKind() == RetrofitError.Kind.NETWORK)
                Snackbar.make(pager, R.string.network_error_secondary, Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(pager, error.getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    };

    private Callback<Object> removeCallback = new Callback<Object>() {
        @Override
        public void success(Object object, Response response) {
            CounterObject counter = SPHelper.getCounter(getActivity());
            counter.count_all_news = counter.count_all_news - 1;
            SPHelper.saveCounter(getActivity(), counter);
            // Shown all-news count drops by one, e.g. 40 becomes 39, and is clamped at zero.
            Integer allNews = Integer.parseInt(rightHand.getText().toString());
            allNews-=1;

            if(allNews < 0)
                allNews = 0;

                // Same rebuild as after a pass: remove by recorded position, set a new adapter,
                // stay at that position.
                news.remove(indexItemToRemove);
                adapter = new PassItPagerAdapter(getChildFragmentManager(), getActivity(), news, PassItFragment.this, code);
                pager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                pager.setCurrentItem(indexItemToRemove, true);
            rightHand.setText(allNews.toString());
            Log.d("RIGHT_HAND", counter.count_all_news.toString());
            currentIndex = pager.getCurrentItem() + 1;
            loaderHandler.removeCallbacks(loaderRunnable);
            loader.setVisibility(View.GONE);

            if(news.size() == 0)
                onNoMoreNews(true);
        }

        @Override
        public void failure(RetrofitError error) {
            loaderHandler.removeCallbacks(loaderRunnable);
            loader.setVisibility(View.GONE);
        }
    };

    /**
     * Lowers the shown passed count by one; Integer.parseInt throws NumberFormatException if the
     * text is not a number.
     */
    public void updateSavedNews(){
        String txtTmp = leftHand.getText().toString();
        Integer txtTmpInt = Integer.parseInt(txtTmp);
        txtTmpInt-=1;
        leftHand.setText(Integer.toString(txtTmpInt));
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
