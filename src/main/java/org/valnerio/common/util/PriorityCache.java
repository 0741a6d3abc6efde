package org.valnerio.common.util;

import java.util.Iterator;

/**
 * 優先順キャッシュ
 *
 */
public class PriorityCache extends Cache {
	
	/**
	 * 比較対象の小さい順にソートする
	 */
	public static final int LESS_FIRST = 0;
	
	/**
	 * 比較対象の大きい順にソートする
	 */
	public static final int GREATER_FIRST = 1;
	
	/**
	 * 順序付け用設定値
	 */
	private final int sortOrder;
	
	/**
	 * デフォルトコンストラクタ
	 */
	public PriorityCache() { sortOrder = GREATER_FIRST;	}
	
	/**
	 * コンストラクタ
	 * @param size キャッシュ可能限界
	 */
	public PriorityCache(int size) {
		super(size);
		sortOrder = GREATER_FIRST;
	}
	
	/**
	 * コンストラクタ
	 * @param size	キャッシュ可能限界
	 * @param order	順序づけ値
	 */
	public PriorityCache(int size,int order) {
		super(size);
		sortOrder = order;
	}

	/**
	 * 要素の追加を行う
	 * @param o
	 */
	public Object add(Object o) { return add((Comparable)o); }
	
	/**
	 * 要素の追加を行う
	 * @param o	優先順位オブジェクト
	 * @return	オーバーフローが発生した場合に格納から出されるオブジェクト
	 */
	public Object add(Comparable o) {
		Object rc = null;
		synchronized(this) {
			// Eviction happens before the insert position is found. It removes the head, which is
			// the first item in sort order.
			if(collection.size() == limit)	rc = cacheOut();
			int idx = findInsertableIndex(o);
			if(idx == -1) {
				collection.add(o);
			} else {
				collection.add(idx,o);
			}
			notifyAll();
		}
		return rc;
	}
	
	/**
	 * 挿入可能場所を算出する
	 * @param src	比較元
	 * @return	場所
	 */
	protected int findInsertableIndex(Comparable src) {
		int idx = 0;
		synchronized(this) {
			Iterator it = collection.iterator();
			while(it.hasNext()) {
				Comparable other = (Comparable)it.next();
				switch(sortOrder) {
				// The new item goes before the first item it beats. Equal items keep insertion
				// order, so inserting 3 into [1,3,5] gives index 2 and the result [1,3,3,5].
				case LESS_FIRST		:	if(src.compareTo(other) < 0)	return idx;	// 例：1.compareTo(2) → マイナス値
										break;
				case GREATER_FIRST	:	if(src.compareTo(other) > 0)	return idx;	// 例：2.compareTo(1) → プラス値
										break;
				// An unknown order only fails when the cache is non-empty, because the switch runs
				// inside the loop.
				default				:	throw new IllegalArgumentException("設定されている優先順位オーダーがおかしい:" + sortOrder);
				}
				++idx;
			}
			// -1 means append at the end, which also covers an empty cache.
			return -1;
		}
	}
}
