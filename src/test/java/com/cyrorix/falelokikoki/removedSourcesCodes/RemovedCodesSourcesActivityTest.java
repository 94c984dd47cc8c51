/*
 * Tests the screen listing a user's removed code sources: switching rows on shows the add button
 * and sends those codes back to the test server, and a row switched on and off again stays
 * removed. open saves a user with the given id in SPHelper, starts the activity and waits for the
 * expected row count; it also sets the list field that switchRow reads, so it must run first.
 */
package com.cyrorix.falelokikoki.removedSourcesCodes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.CodesListActivityTest;
import com.cyrorix.falelokikoki.objects.MemberObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

public class RemovedCodesSourcesActivityTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();
    private RecyclerView list;

    private RemovedCodesSourcesActivity open(int userId, int rows) {
        MemberObject user = new MemberObject();
        user.id = userId;
        // The user is saved before the activity starts so that it loads this user's removed codes.
        SPHelper.saveUser(context, user);
        RemovedCodesSourcesActivity activity = start(RemovedCodesSourcesActivity.class,
                new Intent(context, RemovedCodesSourcesActivity.class));
        list = activity.findViewById(R.id.removedSourceCodesRecyclerView);
        waitFor(() -> list.getChildCount() == rows);
        return activity;
    }

    private void switchRow(int row) {
        list.getChildAt(row).findViewById(R.id.enableRemovedCodeSwitch).performClick();
    }

    @Test
    public void switchedOnRemovedCodeIsAddedBackOnServer() {
        // The seed user starts with one removed code, Nordic Sports, which makes a single row.
        int userId = server.userId("seed-user-token");
        RemovedCodesSourcesActivity activity = open(userId, 1);
        View addButton = activity.findViewById(R.id.addBrandsButton);
        // The add button stays hidden until at least one row is switched on.
        assertEquals(View.GONE, addButton.getVisibility());
        assertEquals("[Nordic Sports]", AppTestSupport.visibleTexts(list).toString());

        switchRow(0);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        addButton.performClick();

        // The activity finishes after its server call, so waiting for isFinishing puts the server
        // checks after the request.
        waitFor(activity::isFinishing);
        assertEquals(Arrays.asList("FALE", "GREEN", "NORDIC"), server.codes(userId));
        assertEquals(Collections.emptyList(), server.removedCodes(userId));
    }

    @Test
    public void codeSwitchedOffAgainStaysRemoved() throws Exception {
        int userId = server.userId("seed-user-token");
        // Removing GREEN first gives two rows; the code is passed already quoted as a JSON string.
        CodesListActivityTest.removeOnServer(userId, "\"GREEN\"");
        RemovedCodesSourcesActivity activity = open(userId, 2);

        switchRow(0);
        // Row 1 is switched twice and ends off, so only row 0 stays selected.
        switchRow(1);
        switchRow(1);
        // The codes in SPHelper must print as a one-element list holding row 0's shown title.
        assertEquals("[" + AppTestSupport.visibleTexts(list.getChildAt(0)).get(0) + "]", SPHelper.getCodes(context).toString());
        activity.findViewById(R.id.addBrandsButton).performClick();

        waitFor(activity::isFinishing);
        assertEquals(Arrays.asList("FALE", "NORDIC"), server.codes(userId));
        // Row 0 was Nordic and went back; Green Leaf Cafe stays among the removed codes.
        assertEquals(Arrays.asList("Green Leaf Cafe"), server.removedCodes(userId));
    }
}
