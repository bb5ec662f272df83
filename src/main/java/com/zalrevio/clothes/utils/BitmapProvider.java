/*
 * Decodes images from a file path or a stream, or shrinks an existing bitmap, so that neither side
 * exceeds a bound (800x800 by default) while the aspect ratio is kept. Decoding first reads only
 * the bounds, then uses calculateInSampleSize so the decoder subsamples, then does an exact
 * resize. Images already within the bound are decoded at full size. Bitmaps can also be saved as
 * PNG files.
 */
package com.zalrevio.clothes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapProvider {

	public static final String TAG = "BitmapProvider";

	public final static int MAX_WIDTH = 800;
	public final static int MAX_HEIGHT = 800;

	/**
	 * 读取规定尺寸图片
	 * 
	 * @param filePath
	 * @return
	 */
	public static final Bitmap getScaleBitmap(String filePath, int specWidth,
			int specHeight) {

		Bitmap bitmap = null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(filePath, opt);

		// Example with a 1600x1200 image and an 800x800 bound: the ratios are 0.5 and about 0.667,
		// the smaller 0.5 wins, and the target is 800x600. inSampleSize comes out as 2, and
		// createScaledBitmap then sets the exact size.
		if (opt.outHeight > specHeight || opt.outWidth > specWidth) {

			// Despite the names, heightRatio holds the width ratio and widthRatio the height
			// ratio. Taking the smaller of the two keeps both sides within the bound.
			float heightRatio = (float) specWidth / opt.outWidth;
			float widthRatio = (float) specHeight / opt.outHeight;
			float scale = heightRatio < widthRatio ? heightRatio : widthRatio;

			opt.inJustDecodeBounds = false;
			int sampleWidth = (int) Math.ceil(opt.outWidth * scale);
			int sampleHeight = (int) Math.ceil(opt.outHeight * scale);

			opt.inSampleSize = calculateInSampleSize(opt.outWidth, opt.outHeight,
					sampleWidth, sampleHeight);
			Bitmap val = BitmapFactory.decodeFile(filePath, opt);
			bitmap = Bitmap.createScaledBitmap(val, sampleWidth, sampleHeight,
					true);
		} else {
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath);
		}

		return bitmap;
	}

	/**
	 * 读取规定尺寸图片
	 * 
	 * @param is
	 * @return
	 */
	public static final Bitmap getScaleBitmap(InputStream is, int specWidth,
			int specHeight) {

		Bitmap bitmap = null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// The bounds pass reads the stream, so it is buffered and reset for the decode below.
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(is, null, opt);
		try {
			// Reset rewinds to the mark so the full decode below starts at the first byte of the
			// image. A failed reset is only printed.
			is.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (opt.outHeight > specHeight || opt.outWidth > specWidth) {

			float heightRatio = (float) specWidth / opt.outWidth;
			float widthRatio = (float) specHeight / opt.outHeight;
			float scale = heightRatio < widthRatio ? heightRatio : widthRatio;

			opt.inJustDecodeBounds = false;
			int sampleWidth = (int) Math.ceil(opt.outWidth * scale);
			int sampleHeight = (int) Math.ceil(opt.outHeight * scale);

			opt.inSampleSize = calculateInSampleSize(opt.outWidth, opt.outHeight,
					sampleWidth, sampleHeight);
			Bitmap val = BitmapFactory.decodeStream(is,null,opt);
			bitmap = Bitmap.createScaledBitmap(val, sampleWidth, sampleHeight,
					true);
		} else {
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(is,null,opt);
		}

		return bitmap;
	}

	/**
	 * 默认的规定尺寸
	 * 
	 * @param is
	 * @return
	 */
	public static final Bitmap getDefaultScaleBitmap(InputStream is) {
		return getScaleBitmap(is, MAX_WIDTH, MAX_HEIGHT);
	}

	public static final Bitmap getDefaultScaleBitmap(String filePath) {
		return getScaleBitmap(filePath, MAX_WIDTH, MAX_HEIGHT);
	}

	/**
	 * ★★★ 默认的压缩大小为800*800图片。使用完以后必须调用bitmap.recycle();
	 * 
	 * @param bitmap
	 * @return
	 * @throws OutOfMemoryError
	 */
	public static final Bitmap getDefaultScaleBitmap(Bitmap bitmap)
			throws OutOfMemoryError {

		// Example: 1000x500 gives ratios 0.8 and 1.6, so a scale of 0.8 yields 800x400. A bitmap
		// already within 800x800 is returned as the same object, unscaled.
		int bmapWidth = bitmap.getWidth();
		int bmapHeight = bitmap.getHeight();

		if (bmapWidth > MAX_WIDTH || bmapHeight > MAX_HEIGHT) {

			float heightRatio = (float) MAX_WIDTH / bmapWidth;
			float widthRatio = (float) MAX_HEIGHT / bmapHeight;
			float scale = heightRatio < widthRatio ? heightRatio : widthRatio;

			bmapWidth = (int) (bmapWidth * scale);
			bmapHeight = (int) (bmapHeight * scale);

			bitmap = Bitmap.createScaledBitmap(bitmap, bmapWidth, bmapHeight,
					true);
		}
		return bitmap;
	}

	/**
	 * The first pair is the source size. For each side, finds the smallest integer divisor that
	 * brings it down to or below its target, using integer division, and returns the larger
	 * divisor. Example: 3000 to 800 stops at 4, since 3000/3=1000 is still above 800 and
	 * 3000/4=750 is not.
	 */
	public static int calculateInSampleSize(int specWidth, int specHeight,
			int sampleWidth, int sampleHeight) {

		int columns = 1;
		int rows = 1;

		while (specWidth / columns > sampleWidth) {
			columns++;
		}

		while (specHeight / rows > sampleHeight) {
			rows++;
		}

		return rows > columns ? rows : columns;
	}

	/**
	 * Returns null when decoding runs out of memory or when decodeFile can't decode the file.
	 */
	public static Bitmap getBitmap(Context context, String filepath) {
		Bitmap bmp = null;

		try {
			bmp = BitmapFactory.decodeFile(filepath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Encodes the whole image to PNG in memory and writes it in one call; PNG ignores the quality
	 * value. Errors are printed, not thrown, so the caller gets no signal that the file was not
	 * written.
	 */
	public static void saveImage(Context context, String path, Bitmap bitmap) {
		try (FileOutputStream fos = new FileOutputStream(path)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 字节数组输出流
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			byte[] bytes = baos.toByteArray();// 转化成二进制图片

			fos.write(bytes);
			Log.d(TAG, "=====保存图片到系统默认文件夹 over===" + path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same PNG write, into a file named fileName under the app's internal files directory.
	 */
	public static void saveImageOnDefaultDir(Context context, String fileName,
			Bitmap bitmap) {
		try (FileOutputStream fos = new FileOutputStream(context.getFilesDir()
				+ File.separator + fileName)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 字节数组输出流
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			byte[] bytes = baos.toByteArray();// 转化成二进制图片

			fos.write(bytes);
			Log.d(TAG, "=====保存图片到系统默认文件夹 over===");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
