/*
 * List behind Cache whose removeFirst returns null when empty instead of throwing.
 */
package org.valnerio.common.util;

import java.util.LinkedList;

/**
 * Cacheが要素を保持するリスト。空の場合、removeFirst()は例外ではなくnullを返す。
 */
public class CacheCollection extends LinkedList {

    public Object removeFirst() {
        return isEmpty() ? null : super.removeFirst();
    }
}
