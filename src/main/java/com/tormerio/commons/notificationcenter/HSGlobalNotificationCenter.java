/*
 * Gives the whole process one static HSNotificationCenter, so code that shares no reference can
 * still post and observe by name. Every method delegates directly, and the one-argument
 * sendNotification sends a null bundle. Delivery follows the center's rules: on the main thread,
 * and only to observers still registered.
 */
package com.tormerio.commons.notificationcenter;

import com.tormerio.commons.utils.HSBundle;

/**
 * The notification center shared by the whole process.
 */
public class HSGlobalNotificationCenter {
    private static final HSNotificationCenter notificationCenter = new HSNotificationCenter();

    public static void addObserver(String notificationName, INotificationObserver observer) {
        notificationCenter.addObserver(notificationName, observer);
    }

    public static void removeObserver(String notificationName, INotificationObserver observer) {
        notificationCenter.removeObserver(notificationName, observer);
    }

    public static void sendNotification(String notificationName) {
        notificationCenter.sendNotification(notificationName, null);
    }

    public static void sendNotification(String notificationName, HSBundle bundle) {
        notificationCenter.sendNotification(notificationName, bundle);
    }
}
