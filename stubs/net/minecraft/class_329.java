package net.minecraft;

/** Stand-in for Minecraft's InGameHud; the mod only targets it. */
public class class_329 {
}
