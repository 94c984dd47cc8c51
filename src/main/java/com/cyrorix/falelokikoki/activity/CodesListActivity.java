/*
 * Shows the user's saved codes as a grid and lets the user open one, long-press several to remove
 * them, pull to refresh, and reach other screens from a side drawer. Codes cached through SPHelper
 * are shown at once; the server is then asked through MKModel for the user's codes, which replace
 * the saved list and the grid's adapter. Tap and long-press handlers read the saved list again and
 * index it by grid position, so the adapter must always be built from the list that was last
 * saved. The selection in codesToRemove, the adapter and numberOfRemovedCodes are shared by the
 * click handlers, animation listeners and network callbacks, all of which run on the main thread.
 */
package com.cyrorix.falelokikoki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.base.BaseFragmentActivity;
import com.cyrorix.falelokikoki.brandsView.BrandsAdapter;
import com.cyrorix.falelokikoki.contact.ContactActivity_;
import com.cyrorix.falelokikoki.fragments.OnboardingFragment;
import com.cyrorix.falelokikoki.fragments.OnboardingFragment_;
import com.cyrorix.falelokikoki.joinUs.JoinUsActivity_;
import com.cyrorix.falelokikoki.mapView.MapActivity;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.AddCodes;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.MemberResponse;
import com.cyrorix.falelokikoki.objects.responses.RemoveCodeResponse;
import com.cyrorix.falelokikoki.objects.responses.UserCodesResponse;
import com.cyrorix.falelokikoki.removedSourcesCodes.RemovedCodesSourcesActivity;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.utilities.Utilities;
import com.cyrorix.falelokikoki.widgets.EmptyViewWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * helpShowing, userDataShowing, aboutShowing, their hide methods and addAboutFragment are not
 * declared here, so they come from BaseFragmentActivity.
 */
@EActivity(R.layout.activity_codes_list)
public class CodesListActivity extends BaseFragmentActivity implements BaseFragment.BaseCallbacks {

    /**
     * A cell's position is used as an index into the list returned by SPHelper.getCodes.
     */
    @ViewById
    protected GridView gridView;

    /**
     * Visible only while at least one cell is selected by long press.
     */
    @ViewById
    protected CardView removeBrandsButton;

    @ViewById
    protected LinearLayout newsMenuItem;

    @ViewById
    protected LinearLayout storesMenuItem;

    @ViewById
    protected LinearLayout joinUsMenuItem;

    @ViewById
    protected LinearLayout authorizationMenuItem;

    @ViewById
    protected LinearLayout contactMenuItem;

    @ViewById
    protected LinearLayout blankBottomView;

    @ViewById
    protected TextView userNewsCount;

    /**
     * Leads to the screen of removed code sources; shown when the server reports removed codes or
     * after a local removal.
     */
    @ViewById
    protected FloatingActionButton addBtnFloating;

    /**
     * Holds either the last-update date or a hint to check the connection.
     */
    @ViewById
    protected TextView lastActualization;

    @ViewById
    protected DrawerLayout drawer_layout;

    /**
     * Its text is switched between the loading, empty-list and network-error strings as requests
     * start and finish.
     */
    @ViewById
    protected EmptyViewWidget emptyView;

    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected Toolbar toolbar;

    /**
     * Read from the intent extras: 1 picks a slide from the left, any other value a slide from the
     * right.
     */
    @Extra
    protected int back = 0;

    /**
     * When true it takes precedence over back and picks a fade transition.
     */
    @Extra
    protected boolean fromSplashScreen = false;

    /**
     * Replaced with a new instance whenever the list changes, rather than updated in place.
     */
    private BrandsAdapter adapter;

    private OnboardingFragment onboardingFragment;

    /**
     * Codes chosen by long press, in the order chosen; cleared every time the adapter is replaced.
     */
    private List<CodeObject> codesToRemove = new ArrayList<>();

    /**
     * Filled once in init and used only by highlightMenuItem to reset every drawer entry to white.
     */
    private List<LinearLayout> menuItemsCollection = new ArrayList<>();

    /**
     * Count of removed codes from the last user-codes response; it stays 0 until that response
     * arrives, so deselecting cannot bring back the add button before then.
     */
    private int numberOfRemovedCodes = 0;

    /**
     * Ensures a user token exists before the login request in init, which runs after this method
     * once the views are bound, and picks the entry transition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utilities.checkPlayServices(this);

        // A token generated here is saved, so later launches reuse it instead of creating a new
        // one.
        if(SPHelper.getUserToken(this).length() <=0){
            SPHelper.setUserToken(this, Utilities.generateUniqueID());
        }

        super.onCreate(savedInstanceState);

        if(fromSplashScreen){
            fromSplashScreen = false;
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }else {
            // For example back = 0 slides in from the right, while back = 1 slides in from the
            // left as when going back.
            if (back == 1){
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }else{
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Runs when the user returns to this screen after it was stopped: the cached list is shown at
     * once, then refreshed from the server if a user id is saved.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        emptyView.setEmptyViewText(getString(R.string.loading));
        gridView.setEmptyView(emptyView);

        List<CodeObject> codes = SPHelper.getCodes(this);
        adapter = new BrandsAdapter(this, codes);
        gridView.setAdapter(adapter);
        // The new adapter shows no cell selected, so the selection is dropped with the old one.
        codesToRemove.clear();

        Log.d("drdasda", String.valueOf(codes.size()));

        // The login, whose result only updates the news count, and the codes request are sent
        // together and may answer in any order.
        if(SPHelper.getUserId(this) != null){
            // The literal string "null" goes in both location arguments here, whereas
            // removeCallback sends the saved latitude and longitude.
            MKModel.getInstance().mkApiGoApper.loginGoApper(SPHelper.getUserToken(this),
                    Locale.getDefault().toString(),
                    SPHelper.getStartCode(this),
                    "null",
                    "null",
                    countUserNewsCallback);

            MKModel.getInstance().mkApiGoApper.getUserCodesGoApper(SPHelper.getUserId(this).toString(),
                    userCodesResponseCallback);
        }
    }

    /**
     * Play services are checked again every time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utilities.checkPlayServices(this);
    }


    /**
     * Runs once the views are injected. On first use, an onboarding fragment already in its
     * container is reused so a second copy is not added.
     */
    @AfterViews
    protected void init(){
        if(SPHelper.getAppFirstTimeUse(this)) {
            onboardingFragment = (OnboardingFragment) getSupportFragmentManager().
                    findFragmentById(R.id.onboardingViewContainer);
            if (onboardingFragment == null) {
                onboardingFragment = OnboardingFragment_.builder().build();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.onboardingViewContainer, onboardingFragment)
                        .commit();
            }
        }

        /**
         * Set toolbar
         * */
        setSupportActionBar(toolbar);

        /**
         * Set toolbar menu btn
         * */
        toolbar.setNavigationIcon(R.drawable.btn_menu);

        // With no cached codes the empty message shows at once; otherwise the loading text shows
        // until the server's list arrives.
        if(SPHelper.getCodes(this).size() ==0){
            emptyView.setEmptyViewText(getString(R.string.code_list_empty_view));
        }else{
            emptyView.setEmptyViewText(getString(R.string.loading));
        }

        /**
         * If no data in table show empty view
         * */
        gridView.setEmptyView(emptyView);

        // Both buttons start hidden; a selection shows the remove button and a server reply with
        // removed codes shows the add button.
        removeBrandsButton.setVisibility(View.GONE);
        addBtnFloating.setVisibility(View.GONE);

        /**
         * Prepare pink menu color
         * */
        menuItemsCollection.add(newsMenuItem);
        // Order here does not matter, because highlightMenuItem resets every entry before marking
        // one.
        menuItemsCollection.add(storesMenuItem);
        menuItemsCollection.add(authorizationMenuItem);
        menuItemsCollection.add(blankBottomView);
        menuItemsCollection.add(contactMenuItem);
        menuItemsCollection.add(joinUsMenuItem);

        /**
         *  Login action to get number of user news
         * */
        MKModel.getInstance().mkApiGoApper.loginGoApper(SPHelper.getUserToken(this),
                Locale.getDefault().toString(),
                SPHelper.getStartCode(this),
                "null",
                "null",
                loginCallback);

        // The login sent just above reports to loginCallback, which goes on to request the code
        // list.
        addAboutFragment();

        /**
         * Add swipe to refresh
         * */
        addSwipeToRefresh();

        // A tap opens MainActivity with the tapped code and finishes this screen, so Back from
        // there does not return here.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexed by position, which matches because the adapter was built from this same
                // saved list.
                List<CodeObject> codes = SPHelper.getCodes(CodesListActivity.this);

                CodeObject codeObject = codes.get(position);

                MainActivity_.intent(CodesListActivity.this).code(codeObject).start();

                CodesListActivity.this.finish();

            }
        });

        // A long press toggles a cell's selection, judged by whether its selected_iv icon is
        // visible; returning true consumes the press, so the tap listener does not also fire.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                List<CodeObject> codes = SPHelper.getCodes(CodesListActivity.this);

                CodeObject codeObject = codes.get(position);

                ImageView selectIcon = view.findViewById(R.id.selected_iv);

                ImageView tickIcon = view.findViewById(R.id.tickIcon);

                // Selecting: for example, the first selection slides the remove button into view
                // and, if the add button was showing, slides it away.
                if(selectIcon.getVisibility() == View.GONE){
                    view.setAlpha(0.9f);
                    selectIcon.setVisibility(View.VISIBLE);
                    tickIcon.setVisibility(View.VISIBLE);
                    codesToRemove.add(codeObject);
                    // The adapter keeps selected positions so it can draw the marks again when
                    // cells are reused while scrolling.
                    adapter.addToSelectedPositions(position);
                    // Only the first selection animates the button in; later ones leave it as it
                    // is.
                    if(removeBrandsButton.getVisibility() == View.GONE){
                        removeBrandsButton.setVisibility(View.VISIBLE);
                        removeBrandsButton.startAnimation(createSlideDownAnimationReomveButton());
                    }
                    if(addBtnFloating.getVisibility() == View.VISIBLE){
                        addBtnFloating.setVisibility(View.GONE);
                        addBtnFloating.startAnimation(createSlideUpAnimationAddButton());
                    }
                }else{
                    view.setAlpha(1.0f);
                    selectIcon.setVisibility(View.GONE);
                    tickIcon.setVisibility(View.GONE);
                    // This instance comes from a fresh load of the saved codes, not from the
                    // object that was added, so removal matches by CodeObject.equals. The
                    // removeAll in removeBrandsButton relies on the same match.
                    codesToRemove.remove(codeObject);
                    adapter.removeFromSelectedPositions(position);
                    // Deselecting the last code slides the button up, and its end listener then
                    // hides it.
                    if(codesToRemove.size() ==0){
                        removeBrandsButton.startAnimation(createSlideUpAnimationReomveButton());
                    }

                    // The add button comes back only if the server reported removed codes and the
                    // button is hidden now.
                    if(numberOfRemovedCodes > 0 && addBtnFloating.getVisibility() == View.GONE){
                        addBtnFloating.setVisibility(View.VISIBLE);
                        addBtnFloating.startAnimation(createSlideDownAnimationAddButton());
                    }
                }

                return true;
            }
        });

        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                highlightMenuItem(newsMenuItem);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * The refresh layout is looked up by id here because it has no injected field.
     */
    private void addSwipeToRefresh(){
        mySwipeRefreshLayout =
                findViewById(R.id.swiperefresh);

        mySwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

    }

    private SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Resets the empty text and asks for the user's codes when a user id is saved; the spinner is
     * stopped at once rather than when the answer comes.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    emptyView.setEmptyViewText(getString(R.string.loading));

                    if (SPHelper.getUserId(CodesListActivity.this) != null) {
                        MKModel.getInstance().mkApiGoApper.getUserCodesGoApper(SPHelper.getUserId(CodesListActivity.this).toString(), userCodesResponseCallback);
                    }
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            };

    /**
     * Shows a long toast saying the device is not supported.
     */
    public void showGooglePlayServicesWarrning(){
        Toast.makeText(this, getString(R.string.device_is_not_supported), Toast.LENGTH_LONG).show();
    }

    /**
     * The button is made visible when the slide starts, so the animation is seen even if the
     * caller has not set it visible.
     */
    private Animation createSlideDownAnimationAddButton() {
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                addBtnFloating.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return slideDownAnimation;
    }

    /**
     * No listener: callers set the button visible before starting this animation.
     */
    private Animation createSlideDownAnimationReomveButton() {
        return AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    /**
     * Hiding only at the end keeps the button visible while it slides out.
     */
    private Animation createSlideUpAnimationReomveButton() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeBrandsButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return slideUpAnimation;
    }

    /**
     * Its listener does nothing; callers set the button's visibility themselves before starting
     * it.
     */
    private Animation createSlideUpAnimationAddButton() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return slideUpAnimation;
    }

    /**
     * Hides the button as the slide starts and opens the removed-sources screen only after the
     * animation ends.
     */
    @Click
    protected void addBtnFloating(){
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                addBtnFloating.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                /**
                 * Go to removed codes sources
                 * */
                Intent intent = new Intent(CodesListActivity.this, RemovedCodesSourcesActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        addBtnFloating.startAnimation(slideUpAnimation);
    }

    /**
     * All removal work waits until the slide-up ends. For example, with saved codes [A, B, C] and
     * B selected, [A, C] is saved and shown, and the request carries the code strings ["B"].
     */
    @Click
    protected void removeBrandsButton(){
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                removeBrandsButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // AddCodes serves here as the request body that lists the code strings to remove.
                AddCodes addCodes = new AddCodes();

                List<String> codeTitles = new ArrayList<>();

                // Only the code string of each selected object is sent.
                for(CodeObject codeObject : codesToRemove){
                    codeTitles.add(codeObject.code);
                }
                addCodes.setCode(codeTitles);

                /**
                 * Remove selected items from saved codes
                 * */
                List<CodeObject> codes = SPHelper.getCodes(CodesListActivity.this);
                // The saved list and the grid are updated before the server replies;
                // removeCallback's failure path only shows a message and does not put the codes
                // back.
                codes.removeAll(codesToRemove);

                /**
                 * Update saved codes
                 * */
                SPHelper.saveCodes(CodesListActivity.this, codes);

                /**
                 * Update adapter
                 * */
                adapter = new BrandsAdapter(CodesListActivity.this, codes);
                adapter.notifyDataSetChanged();
                gridView.setAdapter(adapter);

                // Cleared after the new adapter is set, since the new adapter has no selected
                // positions either.
                codesToRemove.clear();

                /**
                 * Add button view
                 * */
                if(addBtnFloating.getVisibility() == View.GONE){
                    addBtnFloating.setVisibility(View.VISIBLE);
                    addBtnFloating.startAnimation(createSlideDownAnimationAddButton());
                }

                /**
                 * Remove request
                 * */
                MKModel.getInstance().mkApiGoApper.removeUserCodesGoApper(SPHelper.getUserId(CodesListActivity.this).toString(),
                        addCodes, removeCallback);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        removeBrandsButton.startAnimation(slideUpAnimation);
    }

    /**
     * Every code refresh ends here, whether started by loginCallback, onRestart or pull to
     * refresh. The server's list replaces the saved one, the grid is rebuilt and any selection is
     * dropped.
     */
    private Callback<UserCodesResponse> userCodesResponseCallback = new Callback<UserCodesResponse>() {
        @Override
        public void success(UserCodesResponse userCodesResponse, Response response) {

            /**
             * Save number of code hidden
             * */
            numberOfRemovedCodes = userCodesResponse.getCodesRemoved().size();

            /**
             * Save codes to SP
             * */
            SPHelper.saveCodes(CodesListActivity.this, userCodesResponse.data);

            // The adapter gets the same list that was just saved, which keeps grid positions
            // matching SPHelper.getCodes.
            List<CodeObject> codes = userCodesResponse.data;
            adapter = new BrandsAdapter(CodesListActivity.this, codes);
            gridView.setAdapter(adapter);
            codesToRemove.clear();

            /**
             * If user has codes
             * Get latest update date
             * */
            if(userCodesResponse.data != null){
                // The last-update date is requested only when the list is present. An empty list
                // shows the empty-list message below.
                MKModel.getInstance().mkApiGoApper.latestUpdateCompanyGoApper(SPHelper.getUserId(CodesListActivity.this), lastActualizationDateCallback);
            }

            /**
             * If user has no codes show message
             * */
            if(userCodesResponse.data == null || userCodesResponse.data.isEmpty()){
                emptyView.setEmptyViewText(getString(R.string.code_list_empty_view));
            }

            /**
             * If user has hidden codes show button
             * */
            if(userCodesResponse.codesRemoved.size() > 0){
                // Only shows the button; a count of 0 leaves its visibility as it was.
                addBtnFloating.setVisibility(View.VISIBLE);
            }
        }

        // A network failure shows a fixed message, while other kinds show the error's own message;
        // the grid's empty view then reads as a network error.
        @Override
        public void failure(RetrofitError error) {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(gridView, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            }else{
                Snackbar.make(gridView, error.getMessage(), Snackbar.LENGTH_LONG).show();
            }

            emptyView.setEmptyViewText(getResources().getString(R.string.network_error_secondary));
            gridView.setEmptyView(emptyView);
        }

    };

    /**
     * Updates the news counter, and if no codes are saved it swaps the loading text for the
     * empty-list message.
     */
    private Callback countUserNewsCallback = new Callback<MemberResponse>() {
        @Override
        public void success(MemberResponse memberResponse, Response response) {
            userNewsCount.setText(Integer.toString(memberResponse.user.allNews));

            if(SPHelper.getCodes(CodesListActivity.this).size() == 0){
                emptyView.setEmptyViewText(getString(R.string.code_list_empty_view));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(gridView, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            }else{
                Snackbar.make(gridView, error.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The response is read as nested maps, expecting a "data" map with a "date" string. The string
     * "false" leaves the label unchanged; any other value is shown after the latest_actualization
     * label and a space.
     */
    private Callback<Object> lastActualizationDateCallback = new Callback<Object>() {
        @Override
        public void success(Object object, Response response) {

            //  Cast returned Object to Map and read the date from its "data" entry
            Map map = (Map) object;

            Map jsonObject = (Map) map.get("data");

            String date = (String) jsonObject.get("date");


            if(!date.equals("false")){
                lastActualization.setText(getString(R.string.latest_actualization) +" " + date.toString());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            lastActualization.setText(getString(R.string.check_internet_connection));
        }
    };

    /**
     * Used only by the login sent from init.
     */
    private Callback loginCallback = new Callback<MemberResponse>() {
        @Override
        public void success(MemberResponse memberResponse, Response response) {
            //update the UI here with values in the response
            if (memberResponse != null) {
                // Only an authenticated user is saved. Saving must come before the codes request,
                // because that request reads the user id back through SPHelper.getUserId. If the
                // user is not authenticated, no codes are requested and the empty view keeps its
                // text.
                if (memberResponse.user.authenticated) {
                    userNewsCount.setText(Integer.toString(memberResponse.user.allNews));

                    SPHelper.saveUser(CodesListActivity.this, memberResponse.user);
                    userNewsCount.setText(Integer.toString(memberResponse.user.allNews));

                    MKModel.getInstance().mkApiGoApper.getUserCodesGoApper(SPHelper.getUserId(CodesListActivity.this).toString(), userCodesResponseCallback);
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(gridView, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            }else{
                Snackbar.make(gridView, retrofitError.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * When status is true, any server error text is shown first, then a new login, with the saved
     * coordinates this time, refreshes the news count. When status is false nothing is shown.
     */
    private Callback<RemoveCodeResponse> removeCallback = new Callback<RemoveCodeResponse>() {
        @Override
        public void success(RemoveCodeResponse removeResponse, Response response) {
            if (removeResponse.getStatus()) {
                if(removeResponse.getErrors() !=null){
                    Toast.makeText(CodesListActivity.this, removeResponse.getErrors(), Toast.LENGTH_LONG).show();
                }

                MKModel.getInstance().mkApiGoApper.loginGoApper(SPHelper.getUserToken(CodesListActivity.this),
                        Locale.getDefault().toString(),
                        SPHelper.getStartCode(CodesListActivity.this),
                        SPHelper.getLatestLatitude(CodesListActivity.this),
                        SPHelper.getLatestLongitude(CodesListActivity.this),
                        countUserNewsCallback);

            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(gridView, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            }else{
                Snackbar.make(gridView, error.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Adds the code list menu, which holds the stores map action, to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.code_list_menu, menu);
        return true;
    }

    /**
     * Only the stores map action is handled by its id; any other item, such as the toolbar's
     * navigation button reported as home, opens the drawer. Every item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_stores_map:{
                storesMenuItem();
                break;
            }

            default:{
                drawer_layout.openDrawer(Gravity.START);
            }
        }

        return true;
    }

    /**
     * Each press closes one overlay, checked in the order help, user data, about; only when none
     * is showing does Back leave the screen.
     */
    @Override
    public void onBackPressed() {
        boolean backHandled = false;

        if(helpShowing){
            hideHelper();
            backHandled = true;
        }else if(userDataShowing){
            hideUserData();
            backHandled = true;
        }else if(aboutShowing){
            hideAbout();
            backHandled = true;
        }

        if(!backHandled){
            super.onBackPressed();
        }
    }

    /**
     * Navigation menu actions
     * */
    @Click
    protected void newsMenuItem(){
        // The news entry is this screen itself, so it only closes the drawer and marks the entry.
        drawer_layout.closeDrawers();
        highlightMenuItem(newsMenuItem);
    }

    @Click
    protected void storesMenuItem(){
        // Also called from the toolbar's map action; the drawer is not closed here, and when it
        // closes the highlight goes back to the news entry.
        highlightMenuItem(storesMenuItem);

        Intent intent = new Intent(getBaseContext(), MapActivity.class);
        startActivity(intent);
    }

    @Click
    protected void authorizationMenuItem(){
        highlightMenuItem(authorizationMenuItem);

        Intent i = new Intent(this, AuthorizationActivity_.class);
        startActivity(i);
    }

    @Click
    protected void contactMenuItem(){
        highlightMenuItem(contactMenuItem);

        // Opens the contact screen with a fixed brand id and name instead of a brand chosen from
        // the list.
        ContactActivity_.intent(this)
                .brandId(1)
                .brandName("Fale Loki Koki")
                .start();
    }

    @Click
    protected void joinUsMenuItem(){
        highlightMenuItem(joinUsMenuItem);

        Intent intent = new Intent(this, JoinUsActivity_.class);
        startActivity(intent);
    }

    @Click
    protected void blankBottomView(){
        // This view is in menuItemsCollection, so it is reset to white like the other entries but
        // never marked itself.
        drawer_layout.closeDrawers();
    }

    /**
     * Sets every entry in menuItemsCollection to white, then paints the given one light pink, so
     * at most one entry stays marked.
     */
    private void highlightMenuItem(LinearLayout menuItem){
        for (LinearLayout item : menuItemsCollection) {
            item.setBackgroundColor(getResources().getColor(R.color.white_color));
        }

        menuItem.setBackgroundColor(getResources().getColor(R.color.pink_very_light));
    }
}
