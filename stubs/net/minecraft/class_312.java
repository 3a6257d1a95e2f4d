package net.minecraft;

/** Stand-in for the game's Mouse: position in window pixels and the left button. */
public class class_312 {
    public double x;
    public double y;
    public boolean leftDown;

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }

    public boolean method_1608() {
        return leftDown;
    }
}
