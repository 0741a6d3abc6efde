/*
 * Builds a JUnit suite holding the registry implementation test class, which is loaded by name on
 * first use and cached in a static field.
 */
package org.valnerio.rss.dsr;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
	static Class rssDsrImplTestClass;
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for org.valnerio.rss.dsr");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite( rssDsrImplTestClass == null ?
									 rssDsrImplTestClass = classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistryImplTest") :
									 rssDsrImplTestClass));
		
		

		//$JUnit-END$
		return suite;
	}
	static Class classForName(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			// A missing test class becomes an unchecked error, so suite() declares no checked
			// exception and fails outright.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
