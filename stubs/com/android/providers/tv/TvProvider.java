// Stand-in for the system's TV provider (authority android.media.tv, the Android TV home screen's
// channels and programs), a device service that Robolectric does not serve: a plain in-memory
// store of the rows added and removed through TvContract URIs (content://android.media.tv/<table>
// and .../<table>/<id>). Not declared in the manifest (a device has its own): a run or test
// registers it, e.g. Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY).
package com.android.providers.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TvProvider extends ContentProvider {
    /** Rows by table, each with its _id. */
    private final Map<String, Map<Long, ContentValues>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put("_id", id);
        table(uri).put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<Long> ids = table(uri).keySet().iterator(); ids.hasNext(); ) {
            if (matches(uri, ids.next())) {
                ids.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"_id"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : table(uri).values()) {
            if (matches(uri, row.getAsLong("_id"))) {
                List<Object> values = new ArrayList<>();
                for (String column : columns) {
                    values.add(row.get(column));
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0; // the app only adds and removes programs
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private Map<Long, ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new LinkedHashMap<>());
    }

    /** A URI with an id names that row; one without names every row of its table. */
    private static boolean matches(Uri uri, long id) {
        return uri.getPathSegments().size() < 2 || ContentUris.parseId(uri) == id;
    }
}
