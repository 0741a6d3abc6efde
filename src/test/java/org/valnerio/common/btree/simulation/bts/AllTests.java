/*
 * Builds one JUnit 3 suite for the B-tree simulator package; it holds only the
 * DrawableBtreeFactoryTest cases.
 */
package org.valnerio.common.btree.simulation.bts;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite( "Test for org.valnerio.common.btree.simulation.bts" );
        //$JUnit-BEGIN$
        suite.addTest( new TestSuite( DrawableBtreeFactoryTest.class ) );
        //$JUnit-END$
        return suite;
    }
}
