package net.minecraft;

/** Stand-in for the game's Screen. */
public abstract class class_437 {
}
