package org.valnerio.rss;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Service extends Remote {

	public String getName() throws RemoteException;

	public String getFqsn() throws RemoteException;
	
	/**
	 * シグナルを発行してサーバーをシャットダウンします．
	 * <p>
	 * サーバは引数のフラグに従ってshutdownします．
	 * 
	 * @param	signal	trueなら実行中の呼び出しがあっても強制的にシャットダウンします
	 * @throws RemoteException RMIのレベルで例外が発生した場合
	 */
	public void shutdown(boolean signal) throws RemoteException;
	
}
