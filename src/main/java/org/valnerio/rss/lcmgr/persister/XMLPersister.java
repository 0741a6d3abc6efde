/*
 * Converts a WebContents bean to and from an XML string with java.beans encoding, fixing US-ASCII
 * on both sides so the text is decoded with the same charset it was written in.
 */
package org.valnerio.rss.lcmgr.persister;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.valnerio.rss.http.WebContents;

/**
 * WebContents をローカルキャッシュファイル用の XML 文字列に変換する.<br>
 * ASCII 以外の文字は文字コード参照で書かれるので, ファイルの文字コードに依存しない.
 */
public class XMLPersister {

	private static final String CHARSET = "US-ASCII";

	private XMLPersister() {
	}

	public static String marshall(WebContents c) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The true argument writes the XML declaration, and 0 turns indentation off.
		XMLEncoder e = new XMLEncoder(out, CHARSET, true, 0);
		// java.net.URL は Bean ではないので, 文字列から再構築させる
		e.setPersistenceDelegate(URL.class, new PersistenceDelegate() {
			protected Expression instantiate(Object o, Encoder enc) {
				return new Expression(o, URL.class, "new", new Object[] { o.toString() });
			}
		});
		e.writeObject(c);
		e.close();
		// close() flushes the encoder and ends the document, so the buffer is read only after it.
		return out.toString(CHARSET);
	}

	public static WebContents unmarshall(String xml) throws Exception {
		XMLDecoder d = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(CHARSET)));
		try {
			// The first object in the XML is returned; a root of another type fails this cast with
			// ClassCastException.
			return (WebContents) d.readObject();
		} finally {
			d.close();
		}
	}
}
