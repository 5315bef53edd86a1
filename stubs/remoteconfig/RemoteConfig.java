// Stand-in for the remote-config service behind remoteconfig.* (a cloud service, not rebuilt here):
// a plain stand-in written from this app's callers, with no network.
package remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the values the app reads: the defaults it sets from an XML resource
 * (<defaultsMap><entry><key>..</key><value>..</value></entry>..</defaultsMap>). There is no
 * server, so fetching finds nothing new, activation succeeds and the defaults stay the values.
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    public synchronized void setDefaultsXml(int xmlResId) {
        defaults.clear();
        try (XmlResourceParser parser = application().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                    key = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad remote config defaults " + xmlResId, e);
        }
    }

    /** Succeeds: the defaults are what is active. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    /** Succeeds; false as nothing fetched waits to be activated. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public synchronized Map<String, RemoteConfigValue> getAll() {
        Map<String, RemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            all.put(entry.getKey(), new RemoteConfigValue(entry.getValue()));
        }
        return all;
    }

    /** Real-time updates come from the server, so none comes here. */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
    }

    /** The callers give a resource id and no context: the running application's resources. */
    private static Application application() throws ReflectiveOperationException {
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }
}
