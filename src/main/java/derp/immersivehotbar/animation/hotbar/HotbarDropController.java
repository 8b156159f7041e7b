/*
 * Holds the one drop animation the HUD draws at a time, in a single shared instance. record stores
 * the player, slot and stack that left and starts the timing with its drop phase, and update runs
 * once per frame. The renderer then reads isDropping, dropped and itemOffset, which always agree
 * because update clears slot, stack and timing together.
 */
package derp.immersivehotbar.animation.hotbar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/** HUD observer for an item dropped from the hotbar. */
@Environment(EnvType.CLIENT)
public final class HotbarDropController {

    private static final HotbarDropController HUD = new HotbarDropController();

    // Only its drop phase is used, to time the item falling out of its slot.
    private final OffhandTransferAnimation animation = new OffhandTransferAnimation();
    private class_1657 owner;
    private class_1799 dropped = class_1799.field_8037;
    private int slot = -1;
    private long lastFrame;

    public static HotbarDropController hud() {
        return HUD;
    }

    public void record(class_1657 player, int slot, class_1799 before, long now) {
        owner = player;
        this.slot = slot;
        dropped = before;
        lastFrame = now;
        animation.start(now, true);
    }

    public void update(class_1657 player, boolean enabled, long now) {
        animation.update(enabled, now);
        // The timing is advanced first so that dropping() reflects now. Any of these then clears
        // the state: another player, the setting off, a clock behind the last frame, or the 120 ms
        // drop phase over.
        if (player == null || player != owner || !enabled || now < lastFrame || !animation.dropping()) {
            owner = null;
            slot = -1;
            dropped = class_1799.field_8037;
            animation.reset();
        }
        lastFrame = now;
    }

    public boolean isDropping(int slot) {
        // After a clear this is false for every slot, because reset stops the timing.
        return animation.dropping() && this.slot == slot;
    }

    public class_1799 dropped() {
        return dropped;
    }

    public float itemOffset() {
        return animation.itemOffset();
    }
}
