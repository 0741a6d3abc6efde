package org.valnerio.rss.router;

import java.rmi.RemoteException;

/**
 * ノードクライアントファクトリインターフェース
 */
public interface RNodeClientFactory extends org.valnerio.rss.Service {
	/**
	 * 公開メソッド
	 * @return 経路決定ノードクライアント
	 * @exception RemoteException
	 */
	public RoutingNodeClient bindSearchNode() throws RemoteException;
	
	
	/**
	 * 公開メソッド
	 * @param robotId ロボットID
	 * @exception RemoteException
	 */
	public void unbindSearchNode(String robotId) throws RemoteException;
	
	
	/**
	 * 公開メソッド
	 * @return ノードID
	 * @exception RemoteException
	 */
	public String getNodeId() throws RemoteException;
	
	
	/**
	 * URLを追加する
	 * @param url URL
	 * @exception RemoteException
	 */
	public void addUnTracedURL(String url) throws RemoteException;
	
	
	/**
	 * 経路決定ノードの名前リストを取得する
	 * @return 経路決定ノードの名前リスト
	 * @exception RemoteException
	 */
	public String[] getClientNames() throws RemoteException;
	
	
	/**
	 * URLを削除する
	 * @param url URL
	 * @exception RemoteException
	 */
	public void removeUnTracedURL(String url) throws RemoteException;
	
	
	/**
	 * 経路決定可能なIPアドレスレンジ（IPレンジクラスの定義）の配列を返す
	 * @return 経路決定可能なIPアドレスレンジの配列
	 * @exception RemoteException
	 */
	public String[] getAllowedRoutingIPRanges() throws RemoteException;
}
