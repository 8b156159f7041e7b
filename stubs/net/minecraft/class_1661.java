package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's PlayerInventory: slots 0–8 the hotbar, 0–35 the main inventory, 40 the offhand. */
public class class_1661 {

    private final class_1799[] stacks = new class_1799[41];
    private int selected;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_67532() {
        return selected;
    }

    /**
     * Stores any int unchecked, whereas Minecraft throws for a slot outside the hotbar.
     */
    public void method_61496(int slot) {
        selected = slot;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }
}
