package org.valnerio.common.util;

import junit.framework.Assert;
import junit.framework.TestCase;

public class CacheTest
	extends TestCase {
	
	/**
	 * With limit 2, the third add evicts and returns the first object added.
	 */
	public void testAdd() {
		Cache cache = new Cache( 2 );
		
		Object o1, o2, o3;
		o1 = new String( "あああ" );
		o2 = new String( "いいい" );
		o3 = new String( "ううう" );
		
		Assert.assertNull( cache.add( o1 ) );
		Assert.assertNull( cache.add( o2 ) );
		Assert.assertEquals( o1, cache.add( o3 ) ); // 最初に一杯を超えたのは 1つ目なので、そのobjectが帰る。
	}

	/**
	 * A reader waiting on the cache, as the object queue server's blocking next() does, wakes up
	 * when another thread adds, and an empty cache gives null.
	 */
	public void testAddWakesWaitingReader() throws Exception {
		final Cache cache = new Cache();
		final Object[] got = new Object[1];
		Thread reader = new Thread() {
			public void run() {
				synchronized( cache ) {
					try {
						while( cache.size() == 0 ) {
							cache.wait();
						}
					} catch( InterruptedException e ) {
						return;
					}
					got[0] = cache.getOne();
				}
			}
		};
		reader.start();
		Thread.sleep( 200 );
		cache.add( "あああ" );
		reader.join( 5000 );
		reader.interrupt();
		Assert.assertEquals( "あああ", got[0] );
		Assert.assertNull( cache.getOne() );
	}

}
