/*
 * Runs the remote contents manager as an RMI object. main picks a config path from the config
 * option, and startModule loads that config, binds this object into the distributed service
 * registry, then runs init to build an accessor factory and the initial register and finder
 * services. Clients get one service per call from getRegister or getFinder, which rotate through
 * the two lists. Registers are also bound by name with Naming, while finders are kept only in
 * their list. shutdown reverses the setup: it stops and unexports every register and finder,
 * unbinds from the registry, and finally unexports this object.
 */
package org.valnerio.rss.rcm;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.cli.Argument;
import org.valnerio.common.cli.ArgumentParser;
import org.valnerio.rss.ModuleException;
import org.valnerio.rss.RSSSubModule;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;

/**
 * RSSコンテンツ管理サービスサーバーです<br>
 * 
 */
public class RSSContentsMngrServiceImpl extends UnicastRemoteObject implements
        RSSContentsMngrService, RSSSubModule {

    private static final long serialVersionUID = -583832132972585596L;

    /** ロガー */
    private static final Log log = LogFactory
            .getLog(RSSContentsMngrServiceImpl.class);

    /** デフォルトのコンフィグファイル */
    public static final String RCM_CONF_FILENAME = "conf/rssrcm.conf";

    /** DSR上のサービス名 */
    private String rcmServiceName = null;

    /** 設定 */
    private RSSRCMConfig cfg = null;

    /** コンテンツ登録サービスカウンタ */
    private int registerServiceCnt = 1;

    /** コンテンツ検索サービスカウンタ */
    private int finderServiceCnt = 1;

    /** コンテンツアクセッサファクトリー */
    private ContentsAccessorFactory accessorFactory = null;

    /** コンテンツ登録サービスリスト */
    private ArrayList<RCMContentsRegister> registers = null;

    /** コンテンツ検索サービスリスト */
    private ArrayList<ContentsFinder> finders = null;

    /** 次に選択するコンテンツ登録サービスのインデックス */
    private int registerIdx = 0;

    /** 次に選択するコンテンツ検索サービスのインデックス */
    private int finderIdx = 0;

    /** コンフィグファイルのパス */
    private final String rcmConfigFilename;

    /**
     * リモートオブジェクトの初期化
     * 
     * @throws RemoteException
     *             リモート例外
     */
    public RSSContentsMngrServiceImpl() throws RemoteException {
        this.rcmConfigFilename = RCM_CONF_FILENAME;
    }

    /**
     * リモートオブジェクトの初期化
     * 
     * @param configFilename
     *            コンフィグファイルのパス
     * @throws RemoteException
     *             リモート例外
     */
    public RSSContentsMngrServiceImpl(String configFilename)
            throws RemoteException {
        this.rcmConfigFilename = configFilename;
    }

    /**
     * 内部システムの初期化
     * 
     * @throws Exception
     *             例外
     */
    protected void init() throws Exception {
        // The lists are created only here, and init runs only after startModule has set cfg, so
        // cfg must be loaded before any service is created.
        registers = new ArrayList<>();
        finders = new ArrayList<>();

        log.info("ログライターを初期化しました");

        // コンテンツアクセッサ
        accessorFactory = new ContentsAccessorFactory(
                cfg.getContentsAccessor(), cfg
                        .getRSSDistributedServiceRegistry(), cfg
                        .getContentsConnStr());

        log.info("リモートコンテンツ管理システムを構成しています");

        // Each count defaults to 1 when its key is absent; a count of 0 or less creates no
        // services of that kind.
        for (int i = 0; i < this.cfg.getInitialRegisterServices(); i++)
            this.createRegister();

        for (int j = 0; j < this.cfg.getInitialFinderServices(); j++)
            this.createFinder();
    }

    /**
     * コンテンツ検索サービスを新規作成する
     * 
     * @throws Exception
     *             例外
     */
    protected void createFinder() throws Exception {
        synchronized (finders) {
            // The name is the list size plus one, read under the list lock; with two finders
            // already present, the new one is FINDER_3.
            String serviceName = "FINDER_" + (finders.size() + 1);
            finders.add(new ContentsFinderImpl(serviceName, this.accessorFactory
                    .getAccessor()));
            log.info("ファインダー[" + serviceName + "]を追加しました");
            this.finderServiceCnt++;
        }
    }

    /**
     * コンテンツ登録サービスを新規作成する
     * 
     * @throws Exception
     *             例外
     */
    protected void createRegister() throws Exception {
        // The name is the configured prefix plus a counter that starts at 1, so with the default
        // prefix the first two registers are RCMREG_1 and RCMREG_2. The counter advances only
        // after rebind succeeds, so after a failed attempt the next call reuses that number.
        String serviceName = this.cfg.getRegisterServicePrefix()
                + this.registerServiceCnt;

        RCMContentsRegister r = new RCMContentsRegisterImpl(serviceName,
                this.cfg, accessorFactory.getAccessor());
        registers.add(r);
        // rebind replaces any object already bound under this name in the RMI registry instead of
        // failing.
        Naming.rebind(serviceName, r);
        log.info("レジスタサービス[" + serviceName + "]を追加しました");
        this.registerServiceCnt++;
    }

    public String[] getRegisterNames() throws RemoteException {
        return null;
    }

    public void gc() throws RemoteException {
    }

    /**
     * Round robin: the index wraps to 0 once it reaches the list size and is then
     * post-incremented, so with three finders successive calls return entries 0, 1, 2, 0. With an
     * empty list, get(0) throws IndexOutOfBoundsException.
     */
    public synchronized ContentsFinder getFinder() throws RemoteException {
        if (this.finderIdx >= this.finders.size())
            this.finderIdx = 0;

        ContentsFinder finder = this.finders.get(this.finderIdx++);
        log.info("ファインダーサービス[" + finder.getName() + "が選択されました");
        return finder;
    }

    /**
     * Uses the same rotation as getFinder but keeps its own index, so register and finder choices
     * advance independently.
     */
    public synchronized ContentsRegister getRegister() throws RemoteException {
        if (this.registerIdx >= this.registers.size())
            this.registerIdx = 0;

        ContentsRegister r = this.registers.get(this.registerIdx++);
        log.info("レジスタサービス[" + r.getRegisterName() + "]が選択されました");
        return r;
    }

    /**
     * コンテンツ管理サーバーのメインメソッド
     * 
     * @param args
     *            コマンドライン引数
     * @throws Exception
     *             例外
     */
    public static void main(String[] args) throws Exception {
        String filename = null;
        // Only an option named config is used; if it appears more than once, the last value wins.
        for (Argument arg : ArgumentParser.parse(args)) {
            if (arg.isOption() && "config".equals(arg.getName()))
                filename = arg.getValue();
        }

        RSSContentsMngrServiceImpl server = null;
        // Without the option, the default path conf/rssrcm.conf is used.
        if (null == filename)
            server = new RSSContentsMngrServiceImpl();
        else
            server = new RSSContentsMngrServiceImpl(filename);

        server.startModule();
    }

    public void startModule() throws ModuleException {
        try {
            // Config is read first because both the registry bind and init need its DSR URL; any
            // failure in these three steps reaches the caller wrapped in ModuleException.
            this.cfg = new RSSRCMConfig(this.rcmConfigFilename);
            // The name returned by bind is kept, reported by getName and getFqsn, and passed to
            // unbind on shutdown.
            this.rcmServiceName = LookupFactory.getLookup(
                    this.cfg.getRSSDistributedServiceRegistry()).bind(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR, this);
            this.init();
        } catch (Exception e) {
            throw new ModuleException(e);
        }
        log.info("リモートコンテンツ管理システムを開始しました");
    }

    public void suspendModule() throws ModuleException {
    }

    public void continueModule() throws ModuleException {
    }

    public void stopModule() throws ModuleException {
    }

    public String getName() throws RemoteException {
        return this.rcmServiceName;
    }

    public String getFqsn() throws RemoteException {
        // Joins the bound name and the DSR URL with @, giving name@dsrUrl.
        return this.rcmServiceName + "@"
                + this.cfg.getRSSDistributedServiceRegistry();
    }

    public void shutdown(boolean shutdownNow) throws RemoteException {
        log.info("サーバーを停止します");

        // ・コンテンツ登録サービスを停止
        log.info("コンテンツ登録サービスを停止しています");
        // Each register is shut down before it is unexported; the list is cleared afterwards, so
        // later getRegister calls see an empty list.
        synchronized (registers) {
            for (Iterator it = registers.iterator(); it.hasNext();) {
                ContentsRegister cr = (ContentsRegister) it.next();
                cr.shutdown();
                if (cr instanceof RCMContentsRegister) {
                    UnicastRemoteObject.unexportObject(
                            (RCMContentsRegister) cr, shutdownNow);
                }
            }
            registers.clear();
        }

        // ・コンテンツ検索サービスを停止
        log.info("コンテンツ検索サービスを停止しています");
        synchronized (finders) {
            for (Iterator it = finders.iterator(); it.hasNext();) {
                ContentsFinder cf = (ContentsFinder) it.next();
                // The cast relies on createFinder adding only ContentsFinderImpl objects; each
                // finder is unexported before its accessor is closed.
                UnicastRemoteObject.unexportObject(cf, shutdownNow);
                ((ContentsFinderImpl) cf).accessor.close();
            }
            finders.clear();
        }

        // ・DSRからunbindする
        try {
            log.info("リモートコンテンツ管理システムをDSRから切り離しています");
            // If unbinding fails, the error becomes a RemoteException carrying only the message,
            // and this object is left exported.
            LookupFactory
                    .getLookup(this.cfg.getRSSDistributedServiceRegistry())
                    .unbind(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR, this.rcmServiceName);
        } catch (Exception e1) {
            throw new RemoteException(e1.getMessage());
        }

        // With shutdownNow true, the object is unexported even while calls are in progress; with
        // false, RMI leaves it exported if calls are pending.
        UnicastRemoteObject.unexportObject(this, shutdownNow);
        log.info("サーバーを停止しました");
    }

}
