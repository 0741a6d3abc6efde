/*
 * Plain holder pairing the text to index with a serializable attribute; IndexerThread reads only
 * the text and hands it to the parser.
 */
package org.valnerio.koike.core.document;

import java.io.Serializable;

public class Document {
	/**
	 * インデクシング対象となるドキュメント文字列
	 */
	private String document;

	/**
	 * ドキュメントに付属する属性情報。
	 */
	private Serializable attribute;

	public String getDocument() {
		return document;
	}

	public void setDocument(String string) {
		document = string;
	}

	public Serializable getAttribute() {
		return attribute;
	}

	public void setAttribute(Serializable serializable) {
		attribute = serializable;
	}

}
