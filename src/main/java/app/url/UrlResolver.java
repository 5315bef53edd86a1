package app.url;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns a channel's stored URL into the stream URL that its redirects end at.
 */
public final class UrlResolver {

    private static final OkHttpClient client = new OkHttpClient();

    /** The URL after its redirects; the URL itself when it is not http(s) or the server can't say. */
    public String resolve(String url) {
        String trimmed = url.trim();
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            return trimmed;
        }
        try (Response response = client.newCall(new Request.Builder().url(trimmed).head().build()).execute()) {
            return response.isSuccessful() ? response.request().url().toString() : trimmed;
        } catch (Exception e) {
            return trimmed;
        }
    }
}
