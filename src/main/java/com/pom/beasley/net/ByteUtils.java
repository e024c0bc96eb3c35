package com.pom.beasley.net;

/**
 * The 4-byte big-endian length header of the ad server's messages.
 */
public final class ByteUtils {
	/** {0, 0, 1, 2} is 258. */
	public static int bytesToInt(byte[] b) {
		// Each byte is masked so its sign does not spread: without the mask, 0xff would be -1.
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static byte[] intToBytes(int value) {
		// The high byte comes first. >>> and the byte casts keep the low 8 bits of each shift.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}
}
