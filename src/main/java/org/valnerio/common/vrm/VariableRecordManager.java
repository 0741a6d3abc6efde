package org.valnerio.common.vrm;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.valnerio.common.io.CommonRandomAccessFileDelegator;
import org.valnerio.common.io.RandomAccessFileDelegator;

/**
 * 可変長レコードマネージャ
 * 
 * <ul>
 * <li><H1>レコード保存ファイル</H1>		
 * 			レコードの本体は専用のファイルに格納される。
 * <li><H1>利用可能リスト</H1>						
 * 			レコードの追加/削除のタイミングで更新。終了処理時にファイルに保存する。
 * 			ファイル名はレコード保存ファイルと同じ名前に拡張子.vraを付ける。
 * </ul>
 * 
 * <p>
 * <i><b>利用可能リストファイル構造</b></i><br>
 * <table border="1">
 * <tr><TD>未使用領域先頭位置</TD></tr>
 * <tr><TD>レコードサイズ1(32)</TD><TD>次の同レコードサイズへのポインタ(64)</TD></tr>
 * <tr><TD>レコードサイズ2(32)</TD><TD>次の同レコードサイズへのポインタ(64)</TD></tr>
 * <tr><TD>　　　　：　　　　　　　　　：　　</TD></tr>
 * </table>
 * </p>
 */
public class VariableRecordManager {

	protected String filename;
	protected RandomAccessFileDelegator file;
	protected VRMAvailableList availableList;
	protected RecordFactory factory;
	
	/**
	 * コンストラクタ
	 * @param filename レコード保存ファイル名
	 * @param factory レコードファクトリ
	 */
	public VariableRecordManager(String filename, RecordFactory factory) throws IOException {
		this.filename = filename;
		this.factory = factory;
		open();
	}
	
	/**
	 * 初期化
	 * 本クラスのような外部記憶を長時間使うクライアントは実装者が明示的に初期化と
	 * 終了処理を行わなければならない。
	 */
	public void open() throws IOException {
		// The free list lives beside the record file in filename + ".vra".
		file = new CommonRandomAccessFileDelegator(this.filename, "rw");
		availableList = new VRMAvailableList(filename + ".vra");
	}
	
	/**
	 * 終了処理
	 * 本クラスのような外部記憶を長時間使うクライアントは実装者が明示的に初期化と
	 * 終了処理を行わなければならない。
	 */
	public void close() throws IOException {
		// Both fields are nulled, so a second close does nothing and open() is needed before
		// further use.
		if(file != null) {
			file.close();
			file = null;
		}
		if(availableList != null) {
			availableList.flush();
			availableList = null;
		}
	}
	
	/**
	 * レコードの追加
	 * @param r 追加レコード
	 * @return レコード追加した位置（レコード番号）
	 */
	public synchronized long insert(Record r) throws IOException {
		long offset = -1L;
		// Only the slot at the top of the cache is tried.
		AvailableRecord emptyRecord = (AvailableRecord)availableList.getCache().getOne();
		if(emptyRecord == null) {
			// ファイルの末尾位置を獲得
			offset = file.length();
		} else if(emptyRecord.getRecordSize() < r.size()) {
			// エントリは存在するが、挿入するデータのサイズが登録サイズを越えている
			offset = file.length();
			// 取り出したエントリをキャッシュへ戻す
			availableList.getCache().add(emptyRecord);
			// Cleared so the remainder step below is skipped for a slot that was put back.
			emptyRecord = null;
		} else {
			// 既存の空き領域を利用可能
			offset = emptyRecord.getNextPtr();
		}
		// 確保した領域にレコードを挿入
		file.seek(offset);
		// Writes the length prefix plus the body at the chosen position.
		file.write(r.byteStream());
		// 空き領域の残りを利用可能リストに登録する
		if(emptyRecord != null) {
			// A slot of registered size n spans n + 4 bytes. For example, a 12-byte slot and a
			// 6-byte body: 10 bytes are written, and 12 - 10 = 2 is registered at offset + 10.
			int emptyRecordSize = emptyRecord.getRecordSize() - r.size();
			if(emptyRecordSize > 0) {
				availableList.getCache().add(new AvailableRecord(emptyRecordSize, offset + r.size()));
			}
		}
		
		// This position is the record number used by get, update and delete.
		return offset;
	}

	/**
	 * レコードの更新
	 * @param rno レコード番号
	 * @param r 更新レコード
	 * @return 更新後のレコード番号（サイズが異なり移動した場合は新しい番号）
	 */
	public synchronized long update(long rno, Record r) throws IOException {
		// 更新用のレコードサイズと現在保存されたレコードのサイズが異なる場合は
		// レコードの削除・追加を行う。同じ場合はその位置に上書きする。
		Record pre = get(rno);
		// Compares encoded sizes. When they differ the record moves, and its new number is
		// returned.
		if(pre.size() != r.size()) {
			delete(rno);
			return insert(r);
		} else {
			file.seek(rno);
			file.write(r.byteStream());
			return rno;
		}
	}
	
	/**
	 * レコードの取り出し
	 * @param rno レコード番号
	 * @return レコード
	 */
	public synchronized Record get(long rno) throws IOException {
		// Reads the 4-byte length prefix, then that many body bytes. The factory receives the body
		// only.
		file.seek(rno);
		byte[] recordSizeBuffer = new byte[4];
		file.read(recordSizeBuffer);
		ByteBuffer buffer = ByteBuffer.allocate(recordSizeBuffer.length).order(ByteOrder.BIG_ENDIAN);
		buffer.rewind();
		buffer.put(recordSizeBuffer);
		buffer.rewind();
		int recordSize = buffer.getInt();
		byte[] recordBody = new byte[recordSize];
		file.read(recordBody);
		return factory.getRecord(recordBody);
	}
	
	/**
	 * レコードの削除
	 * @param rno レコード番号
	 */
	public synchronized void delete(long rno) throws IOException {
		Record r = get(rno);
		// The freed slot is sized by the body length and starts at rno. The bytes on disk stay in
		// place.
		AvailableRecord ar = new AvailableRecord(r.getRecordSize(), rno);
		availableList.getCache().add(ar);
	}
	
}
