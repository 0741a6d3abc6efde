package org.valnerio.rss.rcm;

import java.rmi.RemoteException;

import org.valnerio.rss.Service;

/**
 * リモートコンテンツ管理システムインタフェース
 */
public interface RSSContentsMngrService extends Service {
    
    /**
     * 保持しているContentsRegisterサービスリストを取得する
     * @return 
     * @throws java.rmi.RemoteException Remote exception.
     */
    public String[] getRegisterNames() throws RemoteException;
    
    /**
     * 保持しているContentsRegisterのうち、１つを返す
     * @return 
     * @throws java.rmi.RemoteException Remote exception.
     */
    public ContentsRegister getRegister() throws RemoteException;
    
    /**
     * Finderの取得
     * @return ContentsFinder.
     * @throws java.rmi.RemoteException Remote exception.
     */
    public ContentsFinder getFinder() throws RemoteException;
}
