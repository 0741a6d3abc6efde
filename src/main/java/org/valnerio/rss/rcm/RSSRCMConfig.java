/*
 * Loads the remote contents manager settings through RSSConfig from a given path and exposes them
 * through getters. The fields are filled only by checkResourceVariables, which reads each key,
 * applies defaults for optional ones and returns accumulated error text that is empty when every
 * value is valid.
 */
package org.valnerio.rss.rcm;

import java.io.IOException;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;

/**
 * RSSRCMConfigクラス<br>
 * リモートコンテンツ管理システムの設定パラメータを取得する<br>
 * RSS_DSR			: 参照するDSR URL<br>
 * CONTENTS_ACCESSOR		: コンテンツアクセッサのクラス名<br>
 * CONTENTS_CONNSTR		: コンテンツアクセッサの接続文字列 (必須)<br>
 * INITIAL_REGISTER_SERVICES	: 起動時のレジスタサービス数<br>
 * INITIAL_FINDER_SERVICES	: 起動時のファインダーサービス数<br>
 * REGISTER_SERVICE_PREFIX	: レジスタサービスのRMI名の接頭辞<br>
 * AGENTS_PER_REGISTER		: レジスタ毎のコンテンツ登録エージェント数<br>
 * CONTENTS_SENDING_INTERVAL	: エージェントの登録間隔(ミリ秒)<br>
 * CONTENTS_SENDING_SCALE	: エージェントが1回に登録するコンテンツ数<br>
 * CONTENTS_QUEUE_SIZE		: コンテンツキューの長さ<br>
 * NAVIGATION_MODE		: DISTRIB (RCM経由) または STANDALONE (直接接続)<br>
 */
public class RSSRCMConfig extends RSSConfig {

	private String dsr;
	private String contentsAccessor;
	private String contentsConnStr;
	private int initialRegisterServices;
	private int initialFinderServices;
	private String registerServicePrefix;
	private int agentsPerRegister;
	private long contentsSendingInterval;
	private int contentsSendingScale;
	/**
	 * Shared queue sized by CONTENTS_QUEUE_SIZE; it stays null when that size is below 1.
	 */
	private ContentsQueue contentsQueue;
	/**
	 * true means DISTRIB, which is also the value when NAVIGATION_MODE is absent; false means
	 * STANDALONE.
	 */
	private boolean navigationMode;

	public RSSRCMConfig(String confpath) throws IOException, RSSIllegalConfigException {
		super(confpath);
	}

	public String getRSSDistributedServiceRegistry() {
		return dsr;
	}

	public String getContentsAccessor() {
		return contentsAccessor;
	}

	public String getContentsConnStr() {
		return contentsConnStr;
	}

	public int getInitialRegisterServices() {
		return initialRegisterServices;
	}

	public int getInitialFinderServices() {
		return initialFinderServices;
	}

	public String getRegisterServicePrefix() {
		return registerServicePrefix;
	}

	public int getAgentsPerRegister() {
		return agentsPerRegister;
	}

	public long getContentsSendingInterval() {
		return contentsSendingInterval;
	}

	public int getContentsSendingScale() {
		return contentsSendingScale;
	}

	/**
	 * レジスタサービスとエージェントが共有するキュー
	 */
	public ContentsQueue getContentsQueue() {
		return contentsQueue;
	}

	public boolean getNavigationMode() {
		return navigationMode;
	}

	protected String checkResourceVariables() {
		// Each problem appends one line ending in a newline, so several errors are reported
		// together.
		String errmsg = "";

		// RSS_DSR has no default and stays null when unset.
		dsr = getProperty("RSS_DSR");
		contentsAccessor = getProperty("CONTENTS_ACCESSOR");
		if (contentsAccessor == null) {
			contentsAccessor = "org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor";
		}
		contentsConnStr = getProperty("CONTENTS_CONNSTR");
		if (contentsConnStr == null) {
			errmsg += "CONTENTS_CONNSTRが指定されていません\n";
		}
		registerServicePrefix = getProperty("REGISTER_SERVICE_PREFIX");
		if (registerServicePrefix == null) {
			registerServicePrefix = "RCMREG_";
		}

		String mode = getProperty("NAVIGATION_MODE");
		navigationMode = true;
		// The mode is trimmed and compared case-insensitively, so " standalone " selects false;
		// any value other than DISTRIB or STANDALONE adds an error and leaves the mode true.
		if (mode != null && mode.trim().toUpperCase().equals("STANDALONE")) {
			navigationMode = false;
		} else if (mode != null && !mode.trim().toUpperCase().equals("DISTRIB")) {
			errmsg += "NAVIGATION_MODEが不正です\n";
		}

		String[] keys = { "INITIAL_REGISTER_SERVICES", "INITIAL_FINDER_SERVICES",
				"AGENTS_PER_REGISTER", "CONTENTS_SENDING_INTERVAL", "CONTENTS_SENDING_SCALE",
				"CONTENTS_QUEUE_SIZE" };
		// Defaults line up with keys by index, so for example a missing CONTENTS_SENDING_INTERVAL
		// keeps 1000. A missing key keeps its default silently, while an unparsable one adds an
		// error and also keeps the default.
		int[] values = { 1, 1, 1, 1000, 10, 1024 };
		for (int i = 0; i < keys.length; i++) {
			try {
				values[i] = getPropertyAsInt(keys[i]);
			} catch (RSSValueFormatException vfe) {
				errmsg += keys[i] + "の値が不正です\n";
			} catch (RSSNullValueException ne) {
				// 既定値
			}
		}
		initialRegisterServices = values[0];
		initialFinderServices = values[1];
		agentsPerRegister = values[2];
		contentsSendingInterval = values[3];
		contentsSendingScale = values[4];
		// Only the queue size is range-checked; a value such as 0 adds an error and no queue is
		// built, while the other counts accept any int, including negatives.
		if (values[5] < 1) {
			errmsg += "CONTENTS_QUEUE_SIZEの値が不正です\n";
		} else {
			contentsQueue = new ContentsQueue(values[5]);
		}

		return errmsg;
	}
}
