package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Fabric API's Event: keeps its listeners in registration order, and its invoker calls
 * them all. {@link #create} serves the other stand-ins, {@link #clearAll} the example.
 */
public abstract class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    protected final List<T> listeners = new ArrayList<>();
    protected T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);

    /** An event whose invoker is made once over the live listener list. */
    public static <T> Event<T> create(Function<List<T>, T> invokerOf) {
        Event<T> event = new Event<>() {
            @Override
            public void register(T listener) {
                listeners.add(listener);
            }
        };
        event.invoker = invokerOf.apply(event.listeners);
        ALL.add(event);
        return event;
    }

    /** Drops every listener, so that a new game can start the mod again. */
    public static void clearAll() {
        ALL.forEach(event -> event.listeners.clear());
    }
}
