/*
 * Holds one download record, used both for a whole file and, through clone, for each byte segment
 * a worker thread fetches. The AdInfo constructor fills the source fields from the ad and derives
 * the local path through TempFileUtils. DownloadTask then clones that record once per segment and
 * sets threadId, startPosition and endPosition on each copy. Fields are public and the setters
 * only assign, so callers may use either.
 */
package com.pom.beasley.download;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.bitmaps.TempFileUtils;

public final class DownloadInfo implements Cloneable {

	public int fileId = 0;
	public int sourceTime = 0;
	public int sourceSize = 0;
	public String fileName = null;
	public String fileDir = null;
	public String fileUrl = null;
	public int fileSize = 0;
	public int fileState = 0;
	/**
	 * Bytes already downloaded. On a segment record it counts from startPosition, not from the
	 * start of the file; on the whole-file record DownloadTask keeps it as the sum over all
	 * segments.
	 */
	public int fileCompleted = 0;
	public String filePath = null;
	public int mode = 0;
	/**
	 * Inclusive byte offsets into the file, so a segment spans endPosition - startPosition + 1
	 * bytes.
	 */
	public int startPosition = 0;
	public int endPosition = 0;
	public int threadId = 0;
	public long doneTime = 0;
	public int isInstalled = 0;
	public int openTimes = 0;
	public int activedCount = 0;
	public int retryCount = 0;
	public int flags = 0;


	public DownloadInfo() {
	}

	/**
	 * Builds a record for a plain URL with mode 1 and state 1; size and progress start at zero and
	 * the source fields keep their defaults.
	 */
	public DownloadInfo(int id, String url, String path) {
		this.fileId = id;
		this.fileUrl = url;
		this.filePath = path;
		this.fileSize = 0;
		this.fileCompleted = 0;
		this.mode = 1;
		this.fileState = 1;
	}

	/**
	 * Builds a record from an ad with mode 2 and state 1; DownloadTask derives its save path with
	 * the same TempFileUtils call and arguments.
	 */
	public DownloadInfo(AdInfo ad) {
		this.fileId = ad.adId;
		this.sourceTime = ad.sid;
		this.sourceSize = ad.dist;
		this.fileName = ad.name;
		this.fileDir = ad.pkg;
		this.fileUrl = ad.apk;
		this.fileSize = 0;
		this.filePath = TempFileUtils.getTempFilePath(this.fileId, this.fileUrl);
		this.openTimes = ad.op;
		this.fileCompleted = 0;
		this.mode = 2;
		this.fileState = 1;
	}

	public final void setFileId(int id) {
		this.fileId = id;
	}

	public final void setDoneTime(long time) {
		this.doneTime = time;
	}

	public final void setFileName(String name) {
		this.fileName = name;
	}

	public final void setFileSize(int size) {
		this.fileSize = size;
	}

	public final void setFileUrl(String url) {
		this.fileUrl = url;
	}

	public final void setFileState(int stat) {
		this.fileState = stat;
	}

	public final void setFilePath(String path) {
		this.filePath = path;
	}

	public final void setFileCompleted(int complete) {
		this.fileCompleted = complete;
	}

	public final void setFileDir(String dir) {
		this.fileDir = dir;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setStartPosition(int start) {
		this.startPosition = start;
	}

	public final void setEndPosition(int end) {
		this.endPosition = end;
	}

	public final void setThreadId(int id) {
		this.threadId = id;
	}

	public final void setInstalled(int is) {
		this.isInstalled = is;
	}

	public final void setOpenTimes(int op) {
		this.openTimes = op;
	}

	public final void setActivedCount(int count) {
		this.activedCount = count;
	}

	public final void setRetryCount(int count) {
		this.retryCount = count;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final void setSourceTime(int sourceTime) {
		this.sourceTime = sourceTime;
	}

	public final void setSourceSize(int sourceSize) {
		this.sourceSize = sourceSize;
	}

	/**
	 * Shallow copy through Object.clone: every field is copied and the String fields share the
	 * same immutable instances, which DownloadTask relies on to stamp out segment records.
	 */
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Includes only part of the fields: directory, path, mode, retry count, flags and the source
	 * fields are left out.
	 */
	public final String toString() {
		return "DownloadInfo [\t FILE_ID=" + this.fileId + ", FILE_NAME=" + this.fileName + ", FILE_URL=" + this.fileUrl
				+ ", FILE_SIZE=" + this.fileSize + ", FILE_STATE=" + this.fileState + ", FILE_COMPLETED=" + this.fileCompleted + ", START_POSITION=" + this.startPosition
				+ ", END_POSITION=" + this.endPosition + ", THREAD_ID=" + this.threadId + ", DONE_TIME=" + this.doneTime + ", IS_INSTALLED=" + this.isInstalled
				+ ", OPENT_TIMES=" + this.openTimes + ", ACTIVED_COUNT=" + this.activedCount + "]";
	}
}
