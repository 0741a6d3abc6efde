/*
 * Builds the JUnit suite for the util package from six test classes; a class left out of the
 * addTest list is not run here.
 */
package org.valnerio.common.util;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite( "Test for org.valnerio.common.util" );
        //$JUnit-BEGIN$
        suite.addTest( new TestSuite( CacheTest.class ) );
        // Each class is wrapped in its own TestSuite, so every public test method in it runs.
        suite.addTest( new TestSuite( PriorityCacheTest.class ) );
        suite.addTest( new TestSuite( ArrayListByteStreamTest.class ) );
        suite.addTest( new TestSuite( StringUtilsTest.class ) );
        suite.addTest( new TestSuite( LongSequenceGeneratorTest.class ) );
        suite.addTest( new TestSuite( LimitedObjectTest.class ) );
        //$JUnit-END$
        return suite;
    }
}
