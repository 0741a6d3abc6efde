/*
 * Routing-node factory exported over RMI: it registers itself with the distributed service
 * registry, creates one RoutingNodeClientImpl per attached search node and hands each new node to
 * the allocation algorithm. URLs not yet traced collect in a shared pool; on every client poll
 * allocateURL turns each pooled URL into a forward command addressed to the node the algorithm
 * picks. Clients push commands through sync, which filters conflicts via syncQueue and queues
 * forwarded URLs back into the pool. startModule must run first, since it creates the pool, node
 * table, algorithm and config that the other methods use.
 */
package org.valnerio.rss.router;

import java.net.MalformedURLException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.cli.Argument;
import org.valnerio.common.cli.ArgumentParser;
import org.valnerio.rss.ModuleException;
import org.valnerio.rss.RSSSubModule;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.dsync.SyncCommand;
import org.valnerio.rss.dsync.SyncQueue;
import org.valnerio.rss.dsync.SyncQueueException;
import org.valnerio.rss.http.URLPool;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.router.algorithm.AllocatingAlgorithm;
import org.valnerio.rss.router.algorithm.AllocationException;

/**
 * RNodeClientFactory のための実装クラス <br>
 * 
 */
public class RNodeClientFactoryImpl
                             extends UnicastRemoteObject
                             implements RNodeClientFactory,RSSSubModule
{	
    private static final long serialVersionUID = -1646722572391043386L;



    /**
     * Log lines below are in Japanese; they are the only trace of registry bind, attach and
     * shutdown progress.
     */
    private static final Log log =LogFactory.getLog( RNodeClientFactoryImpl.class );
	
	public static final String RSS_ROUTING_NODE_CONFIG	= "conf/rssroutingfactory.conf";
	/**
	 * Set by the one-argument constructor; otherwise the default path above is read by
	 * startModule.
	 */
	private String rnodeConfigFilename						= RSS_ROUTING_NODE_CONFIG;
	
	
	/**
	 * Keyed by the node id each client generates ("SNODE:" plus a random key); shutdown waits for
	 * this table to drain.
	 */
	private Hashtable<String,RoutingNodeClient> searchNodes		= null;
	private String factoryServiceName							= null;
	private RSSRoutingNodeConfig config							= null;
	
	// RSS Document DB に登録されていないURLをためておくためのオブジェクト
	private URLPool unTracedURLs								= null;
	
	//RoutingNode間の同期のための SyncQueue
	private SyncQueue syncQueue 		= new SyncQueue();
	/**
	 * Outgoing commands for clients: allocated forwards, shutdowns and commands rejected by
	 * syncQueue, fetched per caller key by getModifiedSyncData.
	 */
	private SyncQueue rejectedCommandQueue	= new SyncQueue();
	
	// 経路決定アルゴリズム
	private AllocatingAlgorithm allocater		= null;

    /**
     * Kept after init so shutdown can reach the same registry to unbind.
     */
    private String DSRURL;
	
	public RNodeClientFactoryImpl() throws RemoteException {
		super();
	}
	
	public RNodeClientFactoryImpl(String filename) throws RemoteException {
		super();
		rnodeConfigFilename = filename;
	}
	
	/**
	 * RNodeClientFactory 初期化用メソッド <br>
	 * クライアントがサーバーに接続する前に呼ぶ必要がある
	 *
	 * @param dsrurl DSRのURL
	 * @throws RemoteException 初期化に失敗した場合
	 */
	public void init(
			String dsrurl
			) throws RemoteException
	{
		// Stored before the check, so a blank value still overwrites the previous registry URL
		// before the exception.
		DSRURL	= dsrurl;
		
		//入力の簡単なチェック
		if( DSRURL == null || DSRURL.trim().length() == 0 )
			throw new RemoteException("dsr service name is empty");
		
		// Pool and node table are created here, not in the constructor, so addUnTracedURL and
		// attachSearchNode only work after init.
		unTracedURLs		= new URLPool();
		searchNodes 		= new Hashtable<String,RoutingNodeClient>();		
		
		// RNodeClientFactory をDSRに登録
		try{
			log.info( "分散サービスレジストリ'" + DSRURL + "'にサービスインしています");
			
			// The name returned by bind becomes this factory's node id, its getName result and the
			// "from" id of every command it issues.
			this.factoryServiceName	= LookupFactory.getLookup( DSRURL ).bind( RSSDistributedServiceRegistry.RSS_SERVID_ROUTING_NODE_CLIENT_FACTORY, this );
			
			log.info("経路決定ノード: "+ getNodeId() );
			log.info( "サービスインに成功しました");
			}
		catch( Exception e ){
			log.info( "サービスインに失敗しました");
			// Any registry failure, including lookup errors, is rethrown as RemoteException with
			// the original as cause.
			throw	new RemoteException( e.getMessage(), e );
		}
	}

	public String getNodeId() throws RemoteException {
		return factoryServiceName;
	}
	
	public RoutingNodeClient bindSearchNode() 
	throws RemoteException 
	{
		// RNodeClient のファクトリメソッド
		log.info("探索ノードをバインドしています");
	
		// The id is read back right away to log it; a failure there is rethrown as RemoteException
		// without the cause.
		RoutingNodeClient client =attachSearchNode();
		
			try{
				log.info( "探索ノードが，名前'" + client.getNodeId() + "'として登録されました");
				}
			catch( Exception e ){
				throw new RemoteException( e.getMessage() );
				}
		 return(	client );
	}
	

	
	public void unbindSearchNode( String robotId ) throws RemoteException{
		
		log.info( "探索ノード'" +robotId +"'を切り離しています");
		boolean	exitf	= true;
			
		// A false result means the id was not in the node table, which is reported to the caller
		// as a RemoteException.
		if (detachSearchNode(robotId)){
			// detachに成功したら
			exitf = false;
		}
			
		if( exitf ){
			log.info( "管理されていない探索ノード'" + robotId +"'を切り離そうとしました");
			throw new RemoteException(
				"no routing manager manages the robot '" + robotId + "'."
				);
		}else {
			log.info( "探索ノード'" + robotId +"'が切り離されました");
		}
	}

	
	/**
	 * このサーバに探索ノードが接続する際のファクトリメソッド <br>
	 * 	
	 * 通常は，外部からこのメソッドを呼び出す必要はない．
	 * DSバインドを行わない単体テスト時には，明示的にbindSearchNodeではなく
	 * このメソッドを用いる． 
	 * 
	 * @return 接続された探索ノード
	 */
	public RoutingNodeClient attachSearchNode() throws RemoteException {
		// The allocater is set in startModule, so attaching before startModule has finished fails
		// at the addChildNode call.
		RoutingNodeClientImpl rn = new RoutingNodeClientImpl( this );
		searchNodes.put( rn.getNodeId(), rn );
		
		// サイトの割り振り先に追加
		allocater.addChildNode( rn.getNodeId() );
		
		return rn;
	}

	
	/**
	 * robotId（ロボットにつけられたID名） 
	 * 
	 * 指定したrobotIDを持つ探索ノードを切り離す。 
	 * 
	 * @param robotId 切り離すノード名
	 * 
	 * @return 切り離しに成功したら true
	 */
	public boolean detachSearchNode( String robotId ){
		boolean rc	= false;
		
		synchronized (searchNodes) {
			
			// Lookup and removal happen under the table's lock, so two concurrent detaches of one
			// id yield true only once.
			RoutingNodeClient rnc	= searchNodes.get( robotId ); 
					
			if (rnc != null ){
				if(	searchNodes.remove( robotId ) != null ){
					
					// 経路決定ノードを削除
					allocater.removeChildNode( robotId );
					
					// リモートオブジェクトをアンエクスポート
					try {
						// Forced unexport cuts off in-flight calls to that client; an already
						// unexported client is treated as detached anyway.
						UnicastRemoteObject.unexportObject( rnc, true );
					} catch (NoSuchObjectException e) {
						// ignore
					}			
					rc = true;
				}
			}
			else{
				rc = false;
			}
		}
		return	rc ;
	}
	

	public void removeUnTracedURL(String url) throws RemoteException {
	    try {
            // Locks the same object allocateURL holds, so a removal cannot interleave with a
            // running allocation pass.
            synchronized ( unTracedURLs ) {
                unTracedURLs.remove( url );
            }
	    } catch (MalformedURLException ue){
	        throw new RemoteException( ue.getMessage() );
	    }
	}

	public void addUnTracedURL(
			String url
			) throws RemoteException 
	{
		// Not wrapped in the pool lock, unlike removal.
		try {
			// いったんしまう
			unTracedURLs.add( url );
		} catch( MalformedURLException ue ) {
			// もしここまで来たらURLじゃない
			throw new RemoteException( ue.getMessage() );
		}
	}

	/**
	 * キューに溜まった， 自分担当でないURLの振り分け先を決定するメソッド <br>
	 * 
	 * URLがどの探索ノードに送られるかはDSの指定するアルゴリズムに
	 * よって決められる． <br>
	 *  
	 */
	public void allocateURL(){
		
		// Snapshots the domains and each domain's URLs as arrays, then removes URLs from the pool
		// while iterating those copies.
		try{
			
			// 未トレースURLの担当ノード名をセット
			synchronized( unTracedURLs ){
			
				String[] domains = unTracedURLs.domains(); // ロックしてる
				
				for ( int i=0; i<domains.length; i++){
					String domain = domains[i];
					//TODO 本ノードが担当している（本）ノードのみ  forwardURLにセットするようにする
					String[]  urls = unTracedURLs.urls( domain );
					for( int j=0; j<urls.length ; j++ ){			
						
						try{
							// A NoSuchElementException here escapes to the outer catch and ends
							// the whole pass, leaving every remaining URL pooled for the next
							// poll.
							String	destNodeId = allocater.allocate( urls[j] );
							rejectedCommandQueue.add( new SyncCommand ( 
									urls[j],
									SyncCommand.COMMAND_FORWARD_URL,
									getNodeId(),				// My Node Id (from) 
									destNodeId	// to Id
									));
							// Removal comes after a successful add, so if the queue rejects the
							// command or allocation fails the URL stays in the pool and is retried
							// on the next call.
							unTracedURLs.remove( urls[j]);
							
						}
						catch( RemoteException re ){
							re.printStackTrace();
						}
						catch( AllocationException ae ){
							ae.printStackTrace();
						}
						catch( SyncQueueException se){
							// ignore:
							// すでに同じコマンドがのっているだけ
						}
						catch( MalformedURLException ue ){  
							// ignore
						}
					}
				}
			}
		}catch(
				NoSuchElementException nse
		){
			// ignore: 振り分ける先がない
		}
	}
	
	

	/**
	 * 自分がルーティング担当を請け負っているIP範囲のセットを取得 <br>
	 * 
	 * @return IP範囲 ("127.0.0.0/8" の形) の文字列の配列
	 */
	public String[] getAllowedRoutingIPRanges() throws RemoteException{
		// Throws NullPointerException until startModule has assigned config.
		return( config.getRoutingIPRanges() );
	}
	
	
	/**
	 * 同期するデータを記憶するデータストアのキーとして利用される名前の一覧を取得  
	 * @return 名前の一覧（1件もなければ null）
	 * @throws RemoteException
	 */
	public String[] getClientNames() throws RemoteException {
		// Copies keys under the table lock so callers get a stable snapshot even while nodes
		// attach or detach.
		java.util.Vector<String> names = new java.util.Vector<String>();
		
		synchronized( searchNodes){
			
			Enumeration e = searchNodes.keys();
			while (e.hasMoreElements()){
				names.addElement( e.nextElement().toString() );
			}
		}
		
		if( names.size() == 0 ){
			return( null );
		}
		// toArray allocates a correctly sized array when more than one name exists; with exactly
		// one, the given one-slot array is filled.
		return( names.toArray( new String[ 1 ] ));
	}
	

	public SyncCommand[] getModifiedSyncData( String rk ) throws RemoteException {
		// Every poll first distributes pending URLs, then takes the caller's own queue out, so a
		// command added after that waits for the next poll.
		allocateURL();
		
		return(	rejectedCommandQueue.get( rk ) );
	}

	public void sync( SyncCommand[] locks )
		throws Exception
	{
		// 何もコマンドがないときは抜ける
		if( locks == null || locks.length == 0 )
			return;
		
		log.info( locks.length + "件の同期データを受信しました" );
		
		// Copy of the incoming batch from which rejected commands are subtracted; removeAll
		// matches via SyncCommand equality.
		Vector<SyncCommand> receivedCommands = new Vector<SyncCommand>( Arrays.asList( locks ) );
		
		SyncCommand[]	rejectedCommands	= syncQueue.add( locks ); 
				// コマンドで来た順で登録
				// 同一のサイトやURLに対して，異なる担当ノードからコマンドが着た場合，
				// 一時的に従来登録されていたノードからコマンドが優先される
				// 一定タイムのあとに，より古いやつに対するsyncは，その登録タイムが
				// 新しすぎるので拒絶される．したがって，全体としていずれか一つのノードが
				// 最終的に勝ち残る．しかし単に「より勝ち残った」だけではなく，そのノードが
				// 「本当の担当」となっているかをチェックする必要がある．			

		receivedCommands.removeAll( Arrays.asList( rejectedCommands ) );
		
		//子ノード からのコマンドを実行する．
		for( int i=0;i<receivedCommands.size(); i++ ){
			// Forwarded URLs feed back into the pool for the next allocateURL pass; a malformed
			// one throws out of sync with the remaining commands unprocessed.
			SyncCommand command	= receivedCommands.elementAt(i);  
			
			if( command.getType() ==  SyncCommand.COMMAND_FORWARD_URL ){
				unTracedURLs.add( (String)command.getObject() );
			}
			else if( command.getType() ==  SyncCommand.COMMAND_SHUTDOWN ){
				// Shutdown commands are queued for delivery to their target node rather than acted
				// on here.
				rejectedCommandQueue.add( command );
			}
		} 

		// Rejected commands go back out to clients so they see that their command lost.
		rejectedCommandQueue.add( rejectedCommands );
	}

	public static void main( String[] args ){
		try{
			
			Argument[] arguments = ArgumentParser.parse( args );
			String filename = null;
			
			// If "config" appears more than once, the last value wins.
			for ( int i=0; i<arguments.length; i++ ){
				Argument arg = arguments[ i ];
				
				if( arg.isOption() && "config".equals( arg.getName() ) ){
					filename = arg.getValue();
				}
			}
			
			RNodeClientFactoryImpl factory	= null;
			
			if( filename == null ){
				// デフォルトのファイル名（rssroutingfactory.conf）を使う
				factory = new RNodeClientFactoryImpl();
			}
			else {
				factory = new RNodeClientFactoryImpl( filename );
			}
			factory.startModule();
		}
		catch( Exception e ){
			System.err.println( e.getMessage());
			e.printStackTrace();
			// Any startup failure, including ModuleException from startModule, exits with status
			// 1.
			System.exit( 1 );
		}
	}
	
	
    public void startModule() throws ModuleException {
		// configを読み込んで，
		// RNodeClientFactoryの初期化を行う
		
		try{
			// init runs before the algorithm and default URLs are set up because it creates the
			// pool those URLs go into and registers with the registry.
			RSSRoutingNodeConfig	conf = new RSSRoutingNodeConfig( rnodeConfigFilename );
			this.init( conf.getRSSDSR()  );
			
			// 振り分けをするアルゴリズムをインスタンス化
			allocater	= conf.getAllocatingAlgorithm();
			// 経路計算アルゴリズムをインスタンス化
			allocater.setRoutingAlgorithm( conf.getRoutingAlgorithm() );
			
					
			// 最初にクロールを開始する URLが指定されていれば登録
			String	defaultURLsLine	= conf.getRSSFactoryDefaultURLs();
			
			if( defaultURLsLine != null ){
				// Split on bare commas with no trimming, so "a, b" yields " b"; one malformed
				// entry aborts startModule with a ModuleException.
				String[] defaultURLs	= defaultURLsLine.split( ","  );								
				
				for ( int i=0; i<defaultURLs.length; i++ ){
					addUnTracedURL( defaultURLs[i] );
				}
				
			}
			
			// config is assigned only after everything else succeeded, so a failed start leaves
			// getAllowedRoutingIPRanges and getFqsn without a config.
			config	= conf;
			
			// ログ出力
			log.info( "IPアドレス範囲設定: 全" + conf.getRoutingIPRanges().length + "件"  );
			log.info( "RNodeClientFactory '" + factoryServiceName + "' is started" );
			log.info( "経路決定ノードクライアントファクトリサービス'" + factoryServiceName + "'が開始されました");	
		}catch ( Exception e ){
			throw new ModuleException( e );
		}
		
	}

	public void suspendModule() throws ModuleException {
	}

	public void continueModule() throws ModuleException {
	}

	public void stopModule() throws ModuleException {
	}

	public String getName() throws RemoteException {
		return factoryServiceName;
	}

	public String getFqsn() throws RemoteException {
		return factoryServiceName + "@" + config.getRSSDSR();
	}
	
	
    public void shutdown( boolean force ) throws RemoteException{
		
		log.info("サーバーを停止します");	
		// Null when no clients are attached, in which case no shutdown commands are sent.
		String[] clientNodes	= getClientNames();
	
	if( clientNodes != null && clientNodes.length > 0 ){
		// 各探索ノードに shutdown コマンドを送る
		log.info ("探索ノードの停止を待っています..");	
		SyncCommand[] commands	= new SyncCommand[ clientNodes.length ];
		for ( int i=0; i<clientNodes.length; i++){
			SyncCommand	cmd	= new SyncCommand();
			cmd.setType( SyncCommand.COMMAND_SHUTDOWN );
			cmd.setTo( clientNodes[i] );
			cmd.setFrom( getNodeId() );
			// Each command carries the target's id both as recipient and payload, so a client can
			// confirm the shutdown is meant for it.
			cmd.setObject( clientNodes[i] );
			
			commands[i]	= cmd;
		}
		
		try{
			// Going through sync lets syncQueue register the commands; the shutdown branch there
			// then puts them in rejectedCommandQueue for each client to pick up.
			sync( commands );
		}catch ( RemoteException re ){
			throw re;
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new RemoteException( e.getMessage() );
		}
		
		log.info("探索ノードが全て停止しました");
	}
	
		try{
			// Polls once a second and returns only when every client has detached, which happens
			// when clients call unbindSearchNode.
			while ( searchNodes.size() > 0 ){
				Thread.sleep( 1000 );
			}
		}catch ( InterruptedException e ){
			log.warn("探索ノード停止待ち中に，予期しない割り込みが発生しました：", e );	
		}
	
		try{
			log.info( "経路決定ノードをDSRから切り離しています");	
			LookupFactory.getLookup( DSRURL )
					.unbind( RSSDistributedServiceRegistry.RSS_SERVID_ROUTING_NODE_CLIENT_FACTORY, factoryServiceName );
	
		} catch( Exception e ){
			throw new RemoteException( e.getMessage() );
		}
	
		// このオブジェクトの公開を取り消す
		UnicastRemoteObject.unexportObject( this, force );
	
		//ログ出力：サーバーの停止	
		log.info("サーバーを停止しました");	
	}


}
