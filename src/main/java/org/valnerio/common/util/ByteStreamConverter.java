/*
 * Converts primitive integers to big-endian byte arrays, with the most significant byte first, and
 * reads int and long values back from such arrays.
 */
package org.valnerio.common.util;

public class ByteStreamConverter {

	public static final byte[] convert(byte b) {
		return new byte[] {
		b};
	}

	public static final byte[] convert(short s) {
		// Example: 0x1234 gives {0x12, 0x34}, with the high byte first.
		byte a = (byte) (s & 0xff);
		byte b = (byte) (s >> 8 & 0xff);
		return new byte[] {
		b, a};
	}

	public static final byte[] convert(int i) {
		byte a = (byte) (i & 0xff);
		byte b = (byte) (i >> 8 & 0xff);
		byte c = (byte) (i >> 16 & 0xff);
		byte d = (byte) (i >> 24 & 0xff);
		return new byte[] {
				d, c, b, a
		};
	}

	public static final byte[] convert(long l) {
		byte a = (byte)(l & (long)0xff);
		byte b = (byte)(l >> 8 & (long)0xff);
		byte c = (byte)(l >> 16 & (long)0xff);
		byte d = (byte)(l >> 24 & (long)0xff);
		byte e = (byte)(l >> 32 & (long)0xff);
		byte f = (byte)(l >> 40 & (long)0xff);
		byte g = (byte)(l >> 48 & (long)0xff);
		byte h = (byte)(l >> 56 & (long)0xff);
		return new byte[] {
				h,
				g,
				f, 
				e, 
				d,
				c,
				b,
				a
		};
	}
	
	public static int getInt(byte[] b) {
		// Masking with 0xFF undoes sign extension, so byte -1 adds 255 and not -1. Only the first
		// four bytes are read, and a shorter array throws ArrayIndexOutOfBoundsException.
		return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
	}
	
	public static long getLong(byte[] b) {
		// The long mask widens each byte before the shift, because an int shifted by 56 would move
		// only 24 bits.
		return  (b[0] & (long)0xFF) << 56 | (b[1] & (long)0xFF) << 48 | (b[2] & (long)0xFF) << 40 | (b[3] & (long)0xFF) << 32 |
				(b[4] & (long)0xFF) << 24 | (b[5] & (long)0xFF) << 16 | (b[6] & (long)0xFF) << 8 | (b[7] & (long)0xFF);
	}
}
