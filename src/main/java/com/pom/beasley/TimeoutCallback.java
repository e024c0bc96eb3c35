/*
 * Notifier that AdRequestThread hands to startTimeout. When onComplete fires, it posts to
 * errorHandler a message with what 10006, the request's type in arg1 and a fixed text, the same
 * code used for a res_code of 1.
 */
package com.pom.beasley;

import android.os.Message;

import com.pom.beasley.net.Notifier;

final class TimeoutCallback implements Notifier {
   final AdRequestThread owner;
   private final int messageType;

   TimeoutCallback(AdRequestThread owner, int messageType) {
      this.owner = owner;
      this.messageType = messageType;
   }

   @Override
   public final void onComplete() {
      Message message = new Message();
      message.what = 10006;
      message.arg1 = this.messageType;
      message.obj = "\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5!";
      this.owner.activity.errorHandler.sendMessage(message);
   }
}
