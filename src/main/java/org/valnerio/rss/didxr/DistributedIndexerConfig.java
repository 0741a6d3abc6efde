/*
 * Reads the indexer settings through RSSConfig. checkResourceVariables fills the DSR name, the
 * n-gram length and the thread count from properties and returns the collected error text.
 */
package org.valnerio.rss.didxr;

import java.io.IOException;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;

public class DistributedIndexerConfig extends RSSConfig {
    private String dsr;
    private int    NgramLength;
    private int    indexerThreads;
    
    
    public String getDSR() {
        return this.dsr;
    }
    
    public int    getNgramLength() {
        return this.NgramLength;
    }
    
    public int    getIndexerThreads() {
        return this.indexerThreads;
    }
    
    public DistributedIndexerConfig(String fn)
    throws  IOException,
            RSSIllegalConfigException
    {
        super(fn);
    }
    
    protected String checkResourceVariables() {
        // Starts empty, and each failed check appends one newline-terminated message, so an empty
        // result means no check failed.
        String errmsg = "";
        
        this.dsr = getProperty("RSS_DSR");
        if (dsr == null)
            errmsg += "RSS_DSRが指定されていません\n";
        
        // A malformed value adds an error line, but a missing key is ignored and the field stays
        // 0; for INDEXER_THREADS that means no threads are created.
        try {
            this.NgramLength = getPropertyAsInt("N-GRAM_LENGTH");
        } catch (RSSValueFormatException vfe) {
            errmsg += "GRAM_LENGTHが指定されていません\n";
        } catch (RSSNullValueException nle) { }
        
        try {
            this.indexerThreads = getPropertyAsInt("INDEXER_THREADS");
        } catch (RSSValueFormatException vfe) {
            errmsg += "INDEXER_THREADSが指定されていません\n";
        } catch (RSSNullValueException nle) { }
        
        return errmsg;
    }
}
