/*
 * Builds a WebContents from an HTTP response and its raw body. It copies the URL, content type and
 * response code and sets the robots.txt flag. It stores the tag-stripped text produced by the
 * shared HTMLContentsFilter. Site name and title come from protected hooks that subclasses can
 * override.
 */
package org.valnerio.rss.http.contents;

import org.valnerio.common.util.StringUtils;
import org.valnerio.rss.http.RSSHttpResponse;
import org.valnerio.rss.http.WebContents;

public class DefaultContentsAnalyzer implements ContentsAnalyzer {

  /** HTMLフィルタ */
	private static final ContentsFilter htmlContentsFilter;
	static {
		htmlContentsFilter = new HTMLContentsFilter();
	}
	
	/**
	 * 基本的なHTTPヘッダー情報のみを分析する場合に使用するアナライザを構築する.
	 */
	public DefaultContentsAnalyzer() {
	}
	
	/* (非 Javadoc)
	 * @see org.valnerio.rss.http.contents.ContentsAnalyzer#analyze(RSSHttpResponse, String)
	 */
	public WebContents analyze(RSSHttpResponse response, String contents) {
		WebContents wc = new WebContents();
		
		// A negative response code is rejected before any field is set, so a partly filled
		// WebContents is never returned.
		if( response.getResponseCode()<0 ) {
			throw new IllegalStateException("HttpURLConnection object has no content");
		}

			//元のドキュメントを記録
		wc.setOriginalDocument(contents);
		
			//URLを記録
		wc.setURL(response.getURL());
		
			//接続先URLを記録
		wc.setLocation(response.getURL().toString());
		
			//コンテンツタイプを記録
		wc.setContentType(response.getContentType());
		
			//HTTPレスポンスコードを記録
		wc.setResponseCode(response.getResponseCode());
		
			//robots.txtファイルの場合
		if(wc.getLocation().indexOf("robots.txt") >= 0) {
				//robots.txtフラグをオン
			wc.setRobotsTxtFlg(true);
		} else {
				//robots.txtフラグをオフ
			wc.setRobotsTxtFlg(false);
		}
		

		// Only visible text is kept here, for example "<b>Hi</b> you" becomes "Hiyou", while the
		// raw input stays available as the original document.
		wc.setDocument(normalizeDocument(contents));

			//サイト名を記録
		wc.setSitename(getSiteName(contents));

			//ページタイトルを記録
		wc.setTitle(getTitle(contents));
	
			//WebContentsインスタンスを返却
		return wc;
	}

	/**
	 * 与えられたコンテンツ文字列から文字列部分を抜き出す.
	 * 例えばHTMLコンテンツのタグ部分を除いた文字列を返却する.
	 */
	protected String normalizeDocument(String contents) {
		// Input that StringUtils.isEmpty reports as empty gives an empty string without reaching
		// the filter.
		if(StringUtils.isEmpty(contents)) return "";
		return htmlContentsFilter.filter(contents);
	}

	/**
	 * サイト名を取得する.
	 * <p>
	 * このクラスでは"undefined site name"を返却する.
	 * @param contents
	 * @return コンテンツ文字列に該当するサイト名
	 */
	protected String getSiteName(String contents) {
		// Fixed placeholder; a subclass that can read a site name from the contents overrides
		// this, and getTitle works the same way.
		return "undefined site name";
	}

	/**
	 * 文章のタイトルを取得する.
	 * <p>
	 * このクラスでは"undefined document title"を返却する.
	 * @param contents
	 * @return コンテンツ文字列に該当する文章のタイトル
	 */
	protected String getTitle(String contents) {
		return "undefined document title";
	}

}
