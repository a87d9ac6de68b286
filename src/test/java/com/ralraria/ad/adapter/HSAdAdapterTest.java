/*
 * Tests each network adapter through HSAdAdapter.create with a shared RecordingAdapterListener.
 * The listener records events as short words such as finish, click or "fail <exception>", and
 * take() returns them comma-joined and clears them. The tests call the network SDK's own listeners
 * directly to check how each adapter maps them to listener events. They also load with bad ids to
 * check the failure messages, and unload early to check that no event leaks through.
 */
package com.ralraria.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMSDK;
import com.smaato.soma.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HSAdAdapterTest {
    /**
     * JUnit makes a new instance for each test, so every test method gets its own activity and
     * listener.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingAdapterListener listener = new RecordingAdapterListener();

    /**
     * Package-level so other tests can build items. id2 is stored even when it is null.
     */
    static Map<String, Object> adItem(String adType, String id1, String id2) {
        Map<String, Object> adItem = new HashMap<>();
        adItem.put("adType", adType);
        adItem.put("id1", id1);
        adItem.put("id2", id2);
        return adItem;
    }

    /**
     * Idles the main looper so results posted there have arrived before this returns. Events that
     * arrive later are not waited for.
     */
    private HSAdAdapter load(String adType, String id1, String id2) {
        HSAdAdapter adapter = HSAdAdapter.create(adItem(adType, id1, id2), activity);
        adapter.loadAd(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    /**
     * Example: assertEvents("click", "leave") expects take() to return "click, leave".
     */
    private void assertEvents(String... expected) {
        assertEquals(String.join(", ", expected), listener.take());
    }

    @Test
    public void admobAndDfpLoadSendEachKeywordOnceAndMapEvents() {
        for (String adType : new String[]{"AdMob", "DFP"}) {
            HSAdAdapter adapter = HSAdAdapter.create(adItem(adType, "unit", null), activity);
            // The duplicate a in "a,b,a" must be sent once. The keywords are sorted because the
            // request's order is not fixed, giving [a, b].
            adapter.setKeywords("a,b,a");
            adapter.loadAd(listener);
            shadowOf(Looper.getMainLooper()).idle();
            assertEvents("finish");
            AdView view = (AdView) adapter.getBannerView();
            List<String> keywords = new ArrayList<>(view.getLastRequest().getKeywords());
            Collections.sort(keywords);
            assertEquals("[a, b]", keywords.toString());

            AdListener adListener = view.getAdListener();
            adListener.onAdOpened();
            adListener.onAdClosed();
            adListener.onAdLeftApplication();
            // onAdOpened yields two events, click then present; onAdClosed gives dismiss;
            // onAdLeftApplication gives click then leave.
            assertEvents("click", "present", "dismiss", "click", "leave");

            load(adType, "", null);
            // An empty unit id fails with error code 1 in the exception message.
            assertEvents("fail java.lang.Exception: ErrorCode:1");
        }
    }

    @Test
    public void amazonFailsLaterOnAnEmptyKeyAndRetriesOnTheNextLoad() throws Exception {
        load("Amazon", "", null);
        // This failure arrives after the main looper is idled, so the loop polls for up to 200 ×
        // 10 ms = 2 s.
        for (int i = 0; i < 200 && listener.events.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEvents("fail java.lang.IllegalArgumentException: Invalid app key");

        // A fresh load with a key succeeds after the earlier failure.
        HSAdAdapter adapter = load("Amazon", "key", null);
        assertEvents("finish");
        AdLayout view = (AdLayout) adapter.getBannerView();
        view.getListener().onAdExpanded(view);
        view.getListener().onAdCollapsed(view);
        view.getListener().onAdDismissed(view);
        view.getListener().onAdFailedToLoad(view, new com.amazon.device.ads.AdError("no fill"));
        // Expanded maps to click then present, collapsed and dismissed each map to dismiss, and a
        // failed load maps to fail with the AdError text as the message.
        assertEvents("click", "present", "dismiss", "dismiss", "fail java.lang.Exception: no fill");

        adapter.unloadAd();
        // Unloading also clears the listener on the Amazon view itself.
        assertNull(view.getListener());
    }

    @Test
    public void facebookBannerLoadsFailsAndReportsClicks() {
        com.facebook.ads.AdView view = (com.facebook.ads.AdView) load("Facebook", "placement", null).getBannerView();
        assertEvents("finish");
        view.getAdListener().onAdClicked(view);
        assertEvents("click");

        load("Facebook", null, null);
        // A null placement id fails with this message.
        assertEvents("fail java.lang.Exception: Invalid placement id");
    }

    @Test
    public void millennialAndNexageSetTheSiteIdAndMapEvents() {
        load("Nexage", "placement", "site");
        assertEvents("finish");
        // A Nexage item puts id2 into the SDK's app info as the site id.
        assertEquals("site", MMSDK.getAppInfo().getSiteId());

        load("Millennial", "placement", "site");
        assertEvents("finish");
        // After a Millennial load the app info is null, even right after the Nexage load set it.
        assertNull(MMSDK.getAppInfo());
        InlineAd.InlineListener inlineListener = InlineAd.last.getListener();
        inlineListener.onClicked(InlineAd.last);
        inlineListener.onExpanded(InlineAd.last);
        inlineListener.onCollapsed(InlineAd.last);
        inlineListener.onAdLeftApplication(InlineAd.last);
        inlineListener.onRequestFailed(InlineAd.last, new InlineAd.InlineErrorStatus("no fill"));
        // The mapping is: clicked gives click, expanded gives present, collapsed gives dismiss,
        // left gives leave, and a failed request gives fail with the status text.
        assertEvents("click", "present", "dismiss", "leave", "fail java.lang.Exception: no fill");

        load("Millennial", "", null);
        // An empty placement id fails with an MMException instead of a plain Exception.
        assertEvents("fail com.millennialmedia.MMException: Invalid placement id");
    }

    @Test
    public void smaatoReportsErrorsAsCodeAndMessageAndMapsLandingPages() throws Exception {
        BannerView view = (BannerView) load("Smaato", "1", "2").getBannerView();
        assertEvents("finish");
        view.getBannerStateListener().onWillOpenLandingPage(view);
        view.getBannerStateListener().onWillCloseLandingPage(view);
        // Opening a landing page yields click then present, and closing it yields dismiss.
        assertEvents("click", "present", "dismiss");

        load("Smaato", "0", "2");
        // Publisher id "0" fails, and the message joins the error code and the text with a colon,
        // here 1:Invalid publisher or adspace id.
        assertEvents("fail java.lang.Exception: 1:Invalid publisher or adspace id");
    }

    @Test
    public void noEventReachesTheListenerAfterUnload() {
        // Amazon is left out here because its failure arrives late, as shown above.
        for (String adType : new String[]{"AdMob", "DFP", "Facebook", "Millennial", "Smaato"}) {
            HSAdAdapter adapter = HSAdAdapter.create(adItem(adType, "1", "2"), activity);
            adapter.loadAd(listener);
            // Unloading happens before the looper is idled, so any load result posted to the main
            // looper finds no listener.
            adapter.unloadAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(adType, listener.events.isEmpty());
            assertNull(adapter.getBannerView());
        }
    }

    @Test
    public void unknownOrMissingTypeGivesNoAdapter() {
        assertNull(HSAdAdapter.create(adItem("Unknown", "1", null), activity));
        // An item without an adType key gives null just as an unknown name does.
        assertNull(HSAdAdapter.create(new HashMap<String, Object>(), activity));
    }
}
