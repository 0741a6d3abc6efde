/*
 * Rebuilds every stored record body as a StringRecord, whatever its bytes;
 * RecordFactory.getInstance() returns this factory.
 */
package org.valnerio.common.vrm;

/**
 * デフォルトレコードファクトリクラス
 */
public class DefaultRecordFactory extends RecordFactory {

	protected DefaultRecordFactory() {
		// Do nothing.
	}

	public Record getRecord(byte[] bstream) {
		return new StringRecord(bstream);
	}

}
