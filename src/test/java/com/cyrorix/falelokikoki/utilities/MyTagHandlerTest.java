/*
 * Checks that MyTagHandler, passed to Html.fromHtml, shows ul and ol items as one bulleted line
 * each, keeps the text around the list as plain lines, and keeps the text of an unknown tag.
 */
package com.cyrorix.falelokikoki.utilities;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTagHandlerTest {

    /** The shown lines, each bulleted one marked with a leading "* ". */
    private static List<String> shownLines(String description) {
        Spanned shown = Html.fromHtml(description, null, new MyTagHandler());
        List<String> lines = new ArrayList<>();
        int start = 0;
        // The -1 limit keeps trailing empty pieces, so start keeps matching offsets in the spanned
        // text.
        for (String line : shown.toString().split("\n", -1)) {
            if (!line.trim().isEmpty()) {
                // A line counts as bulleted if any BulletSpan overlaps its range in the spanned
                // text.
                boolean bulleted = shown.getSpans(start, start + line.length(), BulletSpan.class).length > 0;
                lines.add((bulleted ? "* " : "") + line.trim());
            }
            // Adds one for the newline the split removed; a 13-character line moves start forward
            // by 14.
            start += line.length() + 1;
        }
        return lines;
    }

    @Test
    public void descriptionListsShowOneBulletedLinePerItem() {
        assertEquals(List.of("New in store:", "* Bread", "* Cheese", "Come by!"),
                shownLines("<p>New in store:</p><ul><li>Bread</li><li>Cheese</li></ul>Come by!"));
        // Ordered list items are bulleted too, and the text inside the unknown x-note tag is still
        // shown.
        assertEquals(List.of("Steps:", "* Mix", "* Bake", "Enjoy"),
                shownLines("Steps:<ol><li>Mix</li><li>Bake</li></ol><x-note>Enjoy</x-note>"));
    }
}
