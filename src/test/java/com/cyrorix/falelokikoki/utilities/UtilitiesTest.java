/*
 * Checks two Utilities parsers: getStoreDetails returns the values of lines with a given label
 * from a multi-line store text, and extractYouTubeVideoID pulls a video id from watch, short and
 * embed links.
 */
package com.cyrorix.falelokikoki.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyrorix.falelokikoki.utilities.Utilities.StoreDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void storeDetailsAreTheValuesOfTheLinesWithTheAskedLabel() {
        Context context = RuntimeEnvironment.getApplication();
        // The text mixes \r\n and \n line ends, and one phone line has spaces around it, so the
        // results show that both line ends split and values are trimmed.
        String address = "Street: Rynek 5\r\nCity: Krakow\nMon-Fri: 8:00-21:00\n"
                + " Phone: +48 12 555 01 20 \nPhone: +48 600 555 120\nE-mail: krakow@example.org";

        assertEquals(List.of("Rynek 5"), Utilities.getStoreDetails(StoreDetails.STREET, address, context));
        assertEquals(List.of("8:00-21:00"), Utilities.getStoreDetails(StoreDetails.OPPENING_HOURS_WEEK, address, context));
        // Two Phone lines give both numbers in text order.
        assertEquals(List.of("+48 12 555 01 20", "+48 600 555 120"),
                Utilities.getStoreDetails(StoreDetails.TELEPHONE_NUMBERS, address, context));
        // No weekend-hours line gives an empty list, and a null address also gives an empty list
        // rather than null.
        assertEquals(List.of(), Utilities.getStoreDetails(StoreDetails.OPPENING_HOURS_WEEKEND, address, context));
        assertEquals(List.of(), Utilities.getStoreDetails(StoreDetails.EMAIL, null, context));
    }

    @Test
    public void youTubeIdComesFromWatchShortAndEmbedLinks() {
        // The v parameter is found whether it comes first or after another parameter; a short link
        // drops its query, and a channel link or null gives null.
        assertEquals("dQw4w9WgXcQ", Utilities.extractYouTubeVideoID("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42"));
        assertEquals("dQw4w9WgXcQ", Utilities.extractYouTubeVideoID("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", Utilities.extractYouTubeVideoID("https://youtu.be/dQw4w9WgXcQ?si=abc"));
        assertEquals("dQw4w9WgXcQ", Utilities.extractYouTubeVideoID("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertNull(Utilities.extractYouTubeVideoID("https://www.youtube.com/channel"));
        assertNull(Utilities.extractYouTubeVideoID(null));
    }
}
