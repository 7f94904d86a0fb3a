package com.mitetix.djonline.providers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences; init must run once with a context before getInstance is used.
 */
public class AppSharePrefs {

    private static final String PREF_NAME = "app_prefs";
    private static final String KEY_LANGUAGE = "language";

    private static AppSharePrefs mInstance;
    private final SharedPreferences mPrefs;

    private AppSharePrefs(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new AppSharePrefs(context);
        }
    }

    public static AppSharePrefs getInstance() {
        return mInstance;
    }

    public String getLanguage() {
        return mPrefs.getString(KEY_LANGUAGE, "en");
    }

    public void saveLanguage(String language) {
        mPrefs.edit().putString(KEY_LANGUAGE, language).commit();
    }
}
