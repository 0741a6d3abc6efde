/*
 * Turns a Properties object into the settings the indexer and search side need. It builds the
 * ConcreteInterfaceFactory named in the properties by reflection, passing it the init parameter
 * string. It then reads the N-gram term length, the indexer thread count and the wait-on-empty
 * flag, each falling back to its default when blank. Everything is fixed in the constructor except
 * the SearchEngine, which getSearchEngine creates on first request from the same properties.
 */
package org.valnerio.koike.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.valnerio.koike.core.search.SearchEngine;

/**
 * Koikeシステムの利用する上で必要な各種設定を保持するクラス 
 *
 */
public class KoikeConfig {

	/**
	 * 指定可能なデフォルトのインデクサのスレッド並行数
	 */
	public static final int DEFAULT_INDEXER_THREADS = 3;

	/**
	 * デフォルトのN-gramの構成単位となる、Termの文字数。
	 */
	public static final int DEFAULT_N_GRAM_TERM_LENGTH = 2;

	/**
	 * Kept whole so getSearchEngine can read the engine class key later; it is set first in
	 * marshall.
	 */
	private Properties masterProperty;

	/**
	 * Null until getSearchEngine succeeds in building one, and stays null when no engine class is
	 * configured.
	 */
	private SearchEngine searchEngine;

	private ConcreteInterfaceFactory interfaceFactory;

	private String initialParameter;

	private boolean waitOnEmpty = false;

	private int indexerThreads = DEFAULT_INDEXER_THREADS;

	private int ngramTermLength = DEFAULT_N_GRAM_TERM_LENGTH;

	public KoikeConfig(Properties prop) throws KoikeConfigException {
		marshall(prop);
	}

	/**
	 * Every failure is rethrown as KoikeConfigException with the cause attached: a missing factory
	 * key, an unknown class, a non-numeric count, or a factory whose setup throws. The
	 * ConcreteInterfaceFactory constructor calls setup, so a setup failure surfaces here wrapped
	 * as InvocationTargetException.
	 */
	protected void marshall(Properties prop) throws KoikeConfigException {
		this.masterProperty = prop;
		try {
			String factoryName = prop
			        .getProperty(KoikeConstant.KEY_INTERFACE_FACTORY);
			if (factoryName == null || factoryName.trim().length() == 0) {
				throw new IllegalArgumentException(
				        "必須項目["
				                + KoikeConstant.KEY_INTERFACE_FACTORY
				                + "]があり"
				                + "ません");
			}
			// The factory class must have a public constructor taking one String; when the init
			// parameter key is absent, null is passed to it.
			Constructor constructor = Class.forName(factoryName).getConstructor(
			        new Class[] { String.class });
			String initParam = prop
			        .getProperty(KoikeConstant.KEY_INTERFACE_FACTORY_INITPARAM);
			this.initialParameter = initParam;
			this.interfaceFactory = (ConcreteInterfaceFactory) constructor
			        .newInstance(new Object[] { initParam });
			String ntl = prop.getProperty(KoikeConstant.KEY_N_GRAM_TERM_LENGTH);
			if (ntl == null || ntl.trim().length() == 0) {
				this.ngramTermLength = DEFAULT_N_GRAM_TERM_LENGTH;
			} else {
				this.ngramTermLength = Integer.parseInt(ntl);
			}
			String threadCountStr = prop.getProperty(KoikeConstant.KEY_INDEXER_THREADS);
			if (threadCountStr != null && threadCountStr.trim().length() > 0) {
				this.indexerThreads = Integer.parseInt(threadCountStr);
			} else {
				this.indexerThreads = DEFAULT_INDEXER_THREADS;
			}
			String waitOnEmptyStr = prop
			        .getProperty(KoikeConstant.KEY_WAIT_ON_EMPTY);
			// Boolean.valueOf yields true only for "true" in any letter case, so values such as
			// "yes" or "1" leave waiting off.
			if (waitOnEmptyStr != null && waitOnEmptyStr.trim().length() > 0) {
				this.waitOnEmpty = Boolean.valueOf(waitOnEmptyStr)
				        .booleanValue();
			} else {
				this.waitOnEmpty = false;
			}
		} catch (Exception e) {
			throw new KoikeConfigException(e);
		}
	}

	/**
	 * Indexerが指定する、インデクシングワーカースレッドの並行度数
	 * 
	 * @return Indexerが指定する、インデクシングワーカースレッドの並行度数
	 */
	public int getIndexerThreads() {
		return indexerThreads;
	}

	/**
	 * 初期化用パラメータを取り出す。
	 * 
	 * @return 初期化用のパラメータ
	 * @see KoikeConfig#getInterfaceFactory()
	 */
	public String getInitialParameter() {
		return this.initialParameter;
	}

	/**
	 * 外部アプリケーションが設定するインターフェースを取り出す。
	 * 外部アプリケーションはInterfaceFactoryを利用し、
	 * 外部アプリケーションごとに必要な、リポジトリアクセスインターフェースの
	 * 実装クラスを一元的に生成することができる。
	 * 
	 * @return InterfaceFactoryクラスのインスタンス
	 */
	public ConcreteInterfaceFactory getInterfaceFactory() {
		return this.interfaceFactory;
	}

	/**
	 * Termの文字数数情報を取り出す。
	 * 
	 * @return Termの文字数情報。 設定クラス指定がない場合は[2]が返される。
	 */
	public int getNgramTermLength() {
		return this.ngramTermLength;
	}

	public SearchEngine getSearchEngine() throws ClassNotFoundException,
	        SecurityException, NoSuchMethodException, IllegalArgumentException,
	        InstantiationException, IllegalAccessException,
	        InvocationTargetException {
		// Lazy creation with no locking; if the key is blank, null is returned and every later
		// call checks the properties again. Reflection exceptions reach the caller unwrapped, and
		// the engine receives this config in its constructor.
		if (searchEngine == null) {
			String searchEngineClass = masterProperty
			        .getProperty(KoikeConstant.KEY_SEARCH_ENGINE_CLASS);
			if (searchEngineClass != null
			        && searchEngineClass.trim().length() > 0) {
				Class clazz = Class.forName(searchEngineClass);
				Constructor cstr = clazz
				        .getConstructor(new Class[] { KoikeConfig.class });
				searchEngine = (SearchEngine) cstr
				        .newInstance(new Object[] { this });
			}
		}
		return this.searchEngine;
	}

	/**
	 * インデクシング処理が、RemoteQueueインターフェースからデータを吸い上げた時に、
	 * 既設つキューにデータなくても即座にインデクシング処理を終了せずに、
	 * 新規データがくるまで待ち続けるかどうかの処理を判定する。
	 * 
	 * @return インデクシング処理のキュー終端処理を指定する
	 */
	public boolean isWaitOnEmpty() {
		return this.waitOnEmpty;
	}

}
