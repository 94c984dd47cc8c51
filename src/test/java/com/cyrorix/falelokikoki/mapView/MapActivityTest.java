/*
 * Tests the store map screen: each store shows as a marker view holding its city name, tapping one
 * fills the store details panel, tapping the map clears it, and a location fix that arrives after
 * the screen saved its state selects the nearest store once it resumes. withText searches a view
 * tree for a TextView with the given text; it is used both to wait for markers and to click them.
 */
package com.cyrorix.falelokikoki.mapView;

import static org.junit.Assert.*;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class MapActivityTest extends AppTestSupport {

    /**
     * Checks the view itself first, then each child in order, depth first, returning the first
     * match; it returns null when nothing matches or the view is neither a TextView nor a
     * ViewGroup.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void storesAreMarkersAndTappingOneShowsItsDetailsUntilTheMapIsTapped() {
        MapActivity activity = start(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        View map = activity.findViewById(R.id.mapContainer);
        View details = activity.findViewById(R.id.container_single_store_details);
        // Markers appear asynchronously, so the test waits for one city before checking all three.
        waitFor(() -> withText(map, "Gdańsk") != null);
        assertTrue(visibleTexts(map).containsAll(List.of("Warszawa", "Kraków", "Gdańsk")));
        assertTrue(visibleTexts(details).isEmpty());

        withText(map, "Kraków").performClick();
        idle(1000);
        // Detail lines come in this order: address, weekday hours, weekend hours, phone, e-mail.
        assertEquals(List.of("Rynek Główny 5, 31-042 Kraków", "8:00-21:00", "9:00-21:00", "+48 12 555 01 20",
                "krakow@falelokikoki.example"), visibleTexts(details));

        ((ViewGroup) withText(map, "Kraków").getParent().getParent()).performClick();
        // The click above went to the marker's grandparent view, which is taken as a tap on the
        // map itself.
        idle(1000);
        assertTrue(visibleTexts(details).isEmpty());
    }

    @Test
    public void aLocationFixAfterTheScreenSavedItsStateShowsTheClosestStore() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)).setup();
        View map = controller.get().findViewById(R.id.mapContainer);
        waitFor(() -> withText(map, "Gdańsk") != null);
        // The fix is delivered only after state was saved, so the test checks that it is applied
        // once the activity comes back rather than lost.
        controller.pause().stop().saveInstanceState(new Bundle());

        // The fix a device's location service would deliver, near the Kraków store.
        Location here = new Location("test");
        // 50.05, 19.94 lies near the Kraków store, whose weekday hours 8:00-21:00 are expected
        // below.
        here.setLatitude(50.05);
        here.setLongitude(19.94);
        ((MapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.mapContainer))
                .mLocationCallback.onLocationResult(LocationResult.create(List.of(here)));
        // The fix was delivered by calling the fragment's location callback directly with a
        // one-location result.
        controller.restart().start().resume();
        idle(1000);
        // Index 1 of the details is the weekday hours, as in the order checked in the first test.
        assertEquals("8:00-21:00", visibleTexts(controller.get().findViewById(R.id.container_single_store_details)).get(1));
    }
}
