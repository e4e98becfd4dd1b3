// Stand-in for Fabric's io.fabric.sdk.android.Kit (the base of each Fabric SDK kit).
package io.fabric.sdk.android;

/**
 * One SDK that Fabric starts; it is known by its identifier.
 */
public abstract class Kit {

    public abstract String getIdentifier();
}
