/*
 * Adds nothing of its own; its static calls reach the same shared writer as its parent.
 */
package org.valnerio.rss.logging;

public class RSSDebugLogWriter extends RSSSingletonLogWriter {
}
