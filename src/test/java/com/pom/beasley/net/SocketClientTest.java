/*
 * Runs SocketClient.exchange against a one-shot local peer on a free port. The request and the
 * reply both start with a 4-byte big-endian length that counts the whole message. exchange must
 * read until that many bytes arrive, and must give null on a reset or a refused connect.
 */
package com.pom.beasley.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketClientTest {
	private static final byte[] REQUEST = { 0, 0, 0, 6, '{', '}' };

	/** A peer that reads the request, then writes the chunks with pauses; optionally resets. */
	private static ServerSocket peer(boolean reset, byte[]... chunks) throws Exception {
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				byte[] request = new byte[REQUEST.length];
				new DataInputStream(socket.getInputStream()).readFully(request);
				OutputStream out = socket.getOutputStream();
				for (byte[] chunk : chunks) {
					out.write(chunk);
					out.flush();
					Thread.sleep(150);
				}
				if (reset) {
					// A zero linger time turns the close at the end of the try into a connection
					// reset.
					socket.setSoLinger(true, 0);
				} else {
					// Stays open: the reply ends at its announced length, not at end of stream.
					socket.getInputStream().read();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return server;
	}

	@Test(timeout = 10000)
	public void readsTheReplyInChunksUpToTheAnnouncedLength() throws Exception {
		// Ten bytes are announced, and they arrive as the header and two 3-byte chunks 150 ms
		// apart.
		try (ServerSocket server = peer(false, new byte[] { 0, 0, 0, 10 }, "abc".getBytes(), "def".getBytes())) {
			byte[] reply = new SocketClient("localhost", server.getLocalPort()).exchange(REQUEST);
			assertArrayEquals(new byte[] { 0, 0, 0, 10, 'a', 'b', 'c', 'd', 'e', 'f' }, reply);
		}
	}

	@Test(timeout = 10000)
	public void givesNullWhenThePeerResetsMidReply() throws Exception {
		// The reply announces 100 bytes, but only 7 are sent before the reset.
		try (ServerSocket server = peer(true, new byte[] { 0, 0, 0, 100 }, "abc".getBytes())) {
			assertNull(new SocketClient("localhost", server.getLocalPort()).exchange(REQUEST));
		}
	}

	@Test(timeout = 10000)
	public void givesNullWhenTheConnectIsRefused() throws Exception {
		int port;
		// Closing the socket frees the port, so the connect finds no listener.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		assertNull(new SocketClient("localhost", port).exchange(REQUEST));
	}
}
