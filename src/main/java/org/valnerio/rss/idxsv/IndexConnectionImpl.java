/*
 * Remote connection handed out by the index server; insert and find are forwarded to the owning
 * server's shared index, and close does nothing.
 */
package org.valnerio.rss.idxsv;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class IndexConnectionImpl extends UnicastRemoteObject implements IndexConnection {
  private RSSIndexServer server;

  /**
   * Keeps the owning server; exporting happens in the UnicastRemoteObject constructor.
   */
  public IndexConnectionImpl(RSSIndexServer parent) throws Exception {
    super();

    this.server = parent;
  }

  /**
   * The cast requires the parent passed to the constructor to be an RSSIndexServerImpl.
   */
  public void insert(IndexKey key, IndexObject data) throws RemoteException {
    ((RSSIndexServerImpl) server).insert(key, data);
  }

  public IndexResultSet find(IndexKey key) throws RemoteException {
    return ((RSSIndexServerImpl) server).find(key);
  }

  public void close() throws RemoteException {
  }
}
