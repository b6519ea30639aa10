// Stand-in for the Bukkit API and server: registers event handlers and calls them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, Class<?> eventType, EventPriority priority) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    // Takes each @EventHandler method with one event parameter; any other is skipped with a warning.
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Sees only public methods; Bukkit also registers non-public declared handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null) {
                continue;
            }
            Class<?> eventType = method.getParameterCount() == 1 ? method.getParameterTypes()[0] : null;
            if (eventType == null || !Event.class.isAssignableFrom(eventType)) {
                plugin.getLogger().warning(method.getName() + " is no event handler: it must take one event");
                continue;
            }
            handlers.add(new Handler(listener, method, eventType, annotation.priority()));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    // Calls the handlers whose parameter fits the event, in priority order.
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.eventType().isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException ex) {
                    // Bukkit logs a handler's exception and goes on; this stub throws it to the
                    // caller.
                    throw new IllegalStateException("Could not pass event to " + handler.method().getName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
