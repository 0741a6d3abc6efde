package org.valnerio.rss.rcm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * ContentsFinderデータ取り出し
 * ContentsFinderのリモートインターフェイス
 */
public interface ContentsFinder extends Remote {

	/**
	 * @param url
	 * @return String 取り出したデータ
	 * @throws RemoteException 下位レイヤからの例外はこれにくるんで転送する
	 */
	public String getContents(String url) throws RemoteException;
	
	/**
	 * @return String オブジェクト名
	 * @throws RemoteException 呼び出し先で何らかの問題が発生した場合に起こる
	 */
	public String getName() throws RemoteException;
	
}
