/*
 * Mutable static switches, each holding its default. A test that changes one must set it back,
 * because the value is shared by everything read afterwards.
 */
package derp.immersivehotbar.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Settings the mixins read each frame; defaults only. */
@Environment(EnvType.CLIENT)
public final class ImmersiveHotbarConfig {

    public static boolean hotbarItemAnimationsEnabled = true;
    public static boolean itemDropAnimationEnabled = true;
    public static boolean offhandAnimationsEnabled = true;
    public static boolean smoothHotbarScrolling = true;
    public static boolean hotbarScrollWraparound = true;
    public static boolean hotbarScrollBouncy = true;
    public static boolean hotbarScrollSquashStretch = true;
    public static float hotbarScrollSpeed = 1F;
}
