/*
 * Wraps the call inside method_1598 that changes the hotbar selection, reading the selected slot
 * before and after the original call and passing both, with the inventory, to
 * HotbarScrollInput.record.
 */
package derp.immersivehotbar.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import derp.immersivehotbar.animation.hotbar.HotbarScrollInput;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Records the selected-slot change of each mouse wheel hotbar step. */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class HotbarScrollInputMixin {

    @WrapOperation(
        method = "method_1598",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1661;method_61496(I)V"
        )
    )
    private void immersiveHotbar$recordWheelStep(
        class_1661 inventory,
        int slot,
        Operation<Void> original
    ) {
        // This is read before the original call because that call is what changes the selected
        // slot.
        int previous = inventory.method_67532();

        original.call(inventory, slot);

        HotbarScrollInput.record(inventory, previous, inventory.method_67532());
    }
}
