/*
 * Tests CAsyncSocket.sendMessage on real channels: a loopback pair with small buffers and a slow
 * reader for partial writes, and an already closed channel for write failure.
 */
package org.valnerio.common.net.async;

import java.io.ByteArrayOutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

import junit.framework.TestCase;

public class CAsyncSocketTest extends TestCase {

    /**
     * Callbacks are no-ops and the channel field is set directly, so sendMessage can be tried on
     * any channel without connecting through CAsyncSocket.
     */
    private static CAsyncSocket socket(SocketChannel ch) {
        CAsyncSocket s = new CAsyncSocket() {
            public void onConnect(AsyncEvent e) {}
            public void onAccept(AsyncEvent e) {}
        };
        s.channel = ch;
        return s;
    }

    /**
     * A non-blocking socket whose send buffer fills while the peer is slow to read still sends
     * every byte, in order.
     */
    public void testSendMessageWhenSendBufferIsFull() throws Exception {
        ServerSocketChannel server = ServerSocketChannel.open();
        // Set before bind so the accepted peer gets the 8192-byte receive buffer.
        server.setOption(StandardSocketOptions.SO_RCVBUF, 8192);
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        SocketChannel client = SocketChannel.open(server.getLocalAddress());
        final SocketChannel peer = server.accept();
        client.setOption(StandardSocketOptions.SO_SNDBUF, 8192);
        // Non-blocking with a small send buffer, a write soon takes only part of the data, and
        // sendMessage must keep going until every byte is out.
        client.configureBlocking(false);
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread() {
            public void run() {
                try {
                    // The reader waits before reading so both buffers fill first.
                    Thread.sleep(200);
                    ByteBuffer b = ByteBuffer.allocate(8192);
                    while (peer.read(b) >= 0) {
                        received.write(b.array(), 0, b.position());
                        b.clear();
                    }
                } catch (Exception e) {
                }
            }
        };
        reader.start();
        byte[] data = new byte[1024 * 1024];
        for (int i = 0; i < data.length; i++) {
            // 251 does not divide 8192, so a lost or repeated chunk shifts the pattern and changes
            // the bytes compared.
            data[i] = (byte) (i % 251);
        }
        socket(client).sendMessage(data);
        // Closing the client gives the peer end of stream, so read returns -1 and the reader ends.
        client.close();
        reader.join(10000);
        peer.close();
        server.close();
        assertTrue(Arrays.equals(data, received.toByteArray()));
    }

    /**
     * A write that fails reaches the caller instead of being dropped.
     */
    public void testSendMessageOnClosedChannel() throws Exception {
        SocketChannel ch = SocketChannel.open();
        ch.close();
        try {
            socket(ch).sendMessage(new byte[] { 1, 2, 3 });
            fail("the channel is closed");
        } catch (UncheckedIOException e) {
        }
    }
}
