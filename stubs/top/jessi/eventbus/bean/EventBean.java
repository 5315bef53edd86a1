// Stand-in for the author's event-bus library (top.jessi.eventbus), which no registry serves:
// written from this app's callers. An event: a message naming it and optional data.
package top.jessi.eventbus.bean;

public class EventBean<T> {
    private final String message;
    private final T data;

    public EventBean(String message) {
        this(message, null);
    }

    public EventBean(String message, T data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
