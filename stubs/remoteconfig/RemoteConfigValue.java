// Stand-in for the remote-config service behind remoteconfig.* (a cloud service, not rebuilt here):
// a plain stand-in written from this app's callers, with no network.
package remoteconfig;

/** One config value, kept as text and read as the type the caller asks for. */
public class RemoteConfigValue {
    private final String value;

    RemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    /** @throws NumberFormatException when the value is not a number */
    public double asDouble() {
        return Double.parseDouble(value);
    }

    /** True for "true", "1", "yes" and "on" in any case. */
    public boolean asBoolean() {
        String v = value.toLowerCase(java.util.Locale.ROOT);
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }
}
