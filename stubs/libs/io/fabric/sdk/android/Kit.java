// Stand-in for the Fabric SDK's kit base type (io.fabric.sdk.android.Kit); not the real library.
package io.fabric.sdk.android;

/**
 * A part handed to {@link Fabric#with}; its name is what the stand-in records.
 */
public abstract class Kit {

    /**
     * The real Kit leaves this abstract, and each kit gives its own identifier.
     */
    public String getIdentifier() {
        return getClass().getName();
    }
}
