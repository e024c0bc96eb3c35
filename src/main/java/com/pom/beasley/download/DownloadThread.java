/*
 * Fetches one byte range of the task's file with an HTTP Range request and writes it in place into
 * the shared save file. Progress is saved to DownloadDao after each chunk and added to the task's
 * total under the task lock. A failure is signalled by setting lastPosition to -1, which
 * DownloadTask's poller detects and answers by restarting the segment. Success sets finished, and
 * the last worker to end calls finishDownload.
 */
package com.pom.beasley.download;

import com.pom.beasley.store.DownloadDao;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {

	private int threadId = -1;
	private long startOffset = 0L;
	private long endOffset = 0L;
	private int lastPosition = 0;
	int position = 0;
	private boolean finished = false;
	final DownloadTask task;

	/**
	 * Resumes from info.fileCompleted. For a segment 3333-6665 with 1000 bytes done, the request
	 * asks for bytes=4333-6665 and writing starts at offset 4333.
	 */
	public DownloadThread(DownloadTask task, DownloadInfo info) {
		this.task = task;
		this.threadId = info.threadId;
		this.startOffset = info.startPosition;
		this.endOffset = info.endPosition;
		this.position = info.fileCompleted;
		this.lastPosition = this.position;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public long getLastPosition() {
		return this.lastPosition;
	}

	public void run() {
		if (this.task.state != 3) {
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			InputStream inputStream = null;

			byte[] buffer;
			boolean last = false;
			try {
				URL target = new URL(this.task.url);
				conn = (HttpURLConnection) target.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("User-Agent", "Android-Client_1.1.6_"
						+ this.task.uid);
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Range", "bytes="
						+ (this.startOffset + this.position) + "-"
						+ this.endOffset);
				randomAccessFile = new RandomAccessFile(this.task.savePath,
						"rwd");
				randomAccessFile.seek(this.startOffset + this.position);
				inputStream = conn.getInputStream();
				buffer = new byte[this.task.bufferSize];

				while (true) {
					int read;
					// Cancel and pause are checked only after a read returns, and the early return
					// leaves finished false and lastPosition unchanged.
					if ((read = inputStream.read(buffer)) != -1) {
						if (this.task.cancelled
								|| this.task.state == 3) {
							return;
						}

						randomAccessFile.write(buffer, 0, read);
						this.position += read;
						this.lastPosition = this.position;
						DownloadDao.updateFileComplete(this.threadId,
								this.position, this.task.taskInfo.apk);
						// Several workers add to the shared total, so the update holds the task's
						// lock.
						synchronized (this.task) {
							this.task.downloadInfo.setFileCompleted(read
									+ this.task.downloadInfo.fileCompleted);
						}
						this.task.notifyProgress(this.task
								.getProgressPercent());
						continue;
					}

					this.finished = true;
					// The increment and the comparison happen under one lock, so only one worker
					// can see last as true.
					synchronized (this.task) {
						this.task.finishedThreads += 1;
						last = this.task.finishedThreads == this.task.threadCount;
					}
					break;
				}
			} catch (ConnectException e) {
				e.printStackTrace();
				this.lastPosition = -1;
			} catch (Exception e) {
				e.printStackTrace();
				this.lastPosition = -1;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}

					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// the last worker to end completes the download
			if (last) {
				DownloadTask.finishDownload(this.task);
			}
		}
	}
}
