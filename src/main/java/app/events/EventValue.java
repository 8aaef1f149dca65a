/*
 * Immutable value implementation of the datatransport Event, holding an optional code, a required
 * payload and a priority. The constructor rejects a null payload or priority, so equals and
 * hashCode only need to null-check the code. Equality accepts any Event and compares through its
 * getters, not only other instances of this class.
 */
package app.events;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

final class EventValue<T> extends Event<T> {
    EventValue(
            Integer code,
            T payload,
            Priority priority) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    private final Integer code;
    private final T payload;
    private final Priority priority;

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event<?> that = (Event<?>) o;
            // Two null codes count as equal, while code 5 against a null code does not.
            return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
                    && this.payload.equals(that.getPayload())
                    && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is multiplied in by 1000003 and XORed in declaration order, so swapping field
        // values changes the hash; a null code contributes 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }
}
