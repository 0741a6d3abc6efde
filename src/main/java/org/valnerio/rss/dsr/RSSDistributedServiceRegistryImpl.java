/*
 * Runs one node of a distributed service registry as an RMI object, keeping services in per-type
 * lists keyed by service id. Lookups that miss locally are forwarded in parallel to the other
 * registries held under the locator id, up to the message's trace level. startModule must run
 * before any bind, since it loads the configuration that supplies each list's binding algorithm.
 * It also binds this node under the locator id, optionally joins a buddy registry and starts a
 * daemon thread that rebuilds links periodically.
 */
package org.valnerio.rss.dsr;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.cli.Argument;
import org.valnerio.common.cli.ArgumentParser;
import org.valnerio.rss.ModuleException;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSSubModule;
import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.algorithm.ServiceBindingAlgorithm;
import org.valnerio.rss.dsr.routing.Node;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.util.RandomKeyGenerator;

public class RSSDistributedServiceRegistryImpl extends UnicastRemoteObject
		implements RSSDistributedServiceRegistry, RSSSubModule {

	private static final long serialVersionUID = -1227733221240445631L;

	private static final Log logger = LogFactory
			.getLog(RSSDistributedServiceRegistryImpl.class);

	/* DSR設定ファイルへのパス */
	public static final String RSS_DSRCONF_PATH = "conf/rssdsr.conf";

	/**
	 * Null until startModule runs; the getService overloads without a level and every new type
	 * list created in bind read it.
	 */
	private RSSDSRConfig cfg = null;

	/**
	 * 下位分散サービスレジストリ
	 * <p>
	 * itemの構造:
	 * <p>
	 * 分散サービスID -> serviceNameの組
	 * <p>
	 * serviceNameとは，(String, Service)のHashtableである．
	 * 
	 * @see RSSDistributedServiceRegistry
	 */
	private final Hashtable<Integer, ServiceList> remoteServices;

	private String endPointURI = null;
	private String dsrConfigPath = null;
	// dhtインタフェース
	private Node node;
	// ネットワークキープエージェント
	private NetworkKeepAgent monitor;
	private String dsrServiceName;

	public RSSDistributedServiceRegistryImpl() throws RemoteException {

		super();
		remoteServices = new Hashtable<Integer, ServiceList>();

	}

	public RSSDistributedServiceRegistryImpl(String endp)
			throws RemoteException {

		this();
		this.endPointURI = endp;

	}

	public String[] services(int serviceId) throws RemoteException {

		ServiceList slist = remoteServices.get(serviceId);
		if (slist == null)
			return new String[0];
		return slist.serviceNames();

	}

	public long ping() throws RemoteException {

		return DSRConstant.datatime.currentTimeInMillis();

	}

	public RSSDSRConfig getConfig() throws RemoteException {

		return cfg;

	}

	public void configure() throws RemoteException {

		logger.info("DSR間のリンクを再構築しています");
		// Locking the registry object returned by the node stops rebuilds that lock the same
		// object, from the monitor thread or from remote callers, from running at once.
		synchronized (node.getRegistry()) {
			node.configure();
		}
		logger.info("DSR間のリンクを再構築しました");

	}

	public String bind(int serviceId, String serviceName, Service stub)
			throws RemoteException {

		// Get, create and put happen under one lock, so two first binds of the same id cannot each
		// create a list and lose one. A new list takes the algorithm configured for its id and
		// keeps it for its lifetime; binding an existing name again replaces its stub.
		synchronized (remoteServices) {
			ServiceList slist = remoteServices.get(new Integer(serviceId));
			if (slist == null)

				slist = new ServiceList(this.getBindingAlgorithmByType(serviceId));
			slist.add(serviceName, stub);
			remoteServices.put(new Integer(serviceId), slist);
		}
		logger.info("リモートサービスを追加しました: " + serviceName + "("
				+ serviceId + ")");
		return serviceName;

	}

	/**
	 * 内部で名前の登録を行う
	 */
	public String bind(int serviceId, Service stub) throws RemoteException {

		// The name is built from the id, for example RCMGR/ followed by an eight-character random
		// key for the contents manager id; the locator id and unknown ids throw
		// IllegalArgumentException.
		return this.bind(serviceId, getRemoteServiceName(serviceId), stub);

	}

	public void unbind(int serviceId, String serviceName)
			throws RemoteException {

		// An unknown id or a name not held under that id is reported as RemoteException; a list
		// stays in the table after its last name is removed.
		ServiceList slist = remoteServices.get(new Integer(serviceId));
		if (slist == null || !slist.contains(serviceName))
			throw new RemoteException("タイプ" + serviceId
					+ "に対応するリモートサービスは，登録されていません");
		slist.remove(serviceName);
		logger.info("リモートサービスを切り離しました: " + serviceName + "("
				+ serviceId + ")");

	}

	public Service getService(String serviceName, int traceLevel)
			throws RemoteException {
		
		// Asking for this registry's own name answers this without any search.
		if (getName().equals(serviceName))
			return this;

		Message msg = new Message();
		msg.setTargetName(serviceName);
		msg.setTraceLevel(traceLevel);
		// The message keeps discover type 0, so discover searches by name: a local hit returns at
		// once, otherwise, unless the trace level is 1, the search is forwarded. The first result
		// wins.
		Service[] services = discover(msg);
		if (services == null || services.length == 0)
			return null;
		return services[0];

	}

	/**
	 * デフォルトではtraceLevelはコンフィグファイルに現れた設定値を参照する．
	 */
	public Service getService(String serviceName) throws RemoteException {

		return getService(serviceName, getConfig().getTraceLevel());

	}

	public Service getService(int serviceId, int traceLevel)
			throws RemoteException {
		
		/* 自身に登録されていれば，バインディングアルゴリズムで選ぶ */
		ServiceList slist = remoteServices.get(new Integer(serviceId));
		// Local services win, and the list's binding algorithm chooses among them, for example
		// rotating through names with the sequential algorithm. A network search starts only when
		// no local entry exists.
		if (slist != null && slist.serviceNames().length > 0)
			return slist.getService();

		Message msg = new Message();
		msg.setTargetName(null);
		msg.setDiscoverType(serviceId);
		msg.setTraceLevel(traceLevel);
		Service[] services = discover(msg);
		if (services == null || services.length == 0)
			return null;
		return services[0];

	}

	public Service getService(int serviceId) throws RemoteException {

		return getService(serviceId, getConfig().getTraceLevel());

	}

	protected String getRemoteServiceName(int serviceId)
			throws IllegalArgumentException {

		String theKindOfService = null;
		switch (serviceId) {

		/* サービスロケータサービスの登録は許可しない！ */
		case RSS_SERVID_SERVICE_LOCATER:
			throw new IllegalArgumentException(
					"dsr service name cannot be generated automatically.");

			/* ルーティングノードファクトリ */
		case RSS_SERVID_ROUTING_NODE_CLIENT_FACTORY:
			theKindOfService = "RNCF/";
			break;

			/* リモートコンテンツ管理クラス */
		case RSS_SERVID_REMOTE_CONTENTS_MGR:
			theKindOfService = "RCMGR/";
			break;

			/* サーチエンジン */
		case RSS_SERVID_INDEX_SERVER:
			theKindOfService = "IDXSRV/";
			break;

			/* 4RSS本体オブジェクト */
		case RSS_SERVID_OQS4R:
			theKindOfService = "OQS4R/";
			break;

		default:
			throw new IllegalArgumentException("SEVICE ID:" + serviceId
					+ "は，定義されていません．");

		}

		return theKindOfService + RandomKeyGenerator.getUniqKey(8);

	}

	protected ServiceBindingAlgorithm getBindingAlgorithmByType(int serviceId)
			throws IllegalArgumentException {

		// Each call asks the configuration for a new algorithm instance, so cfg must already be
		// loaded.
		switch (serviceId) {

		case RSS_SERVID_SERVICE_LOCATER:
			return cfg.getDSRBindingAlgorithm();

		case RSS_SERVID_ROUTING_NODE_CLIENT_FACTORY:
			return cfg.getRNodeBindingAlgorithm();

		case RSS_SERVID_REMOTE_CONTENTS_MGR:
			return cfg.getRCMGRBindingAlgorithm();

		case RSS_SERVID_INDEX_SERVER:
			return cfg.getIndexServerBindingAlgorithm();

		case RSS_SERVID_OQS4R:
			return cfg.getOqs4rBindingAlgorithm();

		default:
			throw new IllegalArgumentException("SEVICE ID:" + serviceId
					+ "は，定義されていません．");

		}

	}

	protected void setEndPointURI(String uri) {
		this.endPointURI = uri;
	}

	protected void setDsrConfigPath(String path) {
		this.dsrConfigPath = path;
	}

	protected void bindToRegistry(RSSDistributedServiceRegistry dsr)
			throws RemoteException, Exception {

		logger.info("DSR[" + dsrServiceName + "]を登録しています");
		LookupFactory.register(this);

	}

	/**
	 * コマンドラインオプションから呼び出される際に，必ず呼ばれます．
	 * 
	 * @throws	ModuleException 例外が発生した場合
	 * @see RSSSubModule
	 */
	public void startModule() throws ModuleException {

		try {

			if (dsrConfigPath == null)
				cfg = new RSSDSRConfig(RSS_DSRCONF_PATH);
			else
				cfg = new RSSDSRConfig(dsrConfigPath);

			// The RSS_DSR value becomes this registry's name, returned by getName and used as its
			// own key under the locator id.
			dsrServiceName = cfg.getRSSDistributedServiceRegistry();
			node = new Node(this, dsrServiceName);

			// DSR間のリンク構築監視スレッドを生成
			monitor = new NetworkKeepAgent(node);

			// Naming Serviceへの登録
			bindToRegistry(this);
			// 下位レジストリへの登録
			bind(RSS_SERVID_SERVICE_LOCATER, dsrServiceName, this);

			// With a buddy URI, the buddy is obtained through hug, bound under the URI string as
			// its name and added as a neighbor node, so discover will forward to it.
			if (endPointURI != null && endPointURI.trim().length() > 0) {
				// URIからDSRサービス情報の取得
				RSSDistributedServiceRegistry buddy = (RSSDistributedServiceRegistry)LookupFactory.getLookup(endPointURI).hug(getName(), this);
				String buddyName = bind(RSS_SERVID_SERVICE_LOCATER, endPointURI, buddy);
				logger.info("DSR[" + buddyName + "]と接続しました");
				node.add(new Node(buddy, buddyName));
			}

			logger.info("分散サービスレジストリ '" + dsrServiceName
					+ "' が開始されました．");
			monitor.start();
			logger.info("オーバーレイネットワーク監視スレッドを開始しました");

		} catch (Exception e) {
			// Any failure in the steps above is logged and wrapped in ModuleException, and the
			// monitor is then never started.
			logger.error("モジュール開始処理中に継続不能な例外が発生しました:", e);
			// 例外を上位にthrow
			throw new ModuleException(e);
		}

	}

	public void suspendModule() throws ModuleException {
	}

	public void continueModule() throws ModuleException {
	}

	public void stopModule() throws ModuleException {
	}

	/**
	 * 
	 * 1サーバ1分散サービスレジストリのインスタンス.
	 * 
	 * @throws Exception
	 * 
	 */
	public static void main(String[] args) throws Exception {

		try {

			RSSDistributedServiceRegistryImpl selector = new RSSDistributedServiceRegistryImpl();

			// Only the options dsr and config are accepted; an unknown option throws
			// RSSIllegalConfigException, which the catch below turns into a message and exit
			// status 1. Arguments that are not options are ignored.
			Argument[] arguments = ArgumentParser.parse(args);
			/* コマンドラインオプションの読み込み */
			for (int i = 0; i < arguments.length; i++) {

				Argument arg = arguments[i];
				if (arg.isOption()) {

					if ("dsr".equals(arg.getName()))
						selector.setEndPointURI(arg.getValue());
					else if ("config".equals(arg.getName()))
						selector.setDsrConfigPath(arg.getValue());
					else
						throw new RSSIllegalConfigException("引数["
								+ arg.getName() + "]は無効なオプションです");

				}

			}

			selector.startModule();

		} catch (Exception e) {

			System.err.println(e.getMessage());
			e.printStackTrace();
			System.exit(1);

		}
	}

	/**
	 * Daemon thread that rebuilds links and then sleeps for the monitor interval, reread on each
	 * pass, until an interrupt or a RemoteException ends it.
	 */
	class NetworkKeepAgent extends Thread {

		private final Log log = LogFactory.getLog(NetworkKeepAgent.class);

		private final Node node;
		private boolean running = false;

		protected NetworkKeepAgent(Node n) {

			super();
			this.node = n;
			setDaemon(true);

		}

		public void run() {

			this.running = true;
			try {
				while (running) {
					this.node.getRegistry().configure();
					sleep(this.node.getRegistry().getConfig()
							.getMonitorInterval());
				}
			} catch (InterruptedException e) {
				log.info("何らかの理由により、DSR監視スレッドを停止します:["
						+ e.getMessage() + "]");
				this.running = false;
			} catch (RemoteException e) {
				log.error("ネットワーク上の問題により、DSR監視スレッドを停止します:["
						+ e.getMessage() + "]");
				this.running = false;
			}

		}

		public void shutdown() {

			// If the interrupt arrives during configure rather than sleep, the pending interrupt
			// status makes the next sleep throw at once, so the loop still ends.
			interrupt();

		}
	}

	/**
	 * Runs one remote discover call; a RemoteException is printed and turned into an empty result,
	 * and getResult also gives an empty array if run never set a result.
	 */
	class DiscoveryThread extends Thread {
		private RSSDistributedServiceRegistry dsr;
		private Service[] discoveryResult;
		private Message msg;

		protected DiscoveryThread(RSSDistributedServiceRegistry	d, Message m) {
			this.dsr = d;
			this.msg = m;
		}

		public void run() {
			try {
				this.discoveryResult = dsr.discover(this.msg);
			} catch (RemoteException e) {
				e.printStackTrace();
				discoveryResult = new Service[0];
			}
		}
		
		public Service[] getResult() {
			
			return this.discoveryResult == null ? new Service[0] : this.discoveryResult;
			
		}
	}

	public Service[] discover(Message msg) throws RemoteException {
		
		ArrayList<Service> discoveredServices = new ArrayList<Service>();		
		
		/* 種別or一件の登録検索 */
		ServiceList services = null;
		// A positive discover type selects that type's list; otherwise the first list holding the
		// target name answers with that single service and nothing is forwarded.
		if (msg.getDiscoverType() > 0)
			services = remoteServices.get(new Integer(msg.getDiscoverType()));
		else {
			/* 指定名のサービスのみを返す */
			for (ServiceList sl : remoteServices.values()) {
				if (sl.contains(msg.getTargetName())) {
					return new Service[] {sl.getService(msg.getTargetName())};
				}
			}
		}
		
		/* トレースレベルが1の場合は空の配列を返す */
		if (msg.getTraceLevel() == 1)
			return discoveredServices.toArray(new Service[0]);

		if (services != null)
			discoveredServices.addAll(services.values());

		/* 登録済みの他のDSRへ探索を依頼する */
		ServiceList registeredDsr = remoteServices.get(new Integer(
				RSS_SERVID_SERVICE_LOCATER));
		
		// Forwarding happens while the hop count is below the trace level. With trace level 2, the
		// origin at level 0 forwards copies at level 1, those registries forward at level 2, and
		// forwarding stops there, so the search reaches registries two hops away.
		if (registeredDsr != null && msg.getCurrentLevel() < msg.getTraceLevel()) {

			logger.info("発見スレッドを生成します");
			// this registry is bound under the locator type too: it is not asked again
			ArrayList<Service> others = new ArrayList<Service>(registeredDsr.values());
			others.remove(this);
			Service[] dsrs = others.toArray(new Service[0]);
			DiscoveryThread[] threads = new DiscoveryThread[dsrs.length];
			for (int i = 0; i < dsrs.length; i++) {
				// Each thread gets its own copy, so the level increment alters neither msg nor the
				// other branches.
				Message param = new Message(msg);
				param.incrementLevel();
				threads[i] = new DiscoveryThread(
						(RSSDistributedServiceRegistry) dsrs[i], param);
				threads[i].start();
				logger.info("発見スレッド: " + dsrs[i].getName() + " → 開始");
			}
	
			try {
				// All threads are joined before any result is read; if the wait is interrupted,
				// threads still running give an empty array unless their result was already set.
				for (int i = 0; i < dsrs.length; i++)
					threads[i].join();
			} catch (InterruptedException e) {
				logger.info("発見スレッドが停止しました: 【原因】" + e.getMessage());
			}
			logger.info("発見スレッドが全て終了");
			// Results are concatenated in thread order without removing duplicates.
			for (int i = 0; i < threads.length; i++)
				discoveredServices.addAll(Arrays.asList(threads[i].getResult()));

		}

		return discoveredServices.size() == 0 ? new Service[0] : discoveredServices.toArray(new Service[0]);
		
	}

	public Message trace(String serviceName) throws RemoteException {
		
		return null;
		
	}

	public String getName() throws RemoteException {
		return dsrServiceName;
	}
	
	public String getFqsn() throws RemoteException {
		return dsrServiceName;
	}
	
	public void shutdown(boolean signal) throws RemoteException {
		
		logger.info("サーバーを停止します");
		
		logger.info("オーバーレイネットワーク維持管理スレッドを停止します．");
		if (monitor != null) {
			// The monitor is interrupted and then joined, so its loop has ended before the object
			// is unexported.
			monitor.shutdown();
			try {
				monitor.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// With signal true the object is unexported even while calls are pending; with false,
		// pending calls make unexportObject decline and return false.
		UnicastRemoteObject.unexportObject(this, signal);
		logger.info("サーバーを停止しました");
		
	}

}
