/*
 * Runs VariableRecordManager on an in-memory record file and an in-memory available list. It also
 * keeps a list of the record numbers currently in use, so tests can pick live records to delete or
 * read.
 */
package org.valnerio.common.vrm;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

import org.valnerio.common.io.MemoryMappedRandomAccessFile;

/**
 * MOCベースの可変長レコードマネージャ
 */
public class VariableRecordManagerMoc extends VariableRecordManager {

	private LinkedList records = new LinkedList();
	
	/**
	 * コンストラクタ
	 * @param filename レコード保存ファイル名
	 * @param factory レコードファクトリ
	 */
	public VariableRecordManagerMoc(String filename, RecordFactory factory) throws IOException {
		super(filename, factory);
	}
	
	/** 
	 * オーバーライド
	 */
	public void open() throws IOException {
		// Each call creates new file and list objects and drops the ones made before.
		file = new MemoryMappedRandomAccessFile();
		availableList = new VRMAvailableListMoc(filename + ".vra");
	}
	
	/** 
	 * 削除したレコードの番号をテストケース用の一覧から除く
	 * @param rno レコード番号
	 */
	public void delete(long rno) throws IOException {
		super.delete(rno);
		// Removes by value, since a new Long equals a stored Long with the same number; only the
		// first match is removed.
		records.remove(new Long(rno));
	}
	
	/** 
	 * 挿入したレコードの番号をテストケース用の一覧に加える
	 * @param r レコード
	 * @return レコード番号
	 */
	public long insert(Record r) throws IOException {
		long rno = super.insert(r);
		records.add(new Long(rno));
		return rno;
	}
	
	/**
	 * super.update calls delete and insert virtually, so a record that moves still passes through
	 * the overrides here and the number list stays current.
	 */
	public long update(long rno, Record r) throws IOException {
		return super.update(rno, r);
	}

	/** 
	 * 現在のレコード番号を返却する
	 * @return 現在のレコード番号
	 */	
	public Collection getRecordNumbers() {
		return records;
	}
}
