package com.pom.beasley.refresh;

/** Which edge of the list was pulled. */
public enum RefreshMode {
	/**
	 * PULL_FROM_START is a drag down at the top, PULL_FROM_END a drag up at the end.
	 */
	PULL_FROM_START, PULL_FROM_END
}
