package app.events;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
