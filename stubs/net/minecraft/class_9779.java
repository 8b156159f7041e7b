package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter; the mod only passes it through. */
public class class_9779 {
}
