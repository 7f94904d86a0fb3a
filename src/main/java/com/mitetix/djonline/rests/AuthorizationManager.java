/*
 * Keeps one access token per process, cached in memory and persisted in the app's default shared
 * preferences so it survives restarts. Reads load the cache lazily from preferences on first use.
 * Setting the token and logging out update the cache and the stored value together.
 */
package com.mitetix.djonline.rests;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AuthorizationManager {

	private static final String PREF_NAME_TB_ACCESS_TOKEN = "uboxAccessToken";

	private static AuthorizationManager mInstance;
	private String mAccessToken;
	private final SharedPreferences prefs;

	public static AuthorizationManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AuthorizationManager(context);
		}
		return mInstance;
	}

	private AuthorizationManager(Context context) {
		// The application context is kept rather than the caller's, so this long-lived singleton
		// does not hold on to an activity.
		prefs = PreferenceManager.getDefaultSharedPreferences(context
				.getApplicationContext());
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
		saveAccessToken(mAccessToken);
	}

	public String getAccessToken() {
		// After logout the cache is null again, so the next read goes back to preferences and gets
		// the empty-string default.
		if (mAccessToken == null) {
			mAccessToken = prefs.getString(PREF_NAME_TB_ACCESS_TOKEN, "");
		}
		return mAccessToken;
	}

	private boolean saveAccessToken(String token) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null token removes the key instead of storing null.
		if (token == null) {
			editor.remove(PREF_NAME_TB_ACCESS_TOKEN);
		} else {
			editor.putString(PREF_NAME_TB_ACCESS_TOKEN, token);
		}
		// commit writes synchronously and reports success; neither caller checks it.
		return editor.commit();
	}

	public boolean loggedIn() {
		// A missing token is read back as an empty string
		String token = getAccessToken();
		return token != null && token.length() > 0;
	}

	public void logout() {
		mAccessToken = null;
		saveAccessToken(mAccessToken);
	}
}
