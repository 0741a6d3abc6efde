package org.valnerio.common.util;

import java.util.Iterator;

public class IteratorUtils {
    private IteratorUtils() {
    }

    /**
     * iteratorとして与えられるIteratorオブジェクトを
     * Synchronizedなオブジェクトに変換する
     * 
     * @param i 変換元のIterator
     * @return Iterator
     */
    public final static Iterator synchronizedIterator(Iterator i) {
        // A throwaway enclosing instance is needed because the wrapper is a non-static inner
        // class.
        IteratorUtils prx = new IteratorUtils();
        return prx.new SynchronizedIteratorWrapper(i);
    }

    /**
     * Each call locks on the wrapped iterator itself. Other code that synchronizes on the same
     * iterator is therefore excluded during single calls, though not across a hasNext/next pair.
     */
    private class SynchronizedIteratorWrapper implements Iterator {
        private Iterator org;

        SynchronizedIteratorWrapper(Iterator src) {
            org = src;
        }

        public void remove() {
            synchronized (org) {
                org.remove();
            }
        }

        public boolean hasNext() {
            synchronized (org) {
                return org.hasNext();
            }
        }

        public Object next() {
            synchronized (org) {
                return org.next();
            }
        }
    }
}
