package com.melneza.nbplayer.util;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP GET and file download over OkHttp. Callbacks arrive on OkHttp's background threads.
 */
public final class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /** GETs the url and hands on the body: raw for String, otherwise parsed by Gson into T. */
    @SuppressWarnings("unchecked")
    public <T> void fetch(String url, DownloadCallback<T> callback) {
        get(url, callback, response -> {
            String text = successfulBody(response).string();
            return callback.type == String.class ? (T) text : gson.fromJson(text, callback.type);
        });
    }

    /** Saves the url to filePath, reporting progress, then hands on the path. */
    public void download(String url, String filePath, DownloadCallback<String> callback) {
        get(url, callback, response -> {
            File file = new File(filePath);
            try {
                ResponseBody body = successfulBody(response);
                long total = body.contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        callback.onProgress(current, total, total > 0 ? (float) current / total : 0f);
                    }
                }
            } catch (Exception e) {
                file.delete();
                throw e;
            }
            return filePath;
        });
    }

    /** What a request's response gives on: a value, or an exception that the callback hears as its failure. */
    private interface ResponseReader<T> {
        T read(Response response) throws Exception;
    }

    /**
     * GETs the url; the reader's value goes to onSuccess, and a bad url, an I/O error or the reader's exception to
     * onFailure.
     */
    private <T> void get(String url, DownloadCallback<T> callback, ResponseReader<T> reader) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T data;
                try (Response closed = response) {
                    data = reader.read(closed);
                } catch (Exception e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onSuccess(data);
            }
        });
    }

    private static ResponseBody successfulBody(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }

    /** The type argument of the subclass decides how the body is parsed. */
    public abstract static class DownloadCallback<T> {

        final Type type;

        protected DownloadCallback() {
            Class<?> c = getClass();
            while (c.getSuperclass() != DownloadCallback.class) {
                c = c.getSuperclass();
            }
            Type superType = c.getGenericSuperclass();
            type = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onFailure(Request request, Exception e);

        public abstract void onSuccess(T data);

        /** fraction is 0..1 (0 while the size is unknown). */
        public void onProgress(long currentSize, long totalSize, float fraction) {
        }
    }
}
