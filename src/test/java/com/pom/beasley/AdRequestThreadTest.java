/*
 * Runs AdRequestThread against the ad server and checks what it leaves queued for PLActivity's
 * uiHandler and errorHandler. The cases are a page of ads, 0 for an empty page, an error followed
 * by 0 when the server refuses a page, and -1 when nothing answers. Setup waits for the list
 * activity's own first request to land, so each test starts from a loaded page 1.
 */
package com.pom.beasley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.store.AppConfig;

import adserver.AdServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdRequestThreadTest {
	private AdServer server;
	private PLActivity activity;
	private long opened;

	@Before
	public void openTheList() throws Exception {
		// The app's own setting (R.integer.ad_server_port).
		server = AdServer.start(18765);
		// Read before the activity exists, so the server time stored by the first request can be
		// checked to fall between this reading and the assertion's own clock reading.
		opened = System.currentTimeMillis();
		activity = Robolectric.buildActivity(PLActivity.class).create().get();
		// onCreate asks for page 1 (10029) on a thread of its own.
		for (long end = opened + 10000; activity.fetchedItems.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** The messages queued for the activity's handlers, as "ui|error what/arg1". */
	private List<String> posted() {
		List<String> found = new ArrayList<>();
		// Walks the looper's pending messages through MessageQueue's private mMessages head and
		// each Message's next link. The tests call run() directly and never idle, so the results
		// are still queued here; messages for other handlers are skipped.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
			if (m.getTarget() == activity.uiHandler || m.getTarget() == activity.errorHandler) {
				found.add((m.getTarget() == activity.uiHandler ? "ui " : "error ") + m.what + "/" + m.arg1);
			}
		}
		return found;
	}

	@Test
	public void postsTheFirstPagesAdsAndKeepsTheServerTime() {
		assertEquals(10, activity.fetchedItems.size());
		assertEquals(1, ((AdInfo) activity.fetchedItems.get(0)).adId);
		assertEquals(10, ((AdInfo) activity.fetchedItems.get(9)).adId);
		long sTime = AppConfig.getNewestServerTime();
		assertTrue(sTime >= opened && sTime <= System.currentTimeMillis());
	}

	@Test
	public void postsAnEmptyPageAsZero() {
		new AdRequestThread(activity, 4, 10031).run();
		assertEquals(List.of("ui 0/10031"), posted());
	}

	@Test
	public void postsTheErrorThenZeroForResCodeOne() {
		// Pages start at 1: the server refuses page 0.
		new AdRequestThread(activity, 0, 10030).run();
		assertEquals(List.of("error 10006/10030", "ui 0/10030"), posted());
	}

	@Test
	public void postsMinusOneWhenTheServerIsDown() throws Exception {
		server.stop();
		new AdRequestThread(activity, 1, 10029).run();
		assertEquals(List.of("ui -1/10029"), posted());
	}
}
