/*
 * Cache whose add discards the object and returns null.
 */
package org.valnerio.rss.oqs4r;

import org.valnerio.common.util.Cache;

public class EmptyCache extends Cache {

	@Override
	/**
	 * キューにオブジェクトを追加せずにnullを返す．
	 */
	public Object add(Object obj) {
		return null;
	}

}
