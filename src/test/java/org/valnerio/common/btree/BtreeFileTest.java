/*
 * Exercises the header and page handling of B-tree files through a factory that setUp loads by
 * class name before every test. Most tests take handles for the same identifier from the factory
 * and replace their backing store with an in-memory file. They write through flush or replacePage
 * and read back through reload or getPage, sometimes on a second handle sharing that file. The
 * header checks cover the magic number, version, root page number and highest assigned page
 * number. The page checks cover keys with their child pointers, the enabled flag, and reuse of a
 * disabled page by newPage.
 */
package org.valnerio.common.btree;

import java.util.Properties;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.valnerio.common.io.MemoryMappedRandomAccessFile;
import org.valnerio.common.io.RandomAccessFileDelegator;

public class BtreeFileTest extends TestCase {
        /**
         * Assigned in setUp, which JUnit runs before each test method.
         */
        private BtreeFactory _factory;
	private static final int ORDER = 32;

        /**
         * Builds BtreeFileMoc from growing property sets: an empty set must fail with
         * BtreeException, the seven entries for name, magic number, versions, header size, order
         * and key size must be enough, and adding root page and highest assigned page must still
         * succeed.
         */
        public void testSetProperty() throws Exception {
                // 全属性に対するテスト

                Properties prop = new Properties();
                try {
                        new BtreeFileMoc(_factory, prop);
                        Assert.fail("プロパティの内容が不十分なのに例外が発生しなかった");
                } catch (BtreeException e) {
                }
                
                // The magic number is given as four characters, the same count as the only
                // byte-array length setMagicNumber accepts in testSetMagicNumber.
                prop.setProperty("btreefile.filename", "btree.idx");
                prop.setProperty("btreefile.magicnumber", "ABCD");
                prop.setProperty("btreefile.majorversion", "100");
                prop.setProperty("btreefile.minorversion", "200");
                prop.setProperty("btreefile.headersize", "256");
                prop.setProperty("btreefile.order", "64");
                prop.setProperty("btreefile.keysize", "32");
                try {
                        new BtreeFileMoc(_factory, prop);
                } catch (BtreeException e) {
                        Assert.fail("プロパティの内容が十分なのに例外が発生した1");
                }
                // These two entries are optional: construction already succeeded without them just
                // above.
                prop.setProperty("btreefile.rootpage", "100");
                prop.setProperty("btreefile.maxassignedpage", "500");
                try {
                        new BtreeFileMoc(_factory, prop);
                } catch (BtreeException e) {
                        Assert.fail("プロパティの内容が十分なのに例外が発生した2");
                }
                // A one-element array lets the anonymous subclass raise the count, since it can
                // only capture effectively final locals.
                final int[] opened = new int[1];
                new BtreeFileMoc(_factory, prop) {
                        // Counts each physical open, then delegates so construction goes on as in
                        // BtreeFileMoc.
                        protected RandomAccessFileDelegator openPhysicalFile(String filename) throws Exception {
                                opened[0]++;
                                return super.openPhysicalFile(filename);
                        }
                };
                // The file is opened once, so no handle is left unclosed.
                Assert.assertEquals(1, opened[0]);
        }


        /**
         * Both handles share one in-memory file, so the header that btf1 writes with flush is the
         * one that btf2 reads with reload.
         */
        public void testflush() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                BtreeFile btf2 = _factory.getFileHandle("1");
                RandomAccessFileDelegator file = new MemoryMappedRandomAccessFile();
                btf1._btfile = file;

                // Four bytes, the only length setMagicNumber accepts; reload must give them back
                // as the string asserted below.
                byte[] magicno = new byte[4];
                magicno[0] = 66;
                magicno[1] = 89;
                magicno[2] = 84;
                magicno[3] = 69;
                btf1.setMagicNumber(magicno);
                btf1.setVersion(5, 2);
                btf1.flush();
                // Rewinds the shared file to its start before btf2 reloads from it.
                file.seek(0);
                btf2._btfile = file;
                btf2.reload();

                Assert.assertEquals("マジックナンバーのセットに問題がある", "BYTE", btf2.getMagicNumber());
                Assert.assertEquals("メジャーバージョンのセットに問題がある", 5, btf2.getMajorVersion());
                Assert.assertEquals("マイナーバージョンのセットに問題がある", 2, btf2.getMinorVersion());
        }

        /**
         * Only a four-byte array is accepted: the first call must pass, while lengths 0, 3 and 5
         * must each raise IllegalArgumentException.
         */
        public void testSetMagicNumber() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                byte[] magicno = new byte[4];
                magicno[0] = 66;
                magicno[1] = 89;
                magicno[2] = 84;
                magicno[3] = 69;
                btf1.setMagicNumber(magicno);
                byte[] magicno4 = new byte[0];
                try {
                        btf1.setMagicNumber(magicno4);
                        Assert.fail("バイト配列0なのに例外が発生しなかった");
                } catch (IllegalArgumentException e) {
                }
                byte[] magicno2 = new byte[3];
                try {
                        btf1.setMagicNumber(magicno2);
                        Assert.fail("バイト配列が少ないのに例外が発生しなかった");
                } catch (IllegalArgumentException e) {
                }
                byte[] magicno3 = new byte[5];
                try {
                        btf1.setMagicNumber(magicno3);
                        Assert.fail("バイト配列が多いのに例外が発生しなかった");
                } catch (IllegalArgumentException e) {
                }
        }


        /**
         * A root page number set with replaceRootPageNo must survive flush and be read back by
         * reload on a second handle over the same file.
         */
        public void testReplaceRootPageNo() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                BtreeFile btf2 = _factory.getFileHandle("1");
                RandomAccessFileDelegator file = new MemoryMappedRandomAccessFile();
                btf1._btfile = file;
                btf1.replaceRootPageNo(12393);
                btf1.flush();
                btf2._btfile = file;
                btf2.reload();
                Assert.assertEquals("ルートページ番号が正しく読み書きできなかった", 12393, btf2.getRootPageNo());
        }

        /**
         * Flushing a 256-byte header into an empty in-memory file must finish without an
         * exception; the written content is not checked.
         */
        public void testFlush() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                btf1._btfile = new MemoryMappedRandomAccessFile();
                btf1._sizeOfHeader = 256;
                btf1.flush();
        }


        /**
         * With the highest assigned page at 0, one newPage call must raise it to 1, both on this
         * handle and in the header that a second handle reloads.
         */
        public void testNewPage() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                BtreeFile btf2 = _factory.getFileHandle("1");
                RandomAccessFileDelegator file = new MemoryMappedRandomAccessFile();
                btf1._btfile = file;
                btf1._maxAssignedPageNo = 0;
                BtreePage btp = btf1.newPage();
                btf1.flush();
                Assert.assertEquals("最大ページ番号が更新されない", 1, btf1.getMaxAssignedPageNo());
                Assert.assertNotNull("ページが作成されなかった", btp);
                btf2._btfile = file;
                btf2.reload();
                Assert.assertEquals("ファイル上の最大ページが更新されていない", 1, btf2.getMaxAssignedPageNo());
        }

        /**
         * Writes a page holding two keys and reads it back by its page number, checking the keys
         * and the child pointers around them.
         */
        public void testGetPage() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                RandomAccessFileDelegator file = new MemoryMappedRandomAccessFile();
                btf1._btfile = file;
                BtreePage btp1 = btf1.newPage();
                // The asserts below show each insert's number becoming the right child of its key:
                // 102 for あああ and -1 for いいい, while the leftmost left child, never set, also reads
                // -1.
                btp1.insert(_factory.newKey("あああ"), 102);
                btp1.insert(_factory.newKey("いいい"), -1);
                btf1.replacePage(btp1);
                btf1.flush();
                BtreePage btp2 = btf1.getPage(btp1.getPageNo());
                Assert.assertEquals(btp1.getPageNo(), btp2.getPageNo());
                // find must return a key equal to a freshly made key for the same string, since
                // BtreeKeyTestImpl.equals compares by text.
                Assert.assertEquals(btp2.find("あああ"), _factory.newKey("あああ"));
                Assert.assertEquals(btp2.find("いいい"), _factory.newKey("いいい"));
                Assert.assertEquals(-1, btp2.leftChildOf(_factory.newKey("あああ")));
                Assert.assertEquals(102, btp2.rightChildOf(_factory.newKey("あああ")));
                // Adjacent keys share one pointer: the right child of あああ, which sorts first, is
                // the left child of いいい, so both read 102.
                Assert.assertEquals(102, btp2.leftChildOf(_factory.newKey("いいい")));
                Assert.assertEquals(-1, btp2.rightChildOf(_factory.newKey("いいい")));
        }

        /**
         * Disabling a page and writing it back with replacePage must show in getPage, even with no
         * flush after that second replacePage.
         */
        public void testDisablePage() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                RandomAccessFileDelegator file = new MemoryMappedRandomAccessFile();
                btf1._btfile = file;
                BtreePage btp1 = btf1.newPage();
                btp1.insert(_factory.newKey("あああ"), 102);
                btp1.insert(_factory.newKey("いいい"), -1);
                btf1.replacePage(btp1);
                btf1.flush();

                long pagenoOfBtp1 = btp1.getPageNo();

                btp1.setEnabled(false);
                btf1.replacePage(btp1);

                BtreePage btp2 = btf1.getPage(pagenoOfBtp1);

                Assert.assertEquals(false, btp2.isEnabled());
        }


        /**
         * A page that was disabled and flushed must be reused by the next newPage, which returns
         * an enabled page under the same number.
         */
        public void testRecycleDisabledPage() throws Exception {
                BtreeFile btf1 = _factory.getFileHandle("1");
                RandomAccessFileDelegator file = new MemoryMappedRandomAccessFile();
                btf1._btfile = file;
                BtreePage btp1 = btf1.newPage();
                btp1.insert(_factory.newKey("あああ"), 102);
                btp1.insert(_factory.newKey("いいい"), -1);
                btf1.replacePage(btp1);
                btf1.flush();

                long pagenoOfBtp1 = btp1.getPageNo();

                btp1.setEnabled(false);
                btf1.replacePage(btp1);
                btf1.flush();

                BtreePage btp2 = btf1.newPage();

                Assert.assertEquals(true, btp2.isEnabled());
                Assert.assertEquals(pagenoOfBtp1, btp2.getPageNo());
                // The old page object no longer holds that number and reports -1.
                Assert.assertEquals(-1, btp1.getPageNo());
        }

        /**
         * Gets the factory by its fully qualified class name; every handle and key in these tests
         * comes from it.
         */
        public void setUp() throws Exception {
                _factory = BtreeFactory.getInstance("org.valnerio.common.btree.BtreeFactoryTestImpl");
        }
}
