/*
 * Runs on the UI thread and merges app-list pages from AdRequestThread into the activity's
 * fetchedItems. The arg1 value decides whether a page replaces the list (10029, 10030) or is
 * appended (10031). message.what is the item count: positive values carry an ArrayList in obj, 0
 * means an empty page, and negative values only update the refresh time. Each message that is not
 * dropped ends by passing the current time to updateRefreshTime.
 */
package com.pom.beasley;

import android.os.Handler;
import android.os.Message;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.store.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

final class AppListHandler extends Handler {
    final PLActivity activity;

    AppListHandler(PLActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        long now = System.currentTimeMillis();
        if (message.what > 0) {
            ArrayList items = (ArrayList) message.obj;
            int index = 0;
            boolean found;
            switch (message.arg1) {
                case 10029:
                case 10030:
                    // A replace goes ahead only when cancelTimeout returns false. When it returns
                    // true the message is discarded before the toast, notifyDataChanged and the
                    // refresh-time update.
                    if (!this.activity.cancelTimeout()) {
                        this.activity.fetchedItems.clear();
                        this.activity.fetchedItems.addAll(items);
                        AppConfig.putFetchTime("APPLIST_FETCH_TIME", now);
                        // loadedCount becomes this page's size. For example, a 10-item first page
                        // sets it to 10, and RefreshEventListener turns that into page 2 for the
                        // next append.
                        this.activity.loadedCount = message.what;
                        break;
                    } else {
                        return;
                    }
                case 10031:
                    AppConfig.putFetchTime("APPLIST_FETCH_TIME", now);
                    if (this.activity.fetchedItems.size() > 0) {
                        // append only items whose ad id is not already in the list
                        while (index < items.size()) {
                            AdInfo item = (AdInfo) items.get(index);
                            boolean matched = false;
                            Iterator iterator = this.activity.fetchedItems.iterator();

                            // found takes matched's value before each hasNext check, so after the
                            // last pass it records whether any existing item had the same ad id;
                            // the scan does not stop at the first match.
                            while (true) {
                                found = matched;
                                if (!iterator.hasNext()) {
                                    break;
                                }

                                AdInfo existing = (AdInfo) iterator.next();
                                if (item.adId == existing.adId) {
                                    matched = true;
                                }
                            }

                            if (!found) {
                                // Added items join the list being scanned, so an ad id repeated
                                // later in the same page is also skipped.
                                this.activity.fetchedItems.add(item);
                            }

                            ++index;
                        }
                    } else {
                        // With an empty list there is nothing to compare against, so the whole
                        // page is appended, repeated ids included.
                        this.activity.fetchedItems.addAll(items);
                    }
                    break;
            }

            // A page of fewer than 10 items raises the toast. Only a full 10-item append grows
            // loadedCount; for example, 10 becomes 20, so the next end pull asks for page 3.
            if (message.what < 10) {
                AppUtils.showToast(this.activity.context, "\u5df2\u52a0\u8f7d\u5168\u90e8");
            } else if (message.what == 10 && message.arg1 == 10031) {
                this.activity.loadedCount += message.what;
            }

            this.activity.notifyDataChanged();
        } else if (message.what == 0) {
            AppUtils.showToast(this.activity.context, "\u5df2\u52a0\u8f7d\u5168\u90e8");
        }

        this.activity.updateRefreshTime(now);
    }
}
