/*
 * Copies the task's response stream into the .data file, starting at this segment's offset. After
 * each write it stores the byte count so that a later download() can resume from it. The poll loop
 * in DownloadTask2 reads finished, errorCode and downloaded to decide whether to restart the
 * segment.
 */
package com.pom.beasley.download;

import android.os.Message;

import com.pom.beasley.store.DownloadDao;

import java.io.RandomAccessFile;
import java.net.ConnectException;

public final class DownloadThread2 extends Thread {
	final DownloadTask2 task;
	private int index;
	private long startOffset;
	int downloaded;
	private boolean finished;
	private int errorCode;

	public DownloadThread2(DownloadTask2 task, DownloadInfo info) {
		super();
		this.task = task;
		index = info.threadId;
		startOffset = info.startPosition;
		downloaded = info.fileCompleted;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final long getErrorCode() {
		return errorCode;
	}

	@Override
	public final void run() {
		// Returning here leaves finished false and errorCode 0, so the poll loop neither restarts
		// nor counts this segment.
		if (task.state == 3) {
			return;
		}

		RandomAccessFile outStream = null;
		boolean last = false;
		try {
			outStream = new RandomAccessFile(task.filePath, "rwd");
			outStream.seek(startOffset + downloaded);

			task.inputStream = task.connection.getInputStream();
			byte buffer[] = new byte[task.bufferSize];
			do {
				int len = task.inputStream.read(buffer);
				if (len == -1) {
					finished = true;
					// The increment and the comparison run under the task's lock, so two threads
					// ending together cannot both see the final count.
					synchronized (task) {
						task.finishedCount++;
						last = task.finishedCount == task.threadCount;
					}
					break;
				}
				if (task.cancelled
						|| task.state == 3) {
					// stopped: streams are closed below, completion is not reported
					return;
				}
				outStream.write(buffer, 0, len);
				downloaded += len;

				// Saved after every chunk, so the stored offset trails the file by at most one
				// buffer.
				task.database.updateFileComplete(index, downloaded,
						task.fileName);
			} while (true);
		} catch (ConnectException e1) {
			e1.printStackTrace();
			// -1 makes the polling loop in download() restart this segment.
			errorCode = -1;
		} catch (Exception e2) {
			e2.printStackTrace();
			errorCode = -1;
		} finally {
			try {
				if (task.inputStream != null)
					task.inputStream.close();
				if (outStream != null)
					outStream.close();
				if (task.connection != null)
					task.connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The thread whose count completes the segments records completion, deletes the segment
		// rows, calls the listener and sends 10015.
		if (last) {
			task.state = 4;
			if (task.info != null) {
				task.info.doneTime = System.currentTimeMillis();
				task.info.fileState = task.state;
				DownloadDao.insertFinishInfo(task.info);
				DownloadDao.deleteDownloadInfo(task.info.fileUrl);
				// Emptying infos also lets download()'s next poll pass end with isDone true.
				task.infos.clear();
			}
			if (task.callback != null) {
				task.callback.onStatus(task.appId, task.fileName);
			}
			if (task.handler != null) {
				Message message = Message.obtain();
				message.what = 10015;
				message.obj = task.fileName;
				task.handler.sendMessage(message);
			}
		}
	}
}
