package net.minecraft;

/** Stand-in for the game's ChatScreen. */
public class class_408 extends class_437 {
}
