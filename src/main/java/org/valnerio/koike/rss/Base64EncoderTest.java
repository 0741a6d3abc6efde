/*
 * Encodes two Japanese words with Commons Codec Base64 and prints each encoding followed by its
 * decoded text in brackets, to check the round trip.
 */
package org.valnerio.koike.rss;

import org.apache.commons.codec.binary.Base64;

public class Base64EncoderTest {

	public Base64EncoderTest() {
	}

	public static final void main(String[] args)
		throws Exception
	{
		Base64 b64 = new Base64();
		// Both getBytes and new String use the platform default charset.
		String keizoku = new String(b64.encode("継続".getBytes()));
		String itou = new String(b64.encode("伊藤".getBytes()));
		System.out.println(keizoku + "[" + new String(b64.decode(keizoku.getBytes())) + "]");
		System.out.println(itou + "[" + new String(b64.decode(itou.getBytes())) + "]");
	}
}
