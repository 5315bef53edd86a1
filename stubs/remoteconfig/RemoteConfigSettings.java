// Stand-in for the remote-config service behind remoteconfig.* (a cloud service, not rebuilt here):
// a plain stand-in written from this app's callers, with no network.
package remoteconfig;

/** How often the app may fetch; with no server to fetch from, nothing here uses it. */
public class RemoteConfigSettings {
    public static class Builder {
        /** Least seconds between two fetches. */
        public Builder setFetchInterval(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
