/*
 * Implements ScrollListener with no methods of its own and only holds the list activity.
 */
package com.pom.beasley;

import com.pom.beasley.refresh.ScrollListener;

final class ScrollListenerStub implements ScrollListener {
   final PLActivity activity;

   ScrollListenerStub(PLActivity activity) {
      this.activity = activity;
   }
}
