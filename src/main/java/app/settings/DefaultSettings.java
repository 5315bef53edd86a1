package app.settings;

/**
 * Settings read from the JVM: processor count and system properties.
 */
public final class DefaultSettings {

    private DefaultSettings() {
    }

    public static int getDefaultInt() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The system property, or null when it is unset or cannot be read. */
    public static String getString(String name) {
        try {
            return System.getProperty(name);
        } catch (SecurityException e) {
            return null;
        }
    }
}
