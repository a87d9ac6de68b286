package com.tormerio.commons.notificationcenter;

import com.tormerio.commons.utils.HSBundle;

class HSNotificationCenter$1$1 implements Runnable {
    final HSNotificationCenter$1 this$1;
    final HSBundle val$bundle;

    HSNotificationCenter$1$1(final HSNotificationCenter$1 this$1, final HSBundle val$bundle) {
        this.this$1 = this$1;
        this.val$bundle = val$bundle;
    }

    @Override
    public void run() {
        // Re-checks registration when the task runs, so an observer removed after this was posted
        // receives nothing.
        if (this.this$1.this$0.containsObserver(this.this$1.val$notificationName, this.this$1.val$observer)) {
            this.this$1.val$observer.onReceive(this.this$1.val$notificationName, this.val$bundle);
        }
    }
}
