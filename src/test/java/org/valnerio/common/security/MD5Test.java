/*
 * Checks that MD5.getDigest gives an equal string each time for one input, and a different result
 * for five other inputs.
 */
package org.valnerio.common.security;

import junit.framework.Assert;
import junit.framework.TestCase;

public class MD5Test extends TestCase {
    public MD5Test( String name ) {
        super( name );
    }

    public void testSameness() {
        String digest = MD5.getDigest( "あいうえおかきくけこ" );
        // Twenty calls in all, one before the loop and nineteen within, each compared with equals.
        for ( int i = 0; i < 19; i++ ) {
            Assert.assertEquals( digest, MD5.getDigest( "あいうえおかきくけこ" ) ); // sameness test.
        }
    }

    public void testUniqueness() {
        String digest = MD5.getDigest( "あいうえおかきくけこ" );
        Assert.assertTrue( digest != MD5.getDigest( "ごごごご" ) ); // uniqueness test.
        Assert.assertTrue( digest != MD5.getDigest( "ああああ" ) );
        Assert.assertTrue( digest != MD5.getDigest( "あいうえおかきくけ" ) );
        Assert.assertTrue( digest != MD5.getDigest( "ぬふあふぬあぬ" ) );
        Assert.assertTrue( digest != MD5.getDigest( "1122131231" ) );

    }
}
