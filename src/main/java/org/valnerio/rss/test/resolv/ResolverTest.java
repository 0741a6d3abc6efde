/*
 * Command-line check that resolves each host name given as an argument and prints its address
 * bytes. It then prints OK or NG depending on whether that address lies in an IP range set loaded
 * from a file.
 */
package org.valnerio.rss.test.resolv;

import java.net.InetAddress;

import org.valnerio.common.net.IPAddressRangeSet;
import org.valnerio.common.net.IPAddressRangeSetFactory;

/**
 * 名前解決の動作確認用テストクラス。
 * ホスト名を解決し、IPアドレス範囲集合に含まれるかを確認する。
 *
 */
public class ResolverTest {

    /**
     * ホスト名を解決し、IPアドレス範囲集合に含まれるかを確認するコマンドライ
     * ン・クライアント。
     * <pre>
     *  usage: java ResolverTest [リモート・サーバ名1 [リモート・サーバ名2 [リモート・サーバ名3..]]]
     * </pre>
     * @param args コマンドライン引数
     */
    public static void main(String[] args) throws Exception {
        
        if (args.length == 0) {
            System.err.println("usage: java ResolverTest [server name1 [server name2 [server name3..]]]");
            return;
        }
        
        // 自前のIPマスク集合を作成
        IPAddressRangeSet rangeSet = IPAddressRangeSetFactory.getIPAddressRangeSet();
        // The path is relative, so the program must be started from the directory that contains
        // conf.
        rangeSet.load("conf/test/resolv/ipaddresses_range.JP");
        
        // すべてのサーバ名を順次解析
        for (int i = 0; i < args.length; i++) {
            // If a name cannot be resolved, getByName throws and main ends, so the names after it
            // are not checked.
            String serverName = args[i];
            
            // ホスト名解決 → 範囲集合に含まれるか?
            InetAddress ip = InetAddress.getByName(serverName);
            // Java bytes are signed, so the loop below adds 256 to negative ones; for example,
            // byte -64 prints as 192.
            byte[] b = ip.getAddress();
            System.err.print(serverName + " = ");
            
            // IPアドレスを出力
            for (int cnt = 0; cnt < b.length; cnt++)
                System.err.print((b[cnt] < 0 ? 256 + b[cnt] : (int)b[cnt]) + " ");
            
            // 範囲集合に含まれるかの判定を出力
            System.err.println(rangeSet.includes(ip) ? " OK " : " NG ");
        }
    }
}
