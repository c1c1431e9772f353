// Stand-in for Blaze3D's Lighting: only remembers which item lighting is set up.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private static boolean flat;

    private Lighting() {
    }

    public static void setupForFlatItems() {
        flat = true;
    }

    public static void setupFor3DItems() {
        flat = false;
    }
}
