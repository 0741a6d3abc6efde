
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
