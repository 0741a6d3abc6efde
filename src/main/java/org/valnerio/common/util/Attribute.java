package org.valnerio.common.util;

import org.valnerio.common.lang.IllegalObjectStateException;

/**
 * 属性の変更を通知するイベントリスナーを持たない属性である
 * ことを示すインタフェース。
 * イベントリスナーに対しては適切なタイミングで外部から
 * 発行しなければならない。
 * 
 */
public interface Attribute {
	/**
	 * コンテキストオブジェクトに関連づけられた属性の参照を取得する。
	 * 
	 * @param key コンテキストオブジェクトが持つ属性特定のキー
	 * @return コンテキストに関連づけられた属性、無ければnull
	 */
	public Object getAttribute(String key) throws IllegalObjectStateException;

	/**
	 * 指定されたキーに対して関連づける属性オブジェクトを設定する。
	 * 
	 * @param key キーとなる文字列
	 * @param o 属性オブジェクト
	 */
	public void setAttribute(String key, Object o) throws IllegalObjectStateException;

	/**
	 * 指定されたコンテキストオブジェクトからキーに対して関連づけられた
	 * 属性を削除する。
	 * 
	 * @param key キー
	 */
	public void removeAttribute(String key) throws IllegalObjectStateException;
}
