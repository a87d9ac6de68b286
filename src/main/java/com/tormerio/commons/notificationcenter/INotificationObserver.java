/*
 * Callback for a named notification. The bundle may be null.
 */
package com.tormerio.commons.notificationcenter;

import com.tormerio.commons.utils.HSBundle;

public interface INotificationObserver {
    void onReceive(String notificationName, HSBundle bundle);
}
