/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

/** A bounded pool of reusable objects of one kind. */
public class ObjectPool<T extends ObjectPool.Poolable> {
    public abstract static class Poolable {
        protected abstract Poolable instantiate();
    }

    private final int capacity;
    private final T modelObject;
    private final List<T> objects = new ArrayList<>();

    private ObjectPool(int capacity, T modelObject) {
        this.capacity = capacity;
        this.modelObject = modelObject;
    }

    public static synchronized <T extends Poolable> ObjectPool<T> create(int capacity, T modelObject) {
        return new ObjectPool<>(capacity, modelObject);
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        return objects.isEmpty() ? (T) modelObject.instantiate() : objects.remove(objects.size() - 1);
    }

    public synchronized void recycle(T object) {
        // Drops objects when full; MPAndroidChart grows the pool, rejects repeat recycling.
        if (objects.size() < capacity) objects.add(object);
    }
}
