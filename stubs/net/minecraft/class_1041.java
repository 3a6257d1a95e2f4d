package net.minecraft;

/** Stand-in for the game's Window: its size in pixels and at its GUI scale. */
public class class_1041 {
    private final int width;
    private final int height;
    private final int guiScale;

    public class_1041(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int method_4480() {
        return width;
    }

    public int method_4507() {
        return height;
    }

    public int method_4486() {
        return width / guiScale;
    }

    public int method_4502() {
        return height / guiScale;
    }
}
