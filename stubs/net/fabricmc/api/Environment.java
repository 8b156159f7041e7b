package net.fabricmc.api;

/** Stand-in for Fabric Loader's Environment: marks a class for one side. */
public @interface Environment {
    EnvType value();
}
