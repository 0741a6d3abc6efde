package org.valnerio.rss.robot.event;

/**
 * RSSロボットで用いるWebSearchAgentのリスナー
 */
public interface RSSWSAgentListener extends java.util.EventListener {
    /**
     * 接続イベント
     * @param e 接続イベント
     */
	public void onConnect(RSSWSAgentEvent e);
	
	
	/**
	 * クローズイベント
	 * @param e クローズイベント
	 */
	public void onClose(RSSWSAgentEvent e);
}
