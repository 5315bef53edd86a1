// Stand-in for the author's event-bus library (top.jessi.eventbus), which no registry serves:
// written from this app's callers. A publish/subscribe bus: post(event) calls, on the main thread,
// every public @Subscriber method of a registered object whose one parameter takes the event.
package top.jessi.eventbus;

import android.os.Handler;
import android.os.Looper;

import top.jessi.eventbus.bean.EventBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    /**
     * Delivers at once on the main thread, else posts the delivery to it. Takes EventBean<Object>,
     * not Object: that type lets Kotlin callers write EventBean("message") without a type argument.
     */
    public void post(EventBean<Object> event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                // A subscriber unregistered by an earlier delivery gets no more events.
                if (method.isAnnotationPresent(Subscriber.class) && params.length == 1
                        && params[0].isInstance(event) && isRegistered(subscriber)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
