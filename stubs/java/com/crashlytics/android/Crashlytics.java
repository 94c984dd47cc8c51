// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), not the real library:
// a Fabric kit whose log() writes to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
