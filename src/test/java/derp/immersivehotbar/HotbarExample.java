/*
 * Runs the mixins' handlers on game objects built in memory and prints the recorded draws. invoke
 * finds a handler by name and calls it by reflection, passing an Operation lambda that plays the
 * wrapped game call. Each frame builds a fresh class_332, wraps the two vanilla sprite draws in
 * the arbitration handler and keeps what was drawn; scroll and drop stand in for the wheel and
 * drop-key hooks. The tests reuse scroll, drop, frame, invoke, DRAW and these shared instances, so
 * state left in the mixins carries from one caller to the next.
 */
package derp.immersivehotbar;

import java.lang.reflect.Method;
import java.util.function.Function;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import derp.immersivehotbar.animation.hotbar.HotbarDropController;
import derp.immersivehotbar.animation.hotbar.OffhandTransferController;
import derp.immersivehotbar.mixin.client.HotbarScrollInputMixin;
import derp.immersivehotbar.mixin.client.HotbarScrollingMixin;
import derp.immersivehotbar.mixin.client.ItemDropInputMixin;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/**
 * Does the host's part: calls the mixins' handlers the way the woven game code would, in real time,
 * and prints what the game would show.
 */
public final class HotbarExample {

    /**
     * Anonymous subclasses give instances of the mixin classes; invoke then reads the handlers
     * from getSuperclass, where they are declared.
     */
    static final HotbarScrollingMixin HUD = new HotbarScrollingMixin() {};
    static final HotbarScrollInputMixin MOUSE = new HotbarScrollInputMixin() {};
    static final ItemDropInputMixin CLIENT = new ItemDropInputMixin() {};
    // The hotbar at the bottom of a 320 × 240 GUI.
    static final int X = 69;
    static final int Y = 218;
    static final Function<class_2960, class_1921> LAYER = class_1921::method_62277;
    @SuppressWarnings("unchecked")
    static final Operation<Void> DRAW = args -> {
        ((class_332) args[0]).method_52706((Function<class_2960, class_1921>) args[1], (class_2960) args[2],
                (int) args[3], (int) args[4], (int) args[5], (int) args[6]);
        return null;
    };

    public static void main(String[] args) throws InterruptedException {
        class_746 player = new class_746();
        class_1661 inventory = player.method_31548();
        inventory.method_5447(0, new class_1799("stone", 64));
        inventory.method_5447(1, new class_1799("dirt", 5));
        inventory.method_5447(3, new class_1799("torch", 16));
        inventory.method_5447(8, new class_1799("apple", 3));
        // The frame code reads the selected slot from the camera entity, so the camera must be set
        // before the first frame.
        class_310.method_1551().setCameraEntity(player);
        // One silent frame lets the scroll animation start at rest on the first slot before any
        // wheel step.
        frames(1, false);

        System.out.println("Wheel step from slot 1 to slot 2:");
        scroll(inventory, 1);
        frames(16, true);
        // This is set directly, not through scroll, so no wheel step is recorded. The silent
        // frames let the selection settle on slot 9 before the wrap.
        inventory.method_61496(8);
        frames(16, false);
        System.out.println("Wheel step from slot 9 across to slot 1:");
        // A +1 wheel step from index 8 to 0 sends the selection off the right edge; the printed
        // frames show the scissor while it wraps.
        scroll(inventory, 0);
        frames(16, true);

        HotbarDropController drop = HotbarDropController.hud();
        OffhandTransferController offhand = OffhandTransferController.hud();
        // Index 1 holds dirt and index 2 holds nothing, so the second pass shows a drop with
        // nothing to animate.
        for (int slot : new int[] {1, 2}) {
            inventory.method_61496(slot);
            System.out.printf("Drop key with slot %d (%s) selected:%n", slot + 1, name(inventory.method_5438(slot)));
            drop(player);
            // report spans six frames about 70 ms apart, longer than OffhandTransferAnimation's
            // 120 ms drop phase.
            report(() -> String.format("dropping from slot %d %s, dropped %s, item offset %.1f",
                    slot + 1, drop.isDropping(slot), name(drop.dropped()), drop.itemOffset()));
        }
        Supplier<String> transfer = () -> String.format("source %s, destination %s, outgoing %s, departing %s, offsets %.1f, %.1f",
                slot(offhand::isSource), slot(offhand::isDestination), name(offhand.outgoing()),
                name(offhand.departingOffhand()), offhand.itemOffset(), offhand.offhandOffset());
        System.out.println("Torch moved from slot 4 into the offhand:");
        // The offhand, slot 40, is written directly and slot index 3 is then emptied. No hook is
        // called, so only the following frames can notice the move.
        inventory.method_5447(40, inventory.method_5438(3));
        inventory.method_5447(3, class_1799.field_8037);
        report(transfer);
        System.out.println("Offhand swapped with slot 9 (apple x3):");
        // The apple goes into the offhand and the torch takes its hotbar slot, so the change runs
        // both ways.
        inventory.method_5447(40, inventory.method_5438(8));
        inventory.method_5447(8, new class_1799("torch", 16));
        report(transfer);
    }

    /** The wheel mixin around the game's setSelectedSlot call. */
    static void scroll(class_1661 inventory, int slot) {
        // The operation performs the game's own slot change; the handler records the wheel step
        // around it.
        invoke(MOUSE, "immersiveHotbar$recordWheelStep", inventory, slot, (Operation<Void>) args -> {
            ((class_1661) args[0]).method_61496((int) args[1]);
            return null;
        });
    }

    /** The drop mixin around the game's dropSelectedItem call, for one item. */
    static void drop(class_746 player) {
        // false is the argument of the wrapped call, the one-item form of the drop.
        invoke(CLIENT, "immersiveHotbar$dropItem", player, false,
                (Operation<Boolean>) args -> ((class_746) args[0]).method_7290((boolean) args[1]));
    }

    /** One renderHotbar: the method wrapper around vanilla's two sprite draws. */
    static class_332 frame(Operation<Void> draw) {
        class_332 graphics = new class_332();
        // Both sprites go through the slide handler. The selection starts at X − 1 + slot × 20, so
        // index 1 gives 88.
        Operation<Void> vanilla = args -> {
            // This throws if no camera entity has been set.
            int selected = ((class_1657) class_310.method_1551().method_1560()).method_31548().method_67532();
            invoke(HUD, "immersiveHotbar$slideSelection", graphics, LAYER, class_2960.method_60656("hud/hotbar"), X, Y, 182, 22, draw);
            invoke(HUD, "immersiveHotbar$slideSelection", graphics, LAYER, class_2960.method_60656("hud/hotbar_selection"),
                    X - 1 + selected * 20, Y - 1, 24, 23, draw);
            return null;
        };
        // The arbitration handler receives the vanilla lambda as its wrapped call. The context is
        // returned so callers can read its recorded draws.
        invoke(HUD, "immersiveHotbar$arbitrateHotbar", graphics, new class_9779(), vanilla);
        return graphics;
    }

    private static void frames(int count, boolean print) throws InterruptedException {
        for (int frame = 1; frame <= count; frame++) {
            class_332 graphics = frame(DRAW);
            if (print) {
                StringBuilder line = new StringBuilder(String.format("  frame %2d: selection", frame));
                for (class_332.Draw draw : graphics.draws) {
                    // Only the selection sprite is printed; the bar's own draw is skipped.
                    if (!draw.sprite().path().equals("hud/hotbar_selection")) continue;
                    line.append(String.format(" at x %.1f width %.1f", draw.x(), draw.width()));
                    // The scissor's first and third values are its left and right x edges.
                    if (draw.scissor() != null) line.append(String.format(" (scissor x %d to %d)", draw.scissor()[0], draw.scissor()[2]));
                }
                System.out.println(line);
            }
            // The handlers run on real time, so this pause sets the gap between frames.
            Thread.sleep(25);
        }
    }

    private static void report(Supplier<String> state) throws InterruptedException {
        for (int frame = 1; frame <= 6; frame++) {
            frame(DRAW);
            System.out.printf("  frame %d: %s%n", frame, state.get());
            Thread.sleep(70);
        }
    }

    private static String slot(IntPredicate test) {
        // Only hotbar indices 0–8 are searched, and the slot is printed 1-based.
        for (int slot = 0; slot < 9; slot++) if (test.test(slot)) return "slot " + (slot + 1);
        return "none";
    }

    private static String name(class_1799 stack) {
        return stack.method_7960() ? "nothing" : stack.item() + " x" + stack.count();
    }

    /** Calls a mixin's private handler, as the woven game code would. */
    static Object invoke(Object mixin, String name, Object... args) {
        // Only methods declared on the mixin class are searched, and the first name match wins.
        // The arguments must match that handler's parameters in order and type.
        for (Method method : mixin.getClass().getSuperclass().getDeclaredMethods()) {
            if (!method.getName().equals(name)) continue;
            try {
                method.setAccessible(true);
                return method.invoke(mixin, args);
            } catch (ReflectiveOperationException e) {
                // An exception thrown inside the handler also ends up here, wrapped in an
                // InvocationTargetException.
                throw new IllegalStateException(e);
            }
        }
        // No handler has this name.
        throw new IllegalArgumentException(name);
    }
}
