package org.valnerio.rss.oqs4r;

import org.valnerio.common.util.Cache;
import org.valnerio.rss.logging.RSSLogWriter;

/**
 * @garbage collector for the Cache object.
 */
public class GC extends Thread {
	private Cache queue;
	private int watchInterval;
	private RSSLogWriter logger;

	public GC(RSSLogWriter logWriter, Cache cache, int interval) {
		logger = logWriter;
		queue = cache;
		watchInterval = interval;
	}

	public void run() {
		while(true) {
			try {
				Thread.sleep(watchInterval);	
				gc();
			} catch(InterruptedException e) {
				return;		
			}
		}
	}

	protected void gc() {
		synchronized(queue) {
		}
	}
}
