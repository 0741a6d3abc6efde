package org.valnerio.rss.router;

/**
 * RSS経路決定ノードロガー
 */
public class RSSRoutingNodeLogWriter extends org.valnerio.rss.logging.RSSSingletonLogWriter {
}
