package org.valnerio.rss.oqs4r;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.Cache;

/**
 * 
 * ガベージコレクタスレッド．指定した間隔ごとにgc()を呼び出す．
 *
 */
public class GC extends Thread {
	private static final Log log=LogFactory.getLog(GC.class);
	private Cache queue;
	private int watchInterval;
	
	public GC(Cache cache,int interval){
		this.queue=cache;
		this.watchInterval=interval;
		this.setDaemon(true);
	}
	
	public void run(){
		log.trace("ガベージコレクタを開始します");
		try {
			for(;;){
				sleep(watchInterval);
				gc();
			}
		} catch (InterruptedException ie) {
			log.trace("ガベージコレクタを終了しました");
			return;
		}
	}
	
	protected void gc(){
		synchronized(queue){}
	}
	
	public void shutdown(){
		this.interrupt();
	}
}
