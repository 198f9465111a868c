// Stand-in for Fabric (io.fabric.sdk.android.Fabric, not served): with() only logs the kits; no
// crash reporting is installed.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getSimpleName() + " not installed (stand-in)");
        }
    }
}
