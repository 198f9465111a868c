// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric is not served): a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
