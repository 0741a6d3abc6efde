/*
 * Command-line tool that reads a config file, builds a contents register from its connection
 * string and navigation mode, and calls unregistAll on it.
 */
package org.valnerio.rss.tools.rcm;

import org.valnerio.rss.rcm.ContentsRegister;
import org.valnerio.rss.rcm.ContentsRegisterFactory;
import org.valnerio.rss.rcm.RSSRCMConfig;

public class RSSRemoteContentsMgr {
	/**
	 * This path is relative, so it resolves against the working directory.
	 */
	public static final String RCM_CONF = "conf/rsstoolrcm.conf";
		
    private ContentsRegister cr = null;
    
	public RSSRemoteContentsMgr( final String conf ) throws Exception {
		RSSRCMConfig cfg = new RSSRCMConfig(conf);

		cr = ContentsRegisterFactory.getContentsRegister(
			cfg.getContentsConnStr(),
			cfg.getNavigationMode());

	}
	
	public void clean() throws Exception {
		// Uses the register built in the constructor and takes no filter.
		cr.unregistAll();
	}
	
	public static void main( String[] args ) throws Exception {
						
		// Command-line arguments are ignored, and the fixed config path is always used.
		RSSRemoteContentsMgr m = new RSSRemoteContentsMgr(RCM_CONF);

		m.clean();
		
	}
}
