/*
 * Downloads images through DownloadManager and DownloadTask2 from the ad server. The tests check
 * the listener call on completion, the file bytes and the DAO rows, and resuming from a saved row.
 * They also cover retries after a failed plan, restarting a cancelled task, and the manager
 * handler's fail and delete messages. The listener records "status:name" from worker threads, so
 * its list is synchronized and polled with await.
 */
package com.pom.beasley.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import adserver.AdServer;
import com.pom.beasley.bitmaps.BitmapLoader;
import com.pom.beasley.listener.StatusListener;
import com.pom.beasley.store.AppConfig;
import com.pom.beasley.store.DownloadDao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** Image downloads (DownloadManager, DownloadTask2) from the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowLooper main = shadowOf(Looper.getMainLooper());
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private final StatusListener listener = (status, msg) -> heard.add(status + ":" + msg);
	private AdServer server;
	private String base;

	/**
	 * Sleeps 50 ms between checks without idling any looper and fails with "timed out" after 20 s;
	 * it is for work that finishes on download threads.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * Reads the bytes the server serves under files/, relative to the working directory.
	 */
	static byte[] served(String name) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/server/data/files", name));
	}

	/**
	 * Builds the ArrayList form that insertDownloadInfos takes.
	 */
	static ArrayList rows(DownloadInfo... infos) {
		return new ArrayList(Arrays.asList(infos));
	}

	@Before
	public void setUp() throws Exception {
		server = AdServer.start(0);
		base = "http://localhost:" + server.port() + "/files/";
		AppConfig.init(app);
		DownloadManager.setContext(app);
		// tasks is static and keyed by file name, so it is cleared before and after each test to
		// keep tasks from carrying over.
		DownloadManager.tasks.clear();
		DownloadDao.getInstance(app);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		DownloadManager.tasks.clear();
		DownloadDao.close();
	}

	@Test
	public void iconLandsByteForByteAndItsFinishRecordReplacesTheRows() throws Exception {
		// The first call finds no file, starts the download and returns null; the second call,
		// made after the listener reports status 1, finds the saved file and returns a bitmap.
		assertNull(BitmapLoader.loadBitmapWithFallback(1, base, "icon1.png", false, listener));
		await(() -> !heard.isEmpty());
		assertEquals("[1:icon1.png]", heard.toString());
		assertArrayEquals(served("icon1.png"), Files.readAllBytes(Paths.get(DownloadManager.buildFilePath(1, "icon1.png"))));
		assertNotNull(BitmapLoader.loadBitmapWithFallback(1, base, "icon1.png", false, listener));
		assertFalse(DownloadDao.hasDownloadInfo("icon1.png"));
		assertTrue(DownloadDao.hasFinishInfo("icon1.png"));
		// Idling lets the manager's handler remove the finished task from tasks.
		await(() -> {
			main.idle();
			return DownloadManager.tasks.isEmpty();
		});
	}

	@Test
	public void resumeFromSavedProgressAsksForTheRestAndFinishes() throws Exception {
		String path = DownloadManager.buildFilePath(2, "shot1a.png");
		byte[] expected = served("shot1a.png");
		byte[] partial = new byte[expected.length];
		// The file starts as 100 marked bytes followed by zeros, and the row says those 100 bytes
		// are done. The final bytes match only if the download resumes at offset 100.
		Arrays.fill(partial, 0, 100, (byte) 0x55);
		System.arraycopy(partial, 0, expected, 0, 100);
		new File(path).getParentFile().mkdirs();
		Files.write(Paths.get(path), partial);
		DownloadInfo row = new DownloadInfo(2, "shot1a.png", path);
		row.fileSize = expected.length;
		// endPosition is the index of the last byte, so it is the length minus 1.
		row.endPosition = expected.length - 1;
		row.fileCompleted = 100;
		DownloadDao.insertDownloadInfos(rows(row));

		DownloadManager.enqueue(2, base, "shot1a.png", listener);
		await(() -> !heard.isEmpty());
		assertArrayEquals(expected, Files.readAllBytes(Paths.get(path)));
		assertFalse(DownloadDao.hasDownloadInfo("shot1a.png"));
		assertTrue(DownloadDao.hasFinishInfo("shot1a.png"));
	}

	@Test
	public void missingDataFileDropsStaleRowsAndAFailedPlanIsRetried() throws Exception {
		DownloadInfo stale = new DownloadInfo(3, "gone.png", DownloadManager.buildFilePath(3, "gone.png"));
		stale.endPosition = 9;
		DownloadDao.insertDownloadInfos(rows(stale));
		DownloadManager.enqueue(3, base, "gone.png", listener);
		// The row points at a file that does not exist, so enqueue has already dropped it.
		assertFalse(DownloadDao.hasDownloadInfo("gone.png"));

		// The stand-in answers 404: no plan, and 10022 comes back after 2 s to try again.
		await(() -> main.getNextScheduledTaskTime().toMillis() > 0);
		DownloadTask2 task = (DownloadTask2) DownloadManager.tasks.get("gone.png");
		assertEquals(1, task.getFailCount());
		// Advancing looper time by 2 s delivers the retry, which fails again and schedules another
		// one.
		main.idleFor(Duration.ofSeconds(2));
		await(() -> main.getNextScheduledTaskTime().toMillis() > 0);
		assertEquals(2, task.getFailCount());
		assertFalse(DownloadDao.hasDownloadInfo("gone.png"));
		// The listener was never called, since nothing was downloaded.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void aCancelledTaskDownloadsAgainWhenStartedAgain() throws Exception {
		// Built with a null handler and driven directly instead of through the manager.
		DownloadTask2 task = new DownloadTask2(app, null, 5, base, "icon1.png", listener);
		assertTrue(task.download());
		task.cancel();
		// download() returns true again after cancel, and both runs reach the listener.
		assertTrue(task.download());
		await(() -> heard.size() == 2);
	}

	@Test
	public void failAndDeleteMessagesDropTheirTasksAndDeleteAlsoDropsTheRows() {
		for (String name : new String[] { "a.png", "b.png" }) {
			DownloadManager.tasks.put(name, new DownloadTask2(app, DownloadManager.handler, 4, base, name, null));
			DownloadDao.insertDownloadInfos(rows(new DownloadInfo(4, name, "/x")));
		}
		// After idling, both tasks are gone from tasks, but only the 10016 message for b.png also
		// removed its rows.
		Message.obtain(DownloadManager.handler, 10014, "a.png").sendToTarget();
		Message.obtain(DownloadManager.handler, 10016, "b.png").sendToTarget();
		main.idle();
		assertTrue(DownloadManager.tasks.isEmpty());
		assertTrue(DownloadDao.hasDownloadInfo("a.png"));
		assertFalse(DownloadDao.hasDownloadInfo("b.png"));
	}
}
