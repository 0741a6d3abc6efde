/*
 * Tests ExpandableBuffer by writing bytes directly, through its output stream and as single ints,
 * then reading them back through its input stream or byteStream. Each test builds a fresh buffer,
 * and the stream tests call seek(0) before reading what they wrote.
 */
package org.valnerio.common.io;

import java.io.InputStream;
import java.io.PrintWriter;

import junit.framework.TestCase;

/** {@link ExpandableBuffer}に対するテストケース. */
public class ExpandableBufferTest extends TestCase {
    /** コンストラクタ. */
    public ExpandableBufferTest(String name) {
        super(name);
    }
    
    public void testAutomaticExpand() throws Exception {
        ExpandableBuffer            buffer = new ExpandableBuffer(8);
        
        assertTrue("バッファサイズが初期ブロックサイズで初期化されていない",
                buffer.size() == 8);
        // Twenty bytes overflow the 8-byte initial block; the expected size of 24 is three 8-byte
        // blocks, the smallest multiple of 8 that holds 20, while using() counts only the 20 bytes
        // written.
        byte[] source = "12345678901234567890".getBytes();
        
        buffer.write(source);
        assertTrue("拡張されたサイズがおかしい", buffer.size() == 24);
        assertTrue(new StringBuffer("占有サイズがおかしい:")
                        .append(buffer.using()).toString(),
                buffer.using() == 20);
        
        buffer.seek(0);
        InputStream          istream = buffer.getInputStream();
        int                  byteRead = 0;
        int                  index = 0;
        
        // The loop stops when read() returns -1 or a zero byte; the ASCII digits hold no zero, so
        // every written byte is compared.
        while ((byteRead = istream.read()) > 0) {
            assertEquals("比較に失敗", source[index], (byte) byteRead);
            ++index;
        }
    }
    
    public void testOutputStream() throws Exception {
        ExpandableBuffer            buffer = new ExpandableBuffer(8);
        
        assertTrue("バッファサイズが初期ブロックサイズで初期化されていない",
                buffer.size() == 8);
        PrintWriter                 out = new PrintWriter(buffer.getOutputStream());
        
        out.print("****111122223333");
        // Flushing pushes the PrintWriter's buffered characters into the buffer; without it
        // using() could still be 0.
        out.flush();
        assertTrue("シークポインタが進んでいない", buffer.using() > 0);

        InputStream          istream = buffer.getInputStream();
        buffer.seek(0);
        // The array is sized to using(), 16 for this single-byte text.
        byte[]               bytes = new byte[buffer.using()];
        byte                 byteRead = 0;
        int                  index = 0;
        
        while ((byteRead = (byte) istream.read()) > 0) {
            bytes[index++] = byteRead;
        }
        
        assertEquals(
                new StringBuffer("復元した文字列が違う:")
                    .append(new String(bytes)).toString(),
                "****111122223333", new String(bytes));
    }
    
    public void testByteStream() throws Exception {
        ExpandableBuffer          buffer = new ExpandableBuffer();
        // Each write(int) stores one byte, so three calls give a 3-byte array, with 0xFF kept as
        // the signed byte -1.
        buffer.write(0xFF);
        buffer.write(0xFE);
        buffer.write(0xFD);
        
        byte[] array = buffer.byteStream();
        assertEquals(3, array.length);
        assertEquals((byte) 0xFF, array[0]);
        assertEquals((byte) 0xFe, array[1]);
        assertEquals((byte) 0xFd, array[2]);
    }
}
