package latest.free.photoframe2018.utils;

/**
 * Keys of AppPreferences.
 */
public class PrefKey {
    public static final String ADS = "ADS";
}
