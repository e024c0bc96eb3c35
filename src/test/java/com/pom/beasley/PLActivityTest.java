/*
 * Exercises PLActivity, the ad list, against the ad server. Pulling down at the top replaces the
 * items with page 1, and pulling up at the end appends the next page. A short last page ends
 * paging without repeating ads, and a request timeout shows a toast and drops a late answer. Setup
 * waits until page 1 fills the list with 10 items; startServer and waitFor are shared with
 * PDActivityTest.
 */
package com.pom.beasley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.promo.LoadingView;
import com.pom.beasley.widget.RefreshListView;

import adserver.AdServer;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PLActivityTest {
	private AdServer server;
	private PLActivity activity;
	private ListView list;

	/** Opens the list against the ad server on the app's port setting; page 1 lands in the list. */
	@Before
	public void open() throws Exception {
		server = startServer();
		activity = Robolectric.buildActivity(PLActivity.class).setup().get();
		// The RefreshListView wraps the ListView that receives the drags and item lookups, while
		// label() reads the wrapper's child 0 as the header text.
		list = ((RefreshListView) activity.findViewById(70004)).getListView();
		waitFor(() -> list.getCount() == 10);
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** On the app's port setting (R.integer.ad_server_port), waiting while another test run holds it. */
	static AdServer startServer() throws Exception {
		// Retries every 200 ms for up to 2 minutes, but only on BindException; any other startup
		// failure is thrown at once, and after the deadline the last BindException is rethrown.
		for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(200)) {
			try {
				return AdServer.start(18765);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
			}
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 10 s, idling the main looper so that messages posted by
		// worker threads run; the final assert fails the test if time ran out first.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** A finger drag over the list, from the given edge's item into view (first or last). */
	private void pull(boolean down) {
		// Selecting the first or last item and idling puts the list at that edge before the drag.
		// A pull down moves from y 50 to 300, and a pull up from 300 to 50, over 100 ms.
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float from = down ? 50 : 300;
		float to = down ? 300 : 50;
		long t = SystemClock.uptimeMillis();
		// All three events share down time t, so the list sees them as one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private String label() {
		return ((TextView) ((ViewGroup) activity.findViewById(70004)).getChildAt(0)).getText().toString();
	}

	private int adId(int position) {
		return ((AdInfo) list.getItemAtPosition(position)).adId;
	}

	@Test
	public void pullsPagesAndOpensAnAd() throws Exception {
		assertEquals(1, adId(0));
		assertTrue(label().startsWith("最后更新："));

		// Down at the top: page 1 again, in place of what the list held.
		activity.fetchedItems.remove(9);
		activity.notifyDataChanged();
		pull(true);
		assertEquals("正在加载…", label());
		waitFor(() -> label().startsWith("最后更新："));
		assertEquals(10, list.getCount());
		assertEquals(10, adId(9));

		// Up at the end: page 2 appended.
		pull(false);
		waitFor(() -> list.getCount() == 20);
		assertEquals(11, adId(10));
		// loadedCount counts ads in full pages only, here 2 × 10 = 20, and the next pull asks for
		// page 20 / 10 + 1 = 3.
		assertEquals(20, activity.loadedCount);

		// Position 12 holds ad 13, because ads are numbered from 1 and page 2 follows page 1 in
		// order.
		list.performItemClick(null, 12, 12);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(PDActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(13, ((AdInfo) detail.getSerializableExtra("ad")).adId);

		activity.findViewById(70003).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aShortPageEndsTheListAndRepeatsNoAd() throws Exception {
		pull(false);
		waitFor(() -> list.getCount() == 20);
		// Page 3 holds the last 5 ads: they are added, "all loaded" shows, and the count stays at
		// full pages, so the next pull asks for page 3 again, which adds nothing.
		for (int pulls = 1; pulls <= 2; pulls++) {
			int toasts = ShadowToast.shownToastCount();
			pull(false);
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
			assertEquals(20, activity.loadedCount);
			assertEquals(25, list.getCount());
		}
		HashSet<Integer> ids = new HashSet<>();
		for (int i = 0; i < list.getCount(); i++) {
			ids.add(adId(i));
		}
		// Twenty-five distinct ids across 25 rows shows that the repeated page-3 pull added no ad
		// twice.
		assertEquals(25, ids.size());
	}

	@Test
	public void aReplaceAnswerAfterItsTimeoutIsDropped() throws Exception {
		// Arms the timeout with no request actually running, so it must fire once 15 s of looper
		// time pass.
		activity.startTimeout(new TimeoutCallback(new AdRequestThread(activity, 1, 10030), 10030));
		// idleFor advances the looper's clock, so the 15 s pass without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals("网络请求超时，请稍后重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(label().startsWith("最后更新："));

		ArrayList<AdInfo> late = new ArrayList<>();
		late.add(new AdInfo());
		// A replace answer (what 1, arg1 10030) holding one blank ad is delivered by calling
		// handleMessage directly. Because the timeout has already fired, the list must still show
		// page 1.
		Message answer = activity.uiHandler.obtainMessage(1, 10030, 0, late);
		activity.uiHandler.handleMessage(answer);
		assertEquals(10, list.getCount());
		assertEquals(1, adId(0));
		// Read once by the request thread and once by the handler: it stays fired.
		assertTrue(activity.cancelTimeout());
	}

	@Test
	public void aTimeoutCancelledInTimeNeverFires() throws Exception {
		int toasts = ShadowToast.shownToastCount();
		activity.startTimeout(new TimeoutCallback(new AdRequestThread(activity, 1, 10030), 10030));
		assertEquals(-1, activity.pendingState);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		// At 14 s the timeout has not fired, so cancelTimeout reports false and stops it. The
		// further 2 s then bring no toast, and a second cancel still reports false.
		assertFalse(activity.cancelTimeout());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(activity.cancelTimeout());
	}

	@Test
	public void theLoadingViewTurnsTheLoadingImage() {
		// Child 0 of a LoadingView must be an ImageView with both an image and an animation set.
		ImageView spinner = (ImageView) new LoadingView(activity, 40).getChildAt(0);
		assertNotNull(spinner.getDrawable());
		assertNotNull(spinner.getAnimation());
	}
}
