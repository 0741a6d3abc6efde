/*
 * Reads the index server settings from the named properties file through RSSConfig, collecting
 * every problem into one message.
 */
package org.valnerio.rss.idxsv;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;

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
    String errmsg = "";

    dsr = getProperty("RSS_DSR");
    if(dsr == null) {
      errmsg += "RSS_DSRが指定されていません\n";
    }

    try {
      // A missing PREPARED_CONNECTIONS is not reported and leaves the count at 0, so the server
      // prepares no connections.
      preparedConnections = getPropertyAsInt("PREPARED_CONNECTIONS");
    } catch(RSSValueFormatException vfe) {
      errmsg += "PREPARED_CONNECTIONSの値が不正です\n";
    } catch(RSSNullValueException ne) {
    }

    // Empty when both values are valid, otherwise one newline-terminated line per problem.
    return errmsg;
  }
}
