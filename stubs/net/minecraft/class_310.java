package net.minecraft;

/** Stand-in for Minecraft's MinecraftClient: one instance with a camera entity. */
public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    private class_1297 cameraEntity;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1297 method_1560() {
        return cameraEntity;
    }

    public void setCameraEntity(class_1297 entity) {
        cameraEntity = entity;
    }
}
