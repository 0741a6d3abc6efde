/*
 * Buffer over a CacheCollection: add appends, and when the size equals limit it first removes and
 * returns the head. The iterator consumes elements rather than viewing them, so iterating empties
 * the cache. Access locks on the Cache instance.
 */
package org.valnerio.common.util;

import java.util.Iterator;

/**
 * 汎用的なキャッシュコレクションクラス。
 * 上限に達した状態でaddを呼び出した場合、押し出されたものが戻り値として取得される
 * 
 */
public class Cache {
    protected int limit;
    protected CacheCollection collection;

    public Cache() {
        this(0);
    }

    public Cache(int size) {
        limit = size;
        collection = new CacheCollection();
    }

    public Iterator iterator() {
        return new CacheIterator(this);
    }

    protected void setCacheCollection(CacheCollection c) {
        collection = c;
    }

    /**
     * cacheの元の順序を保ちつつ取り出す
     * @return 先頭の要素
     */
    public synchronized Object getOne() {
        return collection.removeFirst();
    }

    /**
     * Eviction hook called from add while the lock is held; subclasses can override it to choose
     * another element.
     */
    protected Object cacheOut() {
        return getOne();
    }

    public Object add(Object o) {
        Object rc = null;
        synchronized (this) {
            if (collection.size() == limit) {
                rc = cacheOut();
            }
            collection.add(o);
            // 要素を待っている読み手を起こす
            notifyAll();
        }

        return rc;
    }

    public synchronized boolean remove(Object o) {
        return collection.remove(o);
    }

    public synchronized int size() {
        return collection.size();
    }

    private class CacheIterator implements Iterator {
        private final Cache cache;

        CacheIterator(Cache c) {
            cache = c;
        }
        
        public void remove() {
            synchronized (cache) {
                cache.getOne();
            }
        }

        public boolean hasNext() {
            synchronized (cache) {
                return cache.size() > 0;
            }
        }

        /**
         * next removes the element it returns, and remove also takes the current head, which is
         * the element that next would have returned.
         */
        public Object next() {
            synchronized (cache) {
                return cache.getOne();
            }
        }
    };
};
