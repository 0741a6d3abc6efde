/*
 * Holds one process-wide Cache of document file names, created when the class loads. load adds the
 * names of a directory's regular files and skips subdirectories. getQueue hands out that same
 * shared Cache.
 */
package org.valnerio.koike.simple.document;

import java.io.File;
import java.io.IOException;

import org.valnerio.common.util.Cache;

public class LocalQueueCollection {

    private static Cache queue;

    static {
        queue = new Cache();
    }

    public LocalQueueCollection() {
    }

    /**
     * ローカルディレクトリより文書一覧をロードするメソッド
     * @param dirname ドキュメントの格納されているディレクトリ名
     * @throws IOException
     */
    public static void load(String dirname) throws IOException {
        synchronized (queue) {
            // Only an empty queue is filled, so the first directory loaded wins and later calls
            // with any name add nothing.
            if (queue.size() == 0) {
                File[] documents = new File(dirname).listFiles();
                for (int i=0; i<documents.length; i++) {
                    if (documents[i].isFile()) {
                        queue.add(documents[i].getName());
                    }
                }
            }
        }
    }

    /**
     * queue 変数のゲッタ
     * @return org.valnerio.common.util.Cache
     */
    public static Cache getQueue() {
        return queue;
    }
}
