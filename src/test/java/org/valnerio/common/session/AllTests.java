/*
 * Builds one JUnit 3 suite named after this package; it runs only the SessionManagerTest cases.
 */
package org.valnerio.common.session;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite( "Test for org.valnerio.common.session" );
        //$JUnit-BEGIN$
        suite.addTest( new TestSuite( SessionManagerTest.class ) );
        //$JUnit-END$
        return suite;
    }
}
