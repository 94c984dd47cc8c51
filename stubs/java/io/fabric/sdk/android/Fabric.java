// Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric), not the real library:
// with() starts the given kits once and logs them; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * The first call starts the kits; later calls return the same instance and start nothing.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "Started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
            }
        }
        return singleton;
    }
}
