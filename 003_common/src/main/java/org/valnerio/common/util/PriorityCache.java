package org.valnerio.common.util;

import java.util.Iterator;

/**
 * 優先度付きCache
 * 
 * 優先順位を利用するCacheクラス
 * Cacheの要素は、Comparableを実装している必要があります。
 */
public class PriorityCache
    extends Cache {

    // constants.
    /** ソートする順番比較:昇順。小さな値のオブジェクトはcacheOut()対象になりやすい。 */
    public static final int LESS_FIRST = 0;
    /** ソートする順番比較:降順。大きな値のオブジェクトはcacheOut()対象になりやすい。 */
    public static final int GREATER_FIRST = 1;

    private final int sortOrder;

    // cons.

    /**
     * sizeを無限にとる優先度付きcache
     */
    public PriorityCache() {
        super();
        this.sortOrder = GREATER_FIRST;
    }

    /**
     * 指定したsizeをもち、降順で比較する優先度付きcache
     * 保持リストのサイズが大きい方が、cacheOutし難いです。
     */
    public PriorityCache( int size ) {
        super( size );
        this.sortOrder = GREATER_FIRST;
    }

    /**
     * order must be LESS_FIRST or GREATER_FIRST. Another value is accepted here but throws on the
     * first add into a non-empty cache.
     */
    public PriorityCache( int size, int order ) {
        super( size );
        this.sortOrder = order;
    }

    // methods.

    public Object add( Object o ) {
        // Elements must implement Comparable; anything else fails here with ClassCastException.
        return add( ( Comparable )o );
    }

    public Object add( Comparable o ) {
        Object rc = null;
        synchronized( this.collection ) {
            if ( this.collection.size() == this.limit ) {
                // cacheOut object.
                // ソート順序に従う
                rc = this.cacheOut();
            }
            // The list stays sorted so the first element is the next one removed: largest first
            // for GREATER_FIRST, smallest first for LESS_FIRST.
            int idx = this.findInsertableIndex( o );
            if ( idx == -1 ) {
                this.collection.add( o );
            } else {
                this.collection.add( idx, o );
            }
        }
        return rc;
    }

    /**
     * Returns the index of the first element o should precede, or -1 to append. Ties go after
     * equal elements. Example: GREATER_FIRST [XYZ, ABC] gives DDD index 1.
     */
    protected int findInsertableIndex( Comparable o ) {
        int idx = 0;
        Iterator it;
        synchronized( this ) {
            it = this.collection.iterator();
            while( it.hasNext() ) {
                switch( this.sortOrder ) {
                    case GREATER_FIRST :
                        if( o.compareTo( it.next() ) > 0 ) {
                            return idx;
                        }
                        break;
                    case LESS_FIRST :
                        if( o.compareTo( it.next() ) < 0 ) {
                            return idx;
                        }
                        break;
                    default :
                        // illegal argument.
                        throw new IllegalArgumentException(
                            "設定されている優先順位オーダーがおかしい:" + this.sortOrder );
                }
                ++idx;
            }
            return -1;
        }
    }
}
