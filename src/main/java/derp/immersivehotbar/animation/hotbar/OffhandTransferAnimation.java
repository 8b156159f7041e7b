/*
 * Times one transfer from nanosecond timestamps. start sets the origin, and update recomputes
 * elapsed time and ends the run when disabled or after 120 ms of drop (if chosen) plus 200 ms of
 * arrival. The offset getters turn elapsed time into pixels.
 */
package derp.immersivehotbar.animation.hotbar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Times one transfer: an optional drop phase for the item that leaves, then the arrival. */
@Environment(EnvType.CLIENT)
public final class OffhandTransferAnimation {

    private static final long DROP = 120_000_000L;
    private static final long ARRIVAL = 200_000_000L;
    // GUI pixels the leaving item falls, and the arriving item travels.
    private static final float DROP_DISTANCE = 6F;
    private static final float ARRIVAL_DISTANCE = 16F;

    private long start;
    private long elapsed;
    private boolean drop;
    private boolean active;

    public void start(long now, boolean drop) {
        start = now;
        elapsed = 0L;
        this.drop = drop;
        active = true;
    }

    public void update(boolean enabled, long now) {
        // Clamped at 0, so a clock earlier than start reads as the start.
        elapsed = Math.max(now - start, 0L);
        if (!enabled || elapsed >= (drop ? DROP : 0L) + ARRIVAL) active = false;
    }

    public void reset() {
        active = false;
    }

    public boolean active() {
        return active;
    }

    public boolean dropping() {
        return active && drop && elapsed < DROP;
    }

    public float itemOffset() {
        // The fall is linear: 60 ms in gives 6 × 60 / 120 = 3 px.
        return dropping() ? DROP_DISTANCE * elapsed / DROP : 0F;
    }

    public float offhandOffset() {
        if (!active) return 0F;
        // Arrival counts from the end of the drop. At 220 ms with a drop, it is 100 ms in, giving
        // 16 × (1 − 100/200) = 8 px; during the drop itself the offset stays at 16.
        long arriving = Math.max(elapsed - (drop ? DROP : 0L), 0L);
        return ARRIVAL_DISTANCE * (1F - (float) arriving / ARRIVAL);
    }
}
