/*
 * Maps an integer filter type to a DataFilter. The GZIP type always returns the same shared
 * GZIPDataFilter instance, and unknown types throw IllegalArgumentException.
 */
package org.valnerio.rss.rcm.df;

public final class DataFilterFactory {

	public static final int GZIP = 1;
	
	public static final int ZIP = 2;

	private static final GZIPDataFilter typeGZIPfilter = new GZIPDataFilter();
	
	public static DataFilter getFilter(int type) throws IllegalArgumentException {
		switch (type) {
			case GZIP: return typeGZIPfilter;
			case ZIP: return null;
			default: throw new IllegalArgumentException("not found such type: " + type);
		}
	}
}
