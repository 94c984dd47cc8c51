/*
 * Lists the user's saved news for one code and lets the user delete a selection. MyNewsAdapter
 * loads the pages through fetchMore and reports back through OnMyNewsCallbacks: an empty list, a
 * tapped item, or a change in the removal selection. Deletion runs on animations: removeNews
 * slides the button down, and tapping it or cancelling slides it up. When the slide-up ends, the
 * fragment either hides the button or sends the selected ids to the server. A successful response
 * drops those items locally and rebuilds the adapter, and each resume reloads the list from
 * scratch when a code is set.
 */
package com.cyrorix.falelokikoki.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.adapters.MyNewsAdapter;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.objects.responses.BaseResponse;
import com.cyrorix.falelokikoki.userSavedNews.RemoveUserNews;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.utilities.animations.AnimationsCallback;
import com.cyrorix.falelokikoki.utilities.animations.AnimationsHelper;
import com.cyrorix.falelokikoki.widgets.EmptyViewWidget;
import com.cyrorix.falelokikoki.widgets.TouchableListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements BaseFragment.OnMyNewsCallbacks, AnimationsCallback {

    /**
     * Set from outside and used up in onFragmentSelected, which reloads the list once and clears
     * the flag.
     */
    public boolean shouldRefresh = false;
    @ViewById
    protected TouchableListView listView;
    @ViewById
    protected EmptyViewWidget emptyViewMyFragment;
    @ViewById
    protected ConstraintLayout root;
    @ViewById
    protected CardView removeNewsButton;
    /**
     * onResume replaces this list with a new empty one on every resume.
     */
    @InstanceState
    protected ArrayList<NewsObject> items;
    private MyNewsAdapter adapter;
    private CodeObject code;
    private AnimationsHelper animationsHelper;
    /**
     * The adapter's latest selection; its ids are sent to the server, and the same objects are
     * removed locally on success.
     */
    private List<NewsObject> newsToRemove = new ArrayList<>();

    /**
     * Read by the slide-up callbacks: CANCEL only hides the button, REMOVE_NEWS sends the removal
     * request.
     */
    private RemoveButtonState removeButtonState = RemoveButtonState.CANCEL;

    @AfterViews
    protected void init() {
    }

    @Override
    public void onResume() {
        super.onResume();
        items = new ArrayList<>();

        // Scrolls by one pixel from the top.
        listView.scrollTo(0, 1);

        // Without a code nothing is loaded; setCode creates the adapter later.
        if (code != null) {
            adapter = new MyNewsAdapter(getActivity(), items, this, code);
            listView.setAdapter(adapter);
            adapter.fetchMore();
        }

        // Any removal button left from before the pause is hidden.
        removeNewsButton.setVisibility(View.GONE);

        // removeNews and both removal actions use this helper, so they depend on onResume having
        // run.
        animationsHelper = new AnimationsHelper(getContext(), this);
    }

    /**
     * Sending the same code string again returns early with no reload. If a code is already set,
     * the argument must not be null, because code.code is read. listView must be bound before this
     * is called.
     */
    public void setCode(CodeObject code) {
        if (this.code != null && this.code.code.equals(code.code))
            return;

        this.code = code;

        if (adapter == null) {
            adapter = new MyNewsAdapter(getActivity(), items, this, code);
            listView.setAdapter(adapter);
            adapter.fetchMore();
        } else {
            // The new code is handed to the adapter before clear and fetchMore, so the reload asks
            // for the new code's news.
            adapter.setCode(code);
            adapter.clear();
            adapter.fetchMore();
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        if (shouldRefresh) {
            // The flag is cleared first, so one request to refresh gives one reload.
            shouldRefresh = false;
            onRefresh();
        }
    }

    /**
     * Does nothing before the first adapter exists.
     */
    public void onRefresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.fetchMore();
        }
    }

    @Override
    public void onItemRemove(Integer idUserNews, int idNews, int positionToRemove) {
    }

    @Override
    public void onEmptyList(String error) {
        // The adapter supplies the error text, which is shown in place of the list.
        emptyViewMyFragment.setEmptyViewText(error);
        emptyViewMyFragment.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyList() {
        emptyViewMyFragment.setVisibility(View.GONE);
    }

    /**
     * The host context must be MainActivity, which opens the details screen.
     */
    @Override
    public void showNews(NewsObject newsObject) {
        ((MainActivity) getContext()).showDetails(newsObject);
    }

    /**
     * Every call stores the latest selection, but only the first call while the button is hidden
     * shows it and plays the slide-down.
     */
    @Override
    public void removeNews(List<NewsObject> newsToRemove) {
        this.newsToRemove = newsToRemove;

        if (removeNewsButton.getVisibility() == View.GONE) {
            removeNewsButton.setVisibility(View.VISIBLE);
            removeNewsButton.startAnimation(animationsHelper.createSlideDownAnimation());
        }
    }

    @Override
    public void cancelRemoveNews() {
        // CANCEL makes the slide-up end only hide the button and send nothing.
        removeButtonState = RemoveButtonState.CANCEL;
        removeNewsButton.startAnimation(animationsHelper.createSlideUpAnimation());
    }

    /**
     * The request is not sent here; onSlideUpAnimatioEnd sends it once the button has slid away.
     */
    @Click
    protected void removeNewsButton() {
        removeButtonState = RemoveButtonState.REMOVE_NEWS;
        removeNewsButton.startAnimation(animationsHelper.createSlideUpAnimation());
    }

    /**
     * Handles the server's answer to the removal request sent in onSlideUpAnimatioEnd.
     */
    private Callback<BaseResponse> removeMyNewsCallback = new Callback<BaseResponse>() {
        @Override
        public void success(BaseResponse baseResponse, Response response) {
            // An answer that comes after the user has left the screen has nothing to update.
            if (!isAdded())
                return;
            // A non-empty error message from the server is shown, and the list is left as it is.
            if (baseResponse != null && baseResponse.errors != null && baseResponse.errors.error != null && baseResponse.errors.error.length() > 0)
                Toast.makeText(getContext(), baseResponse.errors.error, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.user_news_removed), Toast.LENGTH_LONG).show();
                // Matching in removeAll uses NewsObject equality. A new adapter over the trimmed
                // list replaces the old one instead of fetching again.
                items.removeAll(newsToRemove);
                adapter = new MyNewsAdapter(getActivity(), items, MyFragment.this, code);
                adapter.firstTimeDownload = false;
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (!isAdded())
                return;
            // Network failures get a fixed message; all other failures show the error's own
            // message.
            if (error.getKind() == RetrofitError.Kind.NETWORK)
                Snackbar.make(root, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            else
                Snackbar.make(root, error.getMessage(), Snackbar.LENGTH_LONG).show();
        }

    };

    @Override
    public void onSlideUpAnimatioStart() {
        // For a removal, the button hides as soon as it starts sliding up. For a cancel it stays
        // visible until the animation ends.
        switch (removeButtonState) {
            case REMOVE_NEWS:
                removeNewsButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSlideUpAnimatioEnd() {
        switch (removeButtonState) {
            case CANCEL:
                removeNewsButton.setVisibility(View.GONE);
                break;
            // Collects the ids in selection order, so a selection of news with ids 5 and 9 sends
            // [5, 9] under the stored user id.
            case REMOVE_NEWS:
                RemoveUserNews removeUserNews = new RemoveUserNews();
                List<Integer> newsIdToRemove = new ArrayList<>();

                for (NewsObject newsObject : newsToRemove) {
                    newsIdToRemove.add(newsObject.id);
                }

                removeUserNews.setNewsId(newsIdToRemove);

                MKModel.getInstance().mkApiGoApper.removeSelectedNewsGoApper(SPHelper.getUserId(getActivity()), removeUserNews, removeMyNewsCallback);
                break;
        }
    }

    private enum RemoveButtonState {
        CANCEL, REMOVE_NEWS
    }
}
