/*
 * Robolectric tests for the screen where the user sends a code by typing it. A user with id 1 is
 * saved before the screen starts, so the server-side check uses user 1.
 */
package com.cyrorix.falelokikoki.activity;

import static org.junit.Assert.*;

import android.content.Context;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.objects.MemberObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChooseCodeActivityTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    private ChooseCodeActivity open() {
        MemberObject user = new MemberObject();
        user.id = 1;
        SPHelper.saveUser(app, user);
        return start(ChooseCodeActivity_.class, ChooseCodeActivity_.intent(app).get());
    }

    @Test
    public void typedCodeIsSentAndScreenCloses() {
        ChooseCodeActivity activity = open();
        // The field takes a brand name here, and the server records the code NORDIC for it.
        activity.codeET.setText("Nordic Sports");
        activity.nextBtn.performClick();
        waitFor(activity::isFinishing);
        assertTrue(server.codes(1).contains("NORDIC"));
    }

    @Test
    public void emptyFieldShowsToastAndFailedRequestEnablesButtonAgain() throws Exception {
        ChooseCodeActivity activity = open();
        activity.nextBtn.performClick();
        String noCode = app.getString(R.string.nocode);
        assertEquals(noCode, ShadowToast.getTextOfLatestToast());

        // The request can no longer reach the API, so the next click takes the failure path.
        apiUnreachable();
        activity.codeET.setText("BELLA");
        activity.nextBtn.performClick();
        assertFalse(activity.nextBtn.isEnabled());
        waitFor(() -> activity.nextBtn.isEnabled());
        // A different toast than the empty-field one shows that the failure was reported, and the
        // still-open screen shows that it was not treated as success.
        assertNotEquals(noCode, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
