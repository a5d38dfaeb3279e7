/*
 * Loads bitmaps from HTTP URLs through a file cache under the app's cache directory; all methods
 * are static and share no state. The Context method names the cache file with b, which builds the
 * name from the URL's MD5 hex from a(String). When that file is absent it calls the download
 * method. That method streams a 200 response into the file through the private stream-copy helper,
 * or turns any other reply into an exception using the line-joining reader helper. The file is
 * then decoded with BitmapFactory.
 */
package com.alibaba.sdk.android.push.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class a_2 {

	// Returns the cached image for the url, downloading it first when it is missing.
	public static Bitmap a(Context context, String uri) {
		File cacheDir = new File(context.getCacheDir(), "aliyun_push_images");
		String cacheFileName = b(uri);
		File bitmapFile = null;
		// Only existence is checked; a file that is present but cannot be decoded still makes
		// decodeFile return null.
		if (new File(cacheDir, cacheFileName).exists()) {
			bitmapFile = new File(cacheDir, cacheFileName);
		} else {
			try {
				a(uri, cacheDir, cacheFileName);
			} catch (Exception e) {
				// Any download failure, including a non-200 reply, gives null instead of an
				// exception.
				return null;
			}
			bitmapFile = new File(cacheDir, cacheFileName);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
		return bitmap;
	}

	// Lowercase hex MD5 of the UTF-8 bytes, or null on failure.
	public static String a(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bs = digest.digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int offset = 0; offset < bs.length; offset++) {
				// Adding 0x100 makes every byte print as three hex digits, and substring(1, 3)
				// drops the leading 1 to keep a zero-padded pair; e.g. 0x0A becomes 0x10A, then
				// "10a", then "0a".
				hex.append(Integer.toHexString(0x0100 + (bs[offset] & 0x00FF)).substring(1, 3));
			}
			return hex.toString();
		} catch (Throwable e) {
		}
		return null;
	}
	
	// Reads all lines, joined without separators.
	public static StringBuilder a(BufferedReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		String s;
		while ((s = reader.readLine()) != null) {
			sb.append(s);
		}
		return sb;
	}

	private static void a(InputStream inputStream, File file) throws IOException {
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			bis = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[10240];
			int len = 0;
			fos = new FileOutputStream(file);
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} finally {
			// Each close has its own try so a failure closing the input still lets the file stream
			// close.
			if (bis != null) {
				try {
					bis.close();
				} catch (Throwable e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	// Downloads the url into cacheDir/fileName; a partly written file is removed on failure.
	public static void a(String url, File cacheDir, String fileName) throws Exception {
		long t1 = System.currentTimeMillis();

		HttpURLConnection connection = null;
		InputStream errIs = null;
		BufferedReader reader = null;
		boolean downloadSuccess = false;
		File bigPictureFile = null;
		try {
			URL urlObj = new URL(url);
			connection = (HttpURLConnection) urlObj.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("charset", "utf-8");
			int responseCode = connection.getResponseCode();
			// Only a 200 reply writes the file, and the cache folder is created only here. Any
			// other code reads the error body and throws with the code followed by the body, e.g.
			// "404" and then the page text.
			if (responseCode == 200) {
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				bigPictureFile = new File(cacheDir, fileName);
				a(connection.getInputStream(), bigPictureFile);
				downloadSuccess = true;
			} else {
				errIs = connection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(errIs, "UTF-8"));
				String str = a(reader).toString();
				StringBuilder errMsg = new StringBuilder();
				errMsg.append(connection.getResponseCode()).append(str);
				throw new Exception(errMsg.toString());
			}
		} finally {
			long t2 = System.currentTimeMillis();
			if (connection != null) {
				connection.disconnect();
			}
			if (errIs != null) {
				try {
					errIs.close();
				} catch (IOException e2) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e2) {
				}
			}
			try {
				// downloadSuccess is set only after the copy returns, so a copy that throws midway
				// leaves it false and the partial file is deleted.
				if (bigPictureFile != null && bigPictureFile.exists() && !downloadSuccess) {
					bigPictureFile.delete();
				}
			} catch (Throwable e2) {
			}
		}
	}
	
	// Cache file name: the url's MD5 twice plus the url's extension, or the MD5 alone without one.
	public static String b(String url) {
		String mainName = a(url);
		// With no slash lastIndexOf gives -1, so the whole url is used; e.g. ".../img.png" gives
		// the suffix "png" and the name md5md5.png.
		String temp = url.substring(url.lastIndexOf("/")+1);
		String suffix;
		if(temp.contains(".")) {
			suffix = temp.substring(temp.lastIndexOf(".")+1);
			return mainName+mainName+"."+suffix;
		} else {
			return mainName;
		}
	}
}
