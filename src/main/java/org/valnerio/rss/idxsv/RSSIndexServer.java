/*
 * Index server service: fixes its config file path and hands out IndexConnection clients.
 */
package org.valnerio.rss.idxsv;

import java.rmi.RemoteException;

import org.valnerio.rss.Service;

public interface RSSIndexServer extends Service {
  public static final String RSS_INDEX_SERVER_CONFIG = "conf/indexsrv.conf";
  public IndexConnection getClient() throws RemoteException;
}
