/*
 * Remote handle given to one search node: it holds a generated id and forwards every call to the
 * owning factory. getSyncData pulls that node's pending commands from the factory's outgoing queue
 * by its own id, and sync pushes the node's commands into the factory.
 */
package org.valnerio.rss.router;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.valnerio.rss.dsync.SyncCommand;
import org.valnerio.rss.util.RandomKeyGenerator;

public class RoutingNodeClientImpl
	extends UnicastRemoteObject
	implements RoutingNodeClient

{
	private static final long serialVersionUID = 8983895250691567089L;
	private String robotKey = null;
	private RNodeClientFactoryImpl parent = null;
	
	public RoutingNodeClientImpl( RNodeClientFactoryImpl p )
		throws RemoteException
	{
		super();
		parent	= p;
		
		// ランダムキーを与える
		robotKey = "SNODE:"+RandomKeyGenerator.getUniqKey(); 
	}

	public String getNodeId() throws RemoteException{
		return( robotKey );
	}
	
	
	public String getParentNodeId() throws RemoteException{
		return( parent.getNodeId() );
	}
	

	public SyncCommand[] getSyncData() throws RemoteException {
		SyncCommand[] e = null;
		
		try {
			// Each poll also makes the factory allocate pooled URLs; any failure is rethrown as
			// RemoteException with only its message.
			e = parent.getModifiedSyncData( robotKey );
		}catch( Exception se ){
			se.printStackTrace();
			throw new RemoteException( se.getMessage() );
		}
		
		return( e );
	}

	public void sync( SyncCommand[] locks )
			throws Exception {
		parent.sync( locks );
	}
	
	public String[] getAllowedRoutingIPRanges()
				throws Exception{
		return( parent.getAllowedRoutingIPRanges() ); 
	}

}
