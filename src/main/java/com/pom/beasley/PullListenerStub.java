/*
 * Implements PullListener with no methods of its own and only holds the list activity.
 */
package com.pom.beasley;

import com.pom.beasley.refresh.PullListener;

final class PullListenerStub implements PullListener {
   final PLActivity activity;

   PullListenerStub(PLActivity activity) {
      this.activity = activity;
   }
}
