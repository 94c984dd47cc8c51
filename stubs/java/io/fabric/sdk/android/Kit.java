// Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android), not the real library:
// a part of the SDK that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
