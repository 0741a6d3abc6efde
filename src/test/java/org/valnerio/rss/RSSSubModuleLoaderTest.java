/*
 * Passes a module class name to RSSSubModuleLoader.main and checks that the loader called
 * startModule on an instance of it.
 */
package org.valnerio.rss;

import junit.framework.TestCase;

public class RSSSubModuleLoaderTest extends TestCase {

	/**
	 * Static, because the loader builds its own instance of Module, which the test cannot reach.
	 */
	static boolean started;

	public static class Module implements RSSSubModule {
		public void startModule() { started = true; }
		public void suspendModule() {}
		public void continueModule() {}
		public void stopModule() {}
	}

	public void testStartsModuleByName() throws Exception {
		RSSSubModuleLoader.main(new String[] { Module.class.getName() });
		assertTrue(started);
	}
}
