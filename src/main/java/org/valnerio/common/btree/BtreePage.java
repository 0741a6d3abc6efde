/*
 * Holds one node of a disk-backed B-tree: up to order sorted keys and order + 1 child page
 * numbers, where -1 marks a missing subtree. The order is read from the factory's properties
 * whenever a page is built, whether empty, from given arrays, or from stored bytes. insert merges
 * a key into scratch arrays; when the page is already full it splits, keeps the lower half, and
 * returns the middle key and a new right sibling in a PromoResult for the caller to push upward.
 * getByteStream and byteStreamToBtreePage convert to and from a fixed-size big-endian layout,
 * where a key count of -1 marks a disabled page.
 */
package org.valnerio.common.btree;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BtreePage {

	public static final long NEW_PAGE = -1; // 新しいページを表す
	private final int _order; // 次数
	private long _pageno; // ページ番号
	private BtreeKey[] _keys; // サイズはorder
	private long[] _children; // 部分木が無いときの値は-1．サイズはorder + 1.
	private int _keyCount; // _keysのうち，有効なデータが入っている要素の個数
	/**
	 * Sized order + 1 so that a full page plus the key being inserted fit before a split.
	 */
	private final BtreeKey[] _tempForPromoKey; // 昇格のためにキーを一時的に格納するテンポラリ変数
	/**
	 * One slot longer than the key scratch because each of the order + 1 keys has a right pointer
	 * in addition to the leftmost pointer at index 0.
	 */
	private final long[] _tempForPromoPtr; // 昇格のためにポインタを一時的に格納するテンポラリ変数
	private final BtreeFactory _factory; // 用いているBtreeFactory
	/**
	 * When false, getByteStream writes -1 as the key count, and reading such bytes sets this back
	 * to false.
	 */
	private boolean enabled = true;

	/**
	 * キーと部分木への参照を指定してページを生成するコンストラクタ．
	 */
	protected BtreePage(BtreeFactory factory, long pageno, BtreeKey[] keys,
			long[] children) throws BtreeException {
		_factory = factory;
		// A non-numeric btreefile.order makes Integer.parseInt throw NumberFormatException instead
		// of BtreeException.
		int order = Integer.parseInt(factory.getProperty().getProperty(
				"btreefile.order"));
		if (order > 0 && pageno >= 0) {
			_order = order;
			_pageno = pageno;
			_keys = new BtreeKey[order];
			_children = new long[order + 1];
			_keyCount = 0; // 以下，init()を呼ぶ
			// init runs before the copy, so child slots beyond children.length stay -1.
			init();
			_tempForPromoKey = new BtreeKey[order + 1];
			_tempForPromoPtr = new long[order + 1 + 1];
			// キーと部分木への参照のコピー
			System.arraycopy(keys, 0, _keys, 0, keys.length);
			System.arraycopy(children, 0, _children, 0, children.length);
			// Every element of keys counts as valid, so keys must hold no gaps and at most order
			// entries, or the copy above throws.
			_keyCount = keys.length;

			cleanTemp();
			return;
		}
		throw new BtreeException("次数またはページ番号が不正です");

	}

	/**
	 * 空のページを生成するコンストラクタ．
	 */
	BtreePage(BtreeFactory factory, long pageno) throws BtreeException {
		_factory = factory;
		int order = Integer.parseInt(factory.getProperty().getProperty(
				"btreefile.order"));
		if (order > 0 && pageno >= 0) {
			_order = order;
			_pageno = pageno;
			_keys = new BtreeKey[order];
			_children = new long[order + 1];
			_keyCount = 0; // 以下，init()を呼ぶ
			_tempForPromoKey = new BtreeKey[order + 1];
			_tempForPromoPtr = new long[order + 1 + 1];

			init();
			cleanTemp();

			return;
		}
		throw new BtreeException("次数またはページ番号が不正です");
	}

	/**
	 * 読み込み後の初期化
	 */
	BtreePage(BtreeFactory factory, long pageno, byte[] page)
			throws BtreeException {
		_factory = factory;
		int order = Integer.parseInt(factory.getProperty().getProperty(
				"btreefile.order"));
		if (order > 0 && pageno >= 0) {
			if (page == null || page.length == 0) {
				throw new BtreeException(
						"復元するページのバイト列が指定されていないか，バイト列が空です");
			}

			_order = order;
			_pageno = pageno;
			_keys = new BtreeKey[order];
			_children = new long[order + 1];
			_keyCount = 0;
			_tempForPromoKey = new BtreeKey[order + 1];
			_tempForPromoPtr = new long[order + 1 + 1];

			init();
			cleanTemp();

			// The key size here comes from the btreefile.keysize property, and the stream length
			// must match the layout computed from it.
			byteStreamToBtreePage(
					page,
					Integer.parseInt(factory.getProperty().getProperty(
							"btreefile.keysize")));

		} else {
			throw new BtreeException("次数またはページ番号が不正です");
		}
	}

	/**
	 * ページ番号を問い合わせる．
	 */
	public long getPageNo() {
		return _pageno;
	}

	/**
	 * 内部構造書き換えのためのsetPageNo()
	 */
	public void setPageNo(long pn) {
		_pageno = pn;
	}

	/**
	 * キーの数を問い合わせる．
	 */
	public int keyCount() {
		return _keyCount;
	}

	/**
	 * 次数を問い合わせる．
	 */
	public int order() {
		return _order;
	}

	/**
	 * 子の数を問い合わせる．
	 */
	public int children() {
		// Returns the capacity order + 1, not the number of slots that hold a real subtree.
		return _children.length;
	}

	/**
	 * キーの配列を返す．
	 */
	public synchronized BtreeKey[] getKeys() {
		BtreeKey[] bkeys = new BtreeKey[_keyCount];

		// 内部の配列を直接返さずコピーを返す
		System.arraycopy(_keys, 0, bkeys, 0, _keyCount);
		return bkeys;
	}

	/**
	 * B木にキーとページ番号を登録する．
	 * 
	 * 返り値はnullか，PromoResultになり，PromoResultはページが分割された場合には昇格するキーがある．
	 * 挿入した時に，すでに同じキーがあった場合はキーを置き換えてnullが返る．
	 */
	public synchronized PromoResult insert(BtreeKey ikey, long rchild)
			throws BtreeException, BtreeManipulationException, IOException {
		if (ikey == null) {
			throw new BtreeManipulationException("キーがNULLです");
		}

		cleanTemp();

		// pkey walks the existing keys and ptmp walks the scratch arrays; pointer slot ptmp is the
		// right child of scratch key ptmp - 1.
		int pkey = 0;
		int ptmp = 0;
		boolean isCopied = false;
		boolean isReplaced = false;

		_tempForPromoPtr[0] = _children[0];
		while (true) {
			if (pkey >= _keyCount) {
				// ikey is greater than every key, so it is appended last with rchild as the
				// rightmost pointer.
				if (!isCopied) {
					_tempForPromoKey[ptmp++] = ikey;
					_tempForPromoPtr[ptmp] = rchild;
				}

				if (isReplaced) { // キー置換の場合．キーの数もポインタの数も変化しない
					return null;
				}

				// Room remains: the merged keyCount + 1 keys and keyCount + 2 pointers are copied
				// back.
				if (_keyCount < _order) {
					System.arraycopy(_tempForPromoKey, 0, _keys, 0,
							_keyCount + 1);
					System.arraycopy(_tempForPromoPtr, 0, _children, 0,
							_keyCount + 2);

					if (!isReplaced) {
						_keyCount++;
					}
					return null;
				}

				// ページを分割し，promoKeyIdxの位置のキーを昇格させる．
				// 後半のキーは_pageno + 1の兄弟ページに移る．
				int promoKeyIdx = (_order / 2) + (_order % 2);

				// With order 4 the scratch holds 5 keys and promoKeyIdx is 2: key 2 moves up, keys
				// 3-4 with pointers 3-5 go to the sibling, and this page keeps keys 0-1 with
				// pointers 0-2. With order 3 the index is also 2, leaving 2 keys here and 1 in the
				// sibling.
				BtreeKey promoKey = _tempForPromoKey[promoKeyIdx];
				// この辺はbreakとbrotherの構築
				BtreeKey[] brotherKeys = new BtreeKey[_tempForPromoKey.length
						- 1 - promoKeyIdx];
				long[] brotherChildren = new long[brotherKeys.length + 1];

				System.arraycopy(_tempForPromoKey, promoKeyIdx + 1,
						brotherKeys, 0, brotherKeys.length);
				System.arraycopy(_tempForPromoPtr, promoKeyIdx + 1,
						brotherChildren, 0, brotherKeys.length + 1);

				// The sibling is numbered _pageno + 1 and built through the array constructor,
				// which copies these arrays.
				BtreePage brother = new BtreePage(_factory, _pageno + 1,
						brotherKeys, brotherChildren);

				// break
				_keys = new BtreeKey[_order];
				_children = new long[_order + 1];

				System.arraycopy(_tempForPromoKey, 0, _keys, 0, promoKeyIdx);
				System.arraycopy(_tempForPromoPtr, 0, _children, 0,
						promoKeyIdx + 1);

				_keyCount = promoKeyIdx;

				return new PromoResult(promoKey, brother);
			}

			// An equal key is overwritten in place; isReplaced then makes the end of the scan
			// return null without copying the scratch arrays back, so the count and children stay
			// unchanged.
			if (_keys[pkey].equals(ikey)) {
				_keys[pkey] = ikey;
				isCopied = true;
				isReplaced = true;
			} else if (!isCopied && ikey.isLessThan(_keys[pkey])) {
				_tempForPromoKey[ptmp++] = ikey;
				_tempForPromoPtr[ptmp] = rchild;
				isCopied = true;
			}

			_tempForPromoKey[ptmp++] = _keys[pkey++];
			_tempForPromoPtr[ptmp] = _children[pkey];

		}

	}

	/**
	 * B木からKeyが一致するキーを検索する．
	 * 
	 * @param key
	 *            to find
	 * @return if success that the key is contain, it will be descend of
	 *         BtreeKey otherwise if it is not contain, it will return null
	 */
	public BtreeKey find(String key) {
		// Matches by comparing the string against each key's toString, in a linear scan.
		for (int i = 0; i < _keyCount; i++) {
			if (key.equals(_keys[i].toString())) {
				return _keys[i];
			}
		}
		return null;
	}

	/**
	 * キーがこのページに含まれるべきかを判定する．
	 * 
	 * @param key
	 *            to find descend
	 * @return whether the key should be contained on this page
	 */
	public boolean shouldBeContained(BtreeKey key) {
		// Both -1 (empty left slot) and -2 (key present, page empty, or no right subtree) mean the
		// key belongs on this page.
		if (getChildPageNo(key) < 0) {
			return true;
		}
		return false;
	}

	/**
	 * 指定した位置の子ノードを設定する
	 */
	void setChildNodeAt(int idx, long pageno) {
		_children[idx] = pageno;
	}

	/**
	 * 指定したオフセットに子ノードがあれば，それを返す．
	 */
	public long getChildNodeAt(int idx) {
		return _children[idx];
	}

	/**
	 * キーに対する左の子ノードのページ番号を，pagenoに設定する
	 */
	public void setLeftChildOf(BtreeKey key, long pageno) {
		for (int i = 0; i < _keyCount; i++) {
			if (key.equals(_keys[i].toString())) {
				_children[i] = pageno;
				return;
			}
		}
	}

	/**
	 * キーに対する右の子ノードのページ番号を,pagenoに設定する
	 */
	public void setRightChildOf(BtreeKey key, long pageno) {
		for (int i = 0; i < _keyCount; i++) {
			if (key.equals(_keys[i].toString())) {
				_children[i + 1] = pageno;
				return;
			}
		}
	}

	/**
	 * １つの子ノードが見つかればそれを返す．見つから無ければ，-1を返す．
	 * 
	 * 該当し無い場合は-2を返す
	 */
	public long getChildPageNo(BtreeKey key) {
		if (_keyCount == 0) { // Keyが空っぽ？
			return -2;
		}

		BtreeKey theGreaterKey = null;
		int offsetOfTheGreaterKey = -1;
		// The scan stops at the first key greater than key. For example, with keys [10, 20] and
		// key 15 the offset is 1, so _children[1] is returned if it is not negative.
		for (int i = 0; i < _keyCount; i++) {
			if (key.equals(_keys[i])) {
				return -2;
			}

			if (key.isLessThan(_keys[i])) {
				offsetOfTheGreaterKey = i;
				break;
			}
		}

		// key is greater than every key here, so only the rightmost child can lead further.
		if (offsetOfTheGreaterKey == -1) {
			// if there is Sub tree and that has a reference to the tree
			if (getChildNodeAt(_keyCount) > 0) {
				return getChildNodeAt(_keyCount);
			}
			return -2;
		} else { // if there is Sub tree and that has a reference to the tree
			if (_children[offsetOfTheGreaterKey] >= 0) {
				return _children[offsetOfTheGreaterKey];
			}
			return -1;
		}

	}

	/**
	 * キーを含んでいるかチェックする．
	 */
	public boolean isContained(BtreeKey key) {
		if (find(key.toString()) != null) {
			return true;
		}
		return false;
	}

	/**
	 * キーと一致する情報を削除する．実際には何も削除せず，常にtrueを返す．
	 */
	public boolean delete(String key) throws IOException {

		return true;
	}

	/**
	 * キーと一致する情報を削除する．キーの文字列表現でdelete(String)を呼ぶ．
	 */
	public boolean delete(BtreeKey key) throws IOException {
		return delete(key.toString());
	}

	/**
	 * 初期化を行う．
	 */
	protected void init() {
		for (int i = 0; i < _children.length; i++) {
			_children[i] = -1;

		}
	}

	/**
	 * 変数を掃除する．
	 */
	protected void cleanTemp() {
		for (int i = 0; i < _tempForPromoKey.length; i++) {
			_tempForPromoKey[i] = null;
			_tempForPromoPtr[i] = -1;
		}
		// The pointer scratch is one longer than the key scratch, so its last slot is reset here.
		_tempForPromoPtr[_tempForPromoKey.length] = -1;
	}

	/**
	 * キーに対する位置を返す．
	 */
	protected int indexOf(BtreeKey key) throws BtreeManipulationException {
		// Throws rather than returning -1, so leftChildOf and rightChildOf propagate
		// BtreeManipulationException for an absent key.
		for (int i = 0; i < _keyCount; i++) {
			if (key.equals(_keys[i].toString())) {
				return i;
			}
		}

		throw new BtreeManipulationException("指定されたキー[" + key + "]がない");
	}

	/**
	 * 指定したキーに対する右の子どものページ番号を返す．
	 */
	public long rightChildOf(BtreeKey key) throws BtreeManipulationException {
		// Child slot i + 1 lies to the right of key i, and slot i to its left.
		return _children[indexOf(key) + 1];
	}

	/**
	 * 指定したキーに対する左の子どものページ番号を返す．
	 */
	public long leftChildOf(BtreeKey key) throws BtreeManipulationException {
		return _children[indexOf(key)];
	}

	/**
	 * ページをバイト列に変換する．バイト列はページサイズと同一となる．
	 */
	public byte[] getByteStream() throws BtreeException {
		// キー数(4バイト)，キー(keyByteSize * order)，子ページ番号(8 * (order + 1))

		int keyByteSize = _factory.keyByteSize();
		// For order 4 and 16-byte keys: 16 * 4 + 8 * 5 + 4 = 108 bytes.
		int pageByteSize = (keyByteSize * _order) + (8 * (_order + 1)) + 4;
		byte[] buffer = new byte[pageByteSize];

		ByteBuffer bf = ByteBuffer.allocate(pageByteSize).order(
				ByteOrder.BIG_ENDIAN);

		bf.rewind();

		if (this.isEnabled()) {
			bf.putInt(_keyCount);
		} else {
			bf.putInt(-1);
		}

		byte[] emptyKey = new byte[keyByteSize];
		for (int i = 0; i < _keys.length; i++) {
			if (_keys[i] != null) {
				bf.put(_keys[i].byteStream());
			} else { // 空の位置はゼロで埋める
				// Zero-filled slots keep every key at a fixed offset, so the child numbers always
				// start at the same position.
				bf.put(emptyKey);
			}
		}

		for (int j = 0; j < _children.length; j++) {
			bf.putLong(_children[j]);
		}

		// allocate gives a backing array of exactly pageByteSize bytes, so this copy fills buffer
		// completely.
		byte[] ba = bf.array();

		try {
			System.arraycopy(ba, 0, buffer, 0, ba.length);
			return buffer;
		} catch (Exception e) {
			throw new BtreeException(e.getMessage());
		}
	}

	/**
	 * 受け取ったバイト列からBtreePageを復元する．
	 * 
	 * @param stream
	 *            BtreePageにシリアライズされたデータを格納するバイト配列．
	 * @param keyByteSize
	 *            キー1つあたりのバイトサイズ．
	 */

	protected void byteStreamToBtreePage(byte[] stream, int keyByteSize)
			throws BtreeException {
		// キー数(4バイト)，キー(keyByteSize * order)，子ページ番号(8 * (order + 1))

		int pageStreamSize = (keyByteSize * _order) + (8 * (_order + 1)) + 4;

		// The stream must match the page size derived from this order and key size, byte for byte.
		if (pageStreamSize != stream.length) {
			throw new BtreeException("バイト列データの長さとページの設定値が違う");
		}
		try {

			ByteBuffer buffer = ByteBuffer.allocate(pageStreamSize).order(
					ByteOrder.BIG_ENDIAN);

			buffer.rewind();
			buffer.put(stream);
			buffer.rewind();

			_keyCount = buffer.getInt();
			// A disabled page leaves its keys and children at their initial values and gets page
			// number -1.
			if (_keyCount == -1) {
				_keyCount = 0;
				_pageno = -1;

				this.setEnabled(false);
				return; // 無効化されたページは中身を復元しない
			}

			byte[] keyBuffer = new byte[keyByteSize];
			// All order key slots are read, including unused zero-filled ones, so slots past
			// _keyCount also receive key objects from the factory.
			for (int i = 0; i < _keys.length; i++) {
				buffer.get(keyBuffer);
				_keys[i] = _factory.newKey(keyBuffer);
			}

			for (int j = 0; j < _children.length; j++) {
				_children[j] = (buffer.getLong());
			}

		} catch (Exception e) {

			e.printStackTrace();
			throw new BtreeException("ページの復元中にエラーが発生しました");
		}
	}

	/**
	 * Pairs the key moved up by a split with the new right sibling; after the split the promoted
	 * key is in neither page.
	 */
	public class PromoResult {
		final BtreeKey _promoKey;
		final BtreePage _page;

		PromoResult(BtreeKey pk, BtreePage bp) {
			_promoKey = pk;
			_page = bp;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean status) {
		this.enabled = status;
	}
}
