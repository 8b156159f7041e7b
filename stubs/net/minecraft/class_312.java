package net.minecraft;

/** Stand-in for Minecraft's Mouse; the mod only targets it. */
public class class_312 {
}
