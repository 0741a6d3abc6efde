package org.valnerio.common.util;

import junit.framework.TestCase;

public class StringUtilsTest
	extends TestCase {

	/**
	 * With equal minimum and maximum the text has exactly that length.
	 */
	public void testRandomTextRangeOfOneLength() {
		assertEquals( 3, StringUtils.randomTextRange( 3, 3 ).length() );
	}
}
