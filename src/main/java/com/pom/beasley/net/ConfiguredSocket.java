package com.pom.beasley.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A socket already connected to the ad server, with connect and read timeouts.
 */
public final class ConfiguredSocket extends Socket {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;

	public ConfiguredSocket(String host, int port) throws IOException {
		// The constructor connects at once and throws if this takes more than 15 s.
		connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		// Each later read waits at most 15 s before it throws.
		setSoTimeout(READ_TIMEOUT);
	}
}
