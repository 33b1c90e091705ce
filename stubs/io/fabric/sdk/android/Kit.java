/* Stand-in for the Fabric SDK: just what this app calls. Not the vendor's code. */
package io.fabric.sdk.android;

public abstract class Kit {
}
