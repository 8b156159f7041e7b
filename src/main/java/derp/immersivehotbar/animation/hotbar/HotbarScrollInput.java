/*
 * Collects wheel-driven slot changes between draws in static state tied to one inventory. record
 * adds each change as a signed step, and consume hands the sum to the drawing code and clears it.
 */
package derp.immersivehotbar.animation.hotbar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;

/** Mouse wheel steps, kept until the selector is next drawn. */
@Environment(EnvType.CLIENT)
public final class HotbarScrollInput {

    private static class_1661 owner;
    private static int steps;

    /** Keeps the change as signed slots around the ring of nine, the shorter way: 8 to 0 is +1. */
    public static void record(class_1661 inventory, int previous, int current) {
        // Adding 4, taking floorMod and subtracting 4 maps any difference into −4..4. For example,
        // 0 to 8 gives floorMod(12, 9) − 4 = −1.
        int step = Math.floorMod(current - previous + 4, 9) - 4;
        if (step == 0) return;
        // Steps kept for a different inventory are dropped.
        if (owner != inventory) {
            owner = inventory;
            steps = 0;
        }
        steps += step;
    }

    public static int consume(class_1661 inventory) {
        // Another inventory gets 0 and leaves the stored sum untouched.
        if (owner != inventory) return 0;
        int result = steps;
        steps = 0;
        return result;
    }
}
