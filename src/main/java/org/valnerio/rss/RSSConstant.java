/*
 * Holds the resource bundle base name that RSSProperties loads and the keys for the stub server
 * HTTP settings and the contents analyzer.
 */
package org.valnerio.rss;

public interface RSSConstant {

	/* プロパティキープレフィックス */
	public static final String RSS_PROPERTY_PFX = "rss";
	/* スタブサーバー HTTPコネクション */
	public static final String RSS_PKEY_STUB_HTTP_CONNECTION = "stub.http.connection";
	/* スタブサーバー HTTPホスト名 */
	public static final String RSS_PKEY_STUB_HTTP_HOSTNAME = "stub.http.hostname";
	/* スタブサーバー HTTPポート */
	public static final String RSS_PKEY_STUB_HTTP_PORT = "stub.http.port";
	/* コンテンツアナライザ */
	public static final String RSS_PKEY_CONTENTS_ANALYZER = "contents.analyzer";

}
