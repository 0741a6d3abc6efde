/*
 * Worker thread holding its parent indexer and the n-gram length it was given at construction.
 */
package org.valnerio.rss.didxr;

public class IndexerThread extends Thread {
    private DistributedIndexer parent;
    private int ngramLength;
    
    public IndexerThread(DistributedIndexer p, int l) {
        this.parent = p;
        this.ngramLength = l;
    }
    
    public void run() {
        
    }
}
