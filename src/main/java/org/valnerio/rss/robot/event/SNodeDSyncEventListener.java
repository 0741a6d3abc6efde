/*
 * Reacts to commands delivered through the delayed-sync daemon by updating that daemon's URL pool,
 * and stops the navigator on a shutdown command. Each handler casts the event source to
 * RNodeDSyncMngr and the command payload to the type its command carries: a SiteLock for unlock, a
 * String URL for forward and unforward.
 */
package org.valnerio.rss.robot.event;

import java.net.MalformedURLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.dsync.event.DelayedSyncEvent;
import org.valnerio.rss.dsync.event.DelayedSyncEventAdapter;
import org.valnerio.rss.robot.RSSWebNavigator;
import org.valnerio.rss.router.RNodeDSyncMngr;
import org.valnerio.rss.router.SiteLock;

public class SNodeDSyncEventListener extends DelayedSyncEventAdapter {

	private static final Log log = LogFactory.getLog( SNodeDSyncEventListener.class );
	
	private final RSSWebNavigator navigator;

	
	public SNodeDSyncEventListener(RSSWebNavigator navi) {
		navigator = navi;
	}
	


	@Override
	public void onLock(DelayedSyncEvent e) {
		log.trace("ロックコマンドを受信しました");
	}

	@Override
	public void onUnlock(DelayedSyncEvent e) {
		log.trace("ロック解除コマンドを受信しました");
		
		// Unlocking a site drops the whole domain named by the lock from the pool, not just one
		// URL.
		SiteLock slock	= (SiteLock)e.getCommand().getObject(); 
		RNodeDSyncMngr	daemon	= (RNodeDSyncMngr)e.getSource();
		
		daemon.getPool().removeDomain(slock.getSiteName());  
	}

	@Override
	public void onForwardURL(DelayedSyncEvent e) {
		String receivedURL	= (String)e.getCommand().getObject();
		log.trace("URLが送信されてきました: "+receivedURL);
				
		RNodeDSyncMngr	daemon	= (RNodeDSyncMngr)e.getSource();
		
		//URLリストに追加
		try {
			// A string that is not a valid URL is dropped silently, so a malformed forward never
			// reaches the pool.
			daemon.getPool().add( receivedURL );
		}
		catch( MalformedURLException ue ) { /*ignore*/ }		
	}

	@Override
	public void onUnforwardURL(DelayedSyncEvent e) {
		String receivedURL	= (String)e.getCommand().getObject(); 
		log.trace("URL無効化コマンドを受信しました: "+receivedURL);
		
		RNodeDSyncMngr	daemon	= (RNodeDSyncMngr)e.getSource();
				
		 try {
			 daemon.getPool().remove( receivedURL );
		 }
		 catch( MalformedURLException ue ) { /*ignore*/ }
	}
	


	@Override
	public void onShutdown(DelayedSyncEvent e) {
		// Lock commands only log; shutdown is the one command here that acts on the navigator
		// rather than the pool.
		navigator.shutdown();
	}
	

}
