package com.pom.beasley.bitmaps;

import java.io.File;

public final class TempFileUtils {
	/**
	 * Where an ad's apk is downloaded: ad 7 and "a.apk" give the cache path, "7", the separator
	 * and "a.apk".
	 */
	public static String getTempFilePath(int adId, String apk) {
		return StringKeys.getCachePath() + adId + File.separator + apk;
	}

	public static boolean deleteFile(String path) {
		// False when the file was not deleted, including when it was not there.
		return new File(path).delete();
	}
}
