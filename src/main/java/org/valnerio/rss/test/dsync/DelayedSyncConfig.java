/*
 * Test-client configuration that adds one required property to the sync configuration: the
 * distributed sync server URL, read from key RSS_DSR.
 */
package org.valnerio.rss.test.dsync;

import java.io.IOException;

import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.dsync.RSSSyncConfig;

/**
 * 遅延同期デーモンテストクライアント用設定
 *  
 */

public class DelayedSyncConfig 
                extends RSSSyncConfig {
    
    // 分散同期-遅延同期関連
    protected String cfgDistServRegURL;
    
    public DelayedSyncConfig(String fn) throws
            IOException,
            RSSIllegalConfigException 
    {
        super(fn);
    }
    
    // 分散同期サーバへのリンク
    public String getDistServRegURL() {
        return cfgDistServRegURL;
    }
    
    @Override
    public String checkResourceVariables () {
        
        // Starts from the superclass's error text and adds missing key names one per line, so a
        // missing or blank RSS_DSR appends "RSS_DSR\n"; this also sets the field the getter
        // returns, which is null beforehand.
        StringBuffer errmsg = new StringBuffer(super.checkResourceVariables());
        
        // サーバURL
        cfgDistServRegURL = getProperty ("RSS_DSR");
        if (cfgDistServRegURL == null || cfgDistServRegURL.trim().length() == 0)
            errmsg.append ("RSS_DSR\n");
        
        return errmsg.toString ();
    }
}
