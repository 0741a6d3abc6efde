/*
 * Rebuilds a ContentsRecord from its stored byte stream, for the record layer that reads records
 * back.
 */
package org.valnerio.rss.rcm.accessor.simple;

import org.valnerio.common.vrm.Record;
import org.valnerio.common.vrm.RecordFactory;

public class ContentsRecordFactory extends RecordFactory {
	
	public Record getRecord(byte[] bstream) {
		return new ContentsRecord(bstream);
	}
}
