package com.stealthcopter.soundboard;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store ("media" authority) of the Android versions that the save
 * job was written for, which took the _data column. Keeps each inserted row in memory and hands back
 * a Uri for it. Tests register it with Robolectric.setupContentProvider(MediaStoreStub.class, "media").
 */
public class MediaStoreStub extends ContentProvider {
	
	public final List<ContentValues> rows = new ArrayList<ContentValues>();
	
	public boolean onCreate() {
		return true;
	}
	
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}
	
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}
	
	public String getType(Uri uri) {
		return null;
	}
	
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
	
}
