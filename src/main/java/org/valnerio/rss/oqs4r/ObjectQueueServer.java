/*
 * A service that hands out queue connections and reports remote call failures as RemoteException.
 */
package org.valnerio.rss.oqs4r;

import java.rmi.RemoteException;

import org.valnerio.rss.Service;

public interface ObjectQueueServer extends Service {
	public OQSConnection getConnection() throws RemoteException;
}
