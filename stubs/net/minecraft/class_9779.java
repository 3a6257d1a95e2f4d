package net.minecraft;

/** Stand-in for the game's RenderTickCounter. */
@FunctionalInterface
public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
