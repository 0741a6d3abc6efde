/*
 * Remote calls a client uses to store an object under a key, look one up, and close.
 */
package org.valnerio.rss.idxsv;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IndexConnection extends Remote {
  public void insert(IndexKey key, IndexObject data) throws RemoteException;
  public IndexResultSet find(IndexKey key) throws RemoteException;
  public void close() throws RemoteException;
}
