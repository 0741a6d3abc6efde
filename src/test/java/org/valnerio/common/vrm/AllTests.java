/*
 * Groups this package's two test classes into one JUnit 3 suite, available list tests first.
 */
package org.valnerio.common.vrm;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	/** 
	 * VRM関連テストスイートの定義
	 * @return テストスイート
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for org.valnerio.common.vrm");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(VRMAvailableListTest.class));
		suite.addTest(new TestSuite(VariableRecordManagerTest.class));
		//$JUnit-END$
		return suite;
	}

}
