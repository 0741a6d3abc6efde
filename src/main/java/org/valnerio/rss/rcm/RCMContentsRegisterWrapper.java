/*
 * Forwards every ContentsRegister call to a register obtained once, in the constructor, over RMI.
 * Naming.lookup resolves the connection string to the distributed service registry, which supplies
 * the remote contents manager service, whose getRegister supplies the register. A failure anywhere
 * in that chain, including a null result at any step, is printed and rethrown as
 * IllegalArgumentException. So a wrapper that finishes construction holds a non-null register.
 * Each method still checks the register before forwarding, and throws RemoteException if it is
 * null.
 */
package org.valnerio.rss.rcm;

import java.rmi.Naming;
import java.rmi.RemoteException;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.http.WebContents;

/**
 * リモートコンテンツ登録システムのレジスタラッパー
 */
public class RCMContentsRegisterWrapper implements ContentsRegister {
    
    /**
     * Assigned only in the constructor; every method forwards to this object.
     */
    private ContentsRegister register;
    
    /**
     * コンストラクタ
     * @param connstr
     * @throws IllegalArgumentException
     */
    public RCMContentsRegisterWrapper(String connstr) throws IllegalArgumentException {
        
        //==========================//
        // ＤＳＲから情報を取得する //
        //==========================//
        try {
            // Lookup failures such as a malformed name, an unbound name or an unreachable host are
            // caught below and become IllegalArgumentException.
            RSSDistributedServiceRegistry dsr = (RSSDistributedServiceRegistry)Naming.lookup(connstr);
            if( dsr == null )
                throw new Exception("分散サービスレジストリへの接続中にエラーが発生しました");
            
            // 20: リモートコンテンツ管理サービスの識別番号
            RSSContentsMngrService server = (RSSContentsMngrService)dsr.getService(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR);
            if( server == null )
                throw new Exception("リモートコンテンツ管理システムへの接続中にエラーが発生しました");
            
            // The manager hands back one of the registers it holds; which one is decided on the
            // remote side.
            register = server.getRegister();
            if( register == null )
                throw new Exception("コンテンツ登録インターフェース取得中にエラーが発生しました");
            
        } catch( Exception e ) {
            // Only the message is carried into the IllegalArgumentException. The original
            // exception is not attached as its cause, so its stack trace survives only in this
            // printout.
            e.printStackTrace();
            System.err.println(e.getMessage());
            throw new IllegalArgumentException(e.getMessage());
        }
    }
    
    /**
     * getRegisterName
     * @return
     */
    public String getRegisterName() throws RemoteException {
        // Every method uses this same guard, and a RemoteException from the remote call passes
        // through to the caller unchanged.
        if( register == null )
            throw new RemoteException("registerがnull");
        return register.getRegisterName();
    }
    
    /**
     * コンテンツの登録
     * @param contents
     * @throws java.rmi.RemoteException Remote exception.
     */
    public void registContents(WebContents contents) throws RemoteException {
        
        // Null contents is dropped here, before the register check. Such calls
        // never reach the remote side, even when register is null.
        if( contents == null )
            return;
        
        if( register == null )
            throw new RemoteException("registerがnull");
        // Content that reaches here is passed as is; the remote side decides what happens to
        // duplicates.
        register.registContents(contents);
    }
    
    
    /**
     * コンテンツの登録の有無を確認する
     * @param url
     * @return 登録されていればtrue
     */
    public boolean isRegistered(String url) throws RemoteException {
        if( register == null )
            throw new RemoteException("registerがnull");
        return register.isRegistered(url);
    }
    
    /**
     * コンテンツの登録を取消す
     * @param url
     * @throws java.rmi.RemoteException Remote exception.
     */
    public void unregistContents(String url) throws RemoteException {
        if( register == null )
            throw new RemoteException("registerがnull");
        register.unregistContents(url);
    }
    
    /**
     * 全てのコンテンツの登録を取消す
     * @throws java.rmi.RemoteException Remote exception.
     */
    public void unregistAll() throws RemoteException {
        if( register == null )
            throw new RemoteException("registerがnull");
        register.unregistAll();
    }
    
    /**
     * レジスタを終了する
     * @throws java.rmi.RemoteException Remote exception.
     */
    public void shutdown() throws RemoteException {
        if( register == null )
            throw new RemoteException("registerがnull");
        register.shutdown();
    }
}
