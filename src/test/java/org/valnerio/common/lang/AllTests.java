/*
 * Builds the JUnit suite for the lang package, made of the VariableFormatNumberTest cases.
 */
package org.valnerio.common.lang;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite( "Test for org.valnerio.common.lang" );
        //$JUnit-BEGIN$
        suite.addTest( new TestSuite( VariableFormatNumberTest.class ) );
        //$JUnit-END$
        return suite;
    }
}
