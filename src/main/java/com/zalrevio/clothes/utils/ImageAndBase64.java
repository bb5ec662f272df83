/*
 * Moves images between files and Base64 text. One method encodes any file by path; the other two
 * write and read a decoded image in the app's private files directory under the same name.
 */
package com.zalrevio.clothes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageAndBase64 {

	/** The file's bytes in Base64, "" when it cannot be read */
	public static String imgToBase64(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			byte[] data = new byte[(int) new File(path).length()];
			int off = 0;
			// read may return fewer bytes than asked, so it loops until the buffer is full or the
			// stream ends.
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0;) off += n;
			in.close();
			// NO_WRAP gives one line with no line breaks.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Decodes the Base64 image and saves it under fileName in the app's files */
	public static void base64ToBitmap(Context context, String base64, String fileName) {
		try {
			// MODE_PRIVATE replaces any file already saved under that name.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(Base64.decode(base64, Base64.DEFAULT));
			out.close();
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/** The image saved under fileName in the app's files, or null */
	public static Bitmap getLoacalBitmap(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		// decodeFile gives null for data that is not an image, so callers get null for both a
		// missing and a bad file.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
