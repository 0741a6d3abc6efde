/*
 * Sync daemon shared by routing clients and other sync peers that pairs local site-lock
 * bookkeeping with queued sync commands. lock and unlock update the lock manager first and only
 * then enqueue LOCK or UNLOCK commands; gc expires locks and unlocks each one the same way.
 * Forward and unforward of URLs only enqueue commands; the pool itself is changed by the event
 * listener when commands arrive.
 */
package org.valnerio.rss.router;

import java.util.Vector;

import org.valnerio.common.net.IPAddressRangeSet;
import org.valnerio.rss.dsync.RSSSyncConfig;
import org.valnerio.rss.dsync.RSSSyncDaemon;
import org.valnerio.rss.dsync.RSSSyncInterface;
import org.valnerio.rss.dsync.SyncCommand;
import org.valnerio.rss.dsync.SyncQueueException;
import org.valnerio.rss.http.URLPool;

/**
 * Routing Node Client と　その他の同期先　が共通して利用する 
 * DataSync　マネージャ <br>
 *
 * 
 */
public class RNodeDSyncMngr 
			extends RSSSyncDaemon
{
	private final SiteLockMgr lockMgr;	
	
	// RSS Document DB に送られたURLをためておくためのオブジェクト
	private final URLPool pool;

	
	
	/**
	 * 
	 * @param daemonConfig
	 * @param dsi SyncQueue 
	 */
	public RNodeDSyncMngr(
			RSSSyncConfig daemonConfig,
			RSSSyncInterface dsi,
			long expire,
			URLPool p,
			IPAddressRangeSet rs
			)
		throws Exception
	{
		
		super( daemonConfig, dsi );
		
		if( rs != null ){
			// With an address-range set, locks go through the restricted manager; without one,
			// plain SiteLockMgr takes any site.
			lockMgr	= new RestrictedSiteLockMgr( expire, rs );
		}
		else {
			lockMgr = new SiteLockMgr( expire );
		}
		pool	= p;
	}
	
	
	
	public boolean lock ( SiteLock l ) throws SyncQueueException {
		boolean rc	= lockMgr.lock( l );
	
		// A refused lock is not broadcast, so peers only hear of locks this node actually holds.
		if( rc )
			add( new SyncCommand( l, SyncCommand.COMMAND_LOCK, null, null ) );
		
		return	rc;
	}
	
	public SiteLock findLock( String dn, String rid ){
		return	lockMgr.findLock( dn, rid );
	}
	
	
	public SiteLock[] gc(){
	
		SiteLock[] removedObjLocal = lockMgr.gc();
		Vector<SiteLock> removedObjRemote	= new Vector<SiteLock>(); 
		
		try {
			
			for (int i=0; i<removedObjLocal.length; i++){
				
				// unlock also queues an UNLOCK command; if that add throws, the loop stops and
				// later expired locks are left out of the returned array though already removed
				// from the manager.
				unlock( removedObjLocal[i] );
				
				removedObjRemote.addElement( removedObjLocal[i] );
			}
		} catch ( SyncQueueException se )
		{
			// ignore: 何回も鍵を解除する
		}
		
		// If nothing was unlocked, this returns an empty array.
		return( removedObjRemote.toArray( new SiteLock[ 0 ] ));	
	}
	
	public int numOfMyLocks( String robotId ){
		return( lockMgr.numOfMyLocks( robotId ));
	}
	
	public URLPool getPool()
	{
		return( pool );
	}
	
	public void unlock( SiteLock l ) throws SyncQueueException {
		lockMgr.unlock( l );
		add( new SyncCommand( l, SyncCommand.COMMAND_UNLOCK, null, null ) );
	}

	public void poolURL ( String url ) throws SyncQueueException {
		// From and to are null, so these commands carry no explicit sender or recipient.
		add( new SyncCommand( url, SyncCommand.COMMAND_FORWARD_URL, null, null ) );
	};

	public void dropURL ( String url ) throws SyncQueueException {
		add( new SyncCommand( url, SyncCommand.COMMAND_UNFORWARD_URL, null, null ) );
	};

	
	/**
	 * @see org.valnerio.rss.dsync.RSSSyncDaemon#done()
	 */
	@Override
	public void done() {
		// Stops the daemon by interrupting its thread rather than through a flag.
		interrupt();
	};

	
	
}
