/*
 * Runs ResolverTest.main on two addresses and expects one line on System.err for each, with its
 * four octets and OK or NG depending on whether the address is in the allowed ranges.
 */
package org.valnerio.rss.test.resolv;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class ResolverTestTest extends TestCase {

	public void testHostsCheckedAgainstRangeFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(out, true));
		try {
			ResolverTest.main(new String[] { "127.0.0.1", "192.0.2.1" });
		} finally {
			System.setErr(err);
		}
		// Line separators are turned into \n so the expected text matches on any platform.
		assertEquals("127.0.0.1 = 127 0 0 1  OK \n192.0.2.1 = 192 0 2 1  NG \n",
				out.toString().replace(System.lineSeparator(), "\n"));
	}
}
