package org.valnerio.koike.rss;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.valnerio.koike.core.ConcreteInterfaceFactory;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.search.SearchConditionOptimizer;
import org.valnerio.koike.rss.index.MySQLDocumentAccessor;
import org.valnerio.koike.rss.index.MySQLIndexAccessor;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.rcm.accessor.mysql.validator.ConnectionValidator;

public class MySQLConcreteInterfaceFactory
    extends ConcreteInterfaceFactory
{
    /**
     * Passed to ConnectionValidator as its watch interval: 120 * 1000 = 120000.
     */
    public static final long CONNECTION_WATCH_INTERVAL = 120 * 1000;

    private ConnectionValidator validator;

    public MySQLConcreteInterfaceFactory (final String initParam) throws Exception
    {
        super(initParam);
    }

    /* (non-Javadoc)
     * @see org.valnerio.koike.core.ConcreteInterfaceFactory#setup()
     */
    public void setup () throws Exception
    {
        // The validator is created and started only once. Calling setup() again reuses it.
        if (validator == null) {
            validator = new ConnectionValidator(CONNECTION_WATCH_INTERVAL);
            validator.start();
        }
    }

    /* (non-Javadoc)
     * @see org.valnerio.koike.core.ConcreteInterfaceFactory#getDocumentAccessor()
     */
    public DocumentAccessor getDocumentAccessor () throws Exception
    {
        // Each call builds a new accessor with its own connection: every IndexerThread closes
        // the one it holds when it ends, while the others may still read through theirs.
        return new MySQLDocumentAccessor(validator);
    }

    /* (non-Javadoc)
     * @see org.valnerio.koike.core.ConcreteInterfaceFactory#getIndexAccessor()
     */
    public IndexAccessor getIndexAccessor () throws Exception
    {
        // Each call builds a new accessor, which opens its own connection and starts its own
        // registrar thread, all watched by the shared validator.
        return new MySQLIndexAccessor(validator);
    }

    /* (non-Javadoc)
     * @see org.valnerio.koike.core.ConcreteInterfaceFactory#getRemoteQueueIterator()
     */
    public Iterator getRemoteQueueIterator () throws Exception
    {
        ObjectQueueServer oqs4r = (ObjectQueueServer)LookupFactory.getLookup(getInitparam()).lookup(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R);
        OQSConnection con = oqs4r.getConnection();
        return new OQSConnectionIterator(con);
    }

    /* (non-Javadoc)
     * @see org.valnerio.koike.core.ConcreteInterfaceFactory#getOptimizer()
     */
    public SearchConditionOptimizer getOptimizer () throws Exception
    {
        return null;
    }

    /**
     * Adapts a remote queue connection to Iterator, and removal is not supported.
     */
    class OQSConnectionIterator
        implements Iterator
    {
        private final OQSConnection connection;

        protected OQSConnectionIterator (final OQSConnection con)
        {
            connection = con;
        }

        /* (非 Javadoc)
         * @see java.util.Iterator#remove()
         */
        public void remove ()
        {
            throw new UnsupportedOperationException("class OQSConnectionIterator doesn't support remove item.");
        }

        /* (非 Javadoc)
         * @see java.util.Iterator#hasNext()
         */
        public boolean hasNext ()
        {
            try {
                // A RemoteException ends the iteration by reporting that no elements are left.
                return connection.hasNext();
            }
            catch (RemoteException e) {
               // リモート呼び出しで例外が発生した場合は false を返す。
               return false;
            }
        }

        /* (非 Javadoc)
         * @see java.util.Iterator#next()
         */
        public Object next ()
        {
            try {
                // Does not wait: another thread's connection may have taken the element hasNext()
                // saw, and then null ends that thread's pass. A RemoteException yields null too.
                return connection.next(true);
            }
            catch (RemoteException e) {
                // リモート呼び出しで例外が発生した場合は null を返す。
                return null;
            }
        }
    }
}
