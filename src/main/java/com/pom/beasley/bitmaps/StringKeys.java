package com.pom.beasley.bitmaps;

import com.pom.beasley.store.AppConfig;

import java.io.File;

public final class StringKeys {
	/**
	 * The app's external cache folder, ending with the separator.
	 */
	public static String getCachePath() {
		// getExternalCacheDir returns null when external storage is unavailable, and this line
		// then throws.
		return AppConfig.getContext().getExternalCacheDir().getAbsolutePath() + File.separator;
	}
}
