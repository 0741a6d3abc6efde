package org.valnerio.common;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
    /**
     * Aggregates the lang, io, util, security, session and fsm suites so one run covers the whole
     * common package.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(
                "Test for org.valnerio.common");
        //$JUnit-BEGIN$
        suite.addTest(org.valnerio.common.lang.AllTests.suite());
        suite.addTest(org.valnerio.common.io.AllTests.suite());
        suite.addTest(org.valnerio.common.util.AllTests.suite());
        suite.addTest(org.valnerio.common.security.AllTests.suite());
        suite.addTest(org.valnerio.common.net.async.AllTests.suite());
        suite.addTest(org.valnerio.common.session.AllTests.suite());
        suite.addTest(org.valnerio.common.fsm.AllTests.suite());
        //$JUnit-END$
        return suite;
    }
}
