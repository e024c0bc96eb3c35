/*
 * Checks DownloadDao's per-thread segment rows and its separate finish records through the static
 * DAO. The test closes and reopens the DAO so the values are read back after a reopen, and
 * tearDown closes it after each test.
 */
package com.pom.beasley.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pom.beasley.download.DownloadInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {
	/**
	 * A segment row for one download thread, with file size 300 and the path /x/ followed by the
	 * url.
	 */
	private static DownloadInfo row(String url, int thread, int start, int end, int done) {
		DownloadInfo info = new DownloadInfo(3, url, "/x/" + url);
		info.fileSize = 300;
		info.threadId = thread;
		info.startPosition = start;
		info.endPosition = end;
		info.fileCompleted = done;
		return info;
	}

	@After
	public void tearDown() {
		DownloadDao.close();
	}

	@Test
	public void segmentRowsRoundTripPerUrlAndThreadAndFinishRecordsStandApart() {
		DownloadDao.getInstance(RuntimeEnvironment.getApplication());
		// Thread 1 goes in before thread 0, and the second url holds a single quote that the
		// queries must handle.
		DownloadDao.insertDownloadInfos(new ArrayList(Arrays.asList(row("a.apk", 1, 100, 299, 0),
				row("a.apk", 0, 0, 99, 50), row("b'.apk", 1, 0, 9, 0))));
		// Progress is set for thread 1 alone, while the state change covers both a.apk rows and
		// leaves b'.apk at 1.
		DownloadDao.updateFileComplete(1, 70, "a.apk");
		DownloadDao.updateFileState("a.apk", 2);
		DownloadDao.close();

		DownloadDao.getInstance(RuntimeEnvironment.getApplication());
		// Rows come back ordered by thread id, with thread 0 first.
		ArrayList rows = DownloadDao.queryDownloadInfos("a.apk");
		assertEquals(2, rows.size());
		DownloadInfo first = (DownloadInfo) rows.get(0);
		DownloadInfo second = (DownloadInfo) rows.get(1);
		assertEquals("0 0-99 50/300 2 /x/a.apk", first.threadId + " " + first.startPosition + "-" + first.endPosition
				+ " " + first.fileCompleted + "/" + first.fileSize + " " + first.fileState + " " + first.filePath);
		assertEquals("1 100-299 70/300 2", second.threadId + " " + second.startPosition + "-" + second.endPosition
				+ " " + second.fileCompleted + "/" + second.fileSize + " " + second.fileState);
		DownloadInfo other = (DownloadInfo) DownloadDao.queryDownloadInfos("b'.apk").get(0);
		assertEquals(0, other.fileCompleted);
		assertEquals(1, other.fileState);

		assertFalse(DownloadDao.hasFinishInfo("a.apk"));
		// A finish record survives the deletion of its url's segment rows, and that deletion
		// leaves the other url untouched.
		DownloadDao.insertFinishInfo(row("a.apk", 0, 0, 0, 300));
		DownloadDao.deleteDownloadInfo("a.apk");
		assertFalse(DownloadDao.hasDownloadInfo("a.apk"));
		assertTrue(DownloadDao.hasDownloadInfo("b'.apk"));
		assertTrue(DownloadDao.hasFinishInfo("a.apk"));
		DownloadDao.deleteFinishInfo("a.apk");
		assertFalse(DownloadDao.hasFinishInfo("a.apk"));
	}
}
