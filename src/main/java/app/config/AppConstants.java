/*
 * Holds the application context and two preference files in static fields that init fills. The
 * readers fall back to defaults until init has run.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.SharedPrefsHelper;

/**
 * The application context, set when the application starts, and the preference files that the
 * analytics read their user attributes from.
 */
public final class AppConstants {
    public static Context appContext;
    public static SharedPreferences prefs;
    public static SharedPreferences userPrefs;

    private AppConstants() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        prefs = new SharedPrefsHelper(appContext).getPreferences();
        userPrefs = appContext.getSharedPreferences("learning_user_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        // Before init, prefs is null, so the default is returned instead of an exception.
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static int getCount(String key) {
        // A missing key and a call before init both give 0.
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }
}
