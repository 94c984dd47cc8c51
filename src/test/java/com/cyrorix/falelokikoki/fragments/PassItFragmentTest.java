/*
 * Robolectric tests for the card pager. A swipe up passes a news item on to the user's list, and a
 * swipe down removes it. The tests check the server's lists for user 1, the counters and the toast
 * colour. The toast colour can be read because TextToastWithView gives text toasts a view.
 * drawFrames draws the window while advancing the clock, so the pager's settling scroll actually
 * runs.
 */
package com.cyrorix.falelokikoki.fragments;

import static com.cyrorix.falelokikoki.activity.MainActivityTest.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.activity.MainActivity_;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PassItFragmentTest extends AppTestSupport {

    @Test
    public void swipeUpPassesTheNewsOnAndSwipeDownRemovesItUntilNothingIsLeft() {
        MainActivity main = openAsSeedUser(GREEN);
        View screen = main.getWindow().getDecorView();

        // A swipe 200 px up passes the card on. The server then holds news 103 for user 1, the
        // left counter becomes 1 and the right one drops from 3 to 2.
        drag(main, card(main), 0, -200);
        waitFor(() -> cards(main).getCount() == 2);
        idle(1000);
        assertTrue(server.savedNews(1).contains(103));
        assertEquals("News passed on to your list", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getResources().getColor(R.color.green_color), toastColour());
        assertEquals("1 2", text(screen, R.id.leftHand) + " " + text(screen, R.id.rightHand));
        assertEquals("Garden open", visibleTexts(card(main)).get(0));

        // A swipe 200 px down removes the card. News 102 becomes hidden for user 1, and the right
        // counter drops to 1.
        drag(main, card(main), 0, 200);
        waitFor(() -> cards(main).getCount() == 1);
        idle(1000);
        assertTrue(server.hiddenNews(1).contains(102));
        assertEquals("News removed", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getResources().getColor(R.color.red_color), toastColour());
        assertEquals("1 1", text(screen, R.id.leftHand) + " " + text(screen, R.id.rightHand));

        // Removing the last card leaves the pager empty and shows the empty view.
        drag(main, card(main), 0, 200);
        waitFor(() -> cards(main).getCount() == 0);
        idle(1000);
        assertTrue(main.findViewById(R.id.emptyView).isShown());
    }

    @Test
    public void aPassTheServerNeverGetsIsUndoneAndTheErrorShown() throws Exception {
        MainActivity main = openAsSeedUser(GREEN);
        View screen = main.getWindow().getDecorView();
        // The API is unreachable before the swipe, so the pass cannot reach the server.
        apiUnreachable();

        drag(main, card(main), 0, -200);
        waitFor(() -> visibleTexts(screen).contains("Network error. Try again later."));
        // The failed pass is undone: the counters return to 0 and 3, and neither the local counter
        // nor the saved news changed.
        assertEquals("0 3", text(screen, R.id.leftHand) + " " + text(screen, R.id.rightHand));
        assertEquals(0, (int) SPHelper.getCounter(main).count_user_news);
        assertTrue(SPHelper.getSavedNews(main).isEmpty());
    }

    @Test
    public void aCodeWithoutItsCodeStringIsAskedByTitleAndRecreationShowsEachNewsOnce() {
        // The code string is empty, so the news is requested by the title instead.
        CodeObject untitledCode = new Gson().fromJson("{id:12,title:'Green Leaf Cafe',code:'',id_company:2}", CodeObject.class);
        ActivityController<MainActivity_> controller =
                Robolectric.buildActivity(MainActivity_.class, seedUserOpens(untitledCode, false)).setup();
        assertEquals(3, cards(waitForCards(controller.get())).getCount());

        // Recreating the activity must not add the cards again: the count stays 3.
        controller.recreate();
        assertEquals(3, cards(waitForCards(controller.get())).getCount());
    }

    private static int toastColour() {
        return ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor();
    }

    /**
     * Runs the app's clock for the time, drawing the window each frame as a screen does: a pager's
     * settling scroll only moves when the pager is drawn, and Robolectric draws nothing by itself.
     */
    private static void drawFrames(MainActivity main, long millis) {
        // A 1x1 bitmap is enough to draw on, since only the drawing calls matter and not the
        // pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Frames are 16 ms apart, so 1000 ms gives 63 draws.
        for (long t = 0; t < millis; t += 16) {
            main.getWindow().getDecorView().draw(canvas);
            idle(16);
        }
    }

    @Test
    public void pagingPastTheMiddleOfAPageLoadsTheNextPage() {
        MainActivity main = openFromCodesList();
        // The first page holds 10 cards.
        assertEquals(10, cards(main).getCount());
        for (int i = 0; i < 5; i++) {
            // Five 250 px drags to the left move the pager forward, with a second of frames after
            // each drag to let it settle. This crosses the point where the next page is requested,
            // taking the count to 13.
            drag(main, main.findViewById(R.id.pager), -250, 0);
            drawFrames(main, 1000);
        }
        waitFor(() -> cards(main).getCount() == 13);
        assertEquals("Welcome to Fale Loki Koki", cards(main).getNewsItem(12).getTitle());
    }
}
