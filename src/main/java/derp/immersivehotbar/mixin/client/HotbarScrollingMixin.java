/*
 * Takes over the hotbar draw so that each frame updates the drop and offhand controllers first,
 * passing the camera entity when it is a player and null otherwise. The original draw then runs
 * through SmoothScrollingCompat. Within that draw, only the selection sprite call is replaced: the
 * shared HotbarScrollAnimation turns the selected slot into a fractional pixel position. The
 * sprite is moved to that position and stretched about its centre. During wraparound, it is also
 * drawn a second time at the left end as it slides off the right.
 */
package derp.immersivehotbar.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import derp.immersivehotbar.animation.hotbar.HotbarDropController;
import derp.immersivehotbar.animation.hotbar.HotbarScrollAnimation;
import derp.immersivehotbar.animation.hotbar.HotbarScrollInput;
import derp.immersivehotbar.animation.hotbar.OffhandTransferController;
import derp.immersivehotbar.compat.SmoothScrollingCompat;
import derp.immersivehotbar.config.ImmersiveHotbarConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

/**
 * One owner for the hotbar frame. Before the hotbar renders, the drop and offhand controllers are
 * updated and rendering is routed through the Smooth Scrolling compatibility layer on a
 * priority-900 @WrapMethod; the selection sprite is then slid, stretched and wrapped around.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = class_329.class, priority = 900)
public abstract class HotbarScrollingMixin {

    @WrapMethod(method = "method_1759")
    private void immersiveHotbar$arbitrateHotbar(class_332 graphics, class_9779 deltaTracker, Operation<Void> original) {
        // Both controllers update before the original draw so the slots read this frame's transfer
        // state; each takes its own System.nanoTime reading.
        HotbarDropController.hud().update(
            class_310.method_1551().method_1560() instanceof class_1657 player ? player : null,
            ImmersiveHotbarConfig.hotbarItemAnimationsEnabled && ImmersiveHotbarConfig.itemDropAnimationEnabled,
            System.nanoTime()
        );
        OffhandTransferController.hud().update(
            class_310.method_1551().method_1560() instanceof class_1657 cameraPlayer ? cameraPlayer : null,
            ImmersiveHotbarConfig.hotbarItemAnimationsEnabled && ImmersiveHotbarConfig.offhandAnimationsEnabled,
            System.nanoTime()
        );
        SmoothScrollingCompat.renderHotbar(ImmersiveHotbarConfig.smoothHotbarScrolling, () -> original.call(graphics, deltaTracker));
    }

    @Unique
    private final HotbarScrollAnimation immersiveHotbar$scroll = HotbarScrollAnimation.hud();

    @Unique
    private class_1657 immersiveHotbar$cameraPlayer;

    @WrapOperation(
        method = "method_1759",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_52706(Ljava/util/function/Function;Lnet/minecraft/class_2960;IIII)V"
        )
    )
    private void immersiveHotbar$slideSelection(class_332 graphics, @Coerce Object pipeline, class_2960 sprite, int x, int y, int width, int height, Operation<Void> original) {
        // Every other sprite the hotbar draws passes through unchanged.
        if (!sprite.equals(class_2960.method_60656("hud/hotbar_selection"))) {
            original.call(graphics, pipeline, sprite, x, y, width, height);
            return;
        }

        if (class_310.method_1551().method_1560() instanceof class_1657 player) {
            // A different camera player resets the animation so the selector does not slide from
            // the previous player's slot.
            if (immersiveHotbar$cameraPlayer != player) {
                immersiveHotbar$scroll.reset();
                immersiveHotbar$cameraPlayer = player;
            }

            int selected = player.method_31548().method_67532();
            float position = immersiveHotbar$scroll.update(
                selected,
                ImmersiveHotbarConfig.smoothHotbarScrolling,
                ImmersiveHotbarConfig.hotbarScrollWraparound,
                ImmersiveHotbarConfig.hotbarScrollBouncy,
                ImmersiveHotbarConfig.hotbarScrollSpeed,
                HotbarScrollInput.consume(player.method_31548()),
                System.nanoTime()
            );
            boolean clipWrap = ImmersiveHotbarConfig.smoothHotbarScrolling
                && ImmersiveHotbarConfig.hotbarScrollWraparound
                && immersiveHotbar$scroll.isWrapping();
            // Slots sit 20 pixels apart, so 160 is slot 8; past it, the selector is in the seam
            // between the last slot and slot 0.
            boolean crossingEdge = clipWrap && position > 160F;
            float stretch = immersiveHotbar$scroll.stretchScale(
                ImmersiveHotbarConfig.smoothHotbarScrolling
                    && ImmersiveHotbarConfig.hotbarScrollSquashStretch
            );
            float scaledWidth = width * stretch;
            float wrapDistance = 160F + scaledWidth;
            // The vanilla x already includes selected * 20, so only the difference is translated;
            // with slot 3 selected and position 70, the offset is 10.
            float offset = position - selected * 20F;

            if (crossingEdge) {
                // Normalize seam coordinates, then resize only this frame's selector image.
                float progress = (position - 160F) / 20F;
                // Within the seam, the 20-pixel step is mapped onto the stretched width. With
                // width 24, stretch 1 and position 170, progress is 0.5 and the offset is 172 -
                // selected * 20. The second copy, shifted back by 184, then lands 12 pixels left
                // of the slot 0 selector.
                offset = 160F + progress * scaledWidth - selected * 20F;
            }
            if (clipWrap) {
                int left = x - selected * 20 + 1;
                // The scissor box starts at x minus selected * 20 and spans 184 pixels, so both
                // copies are cut off at the hotbar ends while wrapping.
                graphics.method_44379(left - 1, y, left + 183, y + height + 1);
            }
            // The push and its matching pop sit in try/finally, so the pose stack and scissor are
            // restored even if drawing throws.
            graphics.method_51448().method_22903();
            try {
                graphics.method_51448().method_46416(offset, 0F, 0F);
                immersiveHotbar$drawSelection(graphics, pipeline, sprite, x, y, width, height, stretch, original);
                if (crossingEdge) {
                    graphics.method_51448().method_46416(-wrapDistance, 0F, 0F);
                    immersiveHotbar$drawSelection(graphics, pipeline, sprite, x, y, width, height, stretch, original);
                }
            } finally {
                graphics.method_51448().method_22909();
                if (clipWrap) graphics.method_44380();
            }
            return;
        }
        // Without a player camera, the selection is drawn where vanilla puts it, and the next
        // player starts from a reset animation.
        immersiveHotbar$scroll.reset();
        immersiveHotbar$cameraPlayer = null;
        original.call(graphics, pipeline, sprite, x, y, width, height);
    }

    @Unique
    private void immersiveHotbar$drawSelection(class_332 graphics, Object pipeline, class_2960 sprite, int x, int y, int width, int height, float stretch, Operation<Void> original) {
        graphics.method_51448().method_22903();
        try {
            // Scaling about the sprite centre by stretch across and 1/stretch down keeps the area
            // fixed; a stretch of 1.25 gives 1.25 by 0.8.
            float centerX = x + width / 2F;
            float centerY = y + height / 2F;
            graphics.method_51448().method_46416(centerX, centerY, 0F);
            graphics.method_51448().method_22905(stretch, 1F / stretch, 1F);
            graphics.method_51448().method_46416(-centerX, -centerY, 0F);
            // When the compat layer owns the selector, the sprite is drawn directly with
            // method_62277 instead of through the wrapped call.
            if (SmoothScrollingCompat.ownsSelector(ImmersiveHotbarConfig.smoothHotbarScrolling)) {
                graphics.method_52706(class_1921::method_62277, sprite, x, y, width, height);
            } else {
                original.call(graphics, pipeline, sprite, x, y, width, height);
            }
        } finally {
            graphics.method_51448().method_22909();
        }
    }
}
