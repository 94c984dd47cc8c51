/*
 * Robolectric tests for the "my" tab of the news screen, which lists the seed user's saved news.
 * openMyTab clicks the tab and waits until the adapter holds the expected count. The tests then
 * check the list against the server's saved news for user 1.
 */
package com.cyrorix.falelokikoki.fragments;

import static com.cyrorix.falelokikoki.activity.MainActivityTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.activity.MainActivity_;
import com.cyrorix.falelokikoki.network.retrofit.MKApi;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import apiserver.ApiServer;
import retrofit.RestAdapter;

public class MyFragmentTest extends AppTestSupport {

    private static ListView openMyTab(MainActivity main, int count) {
        main.findViewById(R.id.my).performClick();
        ListView list = main.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        idle(500);
        return list;
    }

    @Test
    public void longPressedNewsAreRemovedOnTheServerAndFromTheList() {
        ListView list = openMyTab(openAsSeedUser(FALE), 2);
        View removeButton = list.getRootView().findViewById(R.id.removeNewsButton);
        // Each long click toggles the first item's selection, and the remove button shows only
        // while something is selected. The loop ends with the item selected.
        for (boolean selected : new boolean[] {true, false, true}) {
            list.getChildAt(0).performLongClick();
            idle(1000);
            assertEquals(selected, removeButton.isShown());
        }
        removeButton.performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        idle(500);
        // The server now holds only news 1 for user 1, and the list shows that one news item.
        assertEquals(List.of(1), server.savedNews(1));
        assertEquals("Welcome to Fale Loki Koki", visibleTexts(list).get(0));
        assertEquals("Selected news removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemovalAnsweredAfterTheUserLeftChangesNothingOnScreen() throws Exception {
        ActivityController<MainActivity_> controller =
                Robolectric.buildActivity(MainActivity_.class, seedUserOpens(FALE, false)).setup();
        ListView list = openMyTab(waitForCards(controller.get()), 2);
        List<Runnable> answers = Collections.synchronizedList(new ArrayList<>());
        // A new API client replaces the shared one. Its callback executor queues answers in a list
        // instead of running them, so the test decides when they are delivered.
        MKModel.getInstance().mkApiGoApper = new RestAdapter.Builder().setEndpoint("http://localhost:" + ApiServer.PORT)
                .setExecutors(Executors.newSingleThreadExecutor(), answers::add).build().create(MKApi.class);
        list.getChildAt(0).performLongClick();
        idle(1000);
        list.getRootView().findViewById(R.id.removeNewsButton).performClick();
        idle(1000);
        // Polls for up to about 10 s until the removal's answer is queued.
        for (int i = 0; answers.isEmpty() && i < 1000; i++) Thread.sleep(10);

        // The activity is destroyed before the answer is delivered. Running the answer afterwards
        // must not fail, and the server-side removal still stands.
        controller.pause().stop().destroy();
        answers.forEach(Runnable::run);
        assertEquals(List.of(1), server.savedNews(1));
    }

    @Test
    public void anEmptyListShowsTheServersMessage() {
        MainActivity main = openAsSeedUser(GREEN);
        main.findViewById(R.id.my).performClick();
        View empty = main.findViewById(R.id.emptyViewMyFragment);
        waitFor(empty::isShown);
        assertEquals("You have no saved news yet", text(empty, R.id.emptyViewText));
    }

    @Test
    public void savedNewsArePagedAndOfflineTheCachedPagesAreShown() throws Exception {
        // News 4 to 12 are added to user 1 on the server, so the list is longer than the first
        // page of 10.
        for (int id = 4; id <= 12; id++) {
            new URL("http://localhost:" + ApiServer.PORT + "/add_user_news.php?id_user=1&id_news=" + id).openStream().close();
        }
        ListView list = openMyTab(openAsSeedUser(FALE), 10);
        list.setSelection(9);
        // Selecting the last row loads the next page, so 10 entries become 11.
        waitFor(() -> list.getAdapter().getCount() == 11);

        apiUnreachable();
        MainActivity offline = start(MainActivity_.class, seedUserOpens(FALE, false));
        // Offline, the news screen shows the network error, but the "my" tab still pages through
        // the cached pages.
        waitFor(() -> visibleTexts(offline.getWindow().getDecorView()).contains("Network error. Try again later."));
        ListView cached = openMyTab(offline, 10);
        cached.setSelection(9);
        waitFor(() -> cached.getAdapter().getCount() == 11);
    }
}
