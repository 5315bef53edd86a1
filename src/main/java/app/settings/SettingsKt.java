/*
 * Static facade over the settings: every getter forwards its arguments unchanged to
 * DefaultSettings or SettingsStore and returns the result.
 */
package app.settings;

public final class SettingsKt {

    public static final int getDefaultInt() {
        return DefaultSettings.getDefaultInt();
    }

    /**
     * The value, min and max arguments are passed through as given; any range handling happens in
     * SettingsStore.
     */
    public static final int getIntSetting(String name, int value, int min, int max) {
        return SettingsStore.getInt(name, value, min, max);
    }

    public static final long getLongSetting(String name, long value, long min, long max) {
        return SettingsStore.getLong(name, value, min, max);
    }

    /**
     * Reads from DefaultSettings, whereas getStringSettingOr reads from SettingsStore with a
     * fallback the caller supplies.
     */
    public static final String getStringSetting(String name) {
        return DefaultSettings.getString(name);
    }

    public static final String getStringSettingOr(String name, String def) {
        return SettingsStore.getString(name, def);
    }

    public static final boolean getBooleanSetting(String name, boolean def) {
        return SettingsStore.getBoolean(name, def);
    }

    public static int getIntSettingWithDefaults(String name, int value, int min, int max, int mask, Object marker) {
        return SettingsStore.getIntWithDefaults(name, value, min, max, mask, marker);
    }

    public static long getLongSettingWithDefaults(String name, long value, long min, long max, int mask, Object marker) {
        return SettingsStore.getLongWithDefaults(name, value, min, max, mask, marker);
    }
}
