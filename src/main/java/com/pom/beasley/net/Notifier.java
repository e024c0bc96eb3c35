package com.pom.beasley.net;

/**
 * Called back once when what it waits for is done (the page request's timeout).
 */
public interface Notifier {
	/**
	 * Takes no result; the implementer holds whatever state it needs.
	 */
	void onComplete();
}
