/*
 * Logger for the routing node selector; all its behaviour comes from the base log writer, which
 * receives the given stream.
 */
package org.valnerio.rss.router;

import java.io.OutputStream;

import org.valnerio.rss.logging.RSSLogWriter;

/**
 * 経路決定ノードセレクタ（RSS）のロギングを行う
 */
public class RSSRNSLogWriter extends RSSLogWriter {
    /**
     * 公開コンストラクタ
     *
     * @param o 指定されたデフォルトの出力ストリーム
     */
    public RSSRNSLogWriter(OutputStream o) {
        super(o);
    }
}
