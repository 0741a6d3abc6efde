package org.valnerio.rss.http.contents;

import org.valnerio.rss.http.RSSHttpResponse;
import org.valnerio.rss.http.WebContents;

/**
 * Implementations turn a finished HTTP response and its raw body text into one WebContents.
 */
public interface ContentsAnalyzer {

	/**
	 * create WebContents instance
	 * from URL Connection result
	 * @param response 分析対象のレスポンスデータ. このオブジェクトが入力ストリームの
	 * データを持っている場合,このストリームは既にcloseされている必要がある.
	 * @param rawcontents Webコンテンツの生データ
	 * @return 与えられたレスポンスデータを分析した WebContents
	 */
	public WebContents analyze(RSSHttpResponse response, String rawcontents);
}
