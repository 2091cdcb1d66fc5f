/*
 * Keeps ContentValues rows per URI path in memory for one authority, which register installs
 * through Robolectric. insert appends rows; query filters them and projects them into a
 * MatrixCursor. Tests read and clear the same tables map directly.
 */
package com.pellaza.backup;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's stand-in for one of the phone's content providers: rows kept in memory, a table a
 * path; a selection "column = ?" keeps the rows whose column holds the argument.
 */
public class TableProvider extends ContentProvider {

	/**
	 * Static, so one hook serves every instance; it runs before each query and stays set until a
	 * test clears it.
	 */
	static Runnable onQuery;
	final Map<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();

	static TableProvider register(String authority) {
		return Robolectric.setupContentProvider(TableProvider.class, authority);
	}

	List<ContentValues> table(Uri uri) {
		// Creates an empty table on first use, so reading an unknown path gives an empty list and
		// adds it to the map.
		return tables.computeIfAbsent(uri.getPath(), path -> new ArrayList<ContentValues>());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		if (onQuery != null)
			onQuery.run();
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : table(uri))
			if (selection == null || args[0].equals(row.getAsString(selection.split(" ")[0]))) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < values.length; i++)
					values[i] = row.get(projection[i]);
				cursor.addRow(values);
			}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = table(uri);
		ContentValues row = new ContentValues(values);
		// _id is the 1-based position; the first row of an empty table gets 1 and a URI ending in
		// /1, because rows.size() after the add equals it.
		row.put("_id", rows.size() + 1);
		rows.add(row);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
