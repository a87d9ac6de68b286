/*
 * Test listener that turns each adapter callback into a short word in a synchronized list,
 * ignoring the adapter argument; a failure is recorded with its exception's toString. A test reads
 * the order of events with take(), which joins the words and clears them in one step.
 */
package com.ralraria.ad.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records every adapter event as a word ("fail" with its exception).
 */
public class RecordingAdapterListener implements HSAdAdapterListener {
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The events so far, comma-separated, then forgets them. */
    public String take() {
        // Holds the list's own lock, so an event added from another thread cannot fall between the
        // join and the clear and be lost.
        synchronized (events) {
            String taken = String.join(", ", events);
            events.clear();
            return taken;
        }
    }

    @Override
    public void adapterDidFinishLoading(HSAdAdapter adapter) {
        events.add("finish");
    }

    @Override
    public void adapterDidFail(HSAdAdapter adapter, Exception e) {
        events.add("fail " + e);
    }

    @Override
    public void adapterDidClickBannerAd(HSAdAdapter adapter) {
        events.add("click");
    }

    @Override
    public void adapterWillPresentFullscreenAd(HSAdAdapter adapter) {
        events.add("present");
    }

    @Override
    public void adapterDidDismissFullscreenAd(HSAdAdapter adapter) {
        events.add("dismiss");
    }

    @Override
    public void adapterWillLeaveApplication(HSAdAdapter adapter) {
        events.add("leave");
    }
}
