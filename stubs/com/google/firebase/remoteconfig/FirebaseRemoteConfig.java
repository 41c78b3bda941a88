// Stand-in for Firebase Remote Config (not served here): the value served for a key is the system
// property of the same name, "" when unset, as for a key the service does not know.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

	private static FirebaseRemoteConfig instance;

	public static FirebaseRemoteConfig getInstance() {
		if(instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	/**
	 * Values apply at once with no fetchAndActivate, unlike the real service.
	 */
	public String getString(String key) {
		return System.getProperty(key, "");
	}
}
