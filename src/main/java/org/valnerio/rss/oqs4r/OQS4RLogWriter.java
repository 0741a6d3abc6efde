/*
 * Hands the given stream to the parent writer unchanged and adds no behavior of its own.
 */
package org.valnerio.rss.oqs4r;

import java.io.OutputStream;

import org.valnerio.rss.logging.RSSLogWriter;

/**
 * @description エージェント稼働ログ出力用クラス
 */
public class OQS4RLogWriter extends RSSLogWriter {

	/**
	 * @argument os
	 */
	public OQS4RLogWriter(OutputStream os) {
		super(os);
	}
}
