/*
 * Node synchronization contract that accepts and returns SyncCommand arrays and reports node and
 * parent-node identifiers; every method may throw Exception.
 */
package org.valnerio.rss.dsync;

/**
 * <p>Title: 分散同期プロトコル</p>
 * <p>Description: ノード間の同期をとるためのプロトコル</p>
 */

public interface RSSSyncInterface {
        public void sync(SyncCommand data[]) throws Exception;
        public SyncCommand[] getSyncData() throws Exception;
        public String getNodeId() throws Exception;
        public String getParentNodeId() throws Exception;
}
