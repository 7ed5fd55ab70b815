/*
 * Keeps one MutableLiveData per key for the whole process: the first with() call for a key creates
 * it under the instance lock, and later calls get that same object.
 */
package com.dalrolio.chatservice.model;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/** One MutableLiveData a key, shared by whoever posts to or observes that key. */
public final class LiveDataBus
{
    private static final LiveDataBus instance = new LiveDataBus();

    private final Map<String, MutableLiveData<?>> bus = new HashMap<String, MutableLiveData<?>>();

    public static LiveDataBus get() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<?> data = bus.get(key);
        if (data == null) {
            data = new MutableLiveData<T>();
            bus.put(key, data);
        }
        // The class argument only fixes the cast, so asking for a key with another type returns
        // the existing object unchecked.
        return (MutableLiveData<T>) data;
    }
}
