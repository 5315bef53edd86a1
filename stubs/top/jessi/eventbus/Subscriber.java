// Stand-in for the author's event-bus library (top.jessi.eventbus), which no registry serves:
// written from this app's callers. Marks a method that EventBus delivers posted events to.
package top.jessi.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
