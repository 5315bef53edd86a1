/*
 * Turns system properties read through DefaultSettings into typed values, giving the default when
 * a property is unset or unreadable. Numbers go through getLong, which throws
 * IllegalStateException on unparseable text or a value outside min..max.
 */
package app.settings;

/**
 * Typed system properties with a default and, for numbers, a range that the value must keep.
 */
public final class SettingsStore {

    private SettingsStore() {
    }

    public static String getString(String name, String def) {
        String value = DefaultSettings.getString(name);
        return value == null ? def : value;
    }

    public static boolean getBoolean(String name, boolean def) {
        String value = DefaultSettings.getString(name);
        // Only "true", in any letter case, gives true. Any other text gives false, not the
        // default.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public static int getInt(String name, int def, int min, int max) {
        // The range check runs on the long before narrowing, so a returned value always fits in
        // int.
        return (int) getLong(name, def, min, max);
    }

    public static long getLong(String name, long def, long min, long max) {
        String value = DefaultSettings.getString(name);
        if (value == null) {
            return def;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        // Both bounds are inclusive: with min 1 and max 8, "0" throws and "8" passes. A default
        // that is used is not checked.
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    /** min (mask bit 4) and max (mask bit 8) take 1 and the type's largest value when left out. */
    public static int getIntWithDefaults(String name, int def, int min, int max, int mask, Object marker) {
        // With mask 4 and min 5, the minimum becomes 1. The marker is not read.
        return getInt(name, def, (mask & 4) != 0 ? 1 : min, (mask & 8) != 0 ? Integer.MAX_VALUE : max);
    }

    public static long getLongWithDefaults(String name, long def, long min, long max, int mask, Object marker) {
        return getLong(name, def, (mask & 4) != 0 ? 1 : min, (mask & 8) != 0 ? Long.MAX_VALUE : max);
    }
}
