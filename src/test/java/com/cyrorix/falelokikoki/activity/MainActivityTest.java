/*
 * Helpers shared by the news-screen tests, which the fragment tests import statically, plus one
 * test of the path from the codes grid. seedUserOpens signs in the seed user and builds the intent
 * for a code. waitForCards waits until the pager adapter shows a card fragment. drag sends a
 * five-step swipe through the window's decor view, so the touch reaches whatever view is on top,
 * as a real finger would.
 */
package com.cyrorix.falelokikoki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.adapters.PassItPagerAdapter;
import com.cyrorix.falelokikoki.base.CustomViewPager;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.MemberObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestSupport {

    /**
     * Gson parses this lenient JSON, with unquoted keys and values, into a CodeObject with the
     * given fields.
     */
    public static final CodeObject FALE = new Gson().fromJson(
            "{id:11,title:'Fale Loki Koki',code:FALE,id_company:1}", CodeObject.class);
    public static final CodeObject GREEN = new Gson().fromJson(
            "{id:12,title:'Green Leaf Cafe',code:GREEN,id_company:2}", CodeObject.class);

    /** Opens the code for the seed user, signed in as the codes list leaves it. */
    public static Intent seedUserOpens(CodeObject code, boolean firstRun) {
        Context context = RuntimeEnvironment.getApplication();
        SPHelper.setUserToken(context, "seed-user-token");
        // The stored user has id_user 1, so the fragment tests read the server's news lists for
        // user 1.
        SPHelper.saveUser(context, new Gson().fromJson("{id_user:1,id_company:1}", MemberObject.class));
        SPHelper.setNewsFirstTimeUse(context, firstRun);
        return MainActivity_.intent(context).code(code).get();
    }

    public static MainActivity openAsSeedUser(CodeObject code) {
        return waitForCards(start(MainActivity_.class, seedUserOpens(code, false)));
    }

    public static MainActivity waitForCards(MainActivity main) {
        // The adapter is null until the pager is set up, and it has no current fragment until a
        // card is shown.
        waitFor(() -> cards(main) != null && cards(main).getCurrentFragment() != null);
        idle(100);
        return main;
    }

    public static PassItPagerAdapter cards(MainActivity main) {
        return (PassItPagerAdapter) ((CustomViewPager) main.findViewById(R.id.pager)).getAdapter();
    }

    public static View card(MainActivity main) {
        return cards(main).getCurrentFragment().getView();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger put down on the view's middle, moved by (dx, dy) in five steps and lifted. */
    public static void drag(MainActivity main, View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is found in window coordinates by adding half the width and height to the
        // view's top-left corner in the window.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Moves come 20 ms apart, each at i/5 of the offset. For dy = -200 the finger is at
            // y-40, y-80 and so on to y-200, and it lifts at 120 ms.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A new user taps the first code of the codes list. */
    public static MainActivity openFromCodesList() {
        CodesListActivity list = start(CodesListActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), CodesListActivity_.class));
        GridView grid = list.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first-run flag is cleared before the news screen starts, so it opens without the
        // first-run overlay.
        SPHelper.setNewsFirstTimeUse(list, false);
        return waitForCards(start(MainActivity_.class, shadowOf(list).getNextStartedActivity()));
    }

    @Test
    public void tappingACodeOpensItsNewsOnThePassItTab() {
        MainActivity main = openFromCodesList();

        assertEquals("Fale Loki Koki", main.getSupportActionBar().getTitle().toString());
        assertTrue(main.findViewById(R.id.pager).isShown());
        assertEquals("Thank you", visibleTexts(card(main)).get(0));
        assertEquals("13", text(main.getWindow().getDecorView(), R.id.rightHand));
        // Device-token registration on the server is asynchronous, so the test polls for it.
        waitFor(() -> server.gcmTokens().containsKey(SPHelper.getUserToken(main)));
    }
}
