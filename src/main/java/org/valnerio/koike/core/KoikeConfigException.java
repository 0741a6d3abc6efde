/*
 * Checked exception that KoikeConfig uses to wrap any failure met while reading its properties and
 * building the factory.
 */
package org.valnerio.koike.core;

/**
 * Koikeの利用設定情報の管理アプリケーションにおける、内部例外処理クラス
 * 
 */
public class KoikeConfigException extends Exception {
	private static final long serialVersionUID = 4830084519763739733L;

	public KoikeConfigException() {
		super();
	}

	public KoikeConfigException(String msg) {
		super(msg);
	}

	public KoikeConfigException(Exception e) {
		super(e);
	}
}
