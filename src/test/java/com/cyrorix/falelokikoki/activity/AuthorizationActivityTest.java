/*
 * Robolectric tests for the screen where a signed-in user adds a code by typing it. Each test
 * saves a user with id 1 in shared preferences and starts the screen with open(). The helper
 * submit() then fills the code field and clicks the next button. Because the request is
 * asynchronous, the tests poll with waitFor before checking the locally saved codes and the test
 * server's codes for user 1.
 */
package com.cyrorix.falelokikoki.activity;

import static org.junit.Assert.*;

import android.content.Context;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.MemberObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AuthorizationActivityTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    private AuthorizationActivity open() {
        MemberObject user = new MemberObject();
        user.id = 1;
        // The activity is started only after this save, so its request runs as user 1, the user
        // whose server codes the tests read back.
        SPHelper.saveUser(app, user);
        return start(AuthorizationActivity_.class, AuthorizationActivity_.intent(app).get());
    }

    private static void submit(AuthorizationActivity activity, String code) {
        activity.codeET.setText(code);
        activity.nextBtn.performClick();
    }

    @Test
    public void typedCodeJoinsSavedCodesAndServerAndScreenCloses() {
        AuthorizationActivity activity = open();
        submit(activity, "BELLA");
        // Closing the screen is the sign that the server accepted the code and the local list was
        // updated.
        waitFor(activity::isFinishing);
        List<CodeObject> codes = SPHelper.getCodes(app);
        assertEquals(1, codes.size());
        assertEquals("Bella Moda", codes.get(0).title);
        assertEquals("BELLA", codes.get(0).code);
        // The code reaches both stores: one entry in shared preferences with the server's title,
        // and the same code on the server.
        assertTrue(server.codes(1).contains("BELLA"));
    }

    @Test
    public void emptyFieldUnknownCodeAndAlreadySavedCodeAddNothing() {
        AuthorizationActivity activity = open();
        submit(activity, "");
        assertEquals(app.getString(R.string.nocode2), ShadowToast.getTextOfLatestToast());
        submit(activity, "NOPE");
        // The button stays disabled while the request is in flight, so a second click cannot send
        // the code twice.
        assertFalse(activity.nextBtn.isEnabled());
        waitFor(() -> "Unknown code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.nextBtn.isEnabled());
        assertTrue(SPHelper.getCodes(app).isEmpty());

        submit(activity, "FALE");
        waitFor(activity::isFinishing);
        AuthorizationActivity again = open();
        // The same code typed in lower case still closes the screen, but the saved list stays at
        // one entry.
        submit(again, "fale");
        waitFor(again::isFinishing);
        assertEquals(1, SPHelper.getCodes(app).size());
    }
}
