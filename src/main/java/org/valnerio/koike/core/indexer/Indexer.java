/*
 * Command-line entry that loads a Properties file into a KoikeConfig, starts the configured number
 * of IndexerThread workers and waits for them all. loadConfig must run before begin, since begin
 * reads the thread count from the config.
 */
package org.valnerio.koike.core.indexer;

import java.io.FileInputStream;
import java.util.Properties;

import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.KoikeConstant;
import org.valnerio.koike.core.logging.LogFactory;
import org.valnerio.koike.core.logging.Logger;

public class Indexer {

	private Logger log = LogFactory.getLogger();

	private KoikeConfig config;

	private IndexerThread[] indexers;

	public void loadConfig(String filename) throws Exception {
		log.write("**** コンフィグファイルをロードしています ****");
		Properties prop = new Properties();
		prop.load(new FileInputStream(filename));
		config = new KoikeConfig(prop);
	}

	public void begin() throws Exception {
		log.write("**** インデクサを開始しています ****");
		int threadCount = config.getIndexerThreads();
		log.write("**** インデクサを" + threadCount + "個生成しました ****");
		indexers = new IndexerThread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			// Each worker is built just before it starts, so if the factory fails while creating
			// one, begin throws after the earlier workers are already running.
			indexers[i] = new IndexerThread(config);
			indexers[i].start();
		}
		// Joins in order, so begin returns only after every worker thread has ended.
		for (int i = 0; i < threadCount; i++) {
			indexers[i].join();
		}
		log.write("**** インデクサを終了しました ****");
	}

	public static void main(String[] args) throws Exception {
		Indexer indexer = new Indexer();
		String configfilename = null;
		if (args.length == 0) {
			configfilename = KoikeConstant.DEFAULT_CONFIG_FILEPATH;
		} else {
			configfilename = args[0];
		}
		indexer.loadConfig(configfilename);
		indexer.begin();
	}
}
