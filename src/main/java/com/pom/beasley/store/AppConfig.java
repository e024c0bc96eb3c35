package com.pom.beasley.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK's settings in SharedPreferences of the application context. Cached ads (decimal ad id
 * to JSON) have a file of their own, so getAllAds returns ads only.
 */
public final class AppConfig {
	private static final String KEY_SERVER_TIME = "SERVER_TIME";
	private static Context context;
	private static SharedPreferences settings;
	private static SharedPreferences ads;

	public static void init(Context ctx) {
		// The application context is kept, so no activity is held by a static field.
		context = ctx.getApplicationContext();
		settings = context.getSharedPreferences("beasley_config", Context.MODE_PRIVATE);
		ads = context.getSharedPreferences("beasley_ads", Context.MODE_PRIVATE);
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * settings is null until init has run, and this throws then.
	 */
	public static int getInt(String key, int def) {
		return settings.getInt(key, def);
	}

	public static String getCachedAd(String id, String def) {
		return ads.getString(id, def);
	}

	public static void putCachedAd(String id, String json) {
		// commit writes synchronously and blocks its caller until the file is written.
		ads.edit().putString(id, json).commit();
	}

	public static Map<String, String> getAllAds() {
		// Unchecked cast: every value in the ads file must be a String.
		return (Map<String, String>) ads.getAll();
	}

	public static void removeAd(String id) {
		ads.edit().remove(id).commit();
	}

	/**
	 * The newest sTime any server answer carried, 0 before the first answer.
	 */
	public static long getNewestServerTime() {
		return settings.getLong(KEY_SERVER_TIME, 0L);
	}

	/**
	 * An older time than the one stored is ignored.
	 */
	public static synchronized void putServerTime(long sTime) {
		// synchronized, so two answers that compare and write at the same time can't store the
		// older time.
		if (sTime > getNewestServerTime()) {
			settings.edit().putLong(KEY_SERVER_TIME, sTime).commit();
		}
	}

	public static void putFetchTime(String key, long time) {
		settings.edit().putLong(key, time).commit();
	}

	public static long getAppListFetchTime() {
		// 0 until a fetch time has been stored under this key.
		return settings.getLong("APPLIST_FETCH_TIME", 0L);
	}
}
