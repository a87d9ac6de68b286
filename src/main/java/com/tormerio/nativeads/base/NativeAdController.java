/*
 * Limits ad loads for one vendor to frequencyCap within any 60-second window by keeping the times
 * of recent loads, oldest first. Callers check canLoadAdNow and then call recordLoadingAd when
 * they actually load.
 */
package com.tormerio.nativeads.base;

import com.tormerio.commons.utils.HSLog;
import com.tormerio.nativeads.base.api.HSNativeAd;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class NativeAdController {
    private HSNativeAd.AdVendor vendor;
    private int frequencyCap;
    private Queue<Long> requestDateQueue;

    public NativeAdController(int frequencyCap, HSNativeAd.AdVendor vendor) {
        this.frequencyCap = frequencyCap;
        this.vendor = vendor;
        this.requestDateQueue = new LinkedBlockingQueue<Long>();
    }

    public boolean canLoadAdNow() {
        if (requestDateQueue.size() < frequencyCap) {
            return true;
        }
        long currentDate = System.currentTimeMillis();
        // With cap 3 and loads at 0, 10 and 20 s, a request at 50 s finds the oldest entry 50 s
        // old and is refused; at 61 s it passes.
        if ((currentDate - requestDateQueue.peek()) > 60 * 1000) {
            return true;
        }
        HSLog.i("NativeAdController", "fetchAds(), too frequency, break, " +
                "vendor = " + vendor + ", request date queue = " + requestDateQueue +
                ", current time millis = " + currentDate
        );
        return false;
    }

    public void recordLoadingAd() {
        // Stop once the queue is empty so a cap of zero or less cannot loop forever
        while (!requestDateQueue.isEmpty() && requestDateQueue.size() >= frequencyCap) {
            // Dropping the oldest entries also shrinks the queue after setFrequencyCap lowers the
            // cap.
            requestDateQueue.poll();
        }
        requestDateQueue.add(System.currentTimeMillis());
    }

    public void setFrequencyCap(int frequencyCap) {
        this.frequencyCap = frequencyCap;
    }
}
