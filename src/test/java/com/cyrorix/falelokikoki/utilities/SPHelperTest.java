/*
 * Checks three SPHelper storage rules on Robolectric's application context: saved news is cached
 * per page index with null for an uncached page, negative counters are stored as zero, and stored
 * codes come back equal to the saved objects, so removeAll can take them out. page builds a
 * minimal NewsResponse with Gson, holding one news item with the given post_id.
 */
package com.cyrorix.falelokikoki.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.CounterObject;
import com.cyrorix.falelokikoki.objects.NewsResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SPHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    private NewsResponse page(int postId) {
        // post_id is read back below as news[0].id.
        return gson.fromJson("{\"status\":true,\"data\":{\"news\":[{\"post_id\":" + postId + "}]}}", NewsResponse.class);
    }

    @Test
    public void savedNewsAreCachedPerPageAndAnUncachedPageIsNull() {
        SPHelper.cacheMyNews(context, page(11), 0);
        SPHelper.cacheMyNews(context, page(21), 1);

        assertEquals(11, SPHelper.getCachedMyNews(context, 0).data.news[0].id);
        assertEquals(21, SPHelper.getCachedMyNews(context, 1).data.news[0].id);
        // Page 2 was never cached, so the result is null, not an empty response.
        assertNull(SPHelper.getCachedMyNews(context, 2));
    }

    @Test
    public void negativeCountersAreStoredAsZero() {
        // Both -1 and -3 must be read back as 0.
        SPHelper.saveCounter(context, new CounterObject(-1, -3));
        assertEquals(Integer.valueOf(0), SPHelper.getCounter(context).count_user_news);
        assertEquals(Integer.valueOf(0), SPHelper.getCounter(context).count_all_news);
    }

    @Test
    public void storedCodesComeBackEqualSoTheSelectedOnesCanBeTakenOut() {
        // Before anything is saved, the result is an empty list, not null.
        assertTrue(SPHelper.getCodes(context).isEmpty());
        // The second code leaves out news_count and is_new_data, so equality must also hold with
        // missing fields.
        CodeObject[] codes = gson.fromJson("[{\"id\":1,\"title\":\"Bakery\",\"code\":\"BAKE1\",\"news_count\":3,"
                + "\"id_company\":1,\"is_new_data\":true},{\"id\":2,\"title\":\"Books\",\"code\":\"BOOK2\",\"id_company\":1}]",
                CodeObject[].class);
        SPHelper.saveCodes(context, List.of(codes));

        List<CodeObject> stored = SPHelper.getCodes(context);
        // removeAll compares with equals, so codes read back must equal the originals for codes[0]
        // to be removed.
        stored.removeAll(List.of(codes[0]));
        SPHelper.saveCodes(context, stored);
        assertEquals(List.of(codes[1]), SPHelper.getCodes(context));
    }
}
