package org.valnerio.common.session;

import junit.framework.Assert;
import junit.framework.TestCase;

public class SessionManagerTest extends TestCase {

    /**
     * Waits up to three seconds for the checker thread to drop every session; true when the map
     * is empty.
     */
    private boolean expires( SessionManager manager ) throws InterruptedException {
        for ( int i = 0; i < 300; i++ ) {
            synchronized ( manager.sessions ) {
                if ( manager.sessions.isEmpty() ) {
                    return true;
                }
            }
            Thread.sleep( 10 );
        }
        return false;
    }

    /**
     * Sessions created while the checker scans the map still expire.
     */
    public void testGetSessionWhileChecking() throws Exception {
        SessionManager manager = new SessionManager( 1, 100 );
        for ( int i = 0; i < 20000; i++ ) {
            manager.getSession();
        }
        Assert.assertTrue( expires( manager ) );
    }

    /**
     * Sessions removed while the checker scans the map leave it working, so the rest expire.
     */
    public void testRemoveSessionWhileChecking() throws Exception {
        SessionManager manager = new SessionManager( 1, 500 );
        Session[] created = new Session[2000];
        for ( int i = 0; i < created.length; i++ ) {
            created[i] = manager.getSession();
        }
        // 最後の1つを残して、チェックの合間をまたぐように少しずつ削除する
        for ( int i = 0; i < created.length - 1; i++ ) {
            manager.removeSession( created[i].getSessionId() );
            if ( i % 10 == 0 ) {
                Thread.sleep( 1 );
            }
        }
        Assert.assertTrue( expires( manager ) );
    }
}
