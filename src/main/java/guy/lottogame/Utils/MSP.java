/*
 * Wraps one SharedPreferences file for typed reads and writes. initHelper must run before
 * getInstance returns anything but null. Every put goes through apply, so the value is visible to
 * the next get at once, while the write to disk happens in the background.
 */
package guy.lottogame.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences (the default file, PACKAGE_preferences). initHelper always makes a
 * new instance.
 */
public class MSP {

    private static MSP instance;

    private final SharedPreferences prefs;

    public static MSP initHelper(Context context) {
        // The application context is kept, so no activity is held by the static instance.
        instance = new MSP(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns null until initHelper has run.
     */
    public static MSP getInstance() {
        return instance;
    }

    private MSP(Context appContext) {
        // Opens the package-name_preferences file, the same one the default preferences use.
        prefs = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
