/*
 * Exercises VariableRecordManager end to end. It covers plain inserts, reuse of a freed slot,
 * repeated reuse of what is left of one slot, updates that move or stay in place, concurrent
 * inserts on a real temporary file, and random deletes during inserts. Most tests use the
 * in-memory manager, and values are read back through StringByteStream.
 */
package org.valnerio.common.vrm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.valnerio.common.lang.StringByteStream;
import org.valnerio.common.util.StringUtils;

/**
 * 可変長レコードマネージャのテストケース
 */
public class VariableRecordManagerTest extends TestCase {
	
	public void testInOut() throws Exception {
		RecordFactory factory = RecordFactory.getInstance();
		VariableRecordManagerMoc manager = new VariableRecordManagerMoc("sample", factory);
		// The constructor already calls open; this second call replaces the in-memory file and
		// list before any insert.
		manager.open();
		manager.insert(new StringRecord("ああああああ"));
		manager.insert(new StringRecord("いいいい"));
		manager.insert(new StringRecord("うう"));
		manager.insert(new StringRecord("え"));
		manager.insert(new StringRecord("お"));
		manager.close();

	}
	
	public void testReuse() throws Exception {
		RecordFactory factory = RecordFactory.getInstance();
		VariableRecordManagerMoc manager = new VariableRecordManagerMoc("sample", factory);
		manager.open();
		manager.insert(new StringRecord("ああああああ"));
		manager.insert(new StringRecord("いいいい"));
		manager.insert(new StringRecord("うう"));
		manager.insert(new StringRecord("え"));
		// Record 0 holds the longest string, so its freed slot is the only cache entry and is
		// large enough for the one-character record that follows, which must land at 0.
		manager.delete(0);
		long rno = manager.insert(new StringRecord("お"));
		Assert.assertEquals("レコードの再利用に問題があった", 0L, rno);
		manager.close();
	}
	
	/**
	 * Short records reuse a freed slot one after another; each must stay readable, so the space
	 * left in the slot must never be counted larger than it is.
	 */
	public void testReuseRemainder() throws Exception {
		VariableRecordManagerMoc manager = new VariableRecordManagerMoc("sample", RecordFactory.getInstance());
		// Both strings have eight characters, so last starts right after the first slot, and any
		// write past the end of that slot would corrupt it.
		long first = manager.insert(new StringRecord("ああああああああ"));
		long last = manager.insert(new StringRecord("いいいいいいいい"));
		manager.delete(first);
		String[] values = {"a", "b", "c", "d", "e", "f"};
		long[] rnos = new long[values.length];
		for(int i = 0; i < values.length; i++) {
			// With a freed body of B bytes, each one-byte value takes 5 encoded bytes and leaves
			// an entry of B - 5. For example, 24 gives 19, 14, 9, 4, and then 5 > 4 sends the
			// remaining values to the end of the file.
			rnos[i] = manager.insert(new StringRecord(values[i]));
		}
		// Every value must read back from its own number, including those placed inside the freed
		// slot.
		for(int i = 0; i < values.length; i++) {
			Assert.assertEquals(values[i], ((StringByteStream)manager.get(rnos[i]).getObject()).getStringObject());
		}
		Assert.assertEquals("いいいいいいいい", ((StringByteStream)manager.get(last).getObject()).getStringObject());
		manager.close();
	}

	/**
	 * An update whose size differs moves the record; the number it returns reads the new value.
	 */
	public void testUpdateMoves() throws Exception {
		VariableRecordManagerMoc manager = new VariableRecordManagerMoc("sample", RecordFactory.getInstance());
		long first = manager.insert(new StringRecord("ああ"));
		long second = manager.insert(new StringRecord("いいいい"));
		// The new body is longer, so the record is deleted and inserted again; the only free slot
		// is too small for it, so it goes to the end of the file.
		long moved = manager.update(first, new StringRecord("うううううう"));
		Assert.assertEquals("うううううう", ((StringByteStream)manager.get(moved).getObject()).getStringObject());
		Assert.assertEquals("いいいい", ((StringByteStream)manager.get(second).getObject()).getStringObject());
		// Four characters like the stored value, so the encoded sizes match and update overwrites
		// in place, returning the same number.
		Assert.assertEquals(second, manager.update(second, new StringRecord("ええええ")));
		Assert.assertEquals("ええええ", ((StringByteStream)manager.get(second).getObject()).getStringObject());
		manager.close();
	}

	/**
	 * Threads inserting into one record file at once, as the contents store's agents do, must each
	 * get their own record back.
	 */
	public void testConcurrentInsert() throws Exception {
		// Uses the plain manager on a real temporary file; the finally block removes both that
		// file and the .vra list that close writes.
		File file = File.createTempFile("vrm", ".dat");
		try {
			final VariableRecordManager manager = new VariableRecordManager(file.getPath(), RecordFactory.getInstance());
			// Four threads each insert 2000 records, and each thread writes only its own row of
			// rnos; join makes those writes visible to the checks below.
			final long[][] rnos = new long[4][2000];
			final List errors = Collections.synchronizedList(new ArrayList());
			Thread[] threads = new Thread[rnos.length];
			for(int t = 0; t < threads.length; t++) {
				final int n = t;
				threads[t] = new Thread() {
					public void run() {
						try {
							for(int i = 0; i < rnos[n].length; i++) {
								rnos[n][i] = manager.insert(new StringRecord(n + "-" + i));
							}
						} catch(Exception e) {
							errors.add(e);
						}
					}
				};
				threads[t].start();
			}
			for(int t = 0; t < threads.length; t++) {
				threads[t].join();
			}
			// An empty list prints as [], so any exception a thread threw fails here with its text
			// shown.
			Assert.assertEquals("[]", errors.toString());
			for(int t = 0; t < rnos.length; t++) {
				for(int i = 0; i < rnos[t].length; i++) {
					// Each number must read back its exact thread-index string, which fails if two
					// inserts were given the same offset.
					Assert.assertEquals(t + "-" + i, ((StringByteStream)manager.get(rnos[t][i]).getObject()).getStringObject());
				}
			}
			manager.close();
		} finally {
			file.delete();
			new File(file.getPath() + ".vra").delete();
		}
	}

	/** 
	 * 挿入の約30%の割合でランダムにレコードの削除を行う。
	 * @throws Exception 何か例外
	 */
	public void testAvailability() throws Exception {
		RecordFactory factory = RecordFactory.getInstance();
		VariableRecordManagerMoc manager = new VariableRecordManagerMoc("sample", factory);
		manager.open();
		Long[] recordNumbers = null;
		Random rand = new Random();
		for(int i=0; i < 100; i++) {
			String generatedString = StringUtils.randomText(8, false);
			manager.insert(new StringRecord(generatedString));
			// About 30% of iterations delete one random number taken from the manager's live list,
			// so no record is deleted twice.
			if(rand.nextInt(100) < 30) {
				recordNumbers = (Long[])manager.getRecordNumbers().toArray(new Long[0]);
				long removeTarget = recordNumbers[rand.nextInt(recordNumbers.length)];
				manager.delete(removeTarget);
			}
		}
		
		// Only records still listed as live are read back; each must decode to a string of 1 to 8
		// characters.
		recordNumbers = (Long[])manager.getRecordNumbers().toArray(new Long[0]);
		for(int cnt=0; cnt < recordNumbers.length; cnt++) {
			long rno = recordNumbers[cnt];
			Record r = manager.get(rno);
			System.out.println(r.getObject());
			StringByteStream strb = (StringByteStream)r.getObject();
			String str = strb.getStringObject();
			Assert.assertTrue("レコードがどうもおかしい", (str.length() >= 1 && str.length() <= 8));
		}
		
		manager.close();
	}

}
