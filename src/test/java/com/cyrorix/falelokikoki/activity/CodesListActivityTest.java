/*
 * Robolectric tests for the codes grid, the screen a launch leads to. open() starts the activity
 * and waits for three things: the asynchronous load has filled the grid, every item has a laid-out
 * child, and the last-update label is set. Helpers change the server directly through its HTTP
 * API, send synthetic touches, and call the grid's long-click listener without a real press. Every
 * test except the onboarding one clears the first-run flag first, so the onboarding overlay does
 * not cover the grid.
 */
package com.cyrorix.falelokikoki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.contact.ContactActivity_;
import com.cyrorix.falelokikoki.fragments.AboutFragment;
import com.cyrorix.falelokikoki.joinUs.JoinUsActivity_;
import com.cyrorix.falelokikoki.mapView.MapActivity;
import com.cyrorix.falelokikoki.removedSourcesCodes.RemovedCodesSourcesActivity;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

import apiserver.ApiServer;
import java.net.URL;
import java.util.Arrays;

public class CodesListActivityTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    private CodesListActivity open() {
        // Waiting for one child per item lets longPress use getChildAt(position) for any position.
        CodesListActivity activity = start(CodesListActivity_.class, CodesListActivity_.intent(context).get());
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getCount() > 0 && grid.getChildCount() == grid.getCount()
                && text(activity, R.id.lastActualization).length() > 0);
        return activity;
    }

    private static String text(CodesListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Removes codes on the server, as another device of the user would. */
    public static void removeOnServer(int userId, String codes) throws Exception {
        // codes must already be JSON strings joined by commas; for example, "\"GREEN\"" sends
        // {"code":["GREEN"]}.
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://localhost:" + ApiServer.PORT + "/remove_user_code.php?id_user=" + userId).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"code\":[" + codes + "]}").getBytes());
        // Reading the response code sends the request, and the assertion stops the test if the
        // server rejected the setup.
        assertEquals(200, c.getResponseCode());
    }

    private static void touch(View view, int action, float y) {
        // The touch lands at the horizontal centre of the view, at height y, with a down time of
        // 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void longPress(GridView grid, int position) {
        // The listener is called directly, so no real long-press timing is needed. The view passed
        // is the child at the same position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
    }

    @Test
    public void loginSavesUserAndFillsGridBadgeAndLastUpdate() {
        CodesListActivity activity = open();

        // A fresh start signs in a new user and ends with the unsupported-device toast.
        assertEquals(context.getString(R.string.device_is_not_supported), ShadowToast.getTextOfLatestToast());
        // The token saved at sign-in must map on the server to the user id stored locally.
        Integer userId = server.userId(SPHelper.getUserToken(context));
        assertEquals(userId, SPHelper.getUserId(context));
        assertEquals(Arrays.asList("FALE", "GREEN", "NORDIC"), server.codes(userId));
        assertEquals(3, ((GridView) activity.findViewById(R.id.gridView)).getCount());
        assertEquals("19", text(activity, R.id.userNewsCount));
        assertEquals("Last update: 2024-06-18", text(activity, R.id.lastActualization));
    }

    @Test
    public void onboardingShowsOnFirstRunAndATouchDismissesItForGood() {
        CodesListActivity activity = open();
        Fragment onboarding = activity.getSupportFragmentManager().findFragmentById(R.id.onboardingViewContainer);
        assertTrue(onboarding.isVisible());

        View root = activity.findViewById(R.id.drawer_layout);
        // A single down event at mid-height of the root dismisses the onboarding, and idle lets
        // the fragment removal run.
        touch(root, MotionEvent.ACTION_DOWN, root.getHeight() / 2f);
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.onboardingViewContainer));
        // A second start shows no onboarding either, so the dismissal is stored and not just
        // hidden.
        assertNull(open().getSupportFragmentManager().findFragmentById(R.id.onboardingViewContainer));
    }

    @Test
    public void swipeDownRefreshesGridFromServer() throws Exception {
        SPHelper.setAppFirstTimeUse(context, false);
        CodesListActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridView);
        // GREEN is removed on the server behind the app's back, so only a refresh from the server
        // can shrink the grid from 3 to 2.
        removeOnServer(SPHelper.getUserId(context), "\"GREEN\"");

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        // The drag moves down in 60 px steps from 10 to 600, past the distance that triggers a
        // refresh.
        for (int y = 60; y <= 600; y += 60) touch(swipe, MotionEvent.ACTION_MOVE, y);
        touch(swipe, MotionEvent.ACTION_UP, 600);
        assertTrue(swipe.isRefreshing());
        // Robolectric never calls View.onAnimationEnd, which the spinner waits for before it notifies.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(swipe.getChildAt(1));

        waitFor(() -> grid.getCount() == 2);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void longPressedCodesAreRemovedHereAndOnServer() {
        SPHelper.setAppFirstTimeUse(context, false);
        CodesListActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridView);
        View removeButton = activity.findViewById(R.id.removeBrandsButton);
        Integer userId = SPHelper.getUserId(context);

        // Pressing 0, then 1 twice, toggles 1 back off, so only FALE is left selected. After
        // removal GREEN is first and the server holds GREEN and NORDIC.
        longPress(grid, 0);
        longPress(grid, 1);
        longPress(grid, 1);
        assertEquals(View.VISIBLE, removeButton.getVisibility());
        removeButton.performClick();
        idle(1000);

        assertEquals(2, grid.getCount());
        assertEquals("GREEN", SPHelper.getCodes(context).get(0).code);
        // The server removal is answered asynchronously, so the test polls until two codes remain.
        waitFor(() -> server.codes(userId).size() == 2);
        assertEquals(Arrays.asList("GREEN", "NORDIC"), server.codes(userId));

        // The floating add button opens the screen for removed codes and sources.
        activity.findViewById(R.id.addBtnFloating).performClick();
        idle(1000);
        assertEquals(RemovedCodesSourcesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSelectionTheRebuiltGridNoLongerShowsRemovesNothing() {
        SPHelper.setAppFirstTimeUse(context, false);
        // The controller is kept so the test can drive the activity through a stop and a restart.
        ActivityController<CodesListActivity_> controller =
                Robolectric.buildActivity(CodesListActivity_.class, CodesListActivity_.intent(context).get()).setup();
        GridView grid = controller.get().findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() == 3);
        Integer userId = SPHelper.getUserId(context);

        longPress(grid, 0);
        // A restart rebuilds the grid, so the selection made before it no longer matches any shown
        // item.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> grid.getChildCount() == 3);
        idle(1000);
        controller.get().findViewById(R.id.removeBrandsButton).performClick();
        idle(1000);
        // Clicking remove with the stale selection changes nothing, either locally or on the
        // server.
        assertEquals(3, grid.getCount());
        assertEquals(Arrays.asList("FALE", "GREEN", "NORDIC"), server.codes(userId));
    }

    @Test
    public void removingACodeTheServerNoLongerHoldsShowsTheServersError() throws Exception {
        SPHelper.setAppFirstTimeUse(context, false);
        CodesListActivity activity = open();
        // The server no longer holds GREEN, so the later removal of position 1 (GREEN) gets an
        // error from the server, and its text is shown as a toast.
        removeOnServer(SPHelper.getUserId(context), "\"GREEN\"");

        longPress(activity.findViewById(R.id.gridView), 1);
        activity.findViewById(R.id.removeBrandsButton).performClick();
        idle(1000);

        waitFor(() -> "Unknown code: GREEN".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void laterStartWithNoCodesLeftShowsTheEmptyMessage() throws Exception {
        SPHelper.setAppFirstTimeUse(context, false);
        // The first start signs the user in and saves the codes, and all three are then removed on
        // the server.
        open();
        removeOnServer(SPHelper.getUserId(context), "\"FALE\",\"GREEN\",\"NORDIC\"");

        CodesListActivity activity = start(CodesListActivity_.class, CodesListActivity_.intent(context).get());
        // The second start syncs to an empty list. Both conditions are awaited because the saved
        // codes and the view update separately.
        waitFor(() -> SPHelper.getCodes(context).isEmpty()
                && activity.findViewById(R.id.addBtnFloating).getVisibility() == View.VISIBLE);
        idle(500);
        assertEquals(context.getString(R.string.code_list_empty_view), text(activity, R.id.emptyViewText));
        assertTrue(activity.findViewById(R.id.emptyView).isShown());
    }

    @Test
    public void menuKeyOpensAboutWithTheContentFetchedAtTheStartAndBackClosesIt() {
        SPHelper.setAppFirstTimeUse(context, false);
        // Starting through the splash screen fetches content into the cache. The extra idle lets
        // the splash finish and start the codes list.
        Activity splash = start(SplashScreenActivity_.class, SplashScreenActivity_.intent(context).get());
        waitFor(() -> SPHelper.getCache(context) != null);
        idle(1500);

        // The codes list is started with the exact intent the splash screen sent.
        CodesListActivity activity = start(CodesListActivity_.class, shadowOf(splash).getNextStartedActivity());
        // A full menu key press, down then up, opens the About screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle(1000);

        // The About fragment is found among all fragments by its type, since the test does not
        // know its id.
        AboutFragment about = (AboutFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AboutFragment).findFirst().get();
        assertTrue(about.isVisible());
        // Both texts come from the content fetched during the splash screen, not from a new
        // request.
        assertEquals("About Fale Loki Koki", visibleTexts(about.getView()).get(0));
        assertEquals("Fale Loki Koki brings the news of the brands you follow into one place. Pass on what you like,"
                + " remove what you don't.", visibleTexts(about.getView()).get(1));

        // Back hides the About fragment instead of finishing the activity.
        activity.onBackPressed();
        idle(1000);
        assertTrue(about.isHidden());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndHighlightTheTappedItem() {
        SPHelper.setAppFirstTimeUse(context, false);
        CodesListActivity activity = open();
        int pink = context.getResources().getColor(R.color.pink_very_light);
        // The two arrays are parallel: items[i] must open screens[i].
        int[] items = {R.id.storesMenuItem, R.id.authorizationMenuItem, R.id.contactMenuItem, R.id.joinUsMenuItem};
        Class<?>[] screens = {MapActivity.class, AuthorizationActivity_.class, ContactActivity_.class, JoinUsActivity_.class};
        for (int i = 0; i < items.length; i++) {
            View item = activity.findViewById(items[i]);
            item.performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(pink, ((ColorDrawable) item.getBackground()).getColor());
            // Each tapped item takes the pink background while the news item loses it.
            assertNotEquals(pink, ((ColorDrawable) activity.findViewById(R.id.newsMenuItem).getBackground()).getColor());
        }

        // The options-menu map item opens the same map screen as the drawer item.
        shadowOf(activity).clickMenuItem(R.id.action_stores_map);
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
