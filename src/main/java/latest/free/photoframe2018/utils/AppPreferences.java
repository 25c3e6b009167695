package latest.free.photoframe2018.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide int settings in SharedPreferences. init must run first, as MainApplication does.
 */
public class AppPreferences {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
