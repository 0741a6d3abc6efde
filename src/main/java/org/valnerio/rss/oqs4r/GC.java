/*
 * Runs as a daemon thread that wakes every interval milliseconds and calls gc() on one cache until
 * it is interrupted. gc() only takes the cache monitor, so freeing comes from a subclass override.
 */
package org.valnerio.rss.oqs4r;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.Cache;
import org.valnerio.rss.logging.RSSLogWriter;

/**
 * 
 * ガベージコレクタスレッド．指定した間隔ごとにgc()を呼び出す．
 *
 * @see Cache
 */
public class GC extends Thread {
	private static final Log log=LogFactory.getLog(GC.class);
	private Cache queue;
	private int watchInterval;
	private RSSLogWriter logger;
	
	/**
	 * 設定された間隔で、キャッシュに対してガべージコレクションを起動する。
	 *
	 * @param cache        ガべージコレクションをするキャッシュ。
	 * @param interval キャッシュのガべージコレクションを実行する間隔（ミリ秒単位）。
	 */
	public GC(Cache cache,int interval){
		this.queue=cache;
		this.watchInterval=interval;
		// As a daemon it does not keep the JVM alive.
		this.setDaemon(true);
	}
	
	public GC(RSSLogWriter logWriter,Cache cache,int interval){
		this(cache,interval);
		this.logger=logWriter;
	}
	
	/**
	 * 割り込まれるまで、間隔ごとにガべージコレクションを実行する。
	 */
	public void run(){
		log.trace("ガベージコレクタを開始します");
		try {
			for(;;){
				// Sleep comes first, so the first gc() runs one full interval after start; an
				// interrupt during sleep ends the loop.
				sleep(watchInterval);
				gc();
			}
		} catch (InterruptedException ie) {
			log.trace("ガベージコレクタを終了しました");
			return;
		}
	}
	
	/**
	 * キャッシュのロックを取得するのみで、何も解放しない。
	 */
	protected void gc(){
		synchronized(queue){}
	}
	
	/**
	 * ガべージコレクションを停止する。
	 */
	public void shutdown(){
		this.interrupt();
	}
}
