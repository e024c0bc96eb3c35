/*
 * Checks the daily alarm: it is scheduled with a one-day interval, and firing it removes an
 * expired cached ad and refills the cache with page 1's ten ads from the server. Ad 99 is cached
 * with server time 1, then the stored server time is moved to eight days, so that ad is the
 * expired one.
 */
package com.pom.beasley.bitmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import adserver.AdServer;
import com.pom.beasley.model.AdInfo;
import com.pom.beasley.store.AppConfig;
import com.pom.jumpyrun.R;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
	@Test
	public void dailyAlarmDropsExpiredAdsAndCachesTheFirstPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		AdInfo.parseAdList("{\"sTime\":1,\"ads\":[{\"ad_id\":99}]}");
		AppConfig.putServerTime(AlarmScheduler.daysToMillis(8));

		AlarmScheduler.scheduleAlarm(app);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmScheduler.daysToMillis(1), alarm.interval);

		// The stand-in on the app's own server setting, where ApiClient asks; another test run
		// may hold that port for a while.
		long end = System.currentTimeMillis() + 120000;
		AdServer server = null;
		// Tries the port until it binds, sleeping 500 ms between tries and failing with "port
		// busy" after 2 minutes.
		while (server == null) {
			try {
				server = AdServer.start(app.getResources().getInteger(R.integer.ad_server_port));
			} catch (BindException e) {
				assertTrue("port busy", System.currentTimeMillis() < end);
				Thread.sleep(500);
			}
		}
		try {
			alarms.fireAlarm(alarm);
			// Idling runs whatever firing the alarm posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			end = System.currentTimeMillis() + 20000;
			// The cache fills off the test thread, so its size is polled every 50 ms for up to 20
			// s.
			while (AppConfig.getAllAds().size() != 10) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(50);
			}
			assertEquals(null, AppConfig.getCachedAd("99", null));
			assertTrue(AppConfig.getAllAds().containsKey("10"));
		} finally {
			server.stop();
		}
	}
}
