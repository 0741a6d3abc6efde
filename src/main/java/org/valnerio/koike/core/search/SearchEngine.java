package org.valnerio.koike.core.search;

import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Parser;

/**
 * Base of the search engines. KoikeConfig builds the class named by SEARCH_ENGINE_CLASS through the
 * (KoikeConfig) constructor. The accessors come from the configuration's interface factory, and
 * the parser splits keywords into n-grams of the configured length.
 */
public abstract class SearchEngine {
    private final KoikeConfig config;
    private final Parser parser;
    private IndexAccessor indexAccessor;
    private DocumentAccessor documentAccessor;

    /**
     * init() runs last, so a subclass can load its index there through getIndexAccessor().
     */
    public SearchEngine(KoikeConfig cfg) throws Exception {
        this.config = cfg;
        this.parser = new Parser(cfg.getNgramTermLength());
        init();
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void init() throws Exception {
    }

    public abstract SearchResult search(SearchCondition condition) throws SearchException;

    protected Parser getParser() {
        return parser;
    }

    /**
     * Asks the factory on the first call and keeps the accessor; a factory failure becomes a
     * SearchException.
     */
    protected synchronized IndexAccessor getIndexAccessor() throws SearchException {
        if (indexAccessor == null) {
            try {
                indexAccessor = config.getInterfaceFactory().getIndexAccessor();
            } catch (Exception e) {
                throw new SearchException(e);
            }
        }
        return indexAccessor;
    }

    protected synchronized DocumentAccessor getDocumentAccessor() throws SearchException {
        if (documentAccessor == null) {
            try {
                documentAccessor = config.getInterfaceFactory().getDocumentAccessor();
            } catch (Exception e) {
                throw new SearchException(e);
            }
        }
        return documentAccessor;
    }
}
