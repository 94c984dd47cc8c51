/*
 * Exercises the join-us screen: signing up with an e-mail and both consents, opening the privacy
 * link, and refusing a malformed address, a missing e-mail consent and an address that already
 * joined. submit fills the field, sets both check boxes and then clicks add, so the click sees the
 * final state. Results are read from the latest toast, the message view and the e-mails the test
 * server stored.
 */
package com.cyrorix.falelokikoki.joinUs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class JoinUsActivityTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    private JoinUsActivity open() {
        return start(JoinUsActivity_.class, new Intent(app, JoinUsActivity_.class));
    }

    /**
     * privacy sets checkBoxFirst and email sets checkBoxSecond; both must be true for a submit to
     * reach the server.
     */
    private static void submit(JoinUsActivity activity, String mail, boolean privacy, boolean email) {
        activity.joinUsEmialEditText.setText(mail);
        activity.checkBoxFirst.setChecked(privacy);
        activity.checkBoxSecond.setChecked(email);
        activity.joinUsAddButton.performClick();
    }

    @Test
    public void signUpStoresAddressAndThanks() {
        JoinUsActivity activity = open();
        submit(activity, "anna@mail.example.co.uk", true, true);
        // The add button becoming GONE marks a finished sign-up, so waiting for it lets the
        // asynchronous request complete before the server is checked.
        waitFor(() -> activity.joinUsAddButton.getVisibility() == View.GONE);
        assertEquals(List.of("anna@mail.example.co.uk"), server.emails());
        assertEquals(app.getString(R.string.thank_you), activity.joinUsMessage.getText().toString());
        assertEquals("Thank you for joining us", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyLinkOpensBrowser() {
        JoinUsActivity activity = open();
        activity.rodoCompliancePrivacy.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme is checked: the privacy link must open as an http URL.
        assertEquals("http", browser.getData().getScheme());
    }

    @Test
    public void invalidAddressMissingConsentAndRepeatedAddressAreRefused() {
        JoinUsActivity activity = open();
        // The domain in "anna@example" has no dot, so the address is refused with the empty_email
        // message.
        submit(activity, "anna@example", true, true);
        assertEquals(app.getString(R.string.empty_email), ShadowToast.getTextOfLatestToast());
        submit(activity, "anna@example.com", true, false);
        assertEquals(app.getString(R.string.rodo_compliance), ShadowToast.getTextOfLatestToast());
        // Neither refused submit may reach the server.
        assertTrue(server.emails().isEmpty());

        submit(activity, "anna@example.com", true, true);
        waitFor(() -> server.emails().size() == 1);
        // A fresh activity sends the same address again; the server refuses it, and the button
        // stays enabled for another try.
        JoinUsActivity again = open();
        submit(again, "anna@example.com", true, true);
        waitFor(() -> "This e-mail address has already joined".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.joinUsAddButton.isEnabled());
    }
}
