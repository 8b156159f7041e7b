package net.minecraft;

/** Stand-in for Minecraft's Identifier: equal by namespace and path. */
public record class_2960(String namespace, String path) {

    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }
}
