/*
 * Checks that the lookup factory hands back a lookup carrying the requested bind name, with the
 * factory's settings taken from the nested resource bundle.
 */
package org.valnerio.rss.lookup;

import java.util.ListResourceBundle;

import junit.framework.TestCase;

public class LookupFactoryTest extends TestCase {

  /** in-JVM lookup, so that no rmiregistry is needed */
  public static class HashMapBundle extends ListResourceBundle {
    protected Object[][] getContents() {
      return new Object[][] { { "DEFAULT_LOOKUP_TYPE", "2" } };
    }
  }

  public LookupFactoryTest(String name) {
    super(name);
  }

  protected void setUp() {
    LookupFactory.setLookupFactoryResource(HashMapBundle.class.getName());
  }

  protected void tearDown() {
    // The resource setting is held on the factory class itself, so it must be put back to keep it
    // from leaking into later tests.
    LookupFactory.setLookupFactoryResource(LookupFactory.DEFAULT_FACTORY_RESOURCE);
  }

  public void testGetLookup() throws Exception {
    Lookup l = LookupFactory.getLookup("dsr1");
    assertEquals("dsr1", l.getBindTargetName());
  }
}
