/*
 * Checks that the detail page fills its related-ads grid from the server when the ad carries no
 * related ids, and that AdListFetchThread survives a server that no longer answers. The page is
 * opened with page 1's third ad and the main looper is idled until the grid has an adapter. The
 * thread is then run directly on the test thread after the server stops.
 */
package com.pom.beasley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.net.ApiClient;
import com.pom.beasley.store.AppConfig;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdListFetchThreadTest {
	@Test
	public void showsTheServersRelatedAdsAndKeepsItsPage() throws Exception {
		AdServer server = AdServer.start(18765);
		try {
			AppConfig.init(RuntimeEnvironment.getApplication());
			// Ad 3 as served, but without related ids: the detail page asks the server for them.
			AdInfo ad = (AdInfo) AdInfo.parseAdListFallback(ApiClient.requestPage(1)).get(2);
			ad.cadIds = "";
			PDActivity.relatedPage = 0;
			PDActivity activity = Robolectric.buildActivity(PDActivity.class,
					new Intent().putExtra("ad", ad)).create().get();
			GridView grid = (GridView) activity.findViewById(20025);
			// Polls for up to 10 s, idling the main looper every 20 ms so that results posted by
			// the fetch thread are handled; it stops as soon as an adapter is set.
			for (long end = System.currentTimeMillis() + 10000; grid.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			Adapter related = grid.getAdapter();
			assertEquals(4, related.getCount());
			assertEquals(14, ((AdInfo) related.getItem(3)).adId);
			assertEquals(1, PDActivity.relatedPage);

			// A dead server: no answer to parse (relatedPage stays) and no exception out of the thread.
			server.stop();
			PDActivity.relatedPage = 5;
			new AdListFetchThread(activity).run();
			assertEquals(5, PDActivity.relatedPage);
		} finally {
			server.stop();
		}
	}
}
