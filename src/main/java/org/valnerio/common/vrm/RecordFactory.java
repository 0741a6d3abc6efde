/*
 * Hands out one shared factory per class name. It creates the factory by reflection the first time
 * a name is asked for and keeps it in a static Hashtable keyed by that name. A factory turns a
 * stored record body back into a Record.
 */
package org.valnerio.common.vrm;

import java.util.Hashtable;

/**
 * レコードファクトリ
 */
public abstract class RecordFactory {

	/** レコードファクトリクラス名を示すプロパティのキー **/
	public static final String DEFAULT_RECORD_FACTORY_PROPERTY_NAME = "org.valnerio.common.vrm.RecordFactoryClass";
	
	/** デフォルトファクトリクラス名 **/
	public static final String DEFAULT_RECORD_FACTORY_CLASS_NAME = "org.valnerio.common.vrm.DefaultRecordFactory";
	
	/** ファクトリのプール **/
	private static final Hashtable factoryPool = new Hashtable();
	
	/** 
	 * コンストラクタ
	 * サブクラスのインスタンスにはgetInstance(クラス名)メソッドでアクセスされる
	 */
	protected RecordFactory() {
		// Do nothing.
	}
	
	/** 
	 * デフォルトタイプのレコードファクトリを取得する
	 * @return デフォルトレコードファクトリ
	 */
	public static final RecordFactory getInstance() throws Exception {
		return getInstance(DEFAULT_RECORD_FACTORY_CLASS_NAME);
	}
	
	/** 
	 * 指定されたタイプのレコードファクトリを取得する
	 * @param classname 指定したいレコードファクトリのクラス名をフルで与える
	 * @return 指定のレコードファクトリ
	 */
	public static final RecordFactory getInstance(String classname) throws Exception {
		// A cached factory is returned as is, so every caller asking for the same name shares one
		// instance.
		RecordFactory factory = (RecordFactory)factoryPool.get(classname);
		if(factory != null) return factory;
		// The named class needs a no-argument constructor reachable from this package; a missing
		// class or a failing constructor throws out of getInstance before anything is cached.
		factory = (RecordFactory)Class.forName(classname).newInstance();
		factoryPool.put(classname, factory);
		return factory;
	}
	
	/** 
	 * バイトストリームからレコードを復元する
	 * @param bstream バイトストリーム
	 * @return レコード実装オブジェクト
	 */
	public abstract Record getRecord(byte[] bstream);
	
}
