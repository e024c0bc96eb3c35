/*
 * Checks AdInfo's ad cache kept in AppConfig: parsed pages store each valid ad once, lookups go by
 * package name, and clearExpired and collectAdIds judge cached ads by age against the stored
 * server time. Robolectric supplies the Application that AppConfig needs.
 */
package com.pom.beasley.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.pom.beasley.bitmaps.AlarmScheduler;
import com.pom.beasley.store.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
	private static final long DAY = AlarmScheduler.daysToMillis(1);
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The first test expects the padded bUrl to reach each cached ad trimmed, and the page's sTime
	 * to replace the ad's own sTime of 5.
	 */
	private static String page(long sTime, String... ads) {
		return "{\"res_code\":0,\"bUrl\":\" http://localhost/files/ \",\"sTime\":" + sTime + ",\"page\":1,\"ads\":["
				+ String.join(",", ads) + "]}";
	}

	private static String ad(int id, String name) {
		return "{\"ad_id\":" + id + ",\"name\":\"" + name + "\",\"pg\":\"com.x." + name.toLowerCase() + "\",\"sTime\":5}";
	}

	@Before
	public void setUp() {
		AppConfig.init(app);
	}

	@Test
	public void newAdsAreCachedOnceAndFoundByPackage() {
		// Four entries give two ads, because the plain string and the ad with id 0 are skipped.
		ArrayList first = AdInfo.parseAdList(page(1000, ad(1, "One"), ad(2, "Two"), "\"bad\"", ad(0, "Zero")));
		assertEquals(2, first.size());
		assertEquals(999, ((AdInfo) first.get(0)).sid);
		ArrayList second = AdInfo.parseAdListFallback(page(2000, ad(1, "New"), ad(3, "Three")));
		assertEquals(888, ((AdInfo) second.get(0)).sid);
		assertEquals("New", ((AdInfo) second.get(0)).name);

		// Ad 1 keeps its first cached copy, named One, even though the second parse returned the
		// new one. Lookups ignore case.
		ArrayList cached = AdInfo.loadCachedAds();
		assertEquals(3, cached.size());
		AdInfo one = AdInfo.findAdByPkg(cached, "COM.X.ONE");
		assertEquals("One 1000 999 http://localhost/files/", one.name + " " + one.sTime + " " + one.sid + " " + one.bUrl);
		assertEquals(3, AdInfo.findAdByPkg(cached, "com.x.three").adId);
		assertNull(AdInfo.findAdByPkg(cached, "com.x.none"));
	}

	@Test
	public void expiryAfterSevenDaysAndIdsWithinFiveDaysAtTheirEdges() {
		long now = 100 * DAY;
		// Ads 11 to 16 in turn: 11 is exactly 7 days old and 12 a millisecond older, 13 is exactly
		// 5 days old and 14 a millisecond older, 15 has sTime 0, and 16 is brand new.
		long[] times = { now - 7 * DAY, now - 7 * DAY - 1, now - 5 * DAY, now - 5 * DAY - 1, 0, now };
		for (int i = 0; i < times.length; i++) {
			AdInfo.parseAdList(page(times[i], ad(11 + i, "A" + i)));
		}
		AdInfo.clearExpired(app);
		assertEquals(6, AppConfig.getAllAds().size());

		AppConfig.putServerTime(now);
		// The earlier time does not replace now, or ad 12 would be under 7 days old and stay. Only
		// 12 is dropped, and only 13 and 16 count as within 5 days.
		AppConfig.putServerTime(now - DAY);
		AdInfo.clearExpired(app);
		assertEquals(new TreeSet(Arrays.asList("11", "13", "14", "15", "16")), new TreeSet(AppConfig.getAllAds().keySet()));
		assertEquals(new TreeSet(Arrays.asList("13", "16")), new TreeSet(Arrays.asList(AdInfo.collectAdIds(app).split(","))));
	}

	@Test
	public void appInfoJsonRoundTrip() {
		AppInfo info = new AppInfo();
		info.setValues(7, 888, "com.x.one", "1.2");
		AppInfo back = AppInfo.parseAppInfo(info.toJsonString());
		assertEquals("7 888 com.x.one 1.2", back.appId + " " + back.sid + " " + back.pkgName + " " + back.version);
		assertNull(AppInfo.parseAppInfo("{bad"));
	}
}
