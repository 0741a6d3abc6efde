/*
 * Strips markup by dropping every character from a '<' through the next '>', and also drops
 * spaces, tabs, CR and LF, so "<p>Hi there</p>\n" yields "Hithere".
 */
package org.valnerio.rss.http.contents;

/**
 * HTMLコンテンツからタグを取り除き, 
 * ヒューマンリーダブルなテキストのみを抽出する.
 * 空白, タブ, 改行文字も取り除かれる.
 */
public class HTMLContentsFilter extends ContentsFilter {

	public HTMLContentsFilter() {
	}

	/**
	 * 与えられた HTML の文字列を, ヒューマンリーダブルなテキストのみに変換する.<p>
	 * XXX:タグは逐一削除する風にしたので,改行等の記述があるところは置換しなければならない.
	 */
	@Override
	public String filter(final String src) {
		StringBuffer buffer = new StringBuffer(src.length());
		int idx=0;
		boolean skip = false;
		while(idx < src.length()) {
			char c = src.charAt(idx);
			idx++;
			
				//タグをスキップ
			if(skip && c!='>') { continue; }
			if(skip && c=='>') { skip=false; continue; }
			
			switch(c) {
				case '<':
					// Once set, skipping lasts until a '>' arrives, so an unmatched '<' discards
					// the rest of the input; a '>' outside a tag is kept as text.
					skip = true;
					break;
				case ' ':
				case '\n':
				case '\t':
				case '\r':
					break;
				default:
					buffer.append(c);
					break;
			}
		}
		
		return buffer.toString();
	}

    
}
