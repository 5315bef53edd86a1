// Stand-in for the remote-config service behind remoteconfig.* (a cloud service, not rebuilt here):
// a plain stand-in written from this app's callers, with no network.
package remoteconfig;

public class RemoteConfigException extends Exception {
    public RemoteConfigException(String message) {
        super(message);
    }
}
