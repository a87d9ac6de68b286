/*
 * Keeps observers by notification name and delivers each send by posting to the main looper
 * instead of calling observers directly. addObserver wraps each observer in a proxy that posts a
 * task. sendNotification, under the instance lock, calls every proxy for the name, and each posted
 * task checks containsObserver before calling the real observer. All map access goes through
 * synchronized methods, so observers can be added, removed or sent to from any thread.
 */
package com.tormerio.commons.notificationcenter;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.commons.utils.HSBundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Observers by notification name. Every observer is called on the main thread.
 */
public class HSNotificationCenter {
    /**
     * For each notification name, the observers added for it, each with the wrapper that posts to
     * it.
     */
    private final Map<String, Map<INotificationObserver, INotificationObserver>> observers = new HashMap<>();
    /**
     * Bound to the main looper, so delivery does not depend on which thread sends.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void addObserver(final String notificationName, final INotificationObserver observer) {
        Map<INotificationObserver, INotificationObserver> wrappers = observers.get(notificationName);
        if (wrappers == null) {
            // Insertion order is kept, so the tasks for one send are posted in the order observers
            // were added.
            wrappers = new LinkedHashMap<>();
            observers.put(notificationName, wrappers);
        }
        // Adding an equal observer again for the same name replaces its wrapper, so it is still
        // called once per send.
        wrappers.put(observer, new INotificationObserver() {
            @Override
            public void onReceive(String name, final HSBundle bundle) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks registration when the task runs, so an observer removed after this was posted
                        // receives nothing.
                        if (containsObserver(notificationName, observer)) {
                            observer.onReceive(notificationName, bundle);
                        }
                    }
                });
            }
        });
    }

    /**
     * Removing an observer that was never added, or one under an unknown name, does nothing. An
     * emptied per-name map stays in place.
     */
    public synchronized void removeObserver(String notificationName, INotificationObserver observer) {
        Map<INotificationObserver, INotificationObserver> wrappers = observers.get(notificationName);
        if (wrappers != null) {
            wrappers.remove(observer);
        }
    }

    public synchronized boolean containsObserver(String notificationName, INotificationObserver observer) {
        Map<INotificationObserver, INotificationObserver> wrappers = observers.get(notificationName);
        return wrappers != null && wrappers.containsKey(observer);
    }

    /**
     * Each observer's wrapper only posts, so no observer runs while the lock is held.
     */
    public synchronized void sendNotification(String notificationName, HSBundle bundle) {
        Map<INotificationObserver, INotificationObserver> wrappers = observers.get(notificationName);
        if (wrappers != null) {
            // Tasks posted by one send run on the main looper in this iteration order.
            for (INotificationObserver wrapper : wrappers.values()) {
                wrapper.onReceive(notificationName, bundle);
            }
        }
    }
}
