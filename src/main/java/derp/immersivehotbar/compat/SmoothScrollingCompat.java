/*
 * Holds a flag for the length of one hotbar render. renderHotbar sets it only when smooth
 * scrolling is on and the smoothscroll mod is present, and clears it in finally, so an exception
 * never leaves it set. ownsSelector answers from it during that render.
 */
package derp.immersivehotbar.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Smooth Scrolling moves the selection sprite through its own wrapper around the vanilla draw, so
 * while this mod slides it too, this mod owns it and draws it past that wrapper.
 */
@Environment(EnvType.CLIENT)
public final class SmoothScrollingCompat {

    private static boolean owning;

    public static void renderHotbar(boolean smooth, Runnable render) {
        owning = smooth && FabricLoader.getInstance().isModLoaded("smoothscroll");
        try {
            render.run();
        } finally {
            owning = false;
        }
    }

    public static boolean ownsSelector(boolean smooth) {
        return smooth && owning;
    }
}
