/*
 * Tests the drop and offhand timing through the example's handlers. Drop tests share the static
 * HUD controller, so each asserts right after its own call. Offhand tests build a fresh
 * OffhandTransferController and drive it with explicit nanosecond times, which keeps their timing
 * exact.
 */
package derp.immersivehotbar;

import static derp.immersivehotbar.HotbarExample.CLIENT;
import static derp.immersivehotbar.HotbarExample.drop;
import static derp.immersivehotbar.HotbarExample.invoke;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import derp.immersivehotbar.animation.hotbar.HotbarDropController;
import derp.immersivehotbar.animation.hotbar.OffhandTransferController;
import derp.immersivehotbar.config.ImmersiveHotbarConfig;

import net.minecraft.class_1799;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class HotbarItemTest {

    private static final HotbarDropController DROP = HotbarDropController.hud();

    /**
     * Puts the stack in the slot and selects that slot, as a drop needs.
     */
    private static class_746 holding(int slot, class_1799 stack) {
        class_746 player = new class_746();
        player.method_31548().method_5447(slot, stack);
        player.method_31548().method_61496(slot);
        return player;
    }

    @Test
    void droppingAnItemAnimatesItsSlot() {
        class_746 player = holding(2, new class_1799("dirt", 5));
        drop(player);
        // Only the slot that was dropped from animates.
        assertTrue(DROP.isDropping(2) && !DROP.isDropping(1));
        assertEquals(new class_1799("dirt", 5), DROP.dropped());
        // An update for a different player object clears the recorded drop through the owner
        // check.
        DROP.update(new class_746(), true, System.nanoTime());
        assertTrue(DROP.dropped().method_7960());

        drop(player);
        // One second after the drop is past the 120 ms drop phase, so this update clears it too.
        DROP.update(player, true, System.nanoTime() + 1_000_000_000L);
        assertTrue(DROP.dropped().method_7960());
    }

    @Test
    void dropsThatChangeNothingAreNotAnimated() {
        // Dropping from an empty slot records nothing.
        drop(holding(2, class_1799.field_8037));
        assertTrue(DROP.dropped().method_7960());
        class_746 player = holding(2, new class_1799("dirt", 5));
        // Inverting what the wrapped drop returns must also leave nothing recorded.
        invoke(CLIENT, "immersiveHotbar$dropItem", player, false, (Operation<Boolean>) args -> !player.method_7290(false));
        assertTrue(DROP.dropped().method_7960());
        // The setting is static and shared, hence the restore in finally.
        ImmersiveHotbarConfig.itemDropAnimationEnabled = false;
        try {
            drop(player);
            assertTrue(DROP.dropped().method_7960());
        } finally {
            ImmersiveHotbarConfig.itemDropAnimationEnabled = true;
        }
    }

    @Test
    void stackMovedIntoTheOffhandSlidesIn() {
        OffhandTransferController offhand = new OffhandTransferController();
        class_746 player = holding(3, new class_1799("torch", 16));
        player.method_31548().method_5447(5, new class_1799("apple", 3));
        // The update at time 0 comes before any change, so the move below is seen by the next
        // update, one 16 ms frame later.
        offhand.update(player, true, 0L);
        player.method_31548().method_5447(40, player.method_31548().method_5438(3));
        player.method_31548().method_5447(3, class_1799.field_8037);
        offhand.update(player, true, 16_000_000L);
        assertTrue(offhand.isSource(3));
        assertEquals(new class_1799("torch", 16), offhand.outgoing());
        // The offset right after the move serves as the baseline that later frames must stay
        // below.
        float start = offhand.offhandOffset();
        offhand.update(player, true, 200_000_000L);
        assertTrue(offhand.offhandOffset() > 0F && offhand.offhandOffset() < start);
        // At 400 ms the slide is over and the outgoing stack has been cleared.
        offhand.update(player, true, 400_000_000L);
        assertEquals(0F, offhand.offhandOffset());
        assertTrue(offhand.outgoing().method_7960());

        // A swap of slot 5 with the offhand.
        player.method_31548().method_5447(40, new class_1799("apple", 3));
        player.method_31548().method_5447(5, new class_1799("torch", 16));
        offhand.update(player, true, 416_000_000L);
        // In a swap, slot 5 is both where the offhand stack came from and where the old offhand
        // stack goes.
        assertTrue(offhand.isSource(5) && offhand.isDestination(5));
        assertEquals(new class_1799("torch", 16), offhand.departingOffhand());
    }

    @Test
    void offhandChangesThatAreNoTransferStartNothing() {
        OffhandTransferController offhand = new OffhandTransferController();
        class_746 player = new class_746();
        // A first stack in an empty offhand starts no slide either.
        changeOffhand(offhand, player, new class_1799("torch", 16), true, 0L);
        // A count change of the same item, a gap of over 500 ms, and the setting off.
        changeOffhand(offhand, player, new class_1799("torch", 15), true, 16_000_000L);
        changeOffhand(offhand, player, new class_1799("apple", 1), true, 600_000_000L);
        changeOffhand(offhand, player, new class_1799("stone", 1), false, 616_000_000L);
    }

    /**
     * Sets the offhand, runs one update, and asserts that there is no offset and no departing
     * stack.
     */
    private static void changeOffhand(OffhandTransferController offhand, class_746 player, class_1799 stack, boolean enabled, long now) {
        player.method_31548().method_5447(40, stack);
        offhand.update(player, enabled, now);
        assertEquals(0F, offhand.offhandOffset());
        assertTrue(offhand.departingOffhand().method_7960());
    }
}
