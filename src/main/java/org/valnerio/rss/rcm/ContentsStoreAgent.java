/*
 * Background thread that drains the configured ContentsQueue into a ContentsAccessor. Every
 * sending interval it dequeues up to sending-scale items and registers each, ending a batch early
 * once the queue is empty.
 */
package org.valnerio.rss.rcm;

import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;

/**
 * キューからコンテンツを取り出してストアに登録するためのクラス。
 */
public class ContentsStoreAgent extends Thread {
    /** コンテンツアクセッサ */
    private ContentsAccessor accessor = null;
    /** RSSRCMConfig */
    private RSSRCMConfig cfg = null;
    /** コンテンツキュー */
    private ContentsQueue queue = null;
    
    /**
     * コンストラクタ
     * @param contentsAccessor　コンテンツアクセッサ
     * @param conf コンフィグ情報
     * @throws IllegalArgumentException nullを指定した場合
     */
    public ContentsStoreAgent(ContentsAccessor contentsAccessor, RSSRCMConfig conf)
	throws IllegalArgumentException
    {
	if (contentsAccessor == null || conf == null) {
	    throw new IllegalArgumentException("ContentsStoreAgentの引数にnullがある");
	}
	accessor = contentsAccessor;
	cfg = conf;
	queue = cfg.getContentsQueue();
	// Daemon, so a running agent does not keep the JVM alive.
	setDaemon(true);
    }
    /**
     * スレッドとしての処理<br>
     * 一定間隔でキューのコンテンツをストアに登録する。割り込まれたら終了する.
     */
    @Override
    public void run() {
	while (true) {
	    try {
		// An interrupt from done ends the loop only while sleeping; one arriving during store
		// leaves the flag set, so the next sleep throws at once.
		Thread.sleep(cfg.getContentsSendingInterval());
		store(cfg.getContentsSendingScale());
	    } catch (InterruptedException ie) {
		break;
	    }
	}
    }
    /** コンテンツをストアに登録 */
    protected void store(int numberOfContents) {
	WebContents lc;
	while (numberOfContents > 0) {
	    numberOfContents--;
	    lc = queue.dequeue();
	    if (lc == null) break;
	    accessor.regist(lc);
	}
    }
    
    /**
     * スレッドを停止する
     */
    public void done() {
	this.interrupt();
    }
}
