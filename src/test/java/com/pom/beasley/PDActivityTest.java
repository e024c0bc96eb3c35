/*
 * Drives PDActivity, the ad detail page, through one session against the ad server. It covers the
 * texts, the images redrawn as downloads land, the related-ads grid, the screenshot gallery
 * dialog, and the list and share buttons. It then checks an apk download that ends in the
 * installer intent, and removal of that apk once the package is installed. A second test gives an
 * ad whose only related id is not cached and checks that the related block is hidden. Waits use
 * PLActivityTest.waitFor, which idles the main looper until a condition holds.
 */
package com.pom.beasley;

import static com.pom.beasley.PLActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pom.beasley.bitmaps.TempFileUtils;
import com.pom.beasley.download.DownloadManager;
import com.pom.beasley.model.AdInfo;
import com.pom.beasley.net.ApiClient;
import com.pom.beasley.store.AppConfig;

import adserver.AdServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class PDActivityTest {
	private PDActivity activity;

	/**
	 * Returns a TextView's text as a String; the cast fails if the id belongs to another kind of
	 * view.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The test tells the loading image, the icon and the screenshots apart by bitmap width alone
	 * (48, 72 and 120 px); the cast needs the drawable to be a BitmapDrawable.
	 */
	private int imageWidth(int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsAnAdItsRelatedAppsScreenshotsAndDownloadsIt() throws Exception {
		AdServer server = PLActivityTest.startServer();
		try {
			// Page 1 as the list saw it: ad 2, whose related ads 3, 4 and 7 are cached with it.
			AppConfig.init(RuntimeEnvironment.getApplication());
			// Room for the downloads on external storage (Robolectric's StatFs reports none).
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
			// Downloads started by earlier tests had folders of their own.
			DownloadManager.tasks.clear();
			// Fetched from the server rather than built by hand, so the ad carries the title,
			// size, version, desc and bUrl values that the assertions below compare against.
			AdInfo ad = (AdInfo) AdInfo.parseAdListFallback(ApiClient.requestPage(1)).get(1);
			// setup() runs create, start, resume and visible, so the page is laid out and its work
			// is started before the first assertion.
			ActivityController<PDActivity> controller = Robolectric.buildActivity(PDActivity.class,
					new Intent().putExtra("ad", ad)).setup();
			activity = controller.get();
			assertEquals("Pixel Chef: cook for a busy street cafe", text(20001));
			assertEquals("Pixel Chef", text(20010));
			assertEquals("大小：2K", text(20011));
			assertEquals("版本：1.2.2", text(20012));
			assertEquals(ad.desc, text(20020));
			// Opening the page leaves an alarm scheduled with AlarmManager.
			assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

			// Shown first as the loading image (48px), redrawn when the icon (72px) and the screenshots
			// (120px) land.
			waitFor(() -> imageWidth(20009) == 72 && imageWidth(20015) == 120 && imageWidth(20016) == 120);

			GridView grid = (GridView) activity.findViewById(20025);
			waitFor(() -> grid.getAdapter() != null);
			Adapter related = grid.getAdapter();
			assertEquals(Arrays.asList(3, 4, 7), Arrays.asList(((AdInfo) related.getItem(0)).adId,
					((AdInfo) related.getItem(1)).adId, ((AdInfo) related.getItem(2)).adId));
			assertEquals(View.VISIBLE, grid.getVisibility());
			assertEquals(View.GONE, activity.findViewById(20026).getVisibility());
			// Position 1 of the grid holds ad 4, so the click must start another PDActivity
			// carrying that ad as its "ad" extra.
			grid.performItemClick(null, 1, 1);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(PDActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(4, ((AdInfo) next.getSerializableExtra("ad")).adId);

			// The second screenshot opens the gallery of both, its indicator checked; the badge closes it.
			activity.findViewById(20016).performClick();
			// Polled because the dialog's indicator is only checked after the looper runs; index 1
			// matches the second screenshot that was clicked.
			waitFor(() -> ((RadioGroup) activity.dialog.findViewById(50002)).getCheckedRadioButtonId() == 1);
			assertTrue(activity.dialog.isShowing());
			assertEquals(2, ((Gallery) activity.dialog.findViewById(50001)).getAdapter().getCount());
			assertEquals(2, ((RadioGroup) activity.dialog.findViewById(50002)).getChildCount());
			activity.dialog.findViewById(50003).performClick();
			assertFalse(activity.dialog.isShowing());

			activity.findViewById(20028).performClick();
			assertEquals(PLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

			// 分享 sends the ad's title and apk link through the chooser.
			activity.findViewById(20027).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			// The shared text is the title, a space, then bUrl joined directly to the apk file
			// name.
			assertEquals(ad.title + " " + ad.bUrl + "app2.apk", share.getStringExtra(Intent.EXTRA_TEXT));

			// The download ends in the installer for the whole apk.
			activity.findViewById(20013).performClick();
			Intent[] installer = new Intent[1];
			// The one-element array lets the lambda keep the intent it found. Polling is needed
			// because the download runs on its own threads and the installer is started only when
			// it ends.
			waitFor(() -> (installer[0] = shadowOf(activity).getNextStartedActivity()) != null);
			File apk = new File(TempFileUtils.getTempFilePath(2, "app2.apk"));
			assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
			assertEquals("application/vnd.android.package-archive", installer[0].getType());
			assertEquals(apk.getPath(), installer[0].getData().getPath());
			// The saved apk's length is compared with the file the server serves, so a missing or
			// doubled segment fails here.
			assertEquals(new File("stubs/server/data/files/app2.apk").length(), apk.length());
			assertEquals("免费下载", text(20013));

			// Back on the page once the app is installed: its apk is removed.
			PackageInfo installed = new PackageInfo();
			installed.packageName = ad.pkg;
			installed.applicationInfo = new ApplicationInfo();
			installed.applicationInfo.packageName = ad.pkg;
			shadowOf(activity.getPackageManager()).installPackage(installed);
			// Pausing and resuming runs the page's resume path with the package now installed; the
			// apk is gone only some time later, hence the wait.
			controller.pause().resume();
			waitFor(() -> !apk.exists());
		} finally {
			server.stop();
		}
	}

	@Test
	public void noRelatedAdsHideTheBlock() throws Exception {
		// The JSON holds just the fields the page needs, with one related id, 99; this test starts
		// no server.
		AdInfo ad = AdInfo.parseAd("{\"ad_id\":98,\"icon\":\"icon98.png\",\"images\":\"shot98a.png\",\"cadids\":\"99\"}");
		activity = Robolectric.buildActivity(PDActivity.class, new Intent().putExtra("ad", ad)).setup().get();
		// Ad 99 is not cached: the related list is empty.
		waitFor(() -> activity.findViewById(20021).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(20024).getVisibility());
	}
}
