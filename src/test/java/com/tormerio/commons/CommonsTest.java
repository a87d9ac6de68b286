/*
 * Robolectric tests for the commons layer. They cover how HSConfig merges the shipped asset with a
 * cached remote YAML file, and a remote fetch served by a local HttpServer. They check that
 * HSNotificationCenter delivers on the main looper and that HSLog writes only for a debug-signed
 * package. HSConfig, HSLog and the global notification center are static, so each test rebuilds
 * config with init, resets HSLog's private flags by reflection and removes its observer in
 * tearDown. The observer appends to a shared list that the assertions read.
 */
package com.tormerio.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.HSNotificationCenter;
import com.tormerio.commons.notificationcenter.INotificationObserver;
import com.tormerio.commons.utils.HSBundle;
import com.tormerio.commons.utils.HSLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {
    /**
     * The notification name HSConfig is expected to send after a successful fetch; the observer is
     * registered under it and removed again in tearDown.
     */
    private static final String CONFIG_CHANGED = "hs.commons.config.CONFIG_CHANGED";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cached remote file that init merges over the asset and that a successful fetch
     * overwrites with the downloaded body.
     */
    private final File cachedFile = new File(app.getFilesDir(), "remote_config.yaml");
    private final List<String> received = new ArrayList<>();
    private final INotificationObserver observer = new INotificationObserver() {
        @Override
        public void onReceive(String notificationName, HSBundle bundle) {
            // Records the thread as well as the name, so the tests can prove delivery was moved
            // onto the main looper.
            received.add(notificationName + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
        }
    };
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HSLog.init(app);
        // Port 0 lets the system pick a free port; the tests read it back with
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /good sets the facebook cap to 9; /bad is YAML with an unclosed flow sequence, so it
        // cannot be parsed.
        serve("/good", "nativeAdsBase:\n  frequencyCap:\n    facebook: 9\n");
        serve("/bad", "nativeAdsBase: [unclosed\n");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The global center is static, so an observer left registered would record notifications
        // in later tests.
        HSGlobalNotificationCenter.removeObserver(CONFIG_CHANGED, observer);
    }

    private void serve(String path, final String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the exact byte count as the length, so the client reads precisely the body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * Writes HSLog's private static flags by reflection; the log test relies on (false, false) to
     * make HSLog judge the package signature again on its next call.
     */
    private static void setHSLogState(boolean hasInit, boolean isDebug) throws Exception {
        for (String name : new String[]{"hasInit", "isDebug"}) {
            Field field = HSLog.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, name.equals("hasInit") ? hasInit : isDebug);
        }
    }

    private void initWithCachedFile(String yaml) throws Exception {
        Files.write(cachedFile.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
        // Passing false keeps the cached file and merges it over the asset; the first test shows
        // that true deletes it.
        HSConfig.init(app, "config.yaml", false);
    }

    private static int cap(String vendor) {
        // -1 as the default marks a cap that is absent or not an integer.
        return HSConfig.optInteger(-1, "nativeAdsBase", "frequencyCap", vendor);
    }

    @Test
    public void initReadsTheAssetAndMergesOrDeletesTheCachedFile() throws Exception {
        // The cached file sets only admob to 2 and adds restrictedUser; facebook 4 and expireTime
        // 3600 come from the asset.
        initWithCachedFile("nativeAdsBase:\n  frequencyCap:\n    admob: 2\nrestrictedUser:\n  restricted: true\n");
        assertEquals(2, cap("admob"));
        assertEquals(4, cap("facebook"));
        assertEquals(3600, HSConfig.optInteger(-1, "nativeAdsBase", "expireTime", "admob"));
        assertTrue(HSConfig.isRestrictedUser());
        // A restricted user with no description gives an empty string, not null.
        assertEquals("", HSConfig.getRestrictedUserDescription());
        // Absent leaves, and leaves of another type, give the default.
        assertEquals(7, HSConfig.optInteger(7, "nativeAdsBase", "missing"));
        assertEquals(7, HSConfig.optInteger(7, "restrictedUser", "description"));
        // nativeAdsBase is a map, not a string, so the default comes back.
        assertEquals("d", HSConfig.optString("d", "nativeAdsBase"));
        // A path that goes on past a leaf also gives the default.
        assertEquals("d", HSConfig.optString("d", "nativeAdsBase", "expireTime", "admob", "deeper"));
        assertFalse(HSConfig.getBoolean("missing"));
        assertNull(HSConfig.getString("missing"));

        // Re-init with true deletes the cached file, so admob falls back to the asset's 4 and the
        // user is no longer restricted.
        HSConfig.init(app, "config.yaml", true);
        assertFalse(cachedFile.exists());
        assertEquals(4, cap("admob"));
        assertFalse(HSConfig.isRestrictedUser());
    }

    @Test
    public void fetchRemoteMergesCachesAndNotifiesOnTheMainLooper() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/good";
        // The cached file carries only the URL, which fetchRemote reads from the merged tree.
        initWithCachedFile("remoteConfigUrl: " + url + "\n");
        HSGlobalNotificationCenter.addObserver(CONFIG_CHANGED, observer);

        HSConfig.fetchRemote();
        // Waits up to 500 × 10 ms = 5 s, idling the main looper each round so the posted
        // notification can be delivered.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[" + CONFIG_CHANGED + " on main]", received.toString());
        assertEquals(9, cap("facebook"));
        // The fetched body is merged over the asset: facebook becomes 9 while admob keeps the
        // asset's 4.
        assertEquals(4, cap("admob"));
        // The URL is still read although the cached file now holds only the downloaded body, which
        // lacks it.
        assertEquals(url, HSConfig.getString("remoteConfigUrl"));
        assertEquals("nativeAdsBase:\n  frequencyCap:\n    facebook: 9\n", new String(Files.readAllBytes(cachedFile.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fetchRemoteFailureLeavesTheTreeAndSendsNothing() throws Exception {
        // Debug on, so HSLog writes the one failure line the loop waits for.
        setHSLogState(true, true);
        HSGlobalNotificationCenter.addObserver(CONFIG_CHANGED, observer);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Three failures: a body that does not parse, a path with no context (the HttpServer
        // answers 404), and a malformed URL.
        for (String url : new String[]{base + "/bad", base + "/missing", "not a url"}) {
            ShadowLog.clear();
            initWithCachedFile("remoteConfigUrl: " + url + "\n");
            HSConfig.fetchRemote();
            // A failure sends no notification, so the wait is on the log line instead.
            for (int i = 0; i < 500 && ShadowLog.getLogsForTag("ConfigMgr$1").isEmpty(); i++) {
                Thread.sleep(10);
            }
            // Idles after the wait, so any stray notification would reach the observer before the
            // check at the end.
            shadowOf(Looper.getMainLooper()).idle();
            // The URL is the assertion message, naming which case failed.
            assertEquals(url, 1, ShadowLog.getLogsForTag("ConfigMgr$1").size());
            assertEquals(4, cap("facebook"));
            // After a failure the cached file is left byte for byte as written.
            assertEquals("remoteConfigUrl: " + url + "\n", new String(Files.readAllBytes(cachedFile.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(received.isEmpty());
        // Clears the flags again, because HSLog is static and later tests would otherwise see it
        // initialised.
        setHSLogState(false, false);
    }

    @Test
    public void testUserTokenIsDrawnOnceInRange() throws Exception {
        HSConfig.init(app, "config.yaml", true);
        int token = HSConfig.getTestUserToken();
        // The token must lie in [0, 1000) and be the same on a second call.
        assertTrue(token >= 0 && token < 1000);
        assertEquals(token, HSConfig.getTestUserToken());
    }

    @Test
    public void notificationsReachObserversOnTheMainLooperUnlessRemovedFirst() throws Exception {
        // A private center, not the global one, so nothing has to be removed afterwards.
        final HSNotificationCenter center = new HSNotificationCenter();
        center.addObserver("name", observer);
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                center.sendNotification("name", new HSBundle());
            }
        });
        sender.start();
        // Joining makes sure the send from the background thread has happened before the main
        // looper is idled; the observer then reports "on main".
        sender.join();
        // No observer is registered for "other", and a null bundle is accepted.
        center.sendNotification("other", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[name on main]", received.toString());

        center.sendNotification("name", null);
        // The observer is removed before the main looper runs, so the delivery still pending is
        // dropped and the count stays at 1.
        center.removeObserver("name", observer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void hsLogWritesOnlyForADebugSignedPackage() throws Exception {
        // Robolectric's mutable package info lets each round swap in the certificate read from
        // test resources.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (String cert : new String[]{"/debug.cer", "/release.cer"}) {
            packageInfo.signatures = new Signature[]{new Signature(getClass().getResourceAsStream(cert).readAllBytes())};
            // Resets HSLog, so each round judges the newly set signature.
            setHSLogState(false, false);
            ShadowLog.clear();
            HSLog.d("Tag", "text");
            HSLog.i("text");
            // HSLog.d writes under the given tag joined to the calling class's simple name;
            // HSLog.i, with no tag, writes under the class name alone.
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag-CommonsTest");
            if (cert.equals("/debug.cer")) {
                // The message is the calling method's name, a number, then " : text".
                assertTrue(logs.get(0).msg, logs.get(0).msg.matches("hsLogWritesOnlyForADebugSignedPackage\\(\\) \\d+ : text"));
                assertEquals(1, ShadowLog.getLogsForTag("CommonsTest").size());
            } else {
                assertTrue(logs.isEmpty());
                assertTrue(ShadowLog.getLogsForTag("CommonsTest").isEmpty());
            }
        }
        setHSLogState(false, false);
    }
}
