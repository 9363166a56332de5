// Stand-in for Forge 47's IEventBus: @SubscribeEvent methods of a class (static) or an object
// (instance) get each posted event their one parameter accepts.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Consumer<Event>> listeners = new ArrayList<>();

            @Override
            public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                for (Method m : (isClass ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                    m.setAccessible(true);
                    Class<?> type = m.getParameterTypes()[0];
                    listeners.add(e -> {
                        if (!type.isInstance(e)) return;
                        try {
                            m.invoke(isClass ? null : target, e);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause());
                        } catch (IllegalAccessException ex) {
                            throw new IllegalStateException(ex);
                        }
                    });
                }
            }

            @Override
            public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
                listeners.add(e -> {
                    if (eventType.isInstance(e)) listener.accept(eventType.cast(e));
                });
            }

            @Override
            public boolean post(Event event) {
                for (Consumer<Event> l : List.copyOf(listeners)) l.accept(event);
                // Always false here, while Forge returns whether a cancelable event was cancelled.
                return false;
            }
        };
    }
}
