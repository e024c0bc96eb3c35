/*
 * For messages 10006 and 10033, shows obj as a toast and then passes the stored app-list fetch
 * time to updateRefreshTime. Other codes are ignored, and obj must be a String for the two handled
 * codes.
 */
package com.pom.beasley;

import android.os.Handler;
import android.os.Message;

import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.store.AppConfig;

final class ToastHandler extends Handler {
    final PLActivity activity;

    ToastHandler(PLActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 10006:
            case 10033:
                String text = (String) message.obj;
                AppUtils.showToast(this.activity.context, text);
                this.activity.updateRefreshTime(AppConfig.getAppListFetchTime());
                return;
            default:
        }
    }
}
