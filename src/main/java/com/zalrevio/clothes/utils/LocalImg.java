/*
 * Turns an image Uri from a picker into a file path.
 */
package com.zalrevio.clothes.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class LocalImg {

	/** The file path of a picked image: a file uri's path, or the media store's DATA column; null if unknown */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// For other schemes the DATA column of the first row is used; a null cursor or no rows
		// leaves path null.
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
