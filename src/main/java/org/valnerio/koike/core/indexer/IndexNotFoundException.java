/*
 * Subtype of IndexAccessException for a missing index entry, so callers catching the parent also
 * catch this one.
 */
package org.valnerio.koike.core.indexer;

/**
 * Indexシステムに対して該当のINDEXが無い場合に飛ばされる例外
 */
public class IndexNotFoundException extends IndexAccessException {
	public IndexNotFoundException() {
		super();
	}

	public IndexNotFoundException(String msg) {
		super(msg);
	}

	public IndexNotFoundException(Exception e) {
		super(e);
	}
}
