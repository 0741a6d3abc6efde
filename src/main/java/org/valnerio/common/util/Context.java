package org.valnerio.common.util;

import java.util.HashMap;

/**
 * 指定されたセッションIDとリクエストに対するセッション保持するコンテキスト。
 * 
 */
public class Context implements ObservableAttribute {
	/**
	 * セッションコンテキスト情報を保持するマップ
	 */
	private HashMap context;
	
	/**
	 * 属性の変更を通知するフック
	 */
	private HashMap attributeListeners;
	
	/**
	 * コンストラクタ
	 * 
	 */
	public Context() {
		context = new HashMap();
		attributeListeners = new HashMap();
	}
	
	/**
	 * セッションコンテキストに関連づけられた属性の参照を取得する。
	 * 
	 * @param key セッションオブジェクトが持つ属性特定のキー
	 * @return セッションに関連づけられた属性、無ければnull
	 */
	public Object getAttribute(String key) {
		return context.get(key);
	}

	/**
	 * キーを指定してオブジェクトをセッションコンテキストに登録する。
	 * 
	 * @param key キー文字列
	 * @param o オブジェクト
	 */
	public void setAttribute(String key, Object o){
		// Only one listener exists per key. Both notifications carry the new value and fire around
		// the put even if the value is unchanged.
		AttributeChangeListener lsnr = (AttributeChangeListener) attributeListeners.get(key);
		if (lsnr != null) {
			lsnr.preChange(new AttributeChangeEvent(this, o));
		}
		
		context.put(key, o);

		if (lsnr != null) {
			lsnr.postChanged(new AttributeChangeEvent(this, o));
		}
	}

	/**
	 * セッションコンテキストからオブジェクトを取り除く。
	 * 
	 * @param key キー文字列
	 */
	public void removeAttribute(String key) {
		// Removal does not notify the key's listener.
		context.remove(key);
	}
	
	/**
	 * 属性の変更を通知するリスナーを登録する。
	 * 
	 * @param key 属性を一意に特定するキー
	 * @param lsnr 変更を通知されるリスナー
	 */
	public void setAttributeChangeListener(String key, AttributeChangeListener lsnr) {
		// A second registration for the same key replaces the first.
		attributeListeners.put(key, lsnr);
	}
	
	/**
	 * 属性の変更を通知するリスナーを削除する。
	 * 
	 * @param key 属性を一意に特定するキー
	 */
	public void removeAttributeChangeListener(String key) {
		attributeListeners.remove(key);
	}
}
