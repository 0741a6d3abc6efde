/*
 * JUnit test case for BtreeResultSet; its one test method has an empty body and makes no
 * assertions.
 */
package org.valnerio.common.btree;

import junit.framework.TestCase;

public final class BtreeResultSetTest extends TestCase {

    public BtreeResultSetTest(String name) {
        super(name);
    }

    //以降にテストするメソッドのテストケースを記述します。
    //テストメソッド名は必ず'test'で始めなければなりません。

    public void testVoid(){
    }


}
