/*
 * Runs a short demo that loads hand-built items through HSAdAdapter.create after logging and
 * config are set up, then prints each listener's recorded events and the banner view. Each row
 * holds adType, id1 and a third value. Native types get the third value as adStyle and the others
 * get it as id2. Each adapter is unloaded before the next row, and each row gets a fresh listener.
 */
package com.ralraria.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralraria.ad.adapter.HSAdAdapter;
import com.ralraria.ad.adapter.RecordingAdapterListener;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.utils.HSLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad library's example: loads a few ad items and prints what each reports. Run it with:
 * mvn -B test -Dtest=AdAdaptersExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersExample {
    @Test
    public void loadAFewAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HSLog.init(activity.getApplicationContext());
        HSConfig.init(activity.getApplicationContext(), "config.yaml", false);

        String[][] items = {
                {"AdMob", "admob-ad-unit", null},
                {"Smaato", "1100042525", "130626426"},
                {"FacebookNative", "facebook-placement", "Banner"},
                {"Facebook", "", null},
        };
        for (String[] item : items) {
            Map<String, Object> adItem = new HashMap<>();
            adItem.put("adType", item[0]);
            adItem.put("id1", item[1]);
            // Example: FacebookNative receives adStyle "Banner", matching HSAdNativeStyle.Banner,
            // while Smaato receives "130626426" as id2.
            adItem.put(item[0].endsWith("Native") ? "adStyle" : "id2", item[2]);
            HSAdAdapter adapter = HSAdAdapter.create(adItem, activity);
            RecordingAdapterListener listener = new RecordingAdapterListener();
            adapter.loadAd(listener);
            // Runs main-thread work posted by the load, so events are recorded before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(item[0] + " \"" + item[1] + "\": " + listener.take());
            System.out.println("  banner view: " + adapter.getBannerView());
            // Clears the adapter's listener, so late events from this load are dropped.
            adapter.unloadAd();
        }
    }
}
