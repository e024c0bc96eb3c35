/*
 * Downloads apks from the ad server with DownloadTask. prepare() plans byte segments and stores
 * them as DownloadDao rows, then startThreads() runs DownloadThreads and reports progress to a
 * Handler. The tests check the planned ranges, the saved file against the served bytes, and the
 * swap of segment rows for a finish record. They also cover resuming from saved progress, percent
 * arithmetic for large sizes, and failed planning. Each test gets a server on a free port and a
 * registered free-space figure for external storage.
 */
package com.pom.beasley.download;

import static com.pom.beasley.download.ImageDownloadTest.served;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import adserver.AdServer;
import com.pom.beasley.bitmaps.TempFileUtils;
import com.pom.beasley.model.AdInfo;
import com.pom.beasley.store.AppConfig;
import com.pom.beasley.store.DownloadDao;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Apk downloads (DownloadTask, DownloadThread) in three segments from the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled on the main looper as "what:arg1", so the tests read it only after idling.
	 */
	private final List<String> messages = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what + ":" + msg.arg1);
		}
	};
	private AdServer server;

	private AdInfo ad(String apk) {
		AdInfo ad = new AdInfo();
		ad.adId = 1;
		// Port 0 lets the server pick a free port, so the base url is built from the port it
		// actually got.
		ad.bUrl = "http://localhost:" + server.port() + "/files/";
		ad.apk = apk;
		return ad;
	}

	@Before
	public void setUp() throws Exception {
		server = AdServer.start(0);
		AppConfig.init(app);
		// Robolectric's StatFs otherwise reports no space, and prepare() refuses a file that does
		// not fit, as the last test shows.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		DownloadDao.close();
	}

	@Test
	public void apkLandsByteForByteFromThreeSegmentsWithProgress() throws Exception {
		byte[] bytes = served("app1.apk");
		// Segments are thirds by integer division, with the last one taking the remainder; for
		// 3001 bytes they are 0-999, 1000-1999 and 2000-3000.
		int part = bytes.length / 3;
		DownloadTask task = new DownloadTask(app, handler, ad("app1.apk"));
		assertTrue(task.prepare());
		ArrayList rows = DownloadDao.queryDownloadInfos("app1.apk");
		assertEquals(3, rows.size());
		DownloadInfo middle = (DownloadInfo) rows.get(1);
		DownloadInfo last = (DownloadInfo) rows.get(2);
		assertEquals(part + "-" + (2 * part - 1), middle.startPosition + "-" + middle.endPosition);
		assertEquals(2 * part + "-" + (bytes.length - 1), last.startPosition + "-" + last.endPosition);

		task.startThreads();
		// The file is read at once with no waiting, so startThreads is expected to return only
		// after every segment is written.
		assertArrayEquals(bytes, Files.readAllBytes(Paths.get(TempFileUtils.getTempFilePath(1, "app1.apk"))));
		assertFalse(DownloadDao.hasDownloadInfo("app1.apk"));
		assertTrue(DownloadDao.hasFinishInfo("app1.apk"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(messages.size() > 1);
		assertTrue(messages.stream().allMatch(m -> m.startsWith("10017:")));
		// Every message is a progress report (10017), and the last one reports 100 percent.
		assertEquals("10017:100", messages.get(messages.size() - 1));
	}

	@Test
	public void resumeFromSavedProgressAsksForTheRestAndFinishes() throws Exception {
		byte[] expected = served("app2.apk");
		int part = expected.length / 3;
		DownloadTask first = new DownloadTask(app, handler, ad("app2.apk"));
		assertTrue(first.prepare());
		// The middle segment alone, as if the download stopped after it: its progress is saved.
		new DownloadThread(first, (DownloadInfo) first.threadInfos.get(1)).run();
		assertEquals(part, ((DownloadInfo) DownloadDao.queryDownloadInfos("app2.apk").get(1)).fileCompleted);
		// Marks 100 bytes of segment 0 as done, so the resume starts from one finished segment,
		// one partial segment and one untouched segment.
		DownloadDao.updateFileComplete(0, 100, "app2.apk");
		// Bytes already saved are not fetched again, so they keep this mark.
		String path = TempFileUtils.getTempFilePath(1, "app2.apk");
		byte[] partial = Files.readAllBytes(Paths.get(path));
		Arrays.fill(partial, 0, 100, (byte) 0x55);
		Arrays.fill(partial, part, 2 * part, (byte) 0x55);
		Files.write(Paths.get(path), partial);
		// The expected bytes take the marked ranges, so the final comparison fails if the resumed
		// download fetches any saved byte again.
		System.arraycopy(partial, 0, expected, 0, 100);
		System.arraycopy(partial, part, expected, part, part);

		DownloadTask resumed = new DownloadTask(app, handler, ad("app2.apk"));
		assertTrue(resumed.prepare());
		resumed.startThreads();
		assertArrayEquals(expected, Files.readAllBytes(Paths.get(path)));
		assertFalse(DownloadDao.hasDownloadInfo("app2.apk"));
		assertTrue(DownloadDao.hasFinishInfo("app2.apk"));
	}

	@Test
	public void progressOfAnApkOver21MbStaysInPercent() {
		DownloadTask task = new DownloadTask(app, handler, ad("big.apk"));
		// 24,000,000 of 30,000,000 is 80 percent, but 24,000,000 × 100 would already exceed the
		// int maximum of 2,147,483,647.
		task.downloadInfo.fileSize = 30000000;
		task.downloadInfo.fileCompleted = 24000000;
		assertEquals(80, task.getProgressPercent());
	}

	@Test
	public void planningFailsOnANon200AnswerAndOnASizeBeyondFreeStorage() {
		DownloadTask missing = new DownloadTask(app, handler, ad("none.apk"));
		assertFalse(missing.prepare());
		// A file the server does not have counts as one retry.
		assertEquals(1, missing.getRetryCount());
		// Zero free blocks makes any apk too large.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
		assertFalse(new DownloadTask(app, handler, ad("app1.apk")).prepare());
		// Neither failed plan leaves segment rows behind.
		assertFalse(DownloadDao.hasDownloadInfo("none.apk"));
		assertFalse(DownloadDao.hasDownloadInfo("app1.apk"));
	}
}
