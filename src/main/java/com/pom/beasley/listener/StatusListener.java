/*
 * Callback receiving a numeric status together with a message.
 */
package com.pom.beasley.listener;

public interface StatusListener {
	void onStatus(int status,String msg);
}
