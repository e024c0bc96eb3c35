/*
 * Refreshes the list adapter on any message, on the looper of the thread that created it.
 */
package com.pom.beasley.list;

import android.os.Handler;
import android.os.Message;

final class AdapterHandler extends Handler {
	
	final ItemAdapter adapter;
	
	AdapterHandler(ItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
