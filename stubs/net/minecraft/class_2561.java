package net.minecraft;

/** Stand-in for the game's Text: a plain string. */
@FunctionalInterface
public interface class_2561 {
    String getString();

    static class_2561 method_43470(String literal) {
        return () -> literal;
    }
}
