/*
 * Shared constants: the inverted index block size, the default config file path and the property
 * keys that KoikeConfig reads.
 */
package org.valnerio.koike.core;

public interface KoikeConstant {

	/**
	 * 転置インデクスの矩形ブロックのサイズ
	 */
	public static final int INVERTED_INDEX_BLK_SIZE = 64;

	/**
	 * Relative path, resolved against the working directory; Indexer.main uses it when no argument
	 * is given.
	 */
	public static final String DEFAULT_CONFIG_FILEPATH = "conf/koike.conf";

	public static final String KEY_SEARCH_ENGINE_CLASS = "SEARCH_ENGINE_CLASS";

	public static final String KEY_INTERFACE_FACTORY = "INTERFACE_FACTORY";

	public static final String KEY_INTERFACE_FACTORY_INITPARAM = "INTERFACE_FACTORY_INITPARAM";

	public static final String KEY_WAIT_ON_EMPTY = "WAIT_ON_EMPTY";

	public static final String KEY_INDEXER_THREADS = "INDEXER_THREADS";

	public static final String KEY_N_GRAM_TERM_LENGTH = "N_GRAM_TERM_LENGTH";

}
