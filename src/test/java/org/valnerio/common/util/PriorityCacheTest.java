/*
 * Tests PriorityCache ordering and its use from two threads. The default instance hands out the
 * greatest element first and one built with LESS_FIRST the least, by the strings' natural order.
 * The second case has one thread add 20000 Integers while the test thread keeps calling getOne,
 * and expects every one taken and the cache left empty.
 */
package org.valnerio.common.util;

import junit.framework.Assert;
import junit.framework.TestCase;

public class PriorityCacheTest
    extends TestCase {
    
    public PriorityCacheTest( String name ) {
        super( name );
    }
    
	public void testInOut() {
		PriorityCache cache = new PriorityCache();
        String s1, s2, s3;
        s1 = new String( "ABC" );
        s2 = new String( "XYZ" );
        s3 = new String( "DDD" );

        // Added as ABC, XYZ, DDD; by String order ABC < DDD < XYZ, so greatest-first gives XYZ,
        // DDD, ABC whatever the order of adding.
        cache.add( s1 );
        cache.add( s2 );
        cache.add( s3 );

        // 今のcache.sortOrderは、降順になっているので、一旦出て行くのは
        // グレーター comparable の s2 になるはず。

        Assert.assertEquals( s2, cache.getOne() );
        Assert.assertEquals( s3, cache.getOne() );
        Assert.assertEquals( s1, cache.getOne() );

        // 今度は、昇順で
        PriorityCache cache2 = new PriorityCache( 0, PriorityCache.LESS_FIRST );
        cache2.add( s3 );
        cache2.add( s2 );
        cache2.add( s1 );

        // 出て行くのもs1, s3, s2の順

        Assert.assertEquals( s1, cache2.getOne() );
        Assert.assertEquals( s3, cache2.getOne() );
        Assert.assertEquals( s2, cache2.getOne() );
    }

    /**
     * One thread adds while another takes; every element added comes out once.
     */
    public void testAddWhileTaking() throws Exception {
        final PriorityCache cache = new PriorityCache( 0, PriorityCache.LESS_FIRST );
        final int count = 20000;
        Thread adder = new Thread() {
            public void run() {
                for ( int i = 0; i < count; i++ ) {
                    // i % 100 repeats each value 0 to 99 two hundred times, so equal elements must
                    // each be kept and handed out, not merged.
                    cache.add( new Integer( i % 100 ) );
                }
            }
        };
        adder.start();
        int taken = 0;
        long end = System.currentTimeMillis() + 5000;
        while ( taken < count && System.currentTimeMillis() < end ) {
            // A null result is not counted, so the loop polls until count are taken or five
            // seconds pass.
            if ( cache.getOne() != null ) {
                taken++;
            }
        }
        adder.join( 5000 );
        Assert.assertEquals( count, taken );
        Assert.assertEquals( 0, cache.size() );
    }
}
