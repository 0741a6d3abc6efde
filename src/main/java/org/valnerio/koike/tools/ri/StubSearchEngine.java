/*
 * An RSSSearchEngine whose init loads the stub index file into the accessor from the configured
 * factory, so searches read what IndexGenerator wrote. executeQuery and retrieve only delegate to
 * the parent.
 */
package org.valnerio.koike.tools.ri;

import java.util.List;

import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.search.Element;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.SearchException;
import org.valnerio.koike.rss.search.RSSSearchEngine;
import org.valnerio.koike.tools.isys.StubIndexAccessor;

/**
 * スタブのインデックスアクセサからインデックスを読み込んで
 * 検索を行う検索エンジンです
 */
public class StubSearchEngine extends RSSSearchEngine {

    public StubSearchEngine( KoikeConfig cfg ) throws Exception {
        super( cfg );
    }

    public KoikeIndexResultSet executeQuery( String keyword ) throws SearchException {
        return super.executeQuery( keyword );
    }

    protected void init() throws Exception {
    	// The cast holds only when the factory is StubConcreteInterfaceFactory, as
    	// FullTextSearchApplicationPack configures; any other accessor throws ClassCastException.
    	StubIndexAccessor stubixr = (StubIndexAccessor)this.getIndexAccessor();
    	// Replaces the shared accessor's map with the file's contents.
    	stubixr.load();
    }

    public KoikeIndexResultSet retrieve( List searchWords, Element element ) throws SearchException {
        return super.retrieve( searchWords, element );
    }
}
