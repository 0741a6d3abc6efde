package org.valnerio.common.util;

import java.util.Iterator;

/**
 * Cache
 *
 * 最大でN個のオブジェクトを保持するためのクラス。
 * 登録順に順番にcollectionにあつめていくだけのクラス。
 * つまり、いわゆる配列みたいに利用するFIFOリストってこと。
 *
 * NOTE: 動的にサイズを変更できないってかさ、利用価値ってどんだけあんの？
 */
public class Cache {

	protected int limit;
	protected CacheCollection collection;

	// cons.
	public Cache() {
		// With limit 0, eviction is only attempted on an empty collection, so stored elements are
		// never cached out.
		this( 0 );
	}
    
	public Cache( int size ) {
		this.limit  = size;
		this.collection = new CacheCollection();
	}
    
	public Iterator iterator() {
		return this.collection.iterator();
	}

	// interfaces.

	// このメソッドで利用されるCollectionのタイプを書き換えることができます。
	protected void setCacheCollection( CacheCollection c ) {
		this.collection = c;
	}

	public synchronized Object getOne() {
		return collection.removeFirst();
	}

	/**
	 * Called by add only when the size equals limit; overriding it changes which element is
	 * evicted.
	 */
	protected Object cacheOut() {
		return getOne();
	}
    
	/**
     * 指定したオブジェクトをcacheリストに追加します。
     *
     * cacheリストが満杯だった場合は、キャッシュアウト操作を行います。
     * キャッシュアウトされるオブジェクトが存在する場合は、そのオブジェクトを返します。
     */
	public Object add( Object o ) {
		Object rc = null;
		synchronized( this.collection ) {
			// Evicts before adding, so the size stays at limit and the oldest element is returned.
			// Example: limit 2, adding a, b, c returns a.
			if ( this.collection.size() == this.limit ) {
				rc = this.cacheOut();
			}
			this.collection.add( o );
		}
		return rc;
	}
    
	public synchronized boolean remove( Object o ) {
		return this.collection.remove( o );
	}
    
	public synchronized int size() {
		return collection.size();
	}
}
