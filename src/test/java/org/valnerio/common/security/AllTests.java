/*
 * Builds the JUnit suite for the security package, made of the MD5Test cases.
 */
package org.valnerio.common.security;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite( "Test for org.valnerio.common.security" );
        //$JUnit-BEGIN$
        suite.addTest( new TestSuite( MD5Test.class ) );
        //$JUnit-END$
        return suite;
    }
}
