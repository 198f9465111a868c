// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, not served): the kit passed to
// Fabric.with; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
