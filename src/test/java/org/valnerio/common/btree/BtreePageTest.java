/*
 * Unit tests for BtreePage, built on a factory created by class name in setUp that supplies keys,
 * the key byte size and the btreefile.order property. Each test writes that property just before
 * it builds a page, because the page takes its order from the factory when it is constructed. The
 * tests cover the constructor's checks on order and page number, insertion up to the split and
 * promotion that follow an overflow, lookup by key text, and a round trip through the page's byte
 * stream.
 */
package org.valnerio.common.btree;

import junit.framework.Assert;
import junit.framework.TestCase;

public class BtreePageTest extends TestCase {

    /**
     * Replaced in setUp before each test method, so no test sees a factory set by another.
     */
    private BtreeFactory    _factory = null;



    public BtreePageTest(String name) {
        super(name);
    }



    public void testBtreePage_Constructor1() throws Exception {
        BtreePage       bp = null;

        // 正常系：BtreeFactoryに設定された値の次数を持つ空のBtreePageが出来るか
        _factory.getProperty().setProperty("btreefile.order", "64");
        bp = new BtreePage(_factory, 1);
        Assert.assertTrue("正常系の次数がおかしい", bp.order() == 64);
        Assert.assertTrue("正常系のページ番号がおかしい", bp.getPageNo() == 1);
        // A page of order n keeps n + 1 child slots, so order 64 must report 65 children.
        Assert.assertTrue("正常系の子ノード数がおかしい", bp.children() == 65);

        // BtreeFactoryに設定された値が不正の場合、例外が出るか
        try {
            // Order 0 and order -1 must each make the constructor throw BtreeException; reaching
            // Assert.fail means it did not throw.
            _factory.getProperty().setProperty("btreefile.order", "0");
            bp = new BtreePage(_factory, 0);
            Assert.fail("次数0で作成されてしまった");
        } catch (BtreeException e) {
        }
        try {
            _factory.getProperty().setProperty("btreefile.order", "-1");
            bp = new BtreePage(_factory, 0);
            Assert.fail("次数-1で作成されてしまった");
        } catch (BtreeException e) {
        }

        try {
            _factory.getProperty().setProperty("btreefile.order", "1");
            // The order of 1 is valid here, so only the page number of -1 can be the reason for
            // the rejection.
            bp = new BtreePage(_factory, -1);
            Assert.fail("ページ番号-1で作成されてしまった");
        } catch (BtreeException e) {
        }

        // Order 1 with page number 0 must build without an exception.
        _factory.getProperty().setProperty("btreefile.order", "1");
        bp = new BtreePage(_factory, 0);
    }

    public void testBtreePage_Constructor2() {

    }

    public void testInsert() throws Exception {
        BtreePage.PromoResult pr = null;

        // 正常系かつ昇進が発生する場合
        _factory.getProperty().setProperty("btreefile.order", "3");
        // Order 3 holds three keys, so the fourth insert overflows. For i from 0 to 2, pr stays
        // null and keyCount is i + 1. At i = 3 a PromoResult comes back with a promoted key and a
        // new page, bp keeps 4 - 2 = 2 keys, and the fourth key is no longer in bp.
        BtreePage       bp = new BtreePage(_factory, 0);
        BtreeKey []     keys = new BtreeKey[4];
        keys[0] = new BtreeKeyTestImpl("キー1");
        keys[1] = new BtreeKeyTestImpl("キー2");
        keys[2] = new BtreeKeyTestImpl("キー3");
        keys[3] = new BtreeKeyTestImpl("キー4");

        for (int i = 0; i < keys.length; i++) {
            // -1 is the child page number the other tests expect leftChildOf and rightChildOf to
            // report for a key with no child.
            pr = bp.insert(keys[i], -1);

            // 昇進は最後にしか発生しないはず
            Assert.assertTrue("なぜか昇進が発生した: i=" + i, (pr == null) || (i == (keys.length - 1)));

            // 最後以外は挿入したキーがすべて入り、最後は分割で2つになるはず
            Assert.assertTrue("キーの総数がおかしい: k=" + bp.keyCount(),
                    (bp.keyCount() == (i + 1) && i < (keys.length - 1))
                    || (bp.keyCount() == (keys.length - 2) && i == (keys.length - 1)));

            // 指定のキーが含まれているかのチェック
            Assert.assertTrue("挿入したはずなのにページに格納されていない",
                    (bp.isContained(keys[i]) && i < (keys.length - 1))
                    || (!bp.isContained(keys[i]) && i == (keys.length - 1)));

            // 最後の場合だけ分割して昇進がある
            if (i == (keys.length - 1)) {

                // 昇進の発生チェック
                Assert.assertTrue("昇進が発生しなかった", pr != null && pr._promoKey != null);
                Assert.assertTrue("分割が発生したなかった", pr != null && pr._page != null);
            }
        }
    }


    public void testPromotion() throws Exception {

        // 昇進の発生するケース
        _factory.getProperty().setProperty("btreefile.order", "3");
        // Worked example at order 3: A, G and M go in with children -1, 1 and 3. Inserting Q with
        // -1 makes four keys, so the page splits. The middle key M is promoted, the new page gets
        // Q alone, and bp keeps A and G.
        BtreePage       bp = new BtreePage(_factory, 0);
        BtreePage.PromoResult pr = null;

        BtreeKey       key1 = new BtreeKeyTestImpl("A");
        pr = bp.insert(key1, -1);
        Assert.assertTrue("なぜか昇進が発生した - A", pr == null);

        BtreeKey       key2 = new BtreeKeyTestImpl("G");
        pr = bp.insert(key2, 1);
        Assert.assertTrue("なぜか昇進が発生した - G", pr == null);

        BtreeKey       key3 = new BtreeKeyTestImpl("M");
        pr = bp.insert(key3, 3);
        Assert.assertTrue("なぜか昇進が発生した - M", pr == null);

        // 4つ目のノードを入れると昇進が発生する
        BtreeKey       key4 = new BtreeKeyTestImpl("Q");
        pr = bp.insert(key4, -1);

        // 昇進の発生チェック
        Assert.assertTrue("昇進が発生しなかった - Q", pr != null);
        // The comparison uses a fresh BtreeKeyTestImpl("M"), so it depends on key equality by text
        // rather than on the same object.
        Assert.assertTrue("昇進が発生したのがMでなかった",
                pr._promoKey.equals(new BtreeKeyTestImpl("M")));
        Assert.assertTrue("昇進が発生したのがGだった",
                ! pr._promoKey.equals(new BtreeKeyTestImpl("G")));
        Assert.assertTrue("昇進が発生したのがQだった",
                ! pr._promoKey.equals(new BtreeKeyTestImpl("Q")));
        Assert.assertTrue("昇進が発生したのがAだった",
                ! pr._promoKey.equals(new BtreeKeyTestImpl("A")));

        // 昇進に伴って分割も発生したはず
        Assert.assertTrue("分割によって発生したページに格納されているキーの数が1でない:" + pr._page.keyCount(),
                pr._page.keyCount() == 1);
        Assert.assertTrue("分割によって発生したページにAが含まれていた",
                ! pr._page.isContained(key1));
        Assert.assertTrue("分割によって発生したページにGが含まれていた",
                ! pr._page.isContained(key2));
        Assert.assertTrue("分割によって発生したページにMが含まれていた",
                ! pr._page.isContained(key3));
        Assert.assertTrue("分割によって発生したページにQが含まれていなかった",
                pr._page.isContained(key4));

        // 分割後のチェック
        Assert.assertTrue("Aの左の子が-1でなかった",
                bp.leftChildOf(key1)  == -1);
        Assert.assertTrue("Aの右の子が-1でなかった",
                bp.rightChildOf(key1)  == -1);

        Assert.assertTrue("Gの左の子が-1でなかった",
                bp.leftChildOf(key2)  == -1);
        // G was inserted with 1, and after the split that value reads back as G's right child.
        // This shows the second argument of insert becomes the key's right child.
        Assert.assertTrue("Gの右の子が1でなかった",
                bp.rightChildOf(key2) == 1);

        // M's right child 3 does not go up with M. It becomes Q's left child in the new page,
        // while Q keeps its own -1 on the right.
        Assert.assertTrue("Qの左の子が3でなかった",
                pr._page.leftChildOf(key4)  == 3);
        Assert.assertTrue("Qの右の子が-1でなかった",
                pr._page.rightChildOf(key4)  == -1);
    }


    public void testFind() throws Exception {
        BtreeKeyTestImpl    key;

        // insertは正常にできる前提で、自分で追加したキーがきちんと見つかるか
        _factory.getProperty().setProperty("btreefile.order", "5");
        BtreePage       bp = new BtreePage(_factory, 0);
        key = new BtreeKeyTestImpl("テストキー");
        // Order 5 leaves room, so one insert cannot split, and the key must be found by its
        // toString text.
        bp.insert(key, -1);

        // 正常系
        Assert.assertTrue("ページから見つけられなかった",
                bp.find(key.toString()) != null);
    }


    public void testShouldBeContained() throws Exception {
        _factory.getProperty().setProperty("btreefile.order", "7");
        BtreePage       bp = new BtreePage(_factory, 0);
        BtreePage.PromoResult       pr = null;

        BtreeKeyTestImpl                key1 = new BtreeKeyTestImpl("A");
        BtreeKeyTestImpl                key2 = new BtreeKeyTestImpl("D");
        BtreeKeyTestImpl                key3 = new BtreeKeyTestImpl("B");
        BtreeKeyTestImpl                key5 = new BtreeKeyTestImpl("0");
        BtreeKeyTestImpl                key6 = new BtreeKeyTestImpl("Q");

        pr = bp.insert(key1, -1);
        pr = bp.insert(key2, -1);

        // 正常系？ - 含まれるべきなのに含まれていない、と言われる場合
        Assert.assertTrue("含まれるべきはずなのに含まれないとでた",
                bp.shouldBeContained(key3));
        // These inserts add keys before A ("0") and after D (Q); five keys stay within order 7,
        // and the results are not checked.
        pr = bp.insert(key3, 0);
        new BtreeKeyTestImpl("C");
        pr = bp.insert(key5, 1);
        pr = bp.insert(key6, -1);
    }


    public void testIsContained() throws Exception {
        BtreeKeyTestImpl            key2 = new BtreeKeyTestImpl("こんにちは");
        BtreeKeyTestImpl            key1 = new BtreeKeyTestImpl("abc");

        // The keys are inserted out of text order, and each must still be found by its plain
        // string.
        _factory.getProperty().setProperty("btreefile.order", "16");
        BtreePage       bp = new BtreePage(_factory, 0);

        bp.insert(key2, -1);
        bp.insert(key1, -1);

        // 正常系
        Assert.assertNotNull(bp.find("abc"));
        Assert.assertNotNull(bp.find("こんにちは"));

    }


    public void testToByteStream() throws Exception {
        BtreeFile       file = _factory.getFileHandle("aa");
        BtreePage       btp;

        // The order is set after the file handle exists but before newPage, and the page must
        // still report 64.
        _factory.getProperty().setProperty("btreefile.order", "64");
        btp = file.newPage();

        int             keyByteSize = 128;
        int             order = 64;
        // Worked size: 64 keys of 128 bytes is 8192, 65 child page numbers as 8-byte longs is 520,
        // and one 4-byte int adds 4, so getByteStream must return 8716 bytes.
        int             pageStreamSize =
                            keyByteSize * order +
                            Long.SIZE * (order + 1) / Byte.SIZE +
                            Integer.SIZE / Byte.SIZE;

        Assert.assertEquals(64, Integer.parseInt(
                _factory.getProperty().getProperty("btreefile.order")));
        // 128 is the key byte size the test factory reports, and the size formula above depends on
        // it.
        Assert.assertEquals(keyByteSize, _factory.keyByteSize());
        Assert.assertEquals(order, btp.order());
        Assert.assertEquals(pageStreamSize, btp.getByteStream().length);
    }

    public void testFromByteStream() throws Exception {
        BtreeFile       file = _factory.getFileHandle("aa");
        BtreePage       btp1;
        BtreePage       btp2;

        _factory.getProperty().setProperty("btreefile.order", "64");
        btp1 = file.newPage();
        // The child 1024 is not -1, so a child pointer that survives the stream can be told apart
        // from an empty one.
        btp1.insert(_factory.newKey("あああ"), 1024);
        // Rebuilds a page from btp1's bytes under page number 100. Order, key count, the key and
        // both of its children must match, so the stream has to carry all of them; the page number
        // is not compared.
        btp2 = new BtreePage(_factory, 100, btp1.getByteStream());

        Assert.assertEquals(btp1.order(), btp2.order());
        Assert.assertEquals(btp1.keyCount(), btp2.keyCount());
        Assert.assertNotNull(btp1.find("あああ"));
        Assert.assertNotNull(btp2.find("あああ"));
        Assert.assertEquals(btp1.find("あああ"), btp2.find("あああ"));
        Assert.assertEquals(btp1.rightChildOf(btp1.find("あああ")),
                btp2.rightChildOf(btp2.find("あああ")));
        Assert.assertEquals(btp1.leftChildOf(btp1.find("あああ")),
                btp2.leftChildOf(btp2.find("あああ")));
    }

    public void testDelete() {

    }


    /**
     * Builds the factory from the test implementation's class name before every test method, so
     * _factory is set whenever a test runs.
     */
    public void setUp() throws Exception {
        _factory = BtreeFactory.getInstance(
                "org.valnerio.common.btree.BtreeFactoryTestImpl");
    }


}
