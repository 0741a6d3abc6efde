/*
 * Reads the robot's agent settings from a config file, using a default for each key that is
 * absent, and decides from the allowed content-type list whether a response's Content-Type header
 * is accepted. The values are filled in by checkResourceVariables; until it runs, the fields hold
 * null or 0.
 */
package org.valnerio.rss.robot;

import java.io.IOException;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;

/**
 * RSSWebSpiderConfigクラス<br>
 * 巡回ロボットの設定パラメータを取得する<br>
 * HTTP_USER_AGENT		: エージェントが使用するユーザーエージェント<br>
 * AGENTS_PER_ROBOT		: ロボットが起動するエージェント数<br>
 * AGENT_CONNECTION_TIMEOUT	: エージェントの接続タイムアウト(秒)<br>
 * ALLOWED_CONTENT_TYPE		: 収集対象コンテンツタイプ(カンマ区切り, 未設定の場合は全て)<br>
 */
public class RSSWebSpiderConfig extends RSSConfig {

	private String cfgHttpUserAgent;
	private int cfgAgentsPerRobot;
	private int cfgAgentConnectionTimeoutSec;
	private String[] cfgAllowedContentType;

	public RSSWebSpiderConfig(String confpath) throws IOException, RSSIllegalConfigException {
		super(confpath);
	}

	/**
	 * HTTP_USER_AGENTの設定値を返却
	 */
	public String getHttpUserAgent() {
		return cfgHttpUserAgent;
	}

	/**
	 * AGENTS_PER_ROBOTの設定値を返却
	 */
	public int getAgentsPerRobot() {
		return cfgAgentsPerRobot;
	}

	/**
	 * AGENT_CONNECTION_TIMEOUTの設定値(秒)を返却
	 */
	public int getAgentConnectionTimeoutSec() {
		return cfgAgentConnectionTimeoutSec;
	}

	/**
	 * ALLOWED_CONTENT_TYPEの設定値を返却
	 * @return 収集対象コンテンツタイプ. 未設定の場合は null
	 */
	public String[] getAllowedContentType() {
		return cfgAllowedContentType;
	}

	/**
	 * Content-Typeヘッダのメディアタイプが収集対象かどうか
	 * @param header Content-Typeヘッダの値 (例: "text/html; charset=UTF-8")
	 */
	public boolean isEnabledContentType(String header) {
		// A null list puts no restriction on types, so even a null header is accepted.
		if (cfgAllowedContentType == null) {
			return true;
		}
		if (header == null) {
			return false;
		}
		// Parameters after the first semicolon are dropped: "text/html; charset=UTF-8" gives
		// "text/html", which is matched without regard to case.
		String type = header.split(";")[0].trim();
		for (int i = 0; i < cfgAllowedContentType.length; i++) {
			if (cfgAllowedContentType[i].equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	protected String checkResourceVariables() {
		String errmsg = "";
		cfgHttpUserAgent = getProperty("HTTP_USER_AGENT");
		if (cfgHttpUserAgent == null) {
			cfgHttpUserAgent = "RSS-agent/1b (http://crawler.example/)";
		}
		// The default is set before the read, so an absent key keeps 4, and a malformed value also
		// keeps 4 but adds an error line.
		cfgAgentsPerRobot = 4;
		try {
			cfgAgentsPerRobot = getPropertyAsInt("AGENTS_PER_ROBOT");
		} catch (RSSValueFormatException vfe) {
			errmsg += "AGENTS_PER_ROBOTの値が不正です\n";
		} catch (RSSNullValueException ne) {
		}
		cfgAgentConnectionTimeoutSec = 60;
		try {
			cfgAgentConnectionTimeoutSec = getPropertyAsInt("AGENT_CONNECTION_TIMEOUT");
		} catch (RSSValueFormatException vfe) {
			errmsg += "AGENT_CONNECTION_TIMEOUTの値が不正です\n";
		} catch (RSSNullValueException ne) {
		}
		String types = getProperty("ALLOWED_CONTENT_TYPE");
		cfgAllowedContentType = null;
		if (types != null && types.trim().length() > 0) {
			// Commas with surrounding spaces split the list, so " text/html , text/plain " gives
			// two entries; a blank value leaves null.
			cfgAllowedContentType = types.trim().split("\\s*,\\s*");
		}
		// Empty string when every value parsed.
		return errmsg;
	}
}
