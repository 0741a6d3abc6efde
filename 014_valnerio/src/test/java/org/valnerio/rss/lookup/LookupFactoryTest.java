package org.valnerio.rss.lookup;

import junit.framework.TestCase;

public class LookupFactoryTest extends TestCase {

  public LookupFactoryTest(String name) {
    super(name);
  }

  public void testGetLookup() throws Exception {
    Lookup l = LookupFactory.getLookup("dsr1");
    assertEquals("dsr1", l.getBindTargetName());
  }
}
