package com.cyrorix.falelokikoki.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.CodesListActivity;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    private static final String APP_FONT = "Roboto-Regular.ttf";

    /**
     * The id follows watch?v= (or &v=), youtu.be/ or embed/ and runs up to the next separator.
     */
    private static final Pattern YOUTUBE_ID_PATTERN = Pattern.compile("(?:[?&]v=|youtu\\.be/|embed/)([^#&?/\\s]+)");

    /**
     * The details of a store address; each one is the string resource of its line label.
     */
    public enum StoreDetails {
        STREET(R.string.store_details_street),
        CITY(R.string.store_details_city),
        OPPENING_HOURS_WEEK(R.string.store_details_hours_week),
        OPPENING_HOURS_WEEKEND(R.string.store_details_hours_weekend),
        TELEPHONE_NUMBERS(R.string.store_details_phone),
        EMAIL(R.string.store_details_email);

        private final int labelResId;

        StoreDetails(int labelResId) {
            this.labelResId = labelResId;
        }
    }

    /**
     * When Google Play services are not usable, the codes list shows its warning.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (activity instanceof CodesListActivity) {
                ((CodesListActivity) activity).showGooglePlayServicesWarrning();
            }
            return false;
        }
        return true;
    }

    public static String generateUniqueID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The loader is set up only once per process; later calls leave it as it is.
     */
    public static void createImageLoaderInstance(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Every TextView under the view (buttons and edit texts too) gets the app font.
     */
    public static void overrideFonts(Context context, View view) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), APP_FONT);
        overrideFonts(view, font);
    }

    private static void overrideFonts(View view, Typeface font) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(group.getChildAt(i), font);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        }
    }

    /**
     * Returns null when the link holds no video id.
     */
    public static String extractYouTubeVideoID(String link) {
        if (link == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID_PATTERN.matcher(link);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static DisplayImageOptions getOptionsForFullImages(Context context) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The address holds one detail a line, "Label: value". Returns the values of the lines whose
     * label is the asked detail's, in address order; an empty list when there are none.
     */
    public static ArrayList<String> getStoreDetails(StoreDetails detail, String address, Context context) {
        ArrayList<String> values = new ArrayList<>();
        if (address == null) {
            return values;
        }

        String label = context.getString(detail.labelResId) + ":";
        for (String line : address.split("\\r?\\n")) {
            String trimmedLine = line.trim();
            if (trimmedLine.startsWith(label)) {
                values.add(trimmedLine.substring(label.length()).trim());
            }
        }
        return values;
    }
}
