/*
 * A download is planned in one of two ways. With no stored rows for the file, a first GET supplies
 * the status and length, the length is split into ranges, and the ranges are stored as segment
 * rows. With stored rows, it resumes from them. download() then starts a DownloadThread2 for each
 * unfinished range and polls them, restarting any that report error -1. The threads share the
 * task's connection, state, flags, finishedCount and infos, and the thread that completes the
 * count writes the finish record.
 */
package com.pom.beasley.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.listener.StatusListener;
import com.pom.beasley.store.AppConfig;
import com.pom.beasley.store.DownloadDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One download of baseUrl+fileName into a local .data file, split into threadCount byte ranges.
 * download() blocks its caller and polls the segment threads until they finish or a stop is requested.
 */
public final class DownloadTask2 {
	/**
	 * Values set here are 1 after reset, 5 once segments are planned or loaded, 2 while
	 * downloading and 4 after completion; segment threads return when it is 3.
	 */
	int state = 1;
	/**
	 * Set true by a successful plan and false by a failed one; a resume from stored rows leaves it
	 * as it was.
	 */
	private boolean planned = true;
	private int failCount = 0;
	boolean cancelled = false;
	private boolean stopRequested = false;
	private int uid = 0;
	/**
	 * A fresh plan uses this count of 1, so it makes a single range; loadRecords replaces it with
	 * the number of stored rows.
	 */
	int threadCount = 1;
	int finishedCount = 0;
	int bufferSize = 16384;
	int appId;
	String fileName;
	DownloadDao database;
	StatusListener callback;
	DownloadInfo info;
	/**
	 * Entry i describes the range handled by threads[i].
	 */
	ArrayList infos = new ArrayList(threadCount);
	HttpURLConnection connection = null;
	InputStream inputStream = null;
	String filePath;
	Handler handler;
	private Context context;
	private int contentLength;
	private String url;
	private DownloadThread2[] threads;
	private String baseUrl;

	public DownloadTask2(Context ctx, Handler msgHandler, int appId,
			String urlPath, String downloadFileName, StatusListener cb) {
		this.context = ctx;
		this.handler = msgHandler;
		this.appId = appId;
		this.baseUrl = urlPath;
		this.fileName = downloadFileName;
		this.filePath = DownloadManager.buildFilePath(appId, fileName);
		this.database = DownloadDao.getInstance(this.context);
		this.callback = cb;

		info = new DownloadInfo(appId, downloadFileName, filePath);
		AppConfig.init(this.context);
		uid = AppConfig.getInt("uid", 0);
	}

	private void saveState(int stateId) {
		DownloadDao.updateFileState(fileName, stateId);
	}

	/**
	 * Calling getResponseCode sends the request. This returns true only for status 200 or 206 with
	 * a positive length that fits in free external storage. Example: length 1000 over 3 threads
	 * gives segmentSize 333 and ranges 0-332, 333-665 and 666-999, so the last range also takes
	 * the remainder.
	 */
	private boolean planSegments(HttpURLConnection conn) {
		boolean flag = false;
		try {
			int status = conn.getResponseCode();
			if ((status == 200)
					|| (status == 206)) {
				// 获取文件大小
				contentLength = conn.getContentLength();
				info.fileSize = contentLength;
				if ((contentLength > 0)
						&& !(AppUtils.getAvailableStorage(Environment
								.getExternalStorageDirectory().getAbsolutePath()) < contentLength))
					flag = true;
				else {
					return false;
				}

				int segmentSize = contentLength / threadCount;
				// 根据线程数分段
				for (int i = 0; i < (threadCount - 1); i++) {
					DownloadInfo segmentInfo = (DownloadInfo) info.clone();
					segmentInfo.threadId = i;
					// 起始点
					segmentInfo.startPosition = i * segmentSize;
					// 结束点
					segmentInfo.endPosition = ((i + 1) * segmentSize) - 1;

					infos.add(segmentInfo);
				}
				DownloadInfo segInfo = (DownloadInfo) info.clone();
				segInfo.threadId = (threadCount - 1);
				segInfo.startPosition = ((threadCount - 1) * segmentSize);
				segInfo.endPosition = contentLength - 1;

				infos.add(segInfo);
				if (this.database != null) {
					DownloadDao.insertDownloadInfos(infos);
				}
				return flag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		flag = false;
		return flag;
	}

	/**
	 * After this, fileCompleted is the sum over all rows and fileSize is the largest row value.
	 * startPosition and endPosition are those of the last row returned.
	 */
	private void loadRecords(String fileUrl) {
		if (database != null) {
			infos.clear();
			infos = DownloadDao.queryDownloadInfos(fileUrl);

			info.fileCompleted = 0;
			info.fileSize = 0;

			threadCount = infos.size();
			for (Iterator iter = infos.iterator(); iter.hasNext();) {
				DownloadInfo infoData = (DownloadInfo) iter.next();
				info.fileCompleted += infoData.fileCompleted;
				info.startPosition = infoData.startPosition;
				info.endPosition = infoData.endPosition;
				if (infoData.fileSize > info.fileSize) {
					info.fileSize = infoData.fileSize;
				}
			}

			contentLength = info.fileSize;

			state = 5;
		}
	}

	public final int getFailCount() {
		return failCount;
	}

	public final void deleteRecord(String fileUrl) {
		DownloadDao.deleteDownloadInfo(fileUrl);
	}

	public final void reset(boolean saveFlag) {
		state = 1;
		if (saveFlag) {
			saveState(state);
		}
	}

	/**
	 * Returns true when info is null or the poll loop ends. Returns false when planning fails, the
	 * length is not positive, or a stop is requested.
	 */
	public final boolean download() {
		if (info != null) {

			try {

				url = (new StringBuilder(String.valueOf(baseUrl)))
						.append(fileName).toString();
				threads = new DownloadThread2[threadCount];
				connection = (HttpURLConnection) (new URL(url))
						.openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				connection.setRequestMethod("GET");
				String userAgent = (new StringBuilder()).append(
						"Android-Client_1.1.6_").append(uid).toString();
				connection.setRequestProperty("User-Agent", userAgent);
				connection.setRequestProperty("Connection", "Keep-Alive");
				// A resume adds a Range header built from the totals. For example, start 0 with
				// 400 bytes done and end 999 gives "bytes=400-999".
				if (!database.hasDownloadInfo(fileName)) {
					if (planSegments(connection)) {
						planned = true;

						state = 5;

						try {
							File file = new File(filePath);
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

							// Sizing the file to the full length first lets each thread seek to
							// its own offset and write in place.
							RandomAccessFile accessFile = new RandomAccessFile(
									file, "rwd");
							accessFile.setLength(contentLength);
							accessFile.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						planned = false;
						failCount++;
						connection.disconnect();
					}
				} else {
					loadRecords(fileName);

					int rangeStart = info.startPosition + info.fileCompleted;
					int endPosition = info.endPosition;
					connection.setRequestProperty("Range", (new StringBuilder(
							"bytes=")).append(rangeStart).append("-")
							.append(endPosition).toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				failCount++;
			}

		} else {
			return true;
		}

		if (planned && (contentLength > 0)) {
			// 已经得到了文件的大小和分段信息，可以开始正式下载了
			state = 2;
			saveState(state);
			finishedCount = 0;

			cancelled = false;
			stopRequested = false;

			for (int i = 0; i < infos.size(); i++) {
				DownloadInfo downloadinfo = (DownloadInfo) infos.get(i);
				// A segment counts as done once fileCompleted passes endPosition - startPosition.
				// Otherwise a thread continues it from its saved offset.
				if (downloadinfo.fileCompleted <= (downloadinfo.endPosition - downloadinfo.startPosition)) {
					threads[i] = new DownloadThread2(this, downloadinfo);
					threads[i].start();
				} else {
					finishedCount++;
					threads[i] = null;
				}
			}

			// Each pass sleeps 3 s, then sets isDone unless some slot holds an unfinished thread.
			// Null slots count as done, and an interrupted sleep leaves isDone false for that
			// pass.
			boolean isDone = false;
			int errorCount = 0;
			while (!isDone) {
				if (stopRequested)
					return false;
				try {
					Thread.sleep(3000);
					isDone = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

				for (int i = 0; i < infos.size(); i++) {
					DownloadInfo dti = (DownloadInfo) infos.get(i);

					if ((dti != null) && (threads[i] != null)) {
						if (!threads[i].isFinished()) {
							isDone = false;

							// errorCount adds up restarts across all segments. After the fifth,
							// every further restart also posts 10014. The handler then calls
							// cancel(), and the resulting stopRequested ends this loop on its next
							// pass.
							if (threads[i].getErrorCode() == -1L) {
								++errorCount;
								// errorCount>5 线程开启了5次都没下载完，就可以认为已经失败了
								if (errorCount > 5 && handler != null) {
									Message message = new Message();
									message.what = 10014;
									message.obj = fileName;
									handler.sendMessage(message);
								}
								dti.fileCompleted = threads[i].downloaded;
								if (dti.fileCompleted <= dti.endPosition
										- dti.startPosition) {
									threads[i] = new DownloadThread2(this, dti);
									threads[i].start();
								} else {
									finishedCount++;
									threads[i] = null;
								}
							}
						}
					}
				}
			}
		} else {
			return false;
		}

		return true;

	}

	/**
	 * True only if at least one slot holds a live thread. False before the first download().
	 */
	public final boolean isDownloading() {
		boolean flag;
		if ((threads != null) && (threads.length > 0)) {
			boolean threadsRunning = false;
			int i = 0;
			do {
				flag = threadsRunning;
				if (i >= threads.length) {
					break;
				}
				if (threads[i] != null && threads[i].isAlive()) {
					threadsRunning = true;
				}
				i++;
			} while (true);
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Does nothing before download() has created the thread array. The flags stop the polling loop and
	 * make the threads return at their next chunk.
	 */
	public final void cancel() {
		if (threads == null) {
			return;
		}

		stopRequested = true;
		cancelled = true;
		for (int i = 0; i < threads.length; i++) {
			if (threads[i] != null) {
				if (threads[i].isAlive()) {
					threads[i].interrupt();
				}
			}
		}
	}
}
