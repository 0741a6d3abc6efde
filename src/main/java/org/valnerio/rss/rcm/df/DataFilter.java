/*
 * Filters applied to a URL and to content bytes on compression and decompression.
 */
package org.valnerio.rss.rcm.df;

public interface DataFilter {

	/**
	 *	URLフィルタ
	 */
	public String filterURL(String url) throws Exception;

	/**
	 *	データ圧縮フィルタ
	 */
	public byte[] compressContents(byte[] data) throws Exception;

	/**
	 *	データ解凍フィルタ
	 */
	public byte[] decompressContents(byte[] data) throws Exception;
}
