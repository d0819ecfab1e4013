// Substituto de io.fabric.sdk.android.Kit (Fabric): o tipo dos kits passados a Fabric.Builder.kits.
package io.fabric.sdk.android;

public abstract class Kit {
}
