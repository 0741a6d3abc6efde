package org.valnerio.rss.idxsv;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.valnerio.rss.ModuleException;
import org.valnerio.rss.RSSSubModule;
import org.valnerio.rss.lookup.LookupFactory;

public class RSSIndexServerImpl extends UnicastRemoteObject implements RSSIndexServer, RSSSubModule {
  private IndexConnection[] connections;
  private int nextConnectionIdx = 0;
  private RSSIndexServerConfig config;
  private String nodeId;

  protected RSSIndexServerImpl(RSSIndexServerConfig config) throws Exception {
    super();

    this.config = config;
    init();
  }

  protected void init() throws Exception {
    // One connection per configured slot; a count of 0 leaves getClient() with nothing to return.
    connections = new IndexConnection[config.getPreparedConnections()];

    for(int i = 0; i < connections.length; i++)
      connections[i] = new IndexConnectionImpl(this);
  }

  public RSSIndexServerImpl() throws RemoteException {
	super();  
    // Non-remote failures are printed and rethrown as RemoteException carrying only the message.
    try {
      init();
    } catch(RemoteException re) {
      re.printStackTrace();
      throw re;
    } catch(Exception e) {
      e.printStackTrace();
      throw new RemoteException(e.getMessage());
    }
  }

  /**
   * Round-robin over the prepared connections. Synchronized so concurrent callers never read or
   * advance the index at the same time. Needs at least one connection.
   */
  public synchronized IndexConnection getClient() throws RemoteException {
    IndexConnection con = connections[nextConnectionIdx++];
    // Wraps to 0 after the last slot, so with 3 connections the calls return 0, 1, 2, 0, ...
    if(nextConnectionIdx >= connections.length) nextConnectionIdx = 0;
    return con;
  }
  
  public static void main(String[] args) throws Exception {
	RSSIndexServerImpl indexServer = new RSSIndexServerImpl();
	indexServer.startModule();  
  }

  ///////////////////////////////////////////////////////
  // implementing RSS Submodule interface
  ///////////////////////////////////////////////////////
  public void startModule() throws ModuleException {
    try {
      // Reads the config file afresh here; this local config is the one whose DSR is used for
      // binding.
      RSSIndexServerConfig config = new RSSIndexServerConfig(RSSIndexServer.RSS_INDEX_SERVER_CONFIG);
      // The returned id becomes this module's name and the first part of getFqsn().
      nodeId = LookupFactory.getLookup(config.getDSR()).bind(30, this);
    } catch(Exception e) {
      // Only the message is kept; the cause and stack trace are dropped.
      throw new ModuleException(e.getMessage());
    }
  }
  public void suspendModule() throws ModuleException {
  }
  public void continueModule() throws ModuleException {
  }
  public void stopModule() throws ModuleException {
  }
  
  public String getName() throws RemoteException {
	return nodeId;  
  }
  
  public String getFqsn() throws RemoteException {
	  // Form is "<nodeId>@<DSR>"; nodeId is null until startModule() has succeeded.
	  return new StringBuffer().append(nodeId).append("@").append(config.getDSR()).toString();
  }
}
