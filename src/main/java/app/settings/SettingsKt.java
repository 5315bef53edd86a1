package app.settings;

/**
 * Static forwarders to the settings classes. The min and max bounds are passed through unchanged.
 */
public final class SettingsKt {

    public static final int getDefaultInt() {
        return DefaultSettings.getDefaultInt();
    }

    public static final int getIntSetting(String str, int value, int min, int max) {
        return SettingsStore.getInt(str, value, min, max);
    }

    public static final long getLongSetting(String str, long value, long min, long max) {
        return SettingsStore.getLong(str, value, min, max);
    }

    public static final String getStringSetting(String str) {
        return DefaultSettings.getString(str);
    }

    public static final String getStringSettingOr(String str, String str2) {
        return SettingsStore.getString(str, str2);
    }

    public static final boolean getBooleanSetting(String str, boolean z) {
        return SettingsStore.getBoolean(str, z);
    }

    /**
     * mask and marker are forwarded as given and are not inspected here.
     */
    public static int getIntSettingWithDefaults(String str, int value, int min, int max, int mask, Object marker) {
        return SettingsStore.getIntWithDefaults(str, value, min, max, mask, marker);
    }

    public static long getLongSettingWithDefaults(String str, long value, long min, long max, int mask, Object marker) {
        return SettingsStore.getLongWithDefaults(str, value, min, max, mask, marker);
    }
}
