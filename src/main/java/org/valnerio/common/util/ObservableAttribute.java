package org.valnerio.common.util;

/**
 * 属性の変更を通知するイベントリスナーを持つ属性であることを示すインタフェース。
 * 
 */
public interface ObservableAttribute extends Attribute {
	/**
	 * 属性の変更を通知するリスナーを登録する。
	 * 
	 * @param key 属性を一意に特定するキー
	 * @param lsnr 変更を通知されるリスナー
	 */
	public void setAttributeChangeListener(String key, AttributeChangeListener lsnr);

	/**
	 * 属性の変更を通知するリスナーを削除する。
	 * 
	 * @param key 属性を一意に特定するキー
	 */
	public void removeAttributeChangeListener(String key);
}
