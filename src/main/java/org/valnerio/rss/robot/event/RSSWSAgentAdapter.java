/*
 * Empty listener callbacks, so subclasses override only the events they handle.
 */
package org.valnerio.rss.robot.event;

/**
 * RSSロボットで用いるWebSearchAgentのイベント処理のアダプタ
 */
public class RSSWSAgentAdapter implements RSSWSAgentListener {
	public void onConnect(RSSWSAgentEvent e) {}
	
	
	public void onClose(RSSWSAgentEvent e) {}
}
