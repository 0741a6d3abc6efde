/*
 * Makes a listening server socket bound to the given port.
 */
package org.valnerio.common.net.async;

import java.io.IOException;

public interface CAsyncServerSocketFactory {
    public CAsyncServerSocket createServerSocket(int port) throws IOException;
}
