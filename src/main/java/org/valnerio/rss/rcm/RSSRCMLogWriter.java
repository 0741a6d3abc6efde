package org.valnerio.rss.rcm;

import org.valnerio.rss.logging.RSSSingletonLogWriter;

/**
 * リモートコンテンツ管理システムのロガー
 */
public class RSSRCMLogWriter extends RSSSingletonLogWriter {
}
