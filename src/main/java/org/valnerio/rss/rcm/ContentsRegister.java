package org.valnerio.rss.rcm;

import java.rmi.RemoteException;

import org.valnerio.rss.http.WebContents;

/**
 * コンテンツを登録するRMIサービスのインタフェース
 */
public interface ContentsRegister {
    /**
     * このサービスに設定されたインデックス名を取得する
     * @return インデックス名
     * @throws RemoteException RMIのエラー
     */
    public String getRegisterName() throws RemoteException;
    /**
     * コンテンツを登録する。
     * @param contents コンテンツ
     * @throws RemoteException RMIのエラー
     */
    public void registContents(WebContents contents) throws RemoteException;
    /**
     * コンテンツが登録済みかチェックする
     * @param url URL
     * @return コンテンツが登録済みの場合true
     * @throws RemoteException RMIのエラー
     */
    public boolean isRegistered(String url) throws RemoteException;
    
    /**
     * 登録済みコンテンツを1つ削除する。
     * @param url 削除するコンテンツのURL
     * @throws RemoteException RMIのエラー
     */
    public void unregistContents(String url) throws RemoteException;
    
    /**
     * 登録済みのすべてのコンテンツを削除する。
     * @throws RemoteException RMIのエラー
     */
    public void unregistAll() throws RemoteException;
    
    /**
     * サービスを終了（シャットダウン）する
     * @throws RemoteException RMIのエラー.
     */
    public void shutdown() throws RemoteException;
}
