/*
 * Tests the scroll path at two levels. One goes through the example's frame, which runs the
 * handlers with real sleeps; the other works directly on a new HotbarScrollAnimation with fixed 16
 * ms timestamps. The camera entity and the wheel input are static, so each frame-based test sets
 * its own player first.
 */
package derp.immersivehotbar;

import static derp.immersivehotbar.HotbarExample.DRAW;
import static derp.immersivehotbar.HotbarExample.frame;
import static derp.immersivehotbar.HotbarExample.scroll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import derp.immersivehotbar.animation.hotbar.HotbarScrollAnimation;
import derp.immersivehotbar.animation.hotbar.HotbarScrollInput;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class HotbarScrollTest {

    /**
     * One frame of 16 ms in nanoseconds.
     */
    private static final long FRAME = 16_000_000L;

    /** The selection draws of each frame until the animation has settled. */
    private static List<List<class_332.Draw>> frames() throws InterruptedException {
        List<List<class_332.Draw>> frames = new ArrayList<>();
        // Sixty frames with 10 ms pauses take at least 600 ms, and the assertions expect the last
        // of them to be at rest.
        for (int frame = 0; frame < 60; frame++) {
            List<class_332.Draw> draws = frame(DRAW).draws;
            // The hotbar itself draws unchanged.
            class_332.Draw hotbar = draws.get(0);
            assertEquals(List.of(69F, 218F, 182F, 22F), List.of(hotbar.x(), hotbar.y(), hotbar.width(), hotbar.height()));
            // The bar's draw is dropped, leaving the selection draws: one normally and two while
            // wrapping.
            frames.add(draws.subList(1, draws.size()));
            Thread.sleep(10);
        }
        return frames;
    }

    @Test
    void wheelSlidesAndWrapsTheSelection() throws InterruptedException {
        class_746 player = new class_746();
        class_310.method_1551().setCameraEntity(player);
        frame(DRAW);
        scroll(player.method_31548(), 1);
        List<List<class_332.Draw>> slide = frames();
        // Part way: its centre between slot 1's (80) and slot 2's (100).
        assertTrue(slide.stream().anyMatch(f -> Math.abs(f.get(0).x() + f.get(0).width() / 2 - 90F) < 10F));
        // At rest on index 1, the selection sits at 69 − 1 + 20 = 88.
        assertEquals(88F, slide.get(59).get(0).x());

        // Set without the wheel, so the selection settles on index 8 before the wrap.
        player.method_31548().method_61496(8);
        frames();
        scroll(player.method_31548(), 0);
        List<List<class_332.Draw>> wrap = frames();
        // While wrapping, the second selection draw carries a scissor.
        assertTrue(wrap.stream().anyMatch(f -> f.size() == 2 && f.get(1).scissor() != null));
        class_332.Draw rest = wrap.get(59).get(0);
        // Once settled, there is one unclipped draw on index 0, at 69 − 1 = 68.
        assertTrue(wrap.get(59).size() == 1 && rest.x() == 68F && rest.scissor() == null);
    }

    @Test
    void animationRules() {
        HotbarScrollAnimation animation = new HotbarScrollAnimation();
        animation.update(0, true, true, true, 1F, 0, 0L);
        // Smoothing off returns 3 × 20 = 60 at once and resets, so the next smooth call seeds a
        // new rest position.
        assertEquals(60F, animation.update(3, false, true, true, 1F, 0, FRAME));

        // 8 to 0 with no wheel step goes left along the bar.
        animation.update(8, true, true, false, 1F, 0, 0L);
        float last = 160F;
        for (int frame = 1; frame < 60; frame++) {
            float position = animation.update(0, true, true, false, 1F, 0, frame * FRAME);
            assertTrue(position <= last && !animation.isWrapping(), "frame " + frame);
            // The first eased frame covers about 34 px in 16 ms, over 2000 px/s, so the stretch is
            // at its 1.25 cap.
            if (frame == 1) assertTrue(animation.stretchScale(true) > 1F && animation.stretchScale(false) == 1F);
            last = position;
        }
        // Exactly 0, because the settle check snaps the position.
        assertEquals(0F, last);
        assertEquals(1F, animation.stretchScale(true));

        animation.reset();
        animation.update(0, true, true, true, 1F, 0, 0L);
        float highest = 0F;
        // The spring with a +1 step from 0 to 1 overshoots, so the highest value passes 20.
        for (int frame = 1; frame < 60; frame++) highest = Math.max(highest, animation.update(1, true, true, true, 1F, 1, frame * FRAME));
        assertTrue(highest > 20F);
        // By 960 ms the spring has settled and snapped to 20.
        assertEquals(20F, animation.update(1, true, true, true, 1F, 0, 60 * FRAME));
    }

    @Test
    void wheelStepsGoTheShorterWayAroundTheRing() {
        class_1661 inventory = new class_1661();
        HotbarScrollInput.record(inventory, 0, 8);
        assertEquals(-1, HotbarScrollInput.consume(inventory));
        // The change from 8 to 0 and the change from 0 to 1 each add +1, for a sum of 2.
        HotbarScrollInput.record(inventory, 8, 0);
        HotbarScrollInput.record(inventory, 0, 1);
        // A different inventory gets 0 and does not clear the stored sum.
        assertEquals(0, HotbarScrollInput.consume(new class_1661()));
        assertEquals(2, HotbarScrollInput.consume(inventory));
        assertEquals(0, HotbarScrollInput.consume(inventory));
    }

    @Test
    void smoothScrollingLoadedLeavesTheSelectionToThisMod() {
        class_310.method_1551().setCameraEntity(new class_746());
        int[] wrapped = new int[1];
        Operation<Void> draw = args -> {
            wrapped[0]++;
            return DRAW.call(args);
        };
        // With smoothscroll present, both sprites are still drawn but only the bar goes through
        // the wrapped draw, so the count is 1. Cleared, both go through it, for 1 + 2 = 3.
        FabricLoader.getInstance().loadedMods.add("smoothscroll");
        assertEquals(2, frame(draw).draws.size());
        assertEquals(1, wrapped[0]);
        FabricLoader.getInstance().loadedMods.clear();
        assertEquals(2, frame(draw).draws.size());
        assertEquals(3, wrapped[0]);
    }
}
