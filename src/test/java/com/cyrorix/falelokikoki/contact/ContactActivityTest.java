/*
 * Robolectric tests for the contact screen. The screen is started with a brand id and name, loads
 * the brand's details from the test server, and shows either those details or the server's error.
 */
package com.cyrorix.falelokikoki.contact;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import com.cyrorix.falelokikoki.AppTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ContactActivityTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheBrandsAddressPhoneAndEmail() {
        ContactActivity activity = start(ContactActivity_.class,
                ContactActivity_.intent(app).brandId(1).brandName("Fale Loki Koki").get());
        // The details arrive asynchronously, and the email is used as the sign that loading is
        // done.
        waitFor(() -> activity.email.length() > 0);
        List<String> texts = visibleTexts(activity.rootLayout);
        // The assertion message carries the whole text list, so a failure shows what was
        // displayed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Fale Loki Koki", "Długa 12", "00-238 Warszawa",
                "+48 22 555 01 00", "hello@falelokikoki.example")));
    }

    @Test
    public void unknownBrandShowsServersError() {
        ContactActivity activity = start(ContactActivity_.class,
                ContactActivity_.intent(app).brandId(99).brandName("Nobody").get());
        waitFor(() -> "No contact details for this brand".equals(ShadowToast.getTextOfLatestToast()));
        // On an error the street label stays invisible and the street text stays empty.
        assertEquals(View.INVISIBLE, activity.contactStreet.getVisibility());
        assertEquals(0, activity.street.length());
    }
}
