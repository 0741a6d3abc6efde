/*
 * Holds a KEY=VALUE settings file. A non-blank message from the checkResourceVariables hook, which
 * subclasses override, aborts construction. Values are trimmed on read. The int and boolean
 * readers reject missing or empty keys with RSSNullValueException and malformed text with
 * RSSValueFormatException.
 */
package org.valnerio.rss;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * === org.valnerio.rss.RSSConfig ========================================
 * 
 * RSSサーバの設定ファイル（KEY=VALUE形式）を読み込む基底クラス．
 * 読み込み後にサブクラスのcheckResourceVariables()を呼び，
 * エラーメッセージが返された場合はRSSIllegalConfigExceptionとする．
 * 
 */
public class RSSConfig implements Serializable {

	private static final long serialVersionUID = -4216385931773415627L;

	/**
	 * Filled once by the constructor; the getters only read it.
	 */
	private final Properties properties = new Properties();

	public RSSConfig(String filename) throws IOException, RSSIllegalConfigException {
		InputStream in = new FileInputStream(filename);
		try {
			properties.load(in);
		} finally {
			// Closed in finally so the file is released even when load throws.
			in.close();
		}
		// The hook runs from this constructor before any subclass constructor body or field
		// initializer, so an override can rely on the loaded properties but not on its own fields.
		String errmsg = checkResourceVariables();
		// Null or whitespace-only messages count as no error.
		if (errmsg != null && errmsg.trim().length() > 0)
			throw new RSSIllegalConfigException(filename + ": " + errmsg);
	}

	/**
	 * 値を返す．キーが存在しなければnullを返す．
	 */
	public String getProperty(String key) {
		String value = properties.getProperty(key);
		// Trimming means "  8 " later parses as 8 in getPropertyAsInt.
		return value == null ? null : value.trim();
	}

	public int getPropertyAsInt(String key) throws RSSValueFormatException, RSSNullValueException {
		String value = getNonEmptyProperty(key);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new RSSValueFormatException(key + "=" + value);
		}
	}

	public boolean getPropertyAsBool(String key) throws RSSValueFormatException, RSSNullValueException {
		String value = getNonEmptyProperty(key);
		// Only true or false, in any letter case, are accepted; "yes" or "1" throw.
		if ("true".equalsIgnoreCase(value))
			return true;
		if ("false".equalsIgnoreCase(value))
			return false;
		throw new RSSValueFormatException(key + "=" + value);
	}

	private String getNonEmptyProperty(String key) throws RSSNullValueException {
		String value = getProperty(key);
		// A value that is empty after trimming is treated the same as a missing key.
		if (value == null || value.length() == 0)
			throw new RSSNullValueException(key);
		return value;
	}

	/**
	 * 設定値を検査する．問題がなければ空文字列かnullを返す．
	 * 
	 * @return エラーメッセージ
	 */
	protected String checkResourceVariables() {
		// The default finds no error, so a plain RSSConfig accepts any file that loads.
		return "";
	}
}
