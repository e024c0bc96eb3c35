/*
 * Receives the messages that the download classes post to DownloadManager.handler. For 10014,
 * 10015 and 10016 it cancels and resets the registered task whose key is the message object,
 * removes it from the registry, and closes the DAO once no task remains. 10016 also deletes that
 * task's stored segment rows. For 10022 it splits the bundle's URL and starts the task again
 * through DownloadManager.startTask.
 */
package com.pom.beasley.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pom.beasley.bitmaps.StringUtils;
import com.pom.beasley.listener.StatusListener;
import com.pom.beasley.store.DownloadDao;

final class DownloadHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10014:
		case 10015:
		case 10016:
			String url = String.valueOf(msg.obj);
			if (DownloadManager.tasks != null
					&& DownloadManager.tasks.get(url) != null) {
				((DownloadTask2) DownloadManager.tasks.get(url)).cancel();
				((DownloadTask2) DownloadManager.tasks.get(url)).reset(false);
				if (msg.what == 10016) {
					((DownloadTask2) DownloadManager.tasks.get(url))
							.deleteRecord(url);
				}
				DownloadManager.tasks.remove(url);

				if (DownloadManager.tasks.size() <= 0) {
					DownloadDao.getInstance(DownloadManager.context);
					DownloadDao.close();
				}
			}
			break;
		case 10022:
			Bundle bundle = msg.getData();

			if (bundle != null) {
				String downloadUrl = bundle.getString("URL");
				if (downloadUrl != null) {
					String baseUrl = downloadUrl.substring(0,
							downloadUrl.lastIndexOf("/") + 1).trim();// 解析download基本路径
					String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
							downloadUrl.length()).trim();// 解析download的名字
					int appId = bundle.getInt("APPID");
					if (!StringUtils.isEmpty(downloadUrl) && appId > 0) {
						DownloadManager.startTask(baseUrl, fileName, appId,
								(StatusListener) msg.obj);
					}
				}
			}
			break;
		}
	}
}
