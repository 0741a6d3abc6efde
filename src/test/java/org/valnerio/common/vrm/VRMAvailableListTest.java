/*
 * Checks that four available records come back from a flush and reload of the in-memory list, in
 * size order and with their pointers intact.
 */
package org.valnerio.common.vrm;

import java.io.IOException;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * VRMAvailableListのテストケース
 */
public class VRMAvailableListTest extends TestCase {

	public void testAddRecord() throws IOException {
		VRMAvailableListMoc list = new VRMAvailableListMoc("foo");
		list.getCache().add(new AvailableRecord(1, 100));
		list.getCache().add(new AvailableRecord(500, 32));
		list.getCache().add(new AvailableRecord(2, 51));
		list.getCache().add(new AvailableRecord(100, 2));
		
		list.flush();
		
		// Draining the cache after the flush shows that the four records seen after reload come
		// from the saved bytes, not from entries still cached.
		list.getCache().getOne();
		list.getCache().getOne();
		list.getCache().getOne();
		list.getCache().getOne();
		
		list.reload();
		Assert.assertEquals(4, list.getCache().size());
		
		// The expected order is largest size first, 500, 100, 2, 1, each with the pointer it was
		// added with.
		AvailableRecord ar1 = (AvailableRecord)list.getCache().getOne();
		AvailableRecord ar2 = (AvailableRecord)list.getCache().getOne();
		AvailableRecord ar3 = (AvailableRecord)list.getCache().getOne();
		AvailableRecord ar4 = (AvailableRecord)list.getCache().getOne();
		Assert.assertEquals(500, ar1.getRecordSize());
		Assert.assertEquals(32, ar1.getNextPtr());
		Assert.assertEquals(100, ar2.getRecordSize());
		Assert.assertEquals(2, ar2.getNextPtr());
		Assert.assertEquals(2, ar3.getRecordSize());
		Assert.assertEquals(51, ar3.getNextPtr());
		Assert.assertEquals(1, ar4.getRecordSize());
		Assert.assertEquals(100, ar4.getNextPtr());
	}
	
}
