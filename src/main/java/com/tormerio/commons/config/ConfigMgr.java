/*
 * Builds the config tree in init from a bundled asset, overlays the cached remote copy unless told
 * to delete it, and later replaces the whole tree in one volatile write when a background fetch
 * succeeds. Readers walk configMap by key path through getLeaf, so they see either the old tree or
 * the new one, never a half-merged one. init must run before the other methods, because
 * getCachedFile, getTestUserToken and fetchRemote use the context it stores. getTestUserToken
 * keeps its own value in SharedPreferences, apart from the tree.
 */
package com.tormerio.commons.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.utils.HSLog;

import org.yaml.snakeyaml.Yaml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The configuration tree: nested maps read from a local YAML asset, with the last fetched remote
 * YAML (the leaf "remoteConfigUrl") merged over it and cached in the app's files dir.
 */
public class ConfigMgr {
    private static final String CACHED_FILE_NAME = "remote_config.yaml";
    private static final String PREFS_NAME = "hs_commons_config";
    private static final String KEY_TEST_USER_TOKEN = "testUserToken";

    private Context context;
    /**
     * Volatile so a tree swapped in by the fetch thread is seen by readers on other threads. It
     * starts empty, so lookups before init give null or defaults instead of throwing.
     */
    private volatile Map<String, Object> configMap = new LinkedHashMap<>();

    void init(Context context, String yamlConfigFile, boolean deleteCachedFile) {
        // The application context is kept rather than the caller's, for later file and preference
        // access.
        this.context = context.getApplicationContext();
        Map<String, Object> map = new LinkedHashMap<>();
        try (InputStream in = context.getAssets().open(yamlConfigFile)) {
            map = loadYaml(in);
        } catch (IOException | RuntimeException e) {
            HSLog.e("init(), reading " + yamlConfigFile + " failed: " + e);
        }

        File cachedFile = getCachedFile();
        if (deleteCachedFile) {
            // Dropping the cache removes every remote value until the next successful fetch writes
            // a new one.
            cachedFile.delete();
        } else if (cachedFile.exists()) {
            try (InputStream in = new FileInputStream(cachedFile)) {
                // Remote values override the asset's. If the cache cannot be read or parsed, map
                // keeps the asset tree alone.
                map = merge(map, loadYaml(in));
            } catch (IOException | RuntimeException e) {
                HSLog.e("init(), reading the cached config failed: " + e);
            }
        }
        // A single assignment of the finished tree.
        configMap = map;
    }

    /**
     * Fetches off the calling thread. On success the tree is replaced by the merged one, the
     * remote file cached and CONFIG_CHANGED sent; on any failure the tree stays as it was.
     */
    void fetchRemote() {
        // Read from the current tree, so the URL can itself come from a previously cached remote
        // file. Only a String leaf is accepted.
        final String remoteConfigUrl = optString(null, "remoteConfigUrl");
        if (remoteConfigUrl == null) {
            HSLog.w("fetchRemote(), no remoteConfigUrl in the config");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data;
                    try (InputStream in = new URL(remoteConfigUrl).openStream()) {
                        // The body is kept as bytes so the same content can be both parsed and
                        // written to the cache.
                        data = in.readAllBytes();
                    }
                    // Merged over the current tree, not the asset alone. Parsing happens before
                    // the cache write, so a body that is not a YAML map is never cached.
                    Map<String, Object> merged = merge(configMap, loadYaml(new ByteArrayInputStream(data)));
                    try (OutputStream out = new FileOutputStream(getCachedFile())) {
                        // The cache is written before the swap: if writing throws, the new values
                        // are not used now either.
                        out.write(data);
                    }
                    configMap = merged;
                    // Sent after the swap, so observers that read the config see the new values.
                    HSGlobalNotificationCenter.sendNotification("hs.commons.config.CONFIG_CHANGED");
                } catch (IOException | RuntimeException e) {
                    HSLog.e("fetchRemote(), " + remoteConfigUrl + " failed: " + e);
                }
            }
        }).start();
    }

    private File getCachedFile() {
        return new File(context.getFilesDir(), CACHED_FILE_NAME);
    }

    /**
     * Throws a RuntimeException for YAML that is not a map at its top.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadYaml(InputStream in) {
        Object tree = new Yaml().load(in);
        // A document that is empty, a scalar or a list fails this check as well.
        if (!(tree instanceof Map)) {
            throw new IllegalArgumentException("the config is not a map: " + tree);
        }
        return (Map<String, Object>) tree;
    }

    /**
     * Returns a new tree: base with every leaf of over put in its place, nested maps merged.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
        // A shallow copy at this level, so neither base nor over is changed. Nested maps of base
        // that over doesn't touch are shared with the result, not copied.
        Map<String, Object> merged = new LinkedHashMap<>(base);
        for (Map.Entry<String, Object> entry : over.entrySet()) {
            Object baseValue = merged.get(entry.getKey());
            // Example: base {a:{x:1,y:2}, b:1} merged with over {a:{y:3}, b:{c:1}} gives
            // {a:{x:1,y:3}, b:{c:1}}. Both sides of a are maps, so they recurse, while b is
            // replaced whole.
            if (baseValue instanceof Map && entry.getValue() instanceof Map) {
                merged.put(entry.getKey(), merge((Map<String, Object>) baseValue, (Map<String, Object>) entry.getValue()));
            } else {
                // When either side is not a map, over's value wins outright, even a null one.
                merged.put(entry.getKey(), entry.getValue());
            }
        }
        return merged;
    }

    /**
     * Drawn once per install, in [0, 1000).
     */
    synchronized int getTestUserToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // -1 marks "never drawn"; any stored value from 0 to 999 is returned unchanged.
        int token = prefs.getInt(KEY_TEST_USER_TOKEN, -1);
        if (token < 0) {
            token = new Random().nextInt(1000);
            prefs.edit().putInt(KEY_TEST_USER_TOKEN, token).apply();
        }
        return token;
    }

    boolean isRestrictedUser() {
        // True only for a Boolean true at restrictedUser/restricted. A string "true" counts as
        // false.
        return getBoolean("restrictedUser", "restricted");
    }

    String getRestrictedUserDescription() {
        return getString("restrictedUser", "description");
    }

    /**
     * Returns the current tree itself, not a copy. A later fetch assigns a new tree instead of
     * changing this one.
     */
    Map<String, ?> getConfigMap() {
        return configMap;
    }

    private Object getLeaf(String... nodePath) {
        // configMap is read once, so a swap during the walk cannot mix two trees.
        Object node = configMap;
        for (String key : nodePath) {
            // Example: the path (restrictedUser, description) on
            // {restrictedUser:{description:"x"}} gives "x". If restrictedUser held a string, the
            // second step meets a non-map and returns null. An empty path returns the whole tree.
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    boolean getBoolean(String... nodePath) {
        return Boolean.TRUE.equals(getLeaf(nodePath));
    }

    String getString(String... nodePath) {
        Object leaf = getLeaf(nodePath);
        // Any leaf type becomes text, so 5 gives "5", whereas optString would return its default
        // for it.
        return leaf == null ? null : leaf.toString();
    }

    int optInteger(int defaultValue, String... nodePath) {
        Object leaf = getLeaf(nodePath);
        // Only an Integer leaf counts, so a Double such as 5.0 or a string "5" gives the default.
        return leaf instanceof Integer ? (Integer) leaf : defaultValue;
    }

    String optString(String defaultValue, String... nodePath) {
        Object leaf = getLeaf(nodePath);
        return leaf instanceof String ? (String) leaf : defaultValue;
    }
}
