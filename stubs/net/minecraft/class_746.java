package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity. */
public class class_746 extends class_1657 {

    /** Takes one item, or the whole stack, out of the selected slot; answers whether it took any. */
    public boolean method_7290(boolean entireStack) {
        // Unlike the game, this only edits the inventory, sending no packet and spawning no item.
        int slot = method_31548().method_67532();
        class_1799 stack = method_31548().method_5438(slot);
        if (stack.method_7960()) return false;
        int left = entireStack ? 0 : stack.method_7947() - 1;
        method_31548().method_5447(slot, left > 0 ? new class_1799(stack.item(), left) : class_1799.field_8037);
        return true;
    }
}
