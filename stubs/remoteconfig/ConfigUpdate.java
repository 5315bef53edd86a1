// Stand-in for the remote-config service behind remoteconfig.* (a cloud service, not rebuilt here):
// a plain stand-in written from this app's callers, with no network.
package remoteconfig;

/** A real-time update of the config on the server. */
public class ConfigUpdate {
}
