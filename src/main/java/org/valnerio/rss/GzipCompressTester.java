/*
 * Round-trips the string "a" through the GZIP data filter's compress and decompress, printing str
 * = a when nothing is lost.
 */
package org.valnerio.rss;

import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class GzipCompressTester {

	public static final void main(String[] args) throws Exception {
		DataFilter filter = DataFilterFactory.getFilter(DataFilterFactory.GZIP);
		byte[] b = filter.compressContents("a".getBytes());
		String str = new String(filter.decompressContents(b));
		System.out.println("str = " + str);
	}
}
