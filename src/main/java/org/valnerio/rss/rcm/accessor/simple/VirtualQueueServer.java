/*
 * Finds an object queue server through the lookup for the given registry URI and passes strings to
 * it. The constructor calls init to get the server's connection, and each enqueue call reuses that
 * connection.
 */
package org.valnerio.rss.rcm.accessor.simple;

import java.rmi.RemoteException;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;

public class VirtualQueueServer {


	protected OQSConnection  connection;
	
	private String dsruri;
	
	
	
	public VirtualQueueServer(String dsr) throws RemoteException {
		dsruri = dsr;
		init();
	}
	

	protected String getDsrUri() { return dsruri; }
	
	protected void init() throws RemoteException {
		try{
			// Any failure that is not a RemoteException is rethrown as one. Construction therefore
			// either yields a connection or throws.
			ObjectQueueServer oqs4r = (ObjectQueueServer) LookupFactory.getLookup(dsruri).lookup(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R);
			connection = oqs4r.getConnection();
		}catch(RemoteException e){
			throw e;
		}catch(Exception e){
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}
	}

	
	/**
	 * Passes the string unchanged to add on the connection set in init, so a subclass that
	 * overrides init must assign connection.
	 */
	public void enqueue(String md5) throws RemoteException{
		connection.add(md5);
	}
	
	

}
