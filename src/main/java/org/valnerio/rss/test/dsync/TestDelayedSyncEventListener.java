/*
 * Delayed sync daemon listener for the test client that overrides four adapter callbacks (lock,
 * unlock, URL forward and URL unforward), each of which only writes a fixed log line.
 */
package org.valnerio.rss.test.dsync;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.dsync.event.DelayedSyncEvent;
import org.valnerio.rss.dsync.event.DelayedSyncEventAdapter;

/**
 * 遅延同期デーモンのイベントを捕捉するクラス。
 *
 *
 */
public class TestDelayedSyncEventListener extends DelayedSyncEventAdapter 
{
    private static final Log log 
        = LogFactory.getLog(TestDelayedSyncEventListener.class);    
    
    /**
     * 遅延同期デーモンのロックリクエストを捕捉するコールバックメソッド。
     * @param e 遅延同期イベント
     */
    public void onLock(DelayedSyncEvent e) {
        // Neither this nor the other three callbacks reads the event argument, so the log shows
        // which kind of request arrived but nothing of its contents.
        log.info("ロックコマンドを受信しました");
    }
    
    /**
     * 遅延同期デーモンのロック解除リクエストを捕捉するコールバックメソッド。
     * @param e 遅延同期イベント
     */
    public void onUnlock(DelayedSyncEvent e) {
        log.info("ロック解除コマンドを受信しました");
    }
    
    /**
     * 遅延同期デーモンのURL転送リクエストを捕捉するコールバックメソッド。
     * @param e 遅延同期イベント
     */
    public void onForwardURL(DelayedSyncEvent e) {
        log.info("URLが送信されてきました");
    }
    
    /**
     * 遅延同期デーモンのURLフォーワード抑制リクエストを捕捉するコールバックメソッド。
     * @param e 遅延同期イベント
     */
    public void onUnforwardURL(DelayedSyncEvent e) {
        log.info("URL無効化コマンドを受信しました");
    }
    
}
