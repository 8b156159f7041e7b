/*
 * Wraps whichever drop call method_1508 makes. It copies the selected slot's stack before the
 * original runs, then asks HotbarDropController to record a drop when animations are enabled and
 * the slot's count went down. The two wrappers share a group with require 0 and a min and max of
 * 1, so exactly one target must match, and each calls the original once.
 */
package derp.immersivehotbar.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import derp.immersivehotbar.animation.hotbar.HotbarDropController;
import derp.immersivehotbar.config.ImmersiveHotbarConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;

/**
 * Captures the selected stack immediately before the vanilla drop action changes it. Each drop
 * signature gets its own {@link Group} sibling, exactly one of which must link; the wrappers only
 * capture, so the original drop always runs exactly once.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class ItemDropInputMixin {

    @WrapOperation(
        method = "method_1508",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_7290(Z)Z"),
        require = 0
    )
    @Group(name = "immersiveHotbar$drop", min = 1, max = 1)
    private boolean immersiveHotbar$dropItem(
        class_746 player,
        boolean dropStack,
        Operation<Boolean> original
    ) {
        int slot = player.method_31548().method_67532();
        class_1799 before = player.method_31548().method_5438(slot).method_7972();
        // The boolean variant animates only when the original reports a drop.
        boolean dropped = original.call(player, dropStack);
        if (dropped) immersiveHotbar$animateDrop(player, slot, before);
        return dropped;
    }

    @WrapOperation(
        method = "method_1508",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;dropItem(Lnet/minecraft/class_746;Z)V"),
        require = 0
    )
    @Group(name = "immersiveHotbar$drop", min = 1, max = 1)
    private void immersiveHotbar$dropItemModern(
        class_636 gameMode,
        class_746 player,
        boolean dropStack,
        Operation<Void> original
    ) {
        int slot = player.method_31548().method_67532();
        class_1799 before = player.method_31548().method_5438(slot).method_7972();
        // This target returns nothing, so the count check in immersiveHotbar$animateDrop alone
        // decides whether to record.
        original.call(gameMode, player, dropStack);
        immersiveHotbar$animateDrop(player, slot, before);
    }

    @Unique
    private static void immersiveHotbar$animateDrop(class_746 player, int slot, class_1799 before) {
        // Recording needs a non-empty snapshot and a smaller count afterwards: dropping one from
        // 64 leaves 63 and records, while an empty slot or an unchanged stack does not.
        if (ImmersiveHotbarConfig.hotbarItemAnimationsEnabled
            && ImmersiveHotbarConfig.itemDropAnimationEnabled
            && !before.method_7960()
            && player.method_31548().method_5438(slot).method_7947() < before.method_7947()) {
            HotbarDropController.hud().record(player, slot, before, System.nanoTime());
        }
    }
}
