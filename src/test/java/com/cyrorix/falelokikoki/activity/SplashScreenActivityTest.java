/*
 * Robolectric test that the launcher intent opens the splash screen, which animates the logo and
 * then hands over to the codes list.
 */
package com.cyrorix.falelokikoki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenActivityTest extends AppTestSupport {

    @Test
    public void launcherAnimatesLogoThenOpensCodesList() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // The launch intent comes from the package manager, so the test also checks which activity
        // the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity_.class.getName(), launch.getComponent().getClassName());

        Activity splash = start(SplashScreenActivity_.class, launch);
        // Advancing the clock by 1.5 s runs the logo animation to its end state, scaled by 3.8 and
        // fully transparent.
        idle(1500);

        View logo = splash.findViewById(R.id.appLogoAnimation);
        assertEquals(3.8f, logo.getScaleX(), 0.01f);
        assertEquals(0f, logo.getAlpha(), 0.01f);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CodesListActivity_.class.getName(), next.getComponent().getClassName());
        // The codes list is told that it was opened from the splash screen.
        assertTrue(next.getBooleanExtra("fromSplashScreen", false));
        assertTrue(splash.isFinishing());
    }
}
