package org.valnerio.rss.idxsv;

import org.valnerio.rss.RSSConfig;

/**
 * Index server settings: the DSR passed to the lookup and the number of connections to prepare.
 */
public class RSSIndexServerConfig extends RSSConfig {
  private String dsr;
  private int preparedConnections;

  public RSSIndexServerConfig(String filename) throws Exception {
    super(filename);
  }

  public String getDSR() {
    return dsr;
  }

  public int getPreparedConnections() {
    return preparedConnections;
  }

  protected String checkResourceVariables() {
    return null;
  }
}
