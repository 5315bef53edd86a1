// Stand-in for the system's media store (authority "media", android.provider.MediaStore), a device service that
// Robolectric does not serve: each query scans the mounted storage volumes (StorageManager) and answers from an
// in-memory table of their files (_data, _display_name, mime_type from the extension, _size, date_modified). The
// images, video and audio tables hold the files of their kind (playlists are not audio), "file" all of them. Read
// only. Not declared in the manifest (a device has its own): a run or test registers it, e.g.
// Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MediaProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " kind TEXT, _size INTEGER, date_modified INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        db.delete("files", null, null);
        for (StorageVolume volume : getContext().getSystemService(StorageManager.class).getStorageVolumes()) {
            if (volume.getDirectory() != null) {
                scan(volume.getDirectory());
            }
        }
        // content://media/external/images/media, .../video/media, .../audio/media or .../file
        String table = uri.getPathSegments().get(1);
        if (!"file".equals(table)) {
            selection = "kind = ?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = table;
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            String kind = mime == null || mime.contains("mpegurl") ? "" : mime.startsWith("image/") ? "images"
                    : mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : "";
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("mime_type", mime);
            row.put("kind", kind);
            row.put("_size", file.length());
            row.put("date_modified", file.lastModified() / 1000);
            db.insert("files", null, row);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null; // the app only reads the media store
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
