/*
 * Robolectric tests for the native ad layer, driven through stubbed AdMob and Facebook SDKs. They
 * cover banner building from a style and the icon load, load failures, frequency caps and expiry
 * times read from HSConfig, re-registering a view holder, and how vendor error codes map to
 * failure reasons. setUp re-inits the config from the asset, clears the NativeAdFactory singleton
 * by reflection so caps count only this test's loads, and resets the stubs' static test switches.
 * Stub loads answer on the main looper, so each helper idles it; icon downloads run on a
 * background thread, and waitForAnEvent polls for them.
 */
package com.tormerio.nativeads.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ralraria.ad.R;
import com.ralraria.ad.adapter.HSAdAdapter;
import com.ralraria.ad.adapter.RecordingAdapterListener;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.utils.HSLog;
import com.tormerio.nativeads.base.api.HSNativeAd;
import com.tormerio.nativeads.base.api.HSNativeAdFactory;
import com.tormerio.nativeads.base.api.INativeAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingAdapterListener adapterListener = new RecordingAdapterListener();
    private final List<String> adEvents = new ArrayList<>();
    private final INativeAdListener adListener = new INativeAdListener() {
        @Override
        public void onNativeAdLoadSucceed(HSNativeAd nativeAd) {
            adEvents.add("succeed");
        }

        @Override
        public void onNativeAdLoadFailed(HSNativeAd nativeAd, int reason, String errorMessage) {
            // A failure is recorded as its reason code, then the message, which is the form the
            // string at the end of vendorErrorCodesMapToReasons expects.
            adEvents.add(reason + " " + errorMessage);
        }

        @Override
        public void onNativeAdClicked(HSNativeAd nativeAd) {
            adEvents.add("clicked");
        }

        @Override
        public void onNativeAdWillExpire(HSNativeAd nativeAd) {
            adEvents.add("willExpire");
        }

        @Override
        public void onNativeAdExpired(HSNativeAd nativeAd) {
            adEvents.add("expired");
        }
    };

    @Before
    public void setUp() throws Exception {
        HSLog.init(app);
        // Null means the asset only; the cached file is deleted.
        initConfig(null);
        // A new factory, so the frequency caps count only this test's loads.
        Field instance = NativeAdFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static instance to null makes getInstance build a new factory.
        instance.set(null, null);
        AdLoader.testContentAd = false;
        AdLoader.testIconUrl = null;
        // These stub statics are shared by all tests, so a content ad or icon URL set earlier must
        // not carry over.
        com.facebook.ads.NativeAd.testIconUrl = null;
    }

    /** The shipped config, with the given YAML merged over it. */
    private void initConfig(String yaml) throws Exception {
        if (yaml != null) {
            Files.write(new File(app.getFilesDir(), "remote_config.yaml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
        }
        // With YAML the cached file is kept and merged (false); with none it is deleted (true).
        HSConfig.init(app, "config.yaml", yaml == null);
    }

    private HSAdAdapter loadAdapter(String adType, String adStyle) {
        return loadAdapter(adType, adStyle, adapterListener);
    }

    private HSAdAdapter loadAdapter(String adType, String adStyle, RecordingAdapterListener listener) {
        Map<String, Object> adItem = new HashMap<>();
        // adType chooses the adapter, id1 is the unit id and adStyle is the layout; a null style
        // is tested to fail.
        adItem.put("adType", adType);
        adItem.put("id1", "unit");
        adItem.put("adStyle", adStyle);
        HSAdAdapter adapter = HSAdAdapter.create(adItem, app);
        adapter.loadAd(listener);
        // Idles so a stub load, posted to the main looper, has answered before the adapter is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    /** Waits for the icon download, which runs on a background thread. */
    private void waitForAnEvent() throws InterruptedException {
        // Polls for up to 5 s, idling the main looper each round so the result posted after the
        // download is delivered.
        for (int i = 0; i < 500 && adapterListener.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private HSNativeAd loadAd(HSNativeAd.AdVendor vendor) {
        HSNativeAd nativeAd = HSNativeAdFactory.getInstance().createNativeAd(app, vendor, 0, "unit");
        nativeAd.setNativeAdListener(adListener);
        nativeAd.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return nativeAd;
    }

    private static String text(View banner, int id) {
        return ((TextView) banner.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeBannersAreBuiltFromTheStyleAndFinishOnlyAfterTheIcon() throws Exception {
        File icon = new File(app.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // A real 4×4 PNG, so the icon URL points at a file that can be decoded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdLoader.testIconUrl = icon.toURI().toString();
        com.facebook.ads.NativeAd.testIconUrl = icon.toURI().toString();
        // Checks the icon at the moment loading is reported finished.
        final RecordingAdapterListener iconCheckingListener = new RecordingAdapterListener() {
            @Override
            public void adapterDidFinishLoading(HSAdAdapter adapter) {
                ImageView iconView = adapter.getBannerView().findViewById(R.id.ad_icon);
                adapterListener.events.add(iconView.getDrawable() == null ? "finish without its icon" : "finish with its icon");
            }
        };
        // AdMob runs twice: first as an app-install ad, then, after testContentAd is set, as a
        // content ad.
        for (String adType : new String[]{"AdmobNative", "AdmobNative", "FacebookNative"}) {
            HSAdAdapter adapter = loadAdapter(adType, "Banner", iconCheckingListener);
            waitForAnEvent();
            assertEquals("finish with its icon", adapterListener.take());
            View banner = adapter.getBannerView();
            assertEquals("Install", text(banner, R.id.ad_action));
            ViewGroup choice = banner.findViewById(R.id.ad_choice);
            if (adType.equals("FacebookNative")) {
                assertEquals("Test ad subtitle", text(banner, R.id.ad_subtitle));
                assertTrue(choice.getChildAt(0) instanceof AdChoicesView);
                choice.performClick();
                banner.findViewById(R.id.ad_title).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Both the AdChoices container and the title are clicked but only one click is
                // recorded, so the choice container is not registered as clickable.
                assertEquals("click", iconCheckingListener.take());
            } else {
                // AdMob ads have no subtitle, so the body shows in its place.
                assertEquals("Test ad body", text(banner, R.id.ad_subtitle));
                // INVISIBLE, not GONE, so the choice container keeps its space in the layout.
                assertEquals(View.INVISIBLE, choice.getVisibility());
                assertTrue(AdLoader.testContentAd ? banner instanceof NativeContentAdView : banner instanceof NativeAppInstallAdView);
                // The title's grandparent is the vendor ad view, so the layout sits one level
                // inside it.
                assertSame(banner, banner.findViewById(R.id.ad_title).getParent().getParent());
                AdLoader.testContentAd = true;
            }
            assertEquals("Test ad", text(banner, R.id.ad_title));
            adapter.unloadAd();
        }
    }

    @Test
    public void nativeBannerLoadFailuresAndAnIconlessAd() throws Exception {
        // With no test icon URL the load finishes without a background download, and the icon view
        // gets width 0.
        HSAdAdapter adapter = loadAdapter("FacebookNative", "Banner");
        assertEquals("finish", adapterListener.take());
        assertEquals(0, adapter.getBannerView().findViewById(R.id.ad_icon).getLayoutParams().width);

        // A file URI that does not exist makes the icon download fail.
        com.facebook.ads.NativeAd.testIconUrl = new File(app.getCacheDir(), "missing.png").toURI().toString();
        loadAdapter("FacebookNative", "Banner");
        waitForAnEvent();
        assertEquals("fail java.lang.Exception: icon load failed.", adapterListener.take());

        loadAdapter("AdmobNative", null);
        assertEquals("fail java.lang.Exception: no ad style found.", adapterListener.take());
    }

    @Test
    public void frequencyCapsComeFromTheConfigAndFollowItsChanges() throws Exception {
        // Null lowercase keys fall through to the capitalised and upper-case ones.
        initConfig("nativeAdsBase:\n  frequencyCap:\n    facebook: null\n    Facebook: 2\n");
        // With a cap of 2, two loads finish and the third fails; the counter starts at 0 because
        // setUp replaced the factory.
        loadAdapter("FacebookNative", "Banner");
        loadAdapter("FacebookNative", "Banner");
        assertEquals("finish, finish", adapterListener.take());
        loadAdapter("FacebookNative", "Banner");
        assertEquals("fail java.lang.Exception: start load failed.", adapterListener.take());

        initConfig("nativeAdsBase:\n  frequencyCap:\n    facebook: null\n    FACEBOOK: 3\n");
        // Sent by hand so the factory reads the caps again. The count of 2 survives, so with the
        // new cap of 3 one more load finishes and the next fails.
        HSGlobalNotificationCenter.sendNotification("hs.commons.config.CONFIG_CHANGED");
        shadowOf(Looper.getMainLooper()).idle();
        loadAdapter("FacebookNative", "Banner");
        loadAdapter("FacebookNative", "Banner");
        assertEquals("finish, fail java.lang.Exception: start load failed.", adapterListener.take());
    }

    @Test
    public void aHolderRegisteredAgainMovesItsContainerToTheNewWrapper() {
        // The holder is reused for two ads; the second is a content ad, so the container must
        // leave the install group for the new wrapper.
        NativeAdViewHolder holder = (NativeAdViewHolder) HSNativeAdFactory.getInstance().createNativeAdViewHolder();
        holder.containerView = new FrameLayout(app);
        loadAd(HSNativeAd.AdVendor.ADMOB).registerView(app, holder);
        AdLoader.testContentAd = true;
        View banner = loadAd(HSNativeAd.AdVendor.ADMOB).registerView(app, holder);
        assertSame(banner, holder.containerView.getParent());
        assertEquals(0, holder.appInstalledGroup.getChildCount());
    }

    @Test
    public void vendorErrorCodesMapToReasons() {
        loadAd(HSNativeAd.AdVendor.ADMOB);
        for (int errorCode : new int[]{0, 1, 2, 3, 99}) {
            // AdMob codes 0, 1, 2, 3 and 99 map to reasons 7, 8, 2, 3 and 1, as the expected
            // string shows.
            AdLoader.last.getAdListener().onAdFailedToLoad(errorCode);
        }
        loadAd(HSNativeAd.AdVendor.FACEBOOK);
        com.facebook.ads.NativeAd ad = com.facebook.ads.NativeAd.last;
        // Facebook codes 1000, 1001, 1002, 2000 and 2001 map to reasons 2, 3, 5, 6 and 7; any
        // other code, and a null error, give 1, the null with an empty message.
        for (int errorCode : new int[]{1000, 1001, 1002, 2000, 2001, 9999}) {
            ad.getAdListener().onError(ad, new AdError(errorCode, "e" + errorCode));
        }
        ad.getAdListener().onError(ad, null);
        // The callbacks are called directly, so idling makes sure any delivery posted to the main
        // looper lands before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[succeed, 7 0, 8 1, 2 2, 3 3, 1 99, succeed, 2 e1000, 3 e1001, 5 e1002, 6 e2000, 7 e2001, 1 e9999, 1 ]", adEvents.toString());
    }

    @Test
    public void expiryFollowsTheConfiguredTimeUntilRelease() throws Exception {
        initConfig("nativeAdsBase:\n  expireTime:\n    facebook: null\n    Facebook: 300\n");
        loadAd(HSNativeAd.AdVendor.FACEBOOK);
        // The second ad is released, so only the first ad's timers fire.
        HSNativeAd released = loadAd(HSNativeAd.AdVendor.FACEBOOK);
        released.release();
        // Drops the two load successes, so only expiry events remain.
        adEvents.clear();

        // With 300 s configured, nothing fires by 199 s, willExpire fires at 200 s (100 s before
        // expiry) and expired fires at 300 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(199));
        assertTrue(adEvents.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[willExpire]", adEvents.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("[willExpire, expired]", adEvents.toString());
    }
}
