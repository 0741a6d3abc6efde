/*
 * Builds the JUnit suite for the B-tree package. Four test classes are loaded by name, each Class
 * cached in a static field after the first lookup. A ClassNotFoundException becomes a
 * NoClassDefFoundError, so the suite fails to build rather than silently dropping a class. The
 * disk file test is added by class literal, and the simulation package's own suite is nested last.
 */
package org.valnerio.common.btree;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests{

	static Class btreePageTestClass;
	static Class btreeResultSetTestClass;
	static Class btreeFileTestClass;
	static Class btreeKeyTestImplTestClass;

	public static Test suite(){
		TestSuite suite = new TestSuite("Test for org.valnerio.common.btree");
		//$JUnit-BEGIN$
		
		Class pageTestClass = btreePageTestClass;
		// The lookup runs only while the static field is still null, so later calls to suite reuse
		// the loaded class.
		if( pageTestClass == null ){
		    try{
		    	pageTestClass = Class.forName( "org.valnerio.common.btree.BtreePageTest" );
		    }
		    catch( ClassNotFoundException e ){
		    	throw new NoClassDefFoundError( e.getMessage() );
		    }
		    btreePageTestClass = pageTestClass;
		}
		suite.addTest( new TestSuite( pageTestClass ) );

		
		Class resultSetTestClass = btreeResultSetTestClass;
		if( resultSetTestClass == null ){
		    try{
		    	resultSetTestClass = Class.forName( "org.valnerio.common.btree.BtreeResultSetTest" );
		    }
		    catch( ClassNotFoundException e ){
		    	throw new NoClassDefFoundError( e.getMessage() );
		    }
		    btreeResultSetTestClass = resultSetTestClass;
		}
		suite.addTest( new TestSuite( resultSetTestClass ) );
		
		Class fileTestClass = btreeFileTestClass;
		if( fileTestClass == null ){
		    try{
		    	fileTestClass = Class.forName( "org.valnerio.common.btree.BtreeFileTest" );
		    }
		    catch( ClassNotFoundException e ){
		    	throw new NoClassDefFoundError( e.getMessage() );
		    }
		    btreeFileTestClass = fileTestClass;
		}
		suite.addTest( new TestSuite( fileTestClass ) );

		Class keyTestImplTestClass = btreeKeyTestImplTestClass;
		if( keyTestImplTestClass == null ){
		    try{
		    	keyTestImplTestClass= Class.forName( "org.valnerio.common.btree.BtreeKeyTestImplTest" );
		    }
		    catch( ClassNotFoundException e ){
		    	throw new NoClassDefFoundError( e.getMessage() );
		    }
		    btreeKeyTestImplTestClass = keyTestImplTestClass;
		}
		suite.addTest( new TestSuite( keyTestImplTestClass ) );
		suite.addTest( new TestSuite( BtreeDiskFileTest.class ) );
		suite.addTest( org.valnerio.common.btree.simulation.bts.AllTests.suite() );
		
		
		
		//$JUnit-END$
		return suite;
	}
}
