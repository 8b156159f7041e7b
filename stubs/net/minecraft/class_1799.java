package net.minecraft;

/** Stand-in for Minecraft's ItemStack: an item id and a count, with no components. */
public record class_1799(String item, int count) {

    public static final class_1799 field_8037 = new class_1799("air", 0);

    public boolean method_7960() {
        return count <= 0 || item.equals("air");
    }

    public int method_7947() {
        return count;
    }

    public class_1799 method_7972() {
        return new class_1799(item, count);
    }

    public static boolean method_7973(class_1799 first, class_1799 second) {
        return first.method_7960() && second.method_7960() || first.equals(second);
    }

    public static boolean method_31577(class_1799 first, class_1799 second) {
        return first.item.equals(second.item);
    }

    /**
     * Compares items only; the game's method also compares components.
     */
    public static boolean method_7984(class_1799 first, class_1799 second) {
        return method_31577(first, second);
    }
}
