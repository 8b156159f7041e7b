package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager; the mod only targets it. */
public class class_636 {
}
