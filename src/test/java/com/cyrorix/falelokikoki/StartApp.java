package com.cyrorix.falelokikoki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.stream.IntStream;

/**
 * The start: `mvn test -Dtest=StartApp`. Launches the launcher activity with the API stand-in
 * server running, runs it until the splash screen has opened the codes list and its logos have
 * loaded, prints that screen and writes its picture to target/codes-list.png. Surefire does not
 * pick this class up as a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        GridView grid = shown.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() > 0 && IntStream.range(0, grid.getChildCount()).allMatch(i ->
                ((ImageView) grid.getChildAt(i).findViewById(R.id.brand_card_view_iv_brand_logo)).getDrawable() != null));
        idle(1000);

        View screen = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : visibleTexts(screen)) System.out.println("  " + text);

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/codes-list.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/codes-list.png");
    }
}
