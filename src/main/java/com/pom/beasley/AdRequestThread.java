/*
 * Requests one page of the app list on a background thread and reports the outcome to the
 * PLActivity's handlers, tagging each message's arg1 with the caller's message type. A timeout is
 * armed first through startTimeout with a TimeoutCallback, and cancelTimeout is called only after
 * the result message has been posted to uiHandler. A res_code of 1 additionally posts an error
 * message to errorHandler.
 */
package com.pom.beasley;

import android.os.Message;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.bitmaps.StringUtils;
import com.pom.beasley.net.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

final class AdRequestThread extends Thread {
   private final int page;
   private final int messageType;
   final PLActivity activity;

   AdRequestThread(PLActivity activity, int page, int messageType) {
      this.activity = activity;
      this.page = page;
      this.messageType = messageType;
   }

    public final void run() {
        Message message = new Message();
        try {
            this.activity.startTimeout(new TimeoutCallback(this, this.messageType));
            String response = ApiClient.requestPage(this.page);
            if (!StringUtils.isEmpty(response)) {
                // On a res_code of 1 the result message keeps what at 0, so uiHandler still
                // receives it after the error and AppListHandler treats it as an empty page.
                if (new JSONObject(response).optInt("res_code") == 1) {
                    Message errorMessage = new Message();
                    errorMessage.what = 10006;
                    errorMessage.arg1 = this.messageType;
                    errorMessage.obj = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                    this.activity.errorHandler.sendMessage(errorMessage);
                } else {
                    ArrayList<AdInfo> adList = AdInfo.parseAdListFallback(response);
                    // what carries the item count, so AppListHandler can tell a full page of 10
                    // from a short last page.
                    message.what = adList.size();
                    message.obj = adList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A negative what skips both branches of AppListHandler, which then only updates the
            // refresh time.
            message.what = -1;
            message.obj = e;
        }
        // This also runs for an empty response, and then what stays at its default of 0.
        message.arg1 = this.messageType;
        this.activity.uiHandler.sendMessage(message);
        this.activity.cancelTimeout();
    }
}
