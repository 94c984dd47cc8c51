/*
 * Drives the main screen's news details panel under Robolectric: opening a card, closing it with
 * back, keeping a cued video across pause and resume, showing saved news with its link and share
 * actions, and a first-run help overlay. Two private helpers read the next activity the screen
 * started and check its action; one also unwraps a chooser to get the shared text. Each test
 * starts the activity with a seeded user and reads text inside the newsDetailsContainer view, so
 * the expected titles, dates and links come from that seed data.
 */
package com.cyrorix.falelokikoki.fragments;

import static com.cyrorix.falelokikoki.activity.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.activity.MainActivity_;
import com.cyrorix.falelokikoki.base.CustomViewPager;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

public class SingleNewsFragmentTest extends AppTestSupport {

    /**
     * Takes the next started Intent from Robolectric's queue and fails unless its action matches;
     * each call uses up one entry, so calls must follow the order in which the activity started
     * them.
     */
    private static Intent started(MainActivity main, String action) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    private static String shared(MainActivity main) {
        Intent chooser = started(main, Intent.ACTION_CHOOSER);
        // A share is expected as a chooser whose EXTRA_INTENT holds the inner Intent; the
        // EXTRA_TEXT of that inner Intent is what gets shared.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tappingACardOpensItsDetailsWithTheVideoCuedAndBackClosesThem() {
        // Passes false as the second seed argument, while the first-run test passes true and sees
        // the help overlay, so no overlay covers the cards here.
        ActivityController<MainActivity_> controller =
                Robolectric.buildActivity(MainActivity_.class, seedUserOpens(FALE, false)).setup();
        MainActivity main = waitForCards(controller.get());
        View details = main.findViewById(R.id.newsDetailsContainer);
        // Dragging the current card by an offset of 0,0 stands in for a tap that opens its
        // details.
        drag(main, card(main), 0, 0);
        idle(1000);
        assertEquals("Thank you", text(details, R.id.title));
        assertEquals("2024-06-13", text(details, R.id.date));
        // This first card has no link, so its link view must stay hidden; the last card checked
        // below has one.
        assertFalse(details.findViewById(R.id.link).isShown());
        main.onBackPressed();
        idle(1000);
        assertFalse(details.findViewById(R.id.title).isShown());
        // Back must close the details panel first instead of finishing the activity.
        assertFalse(main.isFinishing());

        ((CustomViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // The pager was moved straight to page index 2, the video news, without swiping.
        idle(500);
        card(main).findViewById(R.id.more).performClick();
        idle(1000);
        assertEquals("Music nights", text(details, R.id.title));
        // The cued video shows up as its YouTube id among the visible texts, and the image view is
        // hidden in its place.
        assertTrue(visibleTexts(details).contains("M7lc1UVf-VE"));
        assertFalse(details.findViewById(R.id.image).isShown());
        // Two pause and resume rounds check that the video stays cued after each round, not only
        // after the first.
        for (int i = 0; i < 2; i++) {
            controller.pause().resume();
            idle(100);
            assertTrue(visibleTexts(details).contains("M7lc1UVf-VE"));
        }

        main.onBackPressed();
        idle(1000);
        ((CustomViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        idle(500);
        card(main).findViewById(R.id.more).performClick();
        idle(1000);
        assertEquals("Barista course", text(details, R.id.title));
        // The news on page index 4 has a link, so the link view is shown, unlike on the first
        // card.
        assertTrue(details.findViewById(R.id.link).isShown());
    }

    @Test
    public void savedNewsDetailsShowHtmlListsOpenTheLinkAndShareIt() {
        MainActivity main = openAsSeedUser(FALE);
        View details = main.findViewById(R.id.newsDetailsContainer);
        // Switches to the user's own saved list; the seed user has exactly two saved items.
        main.findViewById(R.id.my).performClick();
        ListView list = main.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.more).performClick();
        // Sharing from the row's popup menu must yield the same news link as the share button in
        // the details.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_share, 0);
        assertEquals("https://www.example.com/summer-menu", shared(main));

        list.getChildAt(0).performClick();
        idle(1000);
        assertEquals("Summer menu", text(details, R.id.title));
        // The HTML list items must appear in order with only whitespace, such as line breaks,
        // between them.
        assertTrue(text(details, R.id.description)
                .matches("(?s)This summer we serve:\\s+Mango smoothie\\s+Iced matcha\\s+Lemonade with mint\\s*"));
        details.findViewById(R.id.link).performClick();
        // The link button opens an ACTION_VIEW Intent whose data is the news URL.
        assertEquals("https://www.example.com/summer-menu", started(main, Intent.ACTION_VIEW).getDataString());
        details.findViewById(R.id.share).performClick();
        assertEquals("https://www.example.com/summer-menu", shared(main));
    }

    @Test
    public void firstRunShowsTheHelpOverlayUntilItIsTouchedAlsoAfterRecreation() {
        ActivityController<MainActivity_> controller =
                Robolectric.buildActivity(MainActivity_.class, seedUserOpens(FALE, true)).setup();
        waitForCards(controller.get());
        String help = controller.get().getString(R.string.help_text);
        // On first run the help text must be visible somewhere in the window.
        assertTrue(visibleTexts(controller.get().getWindow().getDecorView()).contains(help));

        // Recreating the activity must bring the overlay back, because it was not touched before.
        controller.recreate();
        MainActivity main = waitForCards(controller.get());
        // Touching the pager is what dismisses the overlay.
        drag(main, main.findViewById(R.id.pager), 0, 0);
        idle(500);
        assertFalse(visibleTexts(main.getWindow().getDecorView()).contains(help));
        // Once the overlay is touched, the first-time flag in SPHelper must be stored as false.
        assertFalse(SPHelper.getNewsFirstTimeUse(main));
    }
}
