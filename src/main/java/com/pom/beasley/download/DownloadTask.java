/*
 * Downloads one ad's file over HTTP in parallel byte ranges and reports progress through a
 * Handler. prepare must run first: it builds the URL, then either probes the size and splits it
 * into segment records stored by DownloadDao, or reloads saved segments so that a download
 * resumes. startThreads then launches one DownloadThread per unfinished segment and blocks,
 * polling every three seconds to restart workers that failed. Workers share this object's fields
 * and add to downloadInfo.fileCompleted under its lock, and the worker that brings finishedThreads
 * up to threadCount calls finishDownload.
 */
package com.pom.beasley.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.bitmaps.NotificationHelper;
import com.pom.beasley.bitmaps.TempFileUtils;
import com.pom.beasley.store.AppConfig;
import com.pom.beasley.store.DownloadDao;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class DownloadTask {

	String url = null;
	public  AdInfo taskInfo = null;
	String savePath = null;
	DownloadInfo downloadInfo = null;
	private DownloadThread[] threads = null;
	int state = 1;
	private boolean started = true;
	private boolean stopped = false;
	private int totalSize = 0;
	private int retryCount = 0;
	int threadCount = 3;
	int finishedThreads = 0;
	int bufferSize = 16384;
	int uid = 0;
	boolean cancelled = false;
	/**
	 * Segment records; entry i matches threads[i] and the worker built from it.
	 */
	ArrayList threadInfos = new ArrayList(this.threadCount);
	DownloadDao dao = null;
	private Handler handler = null;
	private Context context = null;
	private int errorCount = 0;
	public boolean prepared = false;
	private int lastPercent = 0;

	public DownloadTask(Context context,Handler handler, AdInfo taskInfo) {
		this.context = context;
		this.handler = handler;
		this.taskInfo = taskInfo;
		this.savePath = TempFileUtils.getTempFilePath(this.taskInfo.adId, this.taskInfo.apk);
		this.dao = DownloadDao.getInstance(this.context);
		this.downloadInfo = new DownloadInfo(taskInfo);
		AppConfig.init(context);
		this.uid = AppConfig.getInt("uid", 0);
	}

	private void updateStateInDb(int fileState) {
		DownloadDao.updateFileState(this.taskInfo.apk, fileState);
	}

	/**
	 * Rebuilds the totals from the saved segments. Completed bytes are summed, and the size is the
	 * largest segment fileSize, because every segment was cloned from a record holding the full
	 * size. threadCount follows the number of saved rows.
	 */
	private void loadDownloadInfos(String fileUrl) {
		if (this.dao != null) {
			this.threadInfos.clear();
			this.threadInfos = DownloadDao.queryDownloadInfos(fileUrl);
			this.downloadInfo.setFileCompleted(0);
			this.downloadInfo.setFileSize(0);
			this.threadCount = this.threadInfos.size();
			for ( Iterator iterator = this.threadInfos.iterator(); iterator.hasNext(); ) {
				DownloadInfo info = (DownloadInfo) iterator.next();
				this.downloadInfo.setFileCompleted(this.downloadInfo.fileCompleted + info.fileCompleted);
				if (info.fileSize > this.downloadInfo.fileSize) {
					this.downloadInfo.setFileSize(info.fileSize);
				}
			}

			this.totalSize = this.downloadInfo.fileSize;
			this.state = 5;
		}

	}

	/**
	 * Called by the last worker to end. It marks state 4 with a done time, replaces the
	 * per-segment rows with one finished record, and reports 100 percent.
	 */
	static void finishDownload(DownloadTask downloadTask) {
		downloadTask.state = 4;
		if (downloadTask.downloadInfo != null) {
			downloadTask.downloadInfo.setDoneTime(System.currentTimeMillis());
			downloadTask.downloadInfo.setFileState(downloadTask.state);
			DownloadDao.updateFileState(downloadTask.downloadInfo.fileUrl, downloadTask.state);
			DownloadDao.deleteDownloadInfo(downloadTask.downloadInfo.fileUrl);
			downloadTask.threadInfos.clear();
			DownloadDao.insertFinishInfo(downloadTask.downloadInfo);
		}

		downloadTask.notifyProgress(100);
	}

	/**
	 * Must run before startThreads. With no saved segments it probes the server and pre-sizes the
	 * file to totalSize, so each worker can seek into its own range; a failed probe leaves started
	 * false and increments retryCount. prepared becomes true either way, so callers check the
	 * return value for success.
	 */
	public boolean prepare() {
		this.prepared = false;
		this.started = true;
		this.threads = new DownloadThread[this.threadCount];
		this.url = new StringBuilder(String.valueOf(this.taskInfo.bUrl)).append(this.taskInfo.apk).toString();
		if (!DownloadDao.hasDownloadInfo(this.taskInfo.apk)) {
			if (this.probeAndSplit()) {
				this.started = true;
				this.state = 5;

				try {
					File file = new File(this.savePath);
					File dir = file.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}

					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Mode "rwd" writes content synchronously to the device, and setLength
					// pre-allocates the file so that later seeks land inside it.
					RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
					randomFile.setLength(this.totalSize);
					randomFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.started = false;
				++this.retryCount;
			}
		} else {
			this.loadDownloadInfos(this.taskInfo.apk);
		}

		this.prepared = true;
		return this.started;
	}

	public void resume() {
		if (this.downloadInfo != null) {
			this.loadDownloadInfos(this.downloadInfo.fileUrl);
		}

	}

	/**
	 * Runs on the caller's thread until no worker is left unfinished or cancel sets stopped. It
	 * does nothing unless prepare succeeded with a positive size and the task is not already in
	 * state 2.
	 */
	public void startThreads() {
		if (this.downloadInfo != null && this.state != 2 && this.started && this.totalSize > 0) {
			this.state = 2;
			this.updateStateInDb(this.state);
			this.finishedThreads = 0;
			this.cancelled = false;
			this.stopped = false;

			for (int i = 0; i < this.threadInfos.size(); ++i) {
				DownloadInfo info = (DownloadInfo) this.threadInfos.get(i);

				try {
					// Segments whose completed count is beyond their length are counted as
					// finished instead of being started.
					if (info.fileCompleted <= info.endPosition - info.startPosition) {
						this.threads[i] = new DownloadThread(this, info);
						this.threads[i].start();
					} else {
						++this.finishedThreads;
						this.threads[i] = null;
					}
				} catch (Exception e) {
					this.notifyError();
					e.printStackTrace();
				}
			}

			boolean running = true;

			// poll the workers, restarting failed ones, until none is left running
			while (running && !this.stopped) {
				try {
					Thread.sleep(3000L);
					running = false;

					for (int i = 0; i < this.threadInfos.size(); ++i) {
						DownloadInfo info = (DownloadInfo) this.threadInfos.get(i);
						if (info != null && this.threads[i] != null && !this.threads[i].isFinished()) {
							running = true;
							// A worker reports -1 only after an exception, and it is then
							// restarted from its last saved position. Once 50 such failures have
							// occurred across all segments, every further failure also sends
							// message 10013.
							if (this.threads[i].getLastPosition() == -1L) {
								++this.errorCount;
								if (this.errorCount >= 50 && this.handler != null) {
									Message message = new Message();
									message.what = 10013;
									message.obj = this.taskInfo;
									this.handler.sendMessage(message);
								}

								// Carries the worker's progress into the record, so the new
								// worker's Range header continues where the old one stopped.
								info.setFileCompleted(this.threads[i].position);
								if (info.fileCompleted <= info.endPosition - info.startPosition) {
									this.threads[i] = new DownloadThread(this, info);
									this.threads[i].start();
									running = true;
								} else {
									++this.finishedThreads;
									this.threads[i] = null;
								}
							}
						}
					}
				} catch (Exception e) {
					this.notifyError();
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Opens the URL to read the content length, then splits it into threadCount ranges, with the
	 * last taking the remainder. For 10000 bytes and 3 threads, part_length is 3333 and the ranges
	 * are 0-3332, 3333-6665 and 6666-9999. It fails when the status is not 200 or 206, when the
	 * length is unknown or zero, or when the length exceeds free external storage.
	 */
	private boolean probeAndSplit() {
		HttpURLConnection conn = null;

		try {
			URL target = new URL(this.url);
			conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int rc = conn.getResponseCode();
			if (rc != 200 && rc != 206) {
				return false;
			}

			this.totalSize = conn.getContentLength();
			this.downloadInfo.setFileSize(this.totalSize);
			if (this.totalSize > 0
					&& this.totalSize <= AppUtils.getAvailableStorage(Environment.getExternalStorageDirectory().getAbsolutePath())) {
				int part_length = this.totalSize / this.threadCount;
				int i;
				DownloadInfo subInfo;
				for (i = 0; i < this.threadCount - 1; ++i) {
					subInfo = (DownloadInfo) this.downloadInfo.clone();
					subInfo.setThreadId(i);
					subInfo.setStartPosition(i * part_length);
					subInfo.setEndPosition((i + 1) * part_length - 1);
					this.threadInfos.add(subInfo);
				}

				subInfo = (DownloadInfo) this.downloadInfo.clone();
				subInfo.setThreadId(this.threadCount - 1);
				subInfo.setStartPosition((this.threadCount - 1) * part_length);
				subInfo.setEndPosition(this.totalSize - 1);
				this.threadInfos.add(subInfo);
				if (this.dao != null) {
					DownloadDao.insertDownloadInfos(this.threadInfos);
				}

				return true;
			}

			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}

		}
	}

	/**
	 * Drops the saved segments so the next prepare probes afresh, cancels the notification and
	 * sends message 10035; any exception here is swallowed.
	 */
	private void notifyError() {
		try {
			DownloadDao.deleteDownloadInfo(this.taskInfo.apk);
			NotificationHelper.cancelDownloadNotification(this.context, this.taskInfo.adId);
			if (this.handler != null) {
				Message message = new Message();
				message.what = 10035;
				message.obj = this.taskInfo;
				this.handler.sendMessage(message);
			}
		} catch (Exception ignored) {
		}

	}

	public void pause() {
		this.state = 3;
		this.updateStateInDb(this.state);
	}

	/**
	 * Sends message 10017 with the percent in arg1; zero or negative values are dropped.
	 */
	public void notifyProgress(int percent) {
		if (this.handler != null && percent > 0) {
			Message msg = Message.obtain();
			msg.what = 10017;
			msg.obj = this.taskInfo;
			msg.arg1 = percent;
			this.handler.sendMessage(msg);
		}

	}

	public void deleteInDb(String url) {
		DownloadDao.deleteDownloadInfo(url);
	}

	public void reset(boolean update) {
		this.state = 1;
		if (update) {
			this.updateStateInDb(this.state);
		}

	}

	public boolean isPaused() {
		return this.state == 3;
	}

	public void markCompleted() {
		this.state = 6;
	}

	public boolean isCompleted() {
		return this.state == 6;
	}

	public int getTotalSize() {
		return this.totalSize;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	/**
	 * Returns a percent only when it has risen since the last report, and 0 otherwise, which
	 * notifyProgress ignores. With size 10000, 2500 bytes done gives 25; a later call at 2550
	 * still computes 25 and returns 0. The 100L keeps the multiplication in long range for large
	 * files.
	 */
	public int getProgressPercent() {
		int percent = 0;
		if (this.downloadInfo.fileSize > 0) {
			percent = (int) (this.downloadInfo.fileCompleted * 100L / this.downloadInfo.fileSize);
			if (percent - this.lastPercent > 0) {
				this.lastPercent = percent;
			} else {
				percent = 0;
			}
		}

		return percent;
	}

	public boolean isRunning() {
		boolean running = false;
		if (this.threads != null && this.threads.length > 0) {
			for (int i = 0; i < this.threads.length; ++i) {
				if (this.threads[i] != null && this.threads[i].isAlive()) {
					running = true;
				}
			}

			return running;
		} else {
			return running;
		}
	}

	/**
	 * Sets stopped to end the polling loop in startThreads and cancelled, which each worker checks
	 * after its next read, then interrupts the live workers.
	 */
	public void cancel() {
		if (this.threads != null) {
			this.stopped = true;
			this.cancelled = true;

			for (int i = 0; i < this.threads.length; ++i) {
				if (this.threads[i] != null && this.threads[i].isAlive()) {
					this.threads[i].interrupt();
				}
			}
		}

	}
}
