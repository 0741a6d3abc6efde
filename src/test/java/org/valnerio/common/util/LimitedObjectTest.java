package org.valnerio.common.util;

import junit.framework.Assert;
import junit.framework.TestCase;

public class LimitedObjectTest extends TestCase {

    /**
     * Objects built with the int constructor hold no object and compare by their interval.
     */
    public void testEqualsWithoutObject() {
        Assert.assertTrue( new LimitedObject( 500 ).equals( new LimitedObject( 500 ) ) );
        Assert.assertFalse( new LimitedObject( 500 ).equals( new LimitedObject( "あああ", 500 ) ) );
        Assert.assertFalse( new LimitedObject( "あああ", 500 ).equals( new LimitedObject( 500 ) ) );
    }
}
