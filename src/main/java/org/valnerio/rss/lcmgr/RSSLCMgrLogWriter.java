/*
 * Adds nothing to RSSLogWriter; its constructor just hands the given output stream to the
 * superclass.
 */
package org.valnerio.rss.lcmgr;

import java.io.OutputStream;

import org.valnerio.rss.logging.RSSLogWriter;

/**
 *   ロガー・クラス：
 * ローカルコンテンツ管理システムのログ書き出し用
 */
public class RSSLCMgrLogWriter extends RSSLogWriter {

    public RSSLCMgrLogWriter(OutputStream o) {
        super(o);
    }

}
