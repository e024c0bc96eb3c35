package com.pom.beasley.download;

import android.os.Bundle;
import android.os.Message;

import com.pom.beasley.listener.StatusListener;

/**
 * Runs a task off the caller's thread, reusing the existing task for this fileName if there is
 * one.
 */
final class DownloadStarter extends Thread {
	private final String baseUrl;
	private final String fileName;
	private final int appId;
	private final StatusListener callback;

	DownloadStarter(String fileName, int appId, String baseUrl,
			StatusListener callback) {
		super();
		this.fileName = fileName;
		this.appId = appId;
		this.baseUrl = baseUrl;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			DownloadTask2 task;
			synchronized (DownloadManager.tasks) {
				task = (DownloadTask2) DownloadManager.tasks.get(fileName);
				if (task == null) {
					task = new DownloadTask2(DownloadManager.context,
							DownloadManager.handler, appId, baseUrl, fileName,
							callback);
					DownloadManager.tasks.put(fileName, task);
				}
			}

			// A second starter of the same task waits here until the first one's download() returns.
			// It waits on the task's own record, as the segment threads take the task itself.
			synchronized (task.info) {
				// Skipped while segment threads of this task are still alive.
				if (!task.isDownloading()) {
					task.reset(true);
					// download() blocks until every segment finishes or the download stops.
					if (!task.download()) {
						// failCount grows only when planning or setting up fails. After 15 failures
						// the task is dropped; before that, 10022 is posted after 2 s to try again.
						if (task.getFailCount() >= 15) {
							task.cancel();
							if (DownloadManager.tasks.get(fileName) != null) {
								DownloadManager.tasks.remove(fileName);
							}
						} else {
							String url = (new StringBuilder(String
									.valueOf(baseUrl))).append(fileName).toString();
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("URL", url);
							bundle.putInt("APPID", appId);

							message.what = 10022;
							message.obj = callback;
							message.setData(bundle);

							DownloadManager.handler.sendMessageDelayed(message,
									2000L);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DownloadManager.tasks.remove(fileName);
		}
	}
}
