/*
 * Hosts the screen for one selected code, where two list fragments share the area under the
 * toolbar, a details fragment overlays them, and the bottom fragment switches lists through
 * onFragmentSelect. init runs once the views are bound. It uploads the stored user and device
 * tokens, reuses any fragments already registered under their tags or adds new ones, and opens on
 * the pass-it list. A back press first closes whichever overlay flag is set, in a fixed order, and
 * only then changes list or leaves for the codes list. The code extra feeds the title, both lists
 * and the contact screen, so it must be set before launch.
 */
package com.cyrorix.falelokikoki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.base.BaseFragmentActivity;
import com.cyrorix.falelokikoki.contact.ContactActivity_;
import com.cyrorix.falelokikoki.fragments.BottomFragment;
import com.cyrorix.falelokikoki.fragments.HelpFragment;
import com.cyrorix.falelokikoki.fragments.HelpFragment_;
import com.cyrorix.falelokikoki.fragments.MyFragment;
import com.cyrorix.falelokikoki.fragments.MyFragment_;
import com.cyrorix.falelokikoki.fragments.PassItFragment;
import com.cyrorix.falelokikoki.fragments.PassItFragment_;
import com.cyrorix.falelokikoki.fragments.SingleNewsFragment;
import com.cyrorix.falelokikoki.fragments.SingleNewsFragment_;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.removedSourcesCodes.model.PushTokens;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.utilities.Utilities;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * AndroidAnnotations generates a MainActivity_ subclass that sets this layout and fills the
 * annotated fields and extras.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements
        BottomFragment.BottomFragmentCallbacks, BaseFragment.BaseCallbacks {

    /**
     * Declared in the layout rather than created here; its current selection drives onBackPressed
     * and onRefreshRequest.
     */
    @FragmentById
    protected BottomFragment bottomFragment;

    // loaded fragments
    protected MyFragment myFragment;
    protected PassItFragment passItFragment;
    protected SingleNewsFragment newsDetailsFragment;

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected FrameLayout newsDetailsContainer;
    @ViewById
    protected RelativeLayout root;

    /**
     * Stays null unless the launching intent supplies it, yet init, onFragmentSelect and the
     * contact menu item all dereference it.
     */
    @Extra
    protected CodeObject code = null;

    /**
     * Assigned only on first use, so it stays null on later visits.
     */
    private HelpFragment userHelpFragment;

    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private NewsObject newsToShare = null;
    private boolean pendingPublishReauthorization = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets the slide animation for the transition into this screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        super.onCreate(savedInstanceState);

        // Creates the image loader singleton only when no earlier screen has already done so.
        if (!ImageLoader.getInstance().isInited()) {
            Utilities.createImageLoaderInstance(this);
        }

        // On recreation, tries to recover the fragment references from the bundle; init looks each
        // one up by tag again in any case.
        if (savedInstanceState != null) {

            myFragment = (MyFragment) getSupportFragmentManager().getFragment(savedInstanceState, "myFragment");
            passItFragment = (PassItFragment) getSupportFragmentManager().getFragment(savedInstanceState, "passItFragment");
            newsDetailsFragment = (SingleNewsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "detailsFragment");
        }
    }

    @AfterViews
    protected void init() {

        setSupportActionBar(toolbar);
        // Concatenating with "" turns the title into a String before HTML parsing, so a null title
        // shows as the text "null".
        getSupportActionBar().setTitle(Html.fromHtml("" + code.title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // send tokens to go apper
        PushTokens pushTokens = new PushTokens();
        // The upload carries the stored user token together with the device registration id.
        pushTokens.setUserToken(SPHelper.getUserToken(this));
        pushTokens.setGcmRegid(SPHelper.getDeviceToken(this));

        // perform sending push tokens api call
        MKModel.getInstance().mkApiGoApper.sendDeviceIdGoApper(pushTokens, new retrofit.Callback<Object>() {
            // Both callbacks are empty, so the upload result is ignored and the screen never waits
            // on it.
            @Override
            public void success(Object o, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        // The help overlay is added only while the first-use flag is stored, and looking it up by
        // container first avoids adding a second copy after recreation.
        if (SPHelper.getNewsFirstTimeUse(this)) {

            userHelpFragment = (HelpFragment) getSupportFragmentManager().findFragmentById(R.id.helpContainer);

            if (userHelpFragment == null) {

                userHelpFragment = HelpFragment_.builder().build();
                getSupportFragmentManager().beginTransaction().add(R.id.helpContainer, userHelpFragment).commit();
            }
        }

        // Looking up by tag before building lets a restored instance be reused instead of stacking
        // another fragment in the same container.
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("myFragment");

        if (myFragment == null) {

            myFragment = MyFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().add(R.id.container, myFragment, "myFragment").commit();
        }

        passItFragment = (PassItFragment) getSupportFragmentManager().findFragmentByTag("passItFragment");
        if (passItFragment == null) {
            passItFragment = PassItFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().add(R.id.container2, passItFragment, "passItFragment").commit();
        }

        newsDetailsFragment = (SingleNewsFragment) getSupportFragmentManager().findFragmentByTag("detailsFragment");
        if (newsDetailsFragment == null) {
            newsDetailsFragment = SingleNewsFragment_.builder().build();
            // A new details fragment is added already hidden, and a restored one is hidden again
            // below, so the screen always starts with the overlay closed.
            getSupportFragmentManager().beginTransaction().add(R.id.newsDetailsContainer, newsDetailsFragment, "detailsFragment").hide(newsDetailsFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(newsDetailsFragment).commit();
        }

        addAboutFragment();

        // Shows the pass-it list first and hands it the code.
        onFragmentSelect(BottomFragment.AvailableFragments.PASS_IT_FRAGMENT);

        // getIdentifier returns 0 when the platform has no such id, so the log shows 0 in that
        // case.
        int titleId = getResources().getIdentifier("action_bar_title", "id",
                "android");
        Log.d("TITLEID", Integer.toString(titleId));
    }

    /**
     * Only valid after init, since the fragment field is null before then.
     */
    public void setMyFragmentShouldRefresh(boolean shouldRefresh) {
        myFragment.shouldRefresh = shouldRefresh;
    }

    public void setPassItFragmentShouldRefresh(boolean shouldRefresh) {
        passItFragment.shouldRefresh = shouldRefresh;
    }

    /**
     * MY_FRAGMENT slides in from the right and PASS_IT_FRAGMENT from the left; any other value
     * does nothing. commit only schedules the transaction, so setCode runs before the show is
     * applied.
     */
    @Override
    public void onFragmentSelect(BottomFragment.AvailableFragments fragment) {

        if (fragment == BottomFragment.AvailableFragments.MY_FRAGMENT) {

            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .hide(passItFragment).show(myFragment).commit();

            myFragment.setCode(code);
        } else if (fragment == BottomFragment.AvailableFragments.PASS_IT_FRAGMENT) {

            Log.d("PassItFramgent", "Fragment Loaded");

            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .hide(myFragment).show(passItFragment).commit();

            passItFragment.setCode(code);
        }
    }

    /**
     * Fills the fragment with the news item before showing it, then records the transaction on the
     * back stack and sets detailsShowing.
     */
    public void showDetails(NewsObject news) {

        newsDetailsFragment.setData(news);
        detailsShowing = true;
        getSupportFragmentManager().beginTransaction().addToBackStack(null).setCustomAnimations(
                R.anim.up_in, R.anim.up_out).show(newsDetailsFragment).commit();
    }

    /**
     * Releases the YouTube player if the details fragment holds one, then hides the overlay
     * without a back stack entry.
     */
    public void hideDetails() {

        detailsShowing = false;
        if (newsDetailsFragment.youTubePlayer != null) newsDetailsFragment.youTubePlayer.release();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.up_in, R.anim.up_out).hide(newsDetailsFragment).commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays true for the items handled here; any other id returns whatever the superclass
        // reports.
        boolean retValue = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_contact:
                // Opens the contact screen with the code's company id and title.
                ContactActivity_.intent(this).brandId(code.companyId).brandName(code.title).start();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The flags are checked in a fixed order, help, user data, about, details, and one press
     * closes only the first one set. For example, with help and details both open, the first press
     * hides help and the second hides details.
     */
    @Override
    public void onBackPressed() {
        boolean backHandled = false;

        if (helpShowing) {
            hideHelper();
            backHandled = true;
        } else if (userDataShowing) {
            hideUserData();
            // The pass-it refresh waits for the platform's medium animation time, so it starts
            // after the user data panel has finished closing.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passItFragment.onRefresh();
                }
            }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
            backHandled = true;
        } else if (aboutShowing) {
            hideAbout();
            backHandled = true;
        } else if (detailsShowing) {
            hideDetails();
            backHandled = true;
        }

        // With nothing to close, the MY list steps back through the bottom fragment; otherwise the
        // codes list is started with back(1) and this screen finishes.
        if (!backHandled) {
            if (bottomFragment.getCurrentFragment() == BottomFragment.AvailableFragments.MY_FRAGMENT) {
                bottomFragment.goBackFromSavedNews();
            } else {
                CodesListActivity_.intent(this).back(1).start();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // By this point the state may already be saved, and commitAllowingStateLoss removes the
        // fragments where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().remove(newsDetailsFragment).remove(passItFragment).remove(myFragment).remove(bottomFragment).commitAllowingStateLoss();
        super.onDestroy();
        // Clearing the fields after super.onDestroy drops this activity's references to the
        // fragments and views.
        newsDetailsFragment = null;
        passItFragment = null;
        myFragment = null;
        root = null;
        bottomFragment = null;
    }

    /**
     * Sends the item's web link as plain text through the system chooser, titled with the
     * where_share string.
     */
    public void share(NewsObject news) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, news.webLink);
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.where_share)));
    }

    /**
     * Returns false at the first element missing from the superset; an empty subset gives true.
     * For example, ["a"] against ["a", "b"] gives true, and ["c"] gives false.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes only the list the bottom fragment reports as current; any other value is ignored.
     */
    public void onRefreshRequest() {

        if (bottomFragment.getCurrentFragment() == BottomFragment.AvailableFragments.MY_FRAGMENT) {
            myFragment.onRefresh();
        } else if (bottomFragment.getCurrentFragment() == BottomFragment.AvailableFragments.PASS_IT_FRAGMENT) {
            passItFragment.onRefresh();
        }
    }

    /**
     * Refreshes the MY list whichever list is currently shown.
     */
    public void refreshMyFragment() {

        myFragment.onRefresh();
    }

    /**
     * Updates the pass-it list's saved news whichever list is currently shown.
     */
    public void updatePassItFragmentSavedNews() {

        passItFragment.updateSavedNews();
    }
}
