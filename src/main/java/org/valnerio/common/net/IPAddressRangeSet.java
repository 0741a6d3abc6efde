/*
 * Holds a list of IPv4 address and netmask pairs parsed from text, and tests addresses against
 * them. setRanges replaces the list and load appends lines from a file; both parse each entry
 * through addRange. includes returns true at the first range whose masked bytes equal the
 * address's masked bytes. The public methods synchronize on the set.
 */
package org.valnerio.common.net;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * IPv4アドレス範囲の集合。範囲は "アドレス/ネットマスク" (例 "127.0.0.0/255.0.0.0")
 * または "アドレス/プレフィクス長" (例 "127.0.0.0/8") で表し、"/" のないアドレスは1アドレスだけの範囲とする。
 */
public class IPAddressRangeSet {

    private final List ranges = new ArrayList();

    IPAddressRangeSet() {
    }

    /**
     * 範囲を設定し直す。
     */
    public synchronized void setRanges(String[] rangeStrings) throws UnknownHostException {
        // The list is cleared first, so an entry that fails to parse leaves only the entries
        // before it.
        ranges.clear();
        for (int i = 0; i < rangeStrings.length; i++) {
            addRange(rangeStrings[i]);
        }
    }

    /**
     * ファイルから範囲を1行に1つずつ追加する。空行と'#'以降は無視する。
     */
    public synchronized void load(String filename) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filename));
        try {
            for (String line; (line = reader.readLine()) != null;) {
                int comment = line.indexOf('#');
                // Only the text before '#' is kept; addRange trims it and skips it when blank.
                addRange(comment < 0 ? line : line.substring(0, comment));
            }
        } finally {
            reader.close();
        }
    }

    /**
     * アドレスがいずれかの範囲に含まれるかを判定する。
     */
    public synchronized boolean includes(InetAddress address) {
        byte[] addr = address.getAddress();
        for (Iterator it = ranges.iterator(); it.hasNext();) {
            IPv4MaskPair pair = (IPv4MaskPair) it.next();
            byte[] ip = pair.getIPAddress().getAddress();
            byte[] mask = pair.getNetmask().getAddress();
            // An address of a different byte length, such as IPv6, never matches.
            boolean match = addr.length == ip.length;
            for (int i = 0; match && i < ip.length; i++) {
                match = (addr[i] & mask[i]) == (ip[i] & mask[i]);
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    private void addRange(String range) throws UnknownHostException {
        range = range.trim();
        if (range.length() == 0) {
            return;
        }
        int slash = range.indexOf('/');
        String ip = slash < 0 ? range : range.substring(0, slash).trim();
        // With no slash the prefix length is 32, a mask that matches exactly one address.
        String mask = slash < 0 ? "32" : range.substring(slash + 1).trim();
        InetAddress netmask;
        if (mask.indexOf('.') < 0) {
            int bits = Integer.parseInt(mask);
            // Example: 24 shifts 0xFFFFFFFF left by 8 and masks to 32 bits, giving 0xFFFFFF00,
            // that is 255.255.255.0. A prefix that is not a number throws NumberFormatException.
            long m = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            netmask = InetAddress.getByAddress(new byte[] {
                (byte) (m >>> 24), (byte) (m >>> 16), (byte) (m >>> 8), (byte) m });
        } else {
            // A mask containing a dot is read as a dotted address.
            netmask = InetAddress.getByName(mask);
        }
        ranges.add(new IPv4MaskPair(InetAddress.getByName(ip), netmask));
    }
}
