/*
 * Serves an in-memory key-to-object index over RMI. After the config is read, init builds a fixed
 * array of IndexConnectionImpl objects, each given this server, and getClient hands them out in
 * rotation. The package-private insert and find work on one Hashtable. startModule binds the
 * server through the lookup named by the config's DSR and keeps the returned node id, which
 * getName, getFqsn and shutdown's unbind depend on.
 */
package org.valnerio.rss.idxsv;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import org.valnerio.rss.ModuleException;
import org.valnerio.rss.RSSSubModule;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.LookupFactory;

public class RSSIndexServerImpl extends UnicastRemoteObject implements RSSIndexServer, RSSSubModule {
  private IndexConnection[] connections;
  /**
   * Slot getClient returns next; wraps to zero after the last one.
   */
  private int nextConnectionIdx = 0;
  private RSSIndexServerConfig config;
  private String nodeId;
  // Shared by every connection, so an object inserted through one is found through any other.
  private Hashtable<IndexKey, IndexObject> index = new Hashtable<IndexKey, IndexObject>();

  protected RSSIndexServerImpl(RSSIndexServerConfig config) throws Exception {
    super();

    this.config = config;
    init();
  }

  protected void init() throws Exception {
    // Pool size comes from the config, so config must be set before init runs.
    connections = new IndexConnection[config.getPreparedConnections()];

    for(int i = 0; i < connections.length; i++)
      connections[i] = new IndexConnectionImpl(this);
  }

  public RSSIndexServerImpl() throws RemoteException {
	super();  
    try {
      // Reads the fixed config path; other exceptions are rethrown as RemoteException carrying
      // only the message.
      config = new RSSIndexServerConfig(RSSIndexServer.RSS_INDEX_SERVER_CONFIG);
      init();
    } catch(RemoteException re) {
      re.printStackTrace();
      throw re;
    } catch(Exception e) {
      e.printStackTrace();
      throw new RemoteException(e.getMessage());
    }
  }

  public synchronized IndexConnection getClient() throws RemoteException {
    // Round robin: with three connections, calls return slots 0, 1, 2, then 0 again; synchronized
    // keeps read, increment and wrap together.
    IndexConnection con = connections[nextConnectionIdx++];
    if(nextConnectionIdx >= connections.length) nextConnectionIdx = 0;
    return con;
  }

  void insert(IndexKey key, IndexObject data) {
    // Replaces any object under an equal key; Hashtable throws NullPointerException for a null key
    // or value.
    index.put(key, data);
  }

  /**
   * @return the pair stored under the key, or null when nothing is
   */
  IndexResultSet find(IndexKey key) {
    IndexObject obj = index.get(key);
    return obj == null ? null : new IndexResultSet(key, obj);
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
      // The node id returned by bind is kept for naming and for unbinding in shutdown.
      nodeId = LookupFactory.getLookup(config.getDSR()).bind(RSSDistributedServiceRegistry.RSS_SERVID_INDEX_SERVER, this);
    } catch(Exception e) {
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
	  // For node id n1 and DSR host this yields n1@host; before startModule the id part reads
	  // null.
	  return new StringBuffer().append(nodeId).append("@").append(config.getDSR()).toString();
  }

  public void shutdown(boolean force) throws RemoteException {
    // With force true, objects are unexported even while calls are pending.
    for(int i = 0; i < connections.length; i++)
      UnicastRemoteObject.unexportObject(connections[i], force);
    try {
      LookupFactory.getLookup(config.getDSR()).unbind(RSSDistributedServiceRegistry.RSS_SERVID_INDEX_SERVER, nodeId);
    } catch(Exception e) {
      throw new RemoteException(e.getMessage());
    }
    UnicastRemoteObject.unexportObject(this, force);
  }
}
