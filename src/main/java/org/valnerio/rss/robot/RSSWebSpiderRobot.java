/*
 * Drives a crawl by starting a fixed number of agent threads that share one navigator for the URL
 * queue and the delivery of contents. main reads three optional config paths and calls
 * startModule, which runs init to load the configuration, the test-mode HTTP settings, the
 * contents analyzer, the navigator and the agents, in that order. Agents block in
 * AtTheBeginningOfAgentCallback on the navigator's monitor until a URL is available, and onClose
 * sends analyzed contents to the navigator and wakes those waiters. startModule then polls every
 * 500 ms and shuts all agents down when the navigator reports completion or suspended sites stay
 * unrecovered too long.
 */
package org.valnerio.rss.robot;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.cli.Argument;
import org.valnerio.common.cli.ArgumentParser;
import org.valnerio.rss.ModuleException;
import org.valnerio.rss.RSSProperties;
import org.valnerio.rss.RSSSubModule;
import org.valnerio.rss.http.RSSHttpURLConnectionFactory;
import org.valnerio.rss.http.contents.ContentsAnalyzer;
import org.valnerio.rss.robot.event.RSSWSAgentEvent;
import org.valnerio.rss.robot.event.RSSWSAgentListener;

/**
 * Webサイト巡回ロボット<br>
 * 
 */
public class RSSWebSpiderRobot implements RSSWSAgentListener, RSSSubModule {

  // ログオブジェクト
  private static final Log log = LogFactory.getLog(RSSWebSpiderRobot.class);

  /**
   * Used when no robot-config option is given.
   */
  public static final String RSS_SPIDER_CONF_PATH = "conf/rsswebspider.conf";
  
  /**
   * 巡回ロボットキー<br>
   * <br>
   */
  private String RSSWSRobotKey = null;

  /**
   * 巡回ロボット設定<br>
   * <br>
   */
  protected RSSWebSpiderConfig cfg = null;

  /**
   * 経路ナビゲータ<br>
   * 順路保持と巡回の制御を行う<br>
   */
  protected RSSWebNavigator navigator = null;

  /**
   * エージェント<br>
   * Robotが起動する探索エージェントのスレッド<br>
   */
  protected RSSWebSpiderAgent[] agents = null;

  /**
   * セッションタイムアウト時間(秒)<br>
   * <br>
   */
  protected int timeoutSec = 360000;

  /** コンテンツ解析器 */
  protected ContentsAnalyzer contentsAnalyzer;

  /**
   * Set from the robot-config option; null selects RSS_SPIDER_CONF_PATH.
   */
  private String robotConfig;

  /**
   * Set from navigator-config and passed unchanged to RSSWebNavigator.getNavigator.
   */
  private String navigatorConfig;

  /**
   * Set from lcm-config and passed to enableLocalContentsMgr.
   */
  private String localManagerConfig;

  /**
   * ロボットを起動します．<br>
   * 
   * @param args
   * @throws Exception
   */
  public static void main(String[] args) throws Exception {
    RSSWebSpiderRobot robot = new RSSWebSpiderRobot();
    Argument[] arguments = ArgumentParser.parse(args);
    for (int i = 0; i < arguments.length; i++) {
      Argument argument = arguments[i];
      // Only named options are read; unknown names and positional arguments are ignored.
      if (argument.isOption()) {
        if ("robot-config".equals(argument.getName())) {
          robot.robotConfig = argument.getValue();
        } else if ("navigator-config".equals(argument.getName())) {
          robot.navigatorConfig = argument.getValue();
        } else if ("lcm-config".equals(argument.getName())) {
          robot.localManagerConfig = argument.getValue();
        }
      }
    }
    try {
      robot.startModule();
    } catch (Exception e) {
      log.error("\u30ed\u30dc\u30c3\u30c8\u306e\u521d\u671f\u5316\u306b\u5931\u6557\u3057\u307e\u3057\u305f\uff0e\u30ed\u30b0\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044", e);
      // Any failure during init or the crawl ends the process with exit status 1.
      System.exit(1);
    }
  }

  /**
   * RSSWebAgent実行前に実行する<br>
   * 次の巡回先URLを取得してエージェントをセットアップする<br>
   * @return セットアップできた場合はtrue、失敗した場合はfalse
   */
  public boolean AtTheBeginningOfAgentCallback(RSSWebSpiderAgent me) {
    // ナビゲータの待機
    navigator.waitUntilEmpty();
    // The lock is the same navigator monitor that onClose notifies, so a waiting agent wakes when
    // new URLs are queued.
    synchronized (navigator) {
      String url = null;
      try {
        // Waiting happens in a loop because other agents may take the URL first after notifyAll.
        while ((url = navigator.getNextURL()) == null) {
          navigator.wait();
        }
        // RemoteHostを設定
        log.trace(Thread.currentThread().getName() + " " + url);
        me.setup(url, timeoutSec);
        return true;
      } catch (Exception ex) {
        // Both InterruptedException from shutdown and setup failures land here, and a false result
        // makes the agent's run return.
        return false;
      }
    }
  }

  /**
   * RSSWebAgent終了時に実行する<br>
   * <br>
   * @return 常にtrue
   */
  public boolean AtTheEndOfAgentCallback(RSSWebSpiderAgent me) {
    return true;
  }

  /**
   * 初期化
   */
  private void init() throws Exception {

    // 巡回ロボット設定を初期化
    cfg = new RSSWebSpiderConfig(robotConfig != null ? robotConfig : RSS_SPIDER_CONF_PATH);
    
    // The configuration comes first because the stub settings below, the agent count, the timeout
    // and the content types all depend on it.
    log.info("\u30ed\u30b0\u30e9\u30a4\u30bf\u30fc\u3092\u521d\u671f\u5316\u3057\u307e\u3057\u305f");

    // テストモードの場合に接続先を変更する
    {
      String httpStubModeString = RSSProperties.getString("stub.http.connection");

      if (httpStubModeString != null) {
        // Boolean.valueOf yields true only for the text "true", in any case; any other value turns
        // test mode off.
        boolean testmode = Boolean.valueOf(httpStubModeString);
        RSSHttpURLConnectionFactory.enableTestMode(testmode);
        log.info("\u30c6\u30b9\u30c8\u63a5\u7d9a\u30e2\u30fc\u30c9 : " + testmode);
        // テストモード用の接続先を設定する
        if (testmode) {
          String hostname = RSSProperties.getString("stub.http.hostname");
          // A missing or non-numeric port throws NumberFormatException, which aborts init and
          // therefore startModule.
          int port = Integer.parseInt(RSSProperties.getString("stub.http.port"));
          RSSHttpURLConnectionFactory.setLocalhostSetting(hostname, port);
          log.info("\u30c6\u30b9\u30c8\u4e2d\u306e\u63a5\u7d9a\u5148 : http://" + hostname + ":" + port);
        }
      }
    }

    // コンテンツアナライザの初期化
    String contentsAnalyzerClazz = RSSProperties.getString("contents.analyzer");
    // The property must name a ContentsAnalyzer class with a public no-argument constructor.
    contentsAnalyzer = (ContentsAnalyzer) Class.forName(contentsAnalyzerClazz).newInstance();

    log.info("\u30b3\u30f3\u30c6\u30f3\u30c4\u89e3\u6790\u5668\u3092\u751f\u6210\u3057\u307e\u3057\u305f\uff1a" + contentsAnalyzerClazz);

    // ナビゲータを取得しローカルコンテンツ管理を有効にする
    navigator = RSSWebNavigator.getNavigator(navigatorConfig);
    navigator.enableLocalContentsMgr(localManagerConfig);

    log.info("\u7d4c\u8def\u30ca\u30d3\u30b2\u30fc\u30bf\u304c\u4f5c\u6210\u3055\u308c\u307e\u3057\u305f");

    // ロボットキーを設定
    RSSWSRobotKey = navigator.getRobotId();
    // The robot key can be read only after the navigator exists.
    log.info("Robot name : " + getRobotKey());

    // エージェントを立ち上げる
    int countOfAgents = cfg.getAgentsPerRobot();
    agents = new RSSWebSpiderAgent[countOfAgents];
    for (int i = 0; i < countOfAgents; i++) {
      agents[i] = new RSSWebSpiderAgent(this);
      // Each agent gets exactly this robot as its single listener, so onConnect and onClose always
      // reach this object.
      agents[i].addRSSWSAgentListener(this);
    }

    // The timeout is read after the agents are built, but agents use it only in setup after start,
    // so they get the configured value.
    log.info(agents.length + "\u500b\u306e\u63a2\u7d22\u30a8\u30fc\u30b8\u30a7\u30f3\u30c8\u3092\u4f5c\u6210\u3057\u307e\u3057\u305f");

    // 設定項目を取得
    timeoutSec = cfg.getAgentConnectionTimeoutSec();

    // 収集対象コンテンツタイプ
    String[] contentTypes = cfg.getAllowedContentType();
    StringBuffer logLine = new StringBuffer();

    logLine.append("\u53ce\u96c6\u5bfe\u8c61\u30b3\u30f3\u30c6\u30f3\u30c4\u30bf\u30a4\u30d7: ");

    // コンテンツタイプが未設定の場合はすべて対象にする
    if (contentTypes == null || contentTypes.length == 0) {
      // An empty or absent list is logged as all types; the filtering itself is done by
      // isEnabledContentType.
      logLine.append("\u5168\u3066");
    } else {
      for (int i = 0; i < contentTypes.length; i++) {
        logLine.append(contentTypes[i] + " ");
      }
    }
    
    log.info(logLine.toString());
  }

  /**
   * コンフィグを取得する<br>
   * <br>
   */
  public RSSWebSpiderConfig getSpiderConfig() {
    return this.cfg;
  }


  
  /**
   * コンテンツアナライザを取得<br>
   * @return コンテンツアナライザ
   */
  public ContentsAnalyzer getContentsAnalyzer() {
    return contentsAnalyzer;
  }

  /**
   * 巡回ロボットキーの取得<br>
   * <br>
   * @return RSSWSRobotキー
   */
  public String getRobotKey() {
    return this.RSSWSRobotKey;
  }

  /**
   * Webサイト接続時に呼び出されます
   *
   * @param e RSSWSAgentオブジェクトが指すイベント
   */
  public synchronized void onConnect(RSSWSAgentEvent e) {
    log.trace("\u63a5\u7d9a\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f");
  }

  /**
   * Webサイトのコンテンツ読み込み完了時に呼び出されます
   *
   * @param e RSSWSAgentオブジェクトが指すイベント
   */
  public void onClose(RSSWSAgentEvent e) {
    log.trace("\u30b3\u30f3\u30c6\u30f3\u30c4\u306e\u8aad\u307f\u8fbc\u307f\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f");
    try {
      log.trace("\u30b3\u30f3\u30c6\u30f3\u30c4\u306e\u5185\u5bb9\u3092\u767b\u9332\u3057\u3066\u3044\u307e\u3059");
      // Contents go to the navigator first, so the queue size checked below reflects any URLs this
      // delivery added.
      navigator.sendContents(e.getContents());
      log.trace("\u30ed\u30fc\u30ab\u30eb\u63a2\u7d22\u30ad\u30e5\u30fc:" + navigator.getQueueSize());
      synchronized (navigator) {
        if (navigator.getQueueSize() > 0) {
            // Waiters are woken only when the queue holds URLs, which avoids waking agents that
            // would just wait again.
            navigator.notifyAll();
        }
      }
    } catch (Exception ie) {
      // Errors are printed and not rethrown, so the calling agent continues with its next URL.
      ie.printStackTrace();
    }

  }

  /**
   * 保持するインスタンスを破棄<br>
   * <br>
   */
  public void close() throws RemoteException {
    // Called after all agents have been joined, so no agent still uses the navigator.
    navigator.close();
    navigator = null;
    RSSWSRobotKey = null;
    if (agents != null) {
      for (int i = 0; i < agents.length; i++) {
        agents[i] = null;
      }
    }
  }

  /**
   * 保持するインスタンスを破棄<br>
   * <br>
   */
  @Override
  public void finalize() throws RemoteException {
    close();
  }

  /*
   * (非 Javadoc)
   * @see org.valnerio.rss.RSSSubModule#startModule()
   */
  public void startModule() throws ModuleException {
    
    try {

      // 初期化
      init();
  
      // スレッドを実行
      for (int i = 0; i < agents.length; i++) {
          // Agents are started only after init has finished, so every field they read is already
          // set.
          agents[i].start();
      }
  
      /*
       * 探索抑制の回復を連続して待った回数
       */
      int suspendedCount = 0;
  
      Date bgn = Calendar.getInstance().getTime();
      log.info("\u958b\u59cb\u6642\u523b: " + bgn.toString());
  
      boolean keepRunning = true;
      do {
          Thread.sleep(500);
          
          // Completion is checked before the suspension counter, so a finished navigator stops the
          // crawl at once.
          if (navigator.isFinished()) {
            for (RSSWebSpiderAgent thread : agents) {
              thread.shutdown();
            }
            keepRunning = false;
            break;
          }
  
          // Thirty consecutive polls 500 ms apart give about 15 seconds of waiting for suspended
          // sites before the crawl is stopped.
          if (suspendedCount == 30) {
            for (RSSWebSpiderAgent thread : agents) {
              thread.shutdown();
            }
            keepRunning = false;
            break;
          }
          
          // 探索キューが空で抑制中のサイトがある場合 サスペンドカウントをインクリメントする
          if (navigator.getQueueSize() == 0 && navigator.countSuspendedSites() > 0) {
              suspendedCount++;
              log.info("\u63a2\u7d22\u6291\u5236\u306e\u56de\u5fa9\u3092\u5f85\u3063\u3066\u3044\u307e\u3059:" + suspendedCount);
          } else {
              // Any poll with queued URLs or no suspended sites resets the counter, so only an
              // unbroken run of stalled polls counts.
              suspendedCount = 0;
          }
      } while (keepRunning);
  
      // スレッドが動作中の場合は終了を待ち合わせる
      for (Thread thread : agents)
          thread.join();
  
      // 解放
      close();
  
      log.info("done.");
  
      Date fin = Calendar.getInstance().getTime();
      log.info("\u7d42\u4e86\u6642\u523b: " + fin.toString());
      
      log.info("\u63a2\u7d22\u3092\u5b8c\u4e86\u3057\u307e\u3057\u305f");
    } catch (Exception e) {
      e.printStackTrace();
      throw new ModuleException(e);
    }
  }

  /*
   * (非 Javadoc)
   * @see org.valnerio.rss.RSSSubModule#suspendModule()
   */
  public void suspendModule() throws ModuleException {
  }

  /*
   * (非 Javadoc)
   * @see org.valnerio.rss.RSSSubModule#continueModule()
   */
  public void continueModule() throws ModuleException {
  }

  /*
   * (非 Javadoc)
   * @see org.valnerio.rss.RSSSubModule#stopModule()
   */
  public void stopModule() throws ModuleException {
  }
}
