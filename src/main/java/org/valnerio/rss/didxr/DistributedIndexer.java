/*
 * Runs the distributed indexer entirely inside its constructor. Field initializers first load
 * conf/didxr.conf and open the log file. The DSR setting then selects a Lookup, which resolves the
 * contents manager, object queue server and index server. Finally it starts the configured number
 * of IndexerThreads and waits for all of them, so construction returns only after every thread has
 * ended.
 */
package org.valnerio.rss.didxr;

import java.io.FileOutputStream;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.idxsv.RSSIndexServer;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.rcm.RSSContentsMngrService;

public class DistributedIndexer {
    
    public static final String CONFIG_NAME = "conf/didxr.conf";
    public static final String LOG_FILE    = "logs/rss.didxr.log";
    
    protected DistributedIndexerConfig config = 
      new DistributedIndexerConfig(CONFIG_NAME);
    private   IndexerThread[] indexers;
    private   RSSContentsMngrService rcm;
    private   ObjectQueueServer oqs4r;
    private   RSSIndexServer    idxsv;
    
    private   Lookup lookup;
    
    /**
     * FileOutputStream opens and truncates the log file during construction, so a missing logs
     * directory makes the constructor throw.
     */
    private DistributedIndexerLogWriter logger =
      new DistributedIndexerLogWriter(new FileOutputStream(LOG_FILE));
    
    public DistributedIndexer() throws Exception {
        this.lookup  = LookupFactory.getLookup(config.getDSR());
        this.rcm     = (RSSContentsMngrService) lookup.lookup(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR);
        this.oqs4r   = (ObjectQueueServer) lookup.lookup(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R);
        this.idxsv   = (RSSIndexServer) lookup.lookup(RSSDistributedServiceRegistry.RSS_SERVID_INDEX_SERVER);
        
        logger.write("分散インデクサを初期化しています..");
        logger.write(config.getIndexerThreads() + "個の子スレッドで開始します");
        
        // A thread count of 0 gives an empty array, so only the start and end log lines are
        // written.
        indexers = new IndexerThread[config.getIndexerThreads()];
        for (int i = 0; i < indexers.length; i++) {
            indexers[i] = new IndexerThread(this, config.getNgramLength());
            indexers[i].start();
        }
        // Joining only after every thread is started lets them run concurrently; joining inside
        // the first loop would run them one at a time.
        for (int i = 0; i < indexers.length; i++) {
            indexers[i].join();
        }
        
        logger.write("分散インデクサを終了します");
    }
}
