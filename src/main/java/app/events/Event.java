package app.events;

/**
 * An event with an optional code, a payload and a priority.
 */
public abstract class Event<T> {

    public abstract Integer code();

    public abstract T payload();

    public abstract Priority priority();
}
