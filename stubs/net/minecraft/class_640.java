package net.minecraft;

/** Stand-in for the game's PlayerListEntry: one line of the tab list. */
public class class_640 {
    private final class_2561 displayName;

    public class_640(class_2561 displayName) {
        this.displayName = displayName;
    }

    /** May be null. */
    public class_2561 method_2971() {
        return displayName;
    }
}
