package com.pom.beasley.model;

/**
 * Display settings of the SDK's screens.
 */
public final class AppConfig {
	/**
	 * Read by FullScreenDialog when it is built: true hides the status bar over the screenshots.
	 */
	public static boolean fullScreen = true;
}
