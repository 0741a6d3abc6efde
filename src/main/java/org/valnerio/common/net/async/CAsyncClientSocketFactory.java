/*
 * Makes client sockets either by connecting to a host and port or by wrapping an accepted channel.
 */
package org.valnerio.common.net.async;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public interface CAsyncClientSocketFactory {
    public CAsyncClientSocket createClientSocket(String hostname, int port)throws IOException;
    public CAsyncClientSocket createClientSocket(SocketChannel channel) throws IOException;
}
