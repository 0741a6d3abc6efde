package org.valnerio.rss.dsr;

import java.rmi.RemoteException;

import org.valnerio.rss.Service;

public interface RSSDistributedServiceRegistry extends Service {

	// サービス種別
	/* RSSDSR自身 */
	public static final int RSS_SERVID_SERVICE_LOCATER = 1;
	/* ルーティングノードファクトリ */
	public static final int RSS_SERVID_ROUTING_NODE_CLIENT_FACTORY = 10;
	/* リモートコンテンツ管理クラス */
	public static final int RSS_SERVID_REMOTE_CONTENTS_MGR = 20;
	/* サーチエンジン */
	public static final int RSS_SERVID_INDEX_SERVER = 30;
	/* 4RS本体 */
	public static final int RSS_SERVID_OQS4R = 40;

	
	
	/**
	 * DSRに対する設定インタフェース．
	 * 
	 * @return DSRの設定オブジェクト
	 * @throws RemoteException RMIのレベルで例外が発生した場合
	 */
	public RSSDSRConfig getConfig() throws RemoteException;
	
	/**
	 * サービスを登録します．
	 * 
	 * <p>新規登録の場合，サービス登録名は，
	 * RSSDSRの定めるライフポリシーに従い，
	 * 内部的に一意に自動生成された識別子となることが保証されます．
	 * 
	 * @param serviceId	登録するサービスの種別
	 * @param stub 登録するスタブオブジェクト
	 * @return	登録されたサービス名
	 * @throws RemoteException RMIのレベルで例外が発生した場合
	 */
	public String bind(int serviceId, Service stub) throws RemoteException;
	
	/**
	 * 擬似的な名前での登録用メソッド．
	 * 
	 * <p>リモートサービス間での相互接続に用いることを前提とし，
	 * サービス登録名を指定して登録される．
	 * 
	 * @param serviceName サービス登録名
	 * @param stub 登録するスタブオブジェクト
	 * @throws RemoteException RMIのレベルで例外が発生した場合
	 */
	public String bind(int serviceId, String serviceName, Service stub) throws RemoteException;
	
	/**
	 * サービスを登録抹消します．
	 * 
	 * @param serviceId	登録サービスの種別
	 * @param serviceName	サービス登録名
	 * @throws RemoteException RMIのレベルで例外が発生した場合
	 */
	public void unbind(int serviceId, String serviceName) throws RemoteException;
	
	/**
	 * 1分散サービスノードから，サービス参照名を頼りにリモートサービスを取得します．
	 * 
	 * <p>引数のサービス参照名に対応するRSSサービスの対象を，
	 * ネットワーク上のどこかに格納されていれば取得します．
	 * <p>
	 * サービス参照名が実行しているサービスのことである場合にも対応し，その場合は
	 * 自分自身のサービススタブを返します．これは，同じRSSサービスのリループバック対応です．
	 * <p>
	 * 対応するサービスが登録されていない場合はnullを返します．
	 * 
	 */
	public Service getService(String serviceName) throws RemoteException;

	/**
	 * 1分散サービスノードから，サービス参照名を頼りにリモートサービスを取得します．
	 * 
	 * <p>引数のサービス参照名に対応するRSSサービスの対象を，
	 * ネットワーク上のどこかに格納されていれば取得します．
	 * <p>
	 * サービス参照名が実行しているサービスのことである場合にも対応し，その場合は
	 * 自分自身のサービススタブを返します．これは，同じRSSサービスのリループバック対応です．
	 * <p>
	 * 対応するサービスが登録されていない場合はnullを返します．
	 * 
	 */
	public Service getService(String serviceName, int traceLevel) throws RemoteException;

	/**
	 * 一定のサービス種別のリモートサービス1を取得します．
	 * 
	 * <p>
	 * 内部的にはgetService(int serviceId, int traceLevel)に解決されます．
	 * 
	 */
	public Service getService(int serviceId) throws RemoteException;

	/**
	 * 一定のサービス種別のリモートサービス1を取得します．
	 * 
	 */
	public Service getService(int serviceId, int traceLevel) throws RemoteException;
	
	/**
	 * 指定したサービス種別に対応するサービス物理登録名の配列を返します．
	 * 
	 * <p>シグネチャがStringの配列であることにも注意
	 * 
	 * @param	serviceId	サービス種別
	 * @return	物理登録名の配列
	 * @throws	RemoteException	RMIのレベルで例外が発生した場合
	 */
	public String[] services(int serviceId) throws RemoteException;
	
	/**
	 * 応答時の現在時刻を返します．
	 * 
	 * @return 現在時刻（ミリ秒）
	 * @throws RemoteException RMIのレベルで例外が発生した場合
	 */
	public long ping() throws RemoteException;

	/**
	 * DSRに対して手動で再構築を要求します．
	 * 
	 * @throws RemoteException RMIのレベルで例外が発生した場合
	 */
	public void configure() throws RemoteException;
	
	public Service[] discover(Message msg) throws RemoteException;
	
	public Message trace(String fileName) throws RemoteException;

	
}
