/*
 * Robolectric test of SpinnerHintAdapter. The last item passed is shown as a light-grey hint,
 * while the real items are shown in grey and are the only ones counted.
 */
package com.cyrorix.falelokikoki.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * It runs on the plain Robolectric runner, without the test server, since no network is involved.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinnerHintAdapterTest {

    @Test
    public void spinnerShowsTheLastItemAsHintThenOffersOnlyTheRealItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner spinner = new Spinner(activity);
        activity.setContentView(spinner);
        SpinnerHintAdapter<String> adapter = new SpinnerHintAdapter<>(activity,
                android.R.layout.simple_spinner_item, new Object[]{"Red", "Blue", "Pick a colour"});
        spinner.setAdapter(adapter);
        // getPosition(null) resolves to the hint's position, so selecting it shows the hint text.
        spinner.setSelection(adapter.getPosition(null));
        AppTestSupport.idle(100);

        TextView shown = (TextView) spinner.getSelectedView();
        assertEquals("Pick a colour", shown.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.light_grey_color), shown.getCurrentTextColor());
        // The count leaves out the hint, so only "Red" and "Blue" are offered.
        assertEquals(2, adapter.getCount());

        // The lower-case "blue" still resolves to the "Blue" item, as the following assertion
        // shows.
        spinner.setSelection(adapter.getPosition("blue"));
        AppTestSupport.idle(100);
        shown = (TextView) spinner.getSelectedView();
        assertEquals("Blue", shown.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.grey_color), shown.getCurrentTextColor());
    }
}
