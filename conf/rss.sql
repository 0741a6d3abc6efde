-- MySQL (MariaDB) schema of the RSS database; load with: mysql -h 127.0.0.1 -u root rss < conf/rss.sql

-- contents store of the RCM (rss.rcm.accessor.mysql.DbmysqlContentsAccessor); koike reads it too.
-- The inserts name no columns, so the column order matters.
-- mkey: md5 hex of the url; contents: gzip of the page text.
CREATE TABLE IF NOT EXISTS contents (
  cid BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mkey CHAR(32) NOT NULL,
  sitename VARCHAR(255),
  title VARCHAR(255),
  url TEXT,
  contents LONGBLOB,
  INDEX (mkey)
) DEFAULT CHARSET=utf8mb4;

-- inverted index of koike (koike.rss.index.MySQLIndexAccessor and MySQLInvertedIndexRegistrar).
-- The insert names no columns, so the column order matters.
-- term: Base64 of an n-gram (case-sensitive, hence the binary collation); docno: contents.cid;
-- location: the comma list of the n-gram's offsets in the page. Re-indexing adds rows again.
CREATE TABLE IF NOT EXISTS inverted_index (
  term VARCHAR(64) CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
  docno BIGINT NOT NULL,
  location MEDIUMTEXT NOT NULL,
  INDEX (term),
  INDEX (docno)
);
