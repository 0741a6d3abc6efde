/*
 * Builds the io test suite from the ExpandableBuffer and MemoryMappedRandomAccessFile test cases,
 * each wrapped in a TestSuite so every test-prefixed method runs.
 */
package org.valnerio.common.io;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
    public static Test suite() {
        TestSuite suite = new TestSuite(
                "Test for org.valnerio.common.io");
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(ExpandableBufferTest.class));
        suite.addTest(new TestSuite(MemoryMappedRandomAccessFileTest.class));
        //$JUnit-END$
        return suite;
    }
}
