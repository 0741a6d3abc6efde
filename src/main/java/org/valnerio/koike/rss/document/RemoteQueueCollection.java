/*
 * Exposes an OQSConnection as an Iterator source; each call to iterator makes a new
 * DocumentIterator over the same shared connection, so iterators advance the same underlying
 * stream.
 */
package org.valnerio.koike.rss.document;

import java.util.Iterator;

import org.valnerio.rss.oqs4r.OQSConnection;

public class RemoteQueueCollection {
    private OQSConnection dataSource;
    
    public RemoteQueueCollection(OQSConnection connection) {
        dataSource = connection;
    }
    
    public Iterator iterator() {
        return new DocumentIterator(dataSource);
    }
    
    protected class DocumentIterator implements Iterator {
        private OQSConnection connection;
        
        protected DocumentIterator(OQSConnection connection) {
            this.connection = connection;
        }
        
        /**
         * Always true, so a loop over this iterator needs its own stop condition.
         */
        public boolean hasNext() {
            return true;
        }
        
        /**
         * If the connection throws, the stack trace is printed and null is returned.
         */
        public Object next() {
            Object o = null;
            
            try {
                o = connection.next();
            } catch(Exception e) {
                e.printStackTrace();
            }
            
            return o;
        }
        
        public void remove() {
            throw new IllegalStateException();
        }
    }
}
