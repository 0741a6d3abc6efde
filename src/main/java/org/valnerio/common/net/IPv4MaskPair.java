/*
 * Holds an IP address and its netmask as a fixed pair: both are set once in the constructor and
 * are only read afterwards.
 */
package org.valnerio.common.net;

import java.net.InetAddress;

class IPv4MaskPair {
    private final InetAddress ipAddress;
    private final InetAddress netmask;
    
    IPv4MaskPair(InetAddress ip, InetAddress nmask) {
        this.ipAddress = ip;
        this.netmask   = nmask;
    }
    
    InetAddress getIPAddress() {
        return this.ipAddress;
    }
    
    InetAddress getNetmask() {
        return this.netmask;
    }
}
