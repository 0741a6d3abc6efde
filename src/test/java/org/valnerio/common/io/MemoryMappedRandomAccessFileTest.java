/*
 * Tests MemoryMappedRandomAccessFile, built with no arguments and starting empty, for
 * write-then-read round trips, double close, seek bounds and readInt past the end of data. Writes
 * advance the position, so each test seeks back before reading.
 */
package org.valnerio.common.io;

import java.io.EOFException;
import java.io.IOException;

import junit.framework.Assert;
import junit.framework.TestCase;

/** {@link MemoryMappedRandomAccessFile}に対するテストケース. */
public class MemoryMappedRandomAccessFileTest extends TestCase {
    /** コンストラクタ. */
    public MemoryMappedRandomAccessFileTest(String name) {
        super(name);
    }
    
    public void testReadAndWrite() throws Exception {
        MemoryMappedRandomAccessFile        file =
            new MemoryMappedRandomAccessFile();
        Assert.assertEquals(0, file.length());
        file.write(new String("123456789").getBytes());
        Assert.assertEquals(9, file.length());
        // Writing left the position at 9, the end, where a read would find nothing, so the test
        // rewinds first.
        file.seek(0);
        
        byte[]  readBuffer = new byte["123456789".length()];
        file.read(readBuffer);
        Assert.assertEquals("123456789", new String(readBuffer));
    }
    
    public void testClose() throws Exception {
        MemoryMappedRandomAccessFile file = new MemoryMappedRandomAccessFile();
        file.close();
        
        try {
            // A second close must throw IOException rather than be ignored.
            file.close();
            Assert.fail("一度クローズしたのにまたクローズできた");
        } catch (IOException ex) {
            // pass
        }
    }
    
    public void testSeek() throws Exception {
        MemoryMappedRandomAccessFile file = new MemoryMappedRandomAccessFile();
        file.write(new String("1234567890").getBytes());
        
        try {
            // Seeking to exactly the length, 10, is allowed as the end position; 11, one past it,
            // and any negative offset must throw IOException.
            file.seek(10);
        } catch (IOException ex) {
            Assert.fail("おかしい1");
        }
        
        try {
            file.seek(11);
            Assert.fail("10バイトでseek(11)はエラーになるはず");
        } catch (IOException ex) {
            // pass
        }
        
        try {
            file.seek(-1);
            Assert.fail("seek(-1)はエラーのはず");
        } catch (IOException ex) {
            // pass
        }
    }
    
    public void testReadAndWriteByInt() throws Exception {
        MemoryMappedRandomAccessFile file = new MemoryMappedRandomAccessFile();
        
        byte[] threeBytes = new byte[3];
        threeBytes[0] = 100;
        threeBytes[1] = 127;
        threeBytes[2] = 05;
        file.write(threeBytes);
        
        try {
            file.seek(0);
            // Only 3 bytes exist, one short of the 4 an int needs, so readInt must throw
            // EOFException.
            file.readInt();
            Assert.fail("EOFExceptionが発生するはず");
        } catch (EOFException ex) {
            // pass
        } 
        
        byte[] fourBytes = new byte[4];
        fourBytes[0] = 100;
        fourBytes[1] = 127;
        fourBytes[2] = 0x15;
        fourBytes[3] = 0x15;
        // Whether this write starts at 0 or after the 3 existing bytes, the data then holds at
        // least 4 bytes, so the readInt from 0 that follows must succeed.
        file.write(fourBytes);
        
        file.seek(0);
        file.readInt();
    }
}
