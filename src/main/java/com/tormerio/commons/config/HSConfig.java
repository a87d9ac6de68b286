package com.tormerio.commons.config;

import android.content.Context;

import java.util.Map;

/**
 * Singleton class to access the hierarchical configuration tree.
 * <p>
 * Use {@link #init(Context, String, boolean)} to initialize a config object. Then fetch any remote
 * updates via {@link #fetchRemote()}.
 * 
 * @see ConfigMgr
 */
public class HSConfig {
	/**
	 * Stays null until the first init call; every other method dereferences it without a check, so
	 * calling any of them earlier throws a NullPointerException.
	 */
	private static ConfigMgr instance;

	/**
	 * Creates the ConfigMgr object if not already created before, then initializes it with the
	 * given config file.
	 * 
	 * @param context
	 *            the context
	 * @param yamlConfigFile
	 *            path of local YAML config file to start with
	 * @param deleteCachedFile
	 *            a flag whether to delete the cached config file
	 */
	public static synchronized void init(Context context, String yamlConfigFile,
			boolean deleteCachedFile) {
		// A later init call keeps the existing ConfigMgr rather than replacing it, so callers keep
		// sharing one object.
		if (instance == null)
			instance = new ConfigMgr();
		// Runs on every init call, not only the first, so a later call re-initializes the same
		// object with a new file or cache flag. The class lock stops two init calls from building
		// two objects or initializing together.
		instance.init(context, yamlConfigFile, deleteCachedFile);
	}

	/**
	 * Fetches remote config updates.
	 */
	public static void fetchRemote() {
		instance.fetchRemote();
	}

	/**
	 * Returns the test user token value.
	 *
	 * @return the test user token
	 */
	public static int getTestUserToken() {
		return instance.getTestUserToken();
	}

	/**
	 * Checks if the user is a restricted user.
	 * 
	 * @return true, if is restricted user
	 */
	public static boolean isRestrictedUser() {
		return instance.isRestrictedUser();
	}

	/**
	 * Returns the restricted user description.
	 * 
	 * @return the restricted user description
	 */
	public static String getRestrictedUserDescription() {
		return instance.getRestrictedUserDescription();
	}

	/**
	 * Method to return the whole config Map. Not recommended to use unless it is really needed.
	 * 
	 * @return Map structure corresponding to config tree
	 */
	public static Map<String, ?> getConfigMap() {
		return instance.getConfigMap();
	}

	/**
	 * Returns boolean value at the end of leaf specified at nodePath.
	 * 
	 * @param nodePath
	 *            address specified as variable no of strings.
	 * @return value of such leaf node
	 */
	public static boolean getBoolean(String... nodePath) {
		return instance.getBoolean(nodePath);
	}

	/**
	 * Returns String value at the end of leaf specified at nodePath.
	 *
	 * @param nodePath
	 *            address specified as variable no of strings.
	 * @return value of such leaf node
	 */
	public static String getString(String... nodePath) {
		return instance.getString(nodePath);
	}

	/**
	 * Returns int value (if defined in config) at the end of leaf specified at nodePath otherwise
	 * defaultValue.
	 *
	 * @param defaultValue
	 *            value returned if the leaf is not defined
	 * @param nodePath
	 *            address specified as variable no of strings.
	 * @return value of such leaf node, if defined, otherwise, defaultValue will be returned.
	 */
	public static int optInteger(int defaultValue, String... nodePath) {
		// The default comes first because a varargs path must be the last parameter.
		return instance.optInteger(defaultValue, nodePath);
	}

	/**
	 * Returns String value (if defined in config) at the end of leaf specified at nodePath otherwise
	 * defaultValue.
	 *
	 * @param defaultValue
	 *            value returned if the leaf is not defined
	 * @param nodePath
	 *            address specified as variable no of strings.
	 * @return value of such leaf node, if defined, otherwise, defaultValue will be returned.
	 */
	public static String optString(String defaultValue, String... nodePath) {
		return instance.optString(defaultValue, nodePath);
	}
}
