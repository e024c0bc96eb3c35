/*
 * Keeps the registry of tasks keyed by file name, the handler that receives their messages, and
 * the Context used by every DAO call and every new task, so setContext has to run before a
 * download starts. startTask first reconciles the stored records for a file with what is on disk.
 * It then hands the rest to a DownloadStarter thread, which reuses or creates the registered task.
 */
package com.pom.beasley.download;

import android.content.Context;
import android.os.Handler;

import com.pom.beasley.bitmaps.StringKeys;
import com.pom.beasley.listener.StatusListener;
import com.pom.beasley.store.DownloadDao;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DownloadManager {
	public static Map tasks = Collections.synchronizedMap(new HashMap());
	final static Handler handler = new DownloadHandler();
	static Context context;

	/**
	 * For appId 7 and "f.apk" the result is the cache path followed directly by "7", the separator
	 * and "f.apk.data".
	 */
	public static String buildFilePath(int appId, String fileName) {
		return (new StringBuilder(String.valueOf(StringKeys.getCachePath())))
				.append(appId).append(File.separator).append(fileName)
				.append(".data").toString();
	}

	public static void enqueue(int appId, String baseUrl, String fileName,
			StatusListener statusListener) {
		if (tasks.containsKey(fileName))
			return;

		startTask(baseUrl, fileName, appId, statusListener);

	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void startTask(String baseUrl, String fileName, int appId,
			StatusListener statusListener) {
		DownloadDao.getInstance(context);
		if (DownloadDao.hasDownloadInfo(fileName)) {
			// 当前下载列表里存在，判断下载文件是否存在
			final String filePath = buildFilePath(appId, fileName);
			final File file = new File(filePath);
			// Stored segment rows that have no non-empty file behind them are dropped, so the next
			// download() plans the segments again.
			if (!file.exists() || file.length() <= 0) {
				DownloadDao.getInstance(context);
				DownloadDao.deleteDownloadInfo(fileName);
			}
		} else if (DownloadDao.getInstance(context).hasFinishInfo(fileName)) {
			// 当前下载列表里不存在，判断下载完成列表里面存不存在
			DownloadDao.getInstance(context);
			DownloadDao.deleteFinishInfo(fileName);
		}

		new DownloadStarter(fileName, appId, baseUrl, statusListener).start();
	}
}
