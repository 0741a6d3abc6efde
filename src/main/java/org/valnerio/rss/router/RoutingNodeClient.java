package org.valnerio.rss.router;

/**
 * 経路決定ノードクライアントインターフェース
 */
public interface RoutingNodeClient extends java.rmi.Remote, org.valnerio.rss.dsync.RSSSyncInterface {
    /**
     * 公開メソッド
     * @param locks 同期コマンド配列
     * @exception Exception
     */
	public void sync(org.valnerio.rss.dsync.SyncCommand[] locks)
        throws Exception;
    
    
    /**
     * 公開メソッド
     * @return 同期コマンド配列
     * @exception Exception
     */
    public org.valnerio.rss.dsync.SyncCommand[] getSyncData()
        throws Exception;
    
    
    /**
     * 公開メソッド
     * @return 経路決定ノードクライアントID
     */
    public String getNodeId()
        throws Exception;
    
    
    /**
     * 公開メソッド
     * @return 親経路決定ノードID
     */
    public String getParentNodeId()
        throws Exception;
    
    
    /**
     * 公開メソッド
     * @return 経路決定可能なIPアドレスレンジ（IPレンジクラスの定義）の配列
     * @exception Exception
     */
    public String[] getAllowedRoutingIPRanges()
        throws Exception;
}
