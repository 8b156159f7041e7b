/*
 * Keeps one shared client-side watcher that compares the player's offhand and nine hotbar slots
 * against copies taken on the previous HUD frame. When the offhand changes, it works out which
 * hotbar slot the new offhand stack came from and which slot the old one went to. update must run
 * once per frame: it drives the OffhandTransferAnimation it owns and starts it on a transfer. The
 * renderer then reads the slot queries, stacks and offsets, and the transfer fields clear once
 * that animation is no longer active.
 */
package derp.immersivehotbar.animation.hotbar;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/** HUD observer for item exchanges between the hotbar and the offhand. */
@Environment(EnvType.CLIENT)
public final class OffhandTransferController {

    private static final OffhandTransferController HUD = new OffhandTransferController();

    private final OffhandTransferAnimation animation = new OffhandTransferAnimation();
    /**
     * Copies of the hotbar from the last frame. Entries start null and are filled on the first
     * call with a player, which always counts as fresh, so the detection scan never reads them
     * before then.
     */
    private final class_1799[] previousHotbar = new class_1799[9];
    private class_1657 owner;
    private class_1799 previousOffhand = class_1799.field_8037;
    private class_1799 outgoing = class_1799.field_8037;
    private int source = -1;
    private int destination = -1;
    private class_1799 departingOffhand = class_1799.field_8037;
    private boolean incoming;
    private long lastFrame;

    public static OffhandTransferController hud() {
        return HUD;
    }

    /** Samples hotbar and offhand changes once per HUD frame and starts the transfer animation. */
    public void update(class_1657 player, boolean enabled, long now) {
        animation.update(enabled, now);
        if (player == null) {
            owner = null;
            animation.reset();
            outgoing = class_1799.field_8037;
            departingOffhand = class_1799.field_8037;
            source = -1;
            destination = -1;
            previousOffhand = class_1799.field_8037;
            Arrays.fill(previousHotbar, class_1799.field_8037);
            return;
        }
        class_1799 offhand = player.method_6079();
        // A new player, a clock that ran backwards or a gap over half a second (500,000,000 ns)
        // makes the snapshots stale, so that frame only resyncs them and does not look for a
        // transfer.
        boolean fresh = player != owner || now < lastFrame || now - lastFrame > 500_000_000L;
        if (fresh || !enabled) animation.reset();
        if (!fresh && enabled && !class_1799.method_7973(offhand, previousOffhand)) {
            int from = -1;
            int to = -1;
            int selected = player.method_31548().method_67532();
            // Scanning starts at the selected slot and wraps, so when several slots qualify, the
            // first match at or after the selection wins; with slot 7 selected the order is 7, 8,
            // 0, 1 and so on up to 6.
            for (int index = 0; index < 9; index++) {
                int slot = (selected + index) % 9;
                class_1799 current = player.method_31548().method_5438(slot);
                if (class_1799.method_7973(previousHotbar[slot], current)) continue;
                // A source slot used to hold the kind now in the offhand, and it either matches
                // the offhand exactly, now holds another kind, or lost items.
                if (from < 0 && same(offhand, previousHotbar[slot]) && (class_1799.method_7973(offhand, previousHotbar[slot])
                        || !same(current, previousHotbar[slot])
                        || current.method_7947() < previousHotbar[slot].method_7947())) {
                    from = slot;
                }
                // A destination slot now holds the kind that left the offhand, and it either
                // matches that stack exactly, changed kind, or gained items.
                if (to < 0 && same(previousOffhand, current) && (class_1799.method_7973(previousOffhand, current)
                        || !same(current, previousHotbar[slot])
                        || current.method_7947() > previousHotbar[slot].method_7947())) {
                    to = slot;
                }
            }
            boolean entered = !offhand.method_7960() && (from >= 0 || !class_1799.method_7984(offhand, previousOffhand));
            boolean left = !previousOffhand.method_7960()
                    && (to >= 0 || offhand.method_7960() || !class_1799.method_7984(offhand, previousOffhand));
            if (entered || left) {
                source = entered ? from : -1;
                destination = left ? to : -1;
                // Because && binds tighter than ||, an arrival is also shown when the old stack
                // left and a different non-empty stack replaced it.
                incoming = entered || left && !offhand.method_7960();
                outgoing = source >= 0 ? previousHotbar[source].method_7972() : class_1799.field_8037;
                departingOffhand = left ? previousOffhand.method_7972() : class_1799.field_8037;
                animation.start(now, source >= 0 || !departingOffhand.method_7960());
            }
        }
        owner = player;
        lastFrame = now;
        if (!class_1799.method_7973(offhand, previousOffhand)) previousOffhand = offhand.method_7972();
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (previousHotbar[slot] == null || !class_1799.method_7973(stack, previousHotbar[slot])) {
                previousHotbar[slot] = stack.method_7972();
            }
        }
        // Once the animation ends, the transfer fields clear so the slot queries and stack getters
        // report nothing.
        if (!animation.active()) {
            outgoing = class_1799.field_8037;
            source = -1;
            destination = -1;
            departingOffhand = class_1799.field_8037;
            incoming = false;
        }
    }

    private static boolean same(class_1799 first, class_1799 second) {
        return first != null && second != null && !first.method_7960() && !second.method_7960()
                && class_1799.method_31577(first, second);
    }

    public boolean isSource(int slot) {
        return animation.active() && source == slot;
    }

    public boolean isDestination(int slot) {
        return animation.active() && destination == slot;
    }

    public class_1799 departingOffhand() {
        return departingOffhand;
    }

    public float arrivalOffset() {
        return animation.offhandOffset();
    }

    public boolean dropping() {
        return animation.dropping();
    }

    public class_1799 outgoing() {
        return outgoing;
    }

    public float itemOffset() {
        return animation.itemOffset();
    }

    /** Returns the offset of the item arriving in the offhand, or zero when nothing arrives. */
    public float offhandOffset() {
        return incoming ? animation.offhandOffset() : 0f;
    }
}
