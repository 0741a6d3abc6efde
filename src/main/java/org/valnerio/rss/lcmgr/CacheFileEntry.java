/*
 * Records a spilled content's URL, cache file path and document length, all captured once at
 * construction; the agent compares that length with the free memory-cache space before it reloads
 * the file.
 */
package org.valnerio.rss.lcmgr;

import org.valnerio.rss.http.WebContents;

/**
 * ローカルキャッシュファイルのエントリ情報.
 *
 */
class CacheFileEntry {
	/** コンテンツのURL */
	private final String url;
	
		/** コンテンツを格納するファイル (ディレクトリを含む) */
	private final String filename;
	
	/** コンテンツのサイズ */
	private final int size;
	
	protected CacheFileEntry(WebContents c, String fn) {
		filename = fn;
		url = c.getLocation();
		size = c.getDocument().length();
	}
	
	protected int size() { return size; }
	protected String getURL() { return url; }
	protected String getFileName() { return filename; }
}
