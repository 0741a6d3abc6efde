/*
 * Builds the suite of CAsyncSocket tests that the common package's AllTests adds to its full run.
 */
package org.valnerio.common.net.async;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite(
                "Test for org.valnerio.common.net.async");
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(CAsyncSocketTest.class));
        //$JUnit-END$
        return suite;
    }
}
