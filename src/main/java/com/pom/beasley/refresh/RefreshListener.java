package com.pom.beasley.refresh;

/** Told when the list was pulled far enough at its top or its end. */
public interface RefreshListener {
	/**
	 * RefreshListView calls this once per refresh and not again until onRefreshComplete.
	 */
	void onRefresh(RefreshMode mode);
}
