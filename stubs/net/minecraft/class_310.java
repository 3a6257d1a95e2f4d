package net.minecraft;

/**
 * Stand-in for the game client (MinecraftClient): the open screen, text renderer, mouse, window and
 * network handler that the mod reads. The example plays the game by setting them.
 */
public class class_310 {
    public static class_310 instance = new class_310();

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312();
    /** Null while not connected. */
    public class_634 networkHandler;
    private final class_1041 window = new class_1041(1280, 720, 2);

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_634 method_1562() {
        return networkHandler;
    }
}
