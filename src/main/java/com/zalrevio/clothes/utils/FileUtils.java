/*
 * Builds file names and paths for cached and downloaded media. A remote address maps to a local
 * name made of the upper-case MD5 hex of the address without its extension, then that extension.
 * New files under the base folder on external storage get names taken from the current time.
 * getHospitalBaseFolder creates that folder on every call, so paths built on it can be used at
 * once.
 */
package com.zalrevio.clothes.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {

	
	public static final String TAG = "FileUtils";


	/**
	 * 按照规则，获取缩略图地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getThumbnailUrl(String url) {
		// Prefixes the last path segment with "m": "dir/b.jpg" becomes "dir/mb.jpg". An address
		// with no "/" is returned unchanged.
		String prefix = null;
		String fileName = null;
		int index = url.lastIndexOf("/");
		if (index >= 0) {
			prefix = url.substring(0, index);
			fileName = "m"
					+ url.substring(index + 1, url.length());
		}
		if (fileName != null) {
			url = prefix + "/" + fileName;
		}
		Log.i(TAG, "thumbnailUrl =" + url);
		return url;
	}

	public static String getFileName(String url) {
		// Example: "img/pic.png" becomes md5("img/pic") + ".png". With no dot, the whole address
		// is hashed and the name ends in a bare ".".
		int index = url.lastIndexOf(".");
		String suffix = "";
		if (index >= 0) {
			suffix = url.substring(index + 1, url.length());
		}
		String prefix = index >= 0 ? url.substring(0, index) : url;
		// 文件名为 md5(去掉后缀的地址) + “.” + 后缀
		String fileName = md5(prefix) + "." + suffix;
		return fileName;
	}

	public static boolean isSameFile(String url, String filepath) {
		boolean result = false;
		if (url != null && filepath != null) {
			String p = getFileName(url);
			// Matches any occurrence of the derived name inside filepath; this is not an exact
			// path comparison.
			if (filepath.indexOf(p) != -1) {
				result = true;
			}
		}
		return result;
	}

	public static String getTempFile(Context context) {
		return context.getCacheDir() + File.separator + "temp";
	}

	public static String getSdTempFile() {
		return getHospitalBaseFolder() + "temp";
	}

	public static String getSdTempJPG() {
		return getHospitalBaseFolder() + "temp.jpg";
	}

	public static String createSdTempAmr() {
		// Names come from the current time in milliseconds, so two calls in the same millisecond
		// give the same path.
		return getHospitalBaseFolder() + System.currentTimeMillis() + ".amr";
	}

	public static String createSdTempJPG() {
		return getHospitalBaseFolder() + System.currentTimeMillis() + ".jpg";
	}

	public static String createSdTempPNG() {
		return getHospitalBaseFolder() + System.currentTimeMillis() + ".png";
	}

	public static boolean existSDcard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies one byte per read and write until end of stream. The output file is closed here; the
	 * input stream is left for the caller to close.
	 */
	public static void streamToFile(File file, InputStream inputStream)
			throws IOException {
		try (FileOutputStream fos = new FileOutputStream(file)) {
			int data;
			for (data = inputStream.read(); data != -1; data = inputStream.read()) {
				fos.write(data);
			}
		}
	}

	public static String createImageFilePath(String name) {
		// With no dot, i is -1 and the whole name becomes the extension.
		int i = name.lastIndexOf(".");
		String end = name.substring(i + 1, name.length());
		String defaultPath = getHospitalBaseFolder() + "images"
				+ File.separator;

		File defaultFolder = new File(defaultPath);
		if (!defaultFolder.exists()) {
			defaultFolder.mkdirs();
		}
		return defaultFolder.getAbsoluteFile() + File.separator
				+ System.currentTimeMillis() + "." + end;
	}

	/**
	 * 通过图片服务器返回的图片地址，进行md5后面，加上后缀名
	 * 
	 * @param url
	 * @param imgSuffix
	 *            图片后缀名
	 * @return
	 */
	public static String getFileNameByFileServer(String url, String imgSuffix) {

		String fileName = "";

		if (NullUtils.isNull(url)) {
			return fileName;
		}
		Log.d("getFileNameByFileServer", "url=" + url);
		String suffix = imgSuffix;
		String prefix = "";
		int index;
		// When the address contains "uuid=", the prefix is a fixed character slice of the text
		// after the first "uuid=", one character longer when "imgwidth" appears. Text shorter than
		// the slice end throws StringIndexOutOfBoundsException. Otherwise the name is built as in
		// getFileName, and imgSuffix goes unused.
		if (url.indexOf("uuid=") >= 0) {
			String subUrl = url.split("uuid=")[1];
			if (subUrl.indexOf("imgwidth") >= 0) {
				prefix = subUrl.substring(25, 36);
			} else {
				prefix = subUrl.substring(25, 35);
			}
		} else {
			index = url.lastIndexOf(".");
			if (index >= 0) {
				suffix = url.substring(index + 1, url.length());
			} else {
				suffix = "";
			}
			prefix = index >= 0 ? url.substring(0, index) : url;
		}

		// 文件名为 md5(前缀) + “.” + 后缀
		fileName = md5(prefix) + "." + suffix;
		Log.d("getFileNameByFileServer", "fileName=" + fileName);
		return fileName;
	}

	/**
	 * 创建语音文件路径
	 */
	public static String createVoiceFilePath() {
		String voiceFolder = getHospitalBaseFolder() + "voice"
				+ File.separator; // 语音文件保存路径
		File file = new File(voiceFolder);
		if (!file.exists()) {
			file.mkdirs();
		}
		return voiceFolder + System.currentTimeMillis() + ".amr";
	}

	public static String getHospitalBaseFolder() {
		// The returned path ends with a separator, which is why callers append file names
		// directly.
		String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
		sd += File.separator + "clothes" + File.separator;
		File file = new File(sd);
		if (!file.exists()) {
			file.mkdirs();
		}
		return sd;
	}

	/**
	 * MD5 摘要，返回大写十六进制字符串
	 * 
	 * @param inStr
	 * @return
	 */
	private static String md5(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// getBytes uses the platform default charset. Each byte is masked to 0..255 and padded to
		// two hex digits, so 0x0a gives "0a", and the digest string has 32 characters.
		byte[] byteArray = inStr.getBytes();
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer("");
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString().toUpperCase();
	}

}
