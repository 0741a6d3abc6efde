/*
 * Runs searches over an inverted index and turns the hits into ResultSet entries carrying title,
 * site, URL and a summary. search calls retrieve, which walks the condition tree depth-first,
 * collecting each leaf keyword and combining child results with the logical operators, while
 * executeQuery resolves a single keyword against the index. fetchResults then reads the document
 * bitmasks of the combined result, counts all hits, pages them with startp and dispnum, and builds
 * each entry through createResultSet, which loads the document and summarizes it with the shared
 * generator.
 */
package org.valnerio.koike.rss.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.KoikeConstant;
import org.valnerio.koike.core.document.Document;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.indexer.IndexNotFoundException;
import org.valnerio.koike.core.parser.ParserException;
import org.valnerio.koike.core.search.Element;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.ResultSet;
import org.valnerio.koike.core.search.SearchCondition;
import org.valnerio.koike.core.search.SearchEngine;
import org.valnerio.koike.core.search.SearchException;
import org.valnerio.koike.core.search.SearchResult;
import org.valnerio.koike.core.summary.DefaultSummaryGenerator;
import org.valnerio.koike.core.summary.SummaryGenerator;
import org.valnerio.koike.rss.document.ContentsAttribute;
import org.valnerio.koike.rss.search.lo.LogicalOperationException;
import org.valnerio.koike.rss.search.lo.LogicalOperatorFactory;

/**
 * pKoike用のSearchEngineクラスです。
 * Parser.splitから返ったキーワードをAND合成した後,
 * シーケンス演算(SEQ)で合成します。
 */
public class RSSSearchEngine extends SearchEngine {
    /**
     * One generator shared by every engine instance, so all summaries use the default
     * 100-character window.
     */
    private static final SummaryGenerator summaryGenerator = new DefaultSummaryGenerator();
    
    public RSSSearchEngine(KoikeConfig cfg) throws Exception {
        super(cfg);
    }
    
    @Override
    public SearchResult search(SearchCondition condition) throws SearchException {
        // Filled by retrieve as a side effect with each leaf keyword in depth-first order; the
        // same words later become the summary terms.
        ArrayList<String> searchwords = new ArrayList();
        KoikeIndexResultSet indexes = retrieve(searchwords, condition);
        if(indexes == null || indexes.isEmpty()) {
            return new SearchResult();
        }
        
        return fetchResults(indexes, condition, searchwords.toArray(new String[0]));
    }
    
    /**
     * The second loop stops adding entries once dispnum is reached, but the outer loop still
     * visits every index so that the hit count covers all of them.
     */
    protected SearchResult fetchResults(KoikeIndexResultSet indexes, SearchCondition condition, String[] searchwords) throws SearchException {
        int doccnt = 0;
        int hits = 0;
        int skipcnt = condition.getStartp();
        ArrayList results = new ArrayList();
        Iterator it = indexes.iteratorInvertedIndexes();
        while(it.hasNext()) {
            InvertedIndex iidx = (InvertedIndex)it.next();
            String nodeId = iidx.getNodeId();
            int blkno = iidx.getBlockNo();
            long documents = iidx.getDocumentAvailability();
            // Bit k of the availability mask, counted from the least significant bit, stands for
            // document blkno * INVERTED_INDEX_BLK_SIZE + k, which is why docno advances once per
            // shift below.
            int docno = blkno * KoikeConstant.INVERTED_INDEX_BLK_SIZE;
            
            // ヒット数を数える
            while(documents != 0) {
                // Hits count every set bit of every index, independent of startp and dispnum.
                if((documents & 0x01L) != 0) {
                    hits++;
                }
                
                // The unsigned shift fills with zero; a signed shift would keep a set sign bit, so
                // the mask would stay negative and the loop would never reach 0.
                documents = documents >>> 0x01;
            }
            
            documents = iidx.getDocumentAvailability();
            // Example with mask 1011 in binary, startp 1 and dispnum 1: bit 0 uses up the one
            // skip, bit 1 becomes the only result at block base plus 1, and the loop ends because
            // doccnt reached dispnum. A dispnum of 0 removes the limit. skipcnt and doccnt carry
            // over between indexes, so a page can span blocks.
            while((doccnt < condition.getDispnum() || condition.getDispnum() == 0) && documents != 0) {
                if((documents & 0x01L) != 0) {
                    // スキップさせるエントリ数が1以上の場合に
                    // はスキップさせる.スキップさせたときはカウンタ 
                    // を減らす
                    if(skipcnt > 0) {
                        skipcnt--;
                    } else {
                        // ヒット
                        doccnt++;
                        results.add(createResultSet(nodeId, docno, searchwords));
                    }
                }
                
                documents = documents >>> 0x01;
                docno++;
            }
        }
        
        // 必要あればSortする
        Comparator c = getComparator();
        // Sorting happens after paging, so it reorders only the entries of this page; this class
        // supplies no comparator.
        if(c != null) {
            Collections.sort(results, c);
        }
        
        SearchResult sr = new SearchResult();
        sr.setResultSet((ResultSet[])results.toArray(new ResultSet[0]));
        sr.setHits(hits);
        return sr;
    }
    
    protected ResultSet createResultSet(String nodeId, int docno, String[] terms) throws SearchException {
        try {
            String digest = "";
            // The accessor key is "nodeId:docno", or the bare document number when the node id is
            // empty.
            if(StringUtils.isEmpty(nodeId)) {
                digest = "" + docno;
            } else {
                digest = nodeId + ":" + docno;
            }

            
            Document document = getDocumentAccessor().getDocument(digest);
            // The same terms serve every result, including terms from OR branches that matched
            // nothing.
            String summary = summaryGenerator.createSummary(document.getDocument(), terms);
            ContentsAttribute attribute = (ContentsAttribute)document.getAttribute();
    
            // レスポンスを作成する
            ResultSet rs = new ResultSet();
            rs.setNodeId(nodeId);
            rs.setDocno(docno);
            rs.setDocumentTitle(attribute.getTitle());
            rs.setSiteName(attribute.getSitename());
            rs.setUrl(attribute.getUrl());
            rs.setSummary(summary);
            
            return rs;
        } catch(SearchException e) {
            throw e;
        } catch(Exception e) {
            throw new SearchException(e);
        }
    }

    /**
     * 論理演算子ノードまたはリーフを再帰的に検索します。
     * 
     * @param element 検索を行うノード(またはリーフ)です。
     * @return 中間検索結果です。
     * @throws SearchException 検索中に例外が発生した場合スローされます。
     */
    protected KoikeIndexResultSet retrieve(List<String> searchwords, Element element) throws SearchException {
        // A leaf records its keyword before querying, so the keyword enters searchwords even when
        // the query finds nothing.
        if(element.getElementType() == Element.TYPE_TERM) {
            searchwords.add(element.getAttribute());
            return executeQuery(element.getAttribute());
        }
        
        // 子ノード群でループを回す
        List childElements = element.getChildNodes();
        KoikeIndexResultSet[] childResults = new KoikeIndexResultSet[childElements.size()];
        
        for(int i = 0; i < childResults.length; i++) {
            childResults[i] = retrieve(searchwords, (Element)childElements.get(i));
            
            // For AND and SEQ the later children are not visited, so searchwords holds only the
            // keywords up to this point.
            if(childResults[i] == null && element.getElementType() != Element.TYPE_OR) {
                // AND・SEQでは子ノードが一つでもnullを返した時点でnullを返す(ORは残りの子ノードで続ける)
                return null;
            }
        }
        
        // 子ノードの中間結果を得たので論理演算を施す
        try {
            // For OR, childResults may still contain null entries from children without hits; only
            // the operator's first output is used, and an empty output is treated as no hit.
            KoikeIndexResultSet[] results = LogicalOperatorFactory.getOperator(element.getElementType()).execute(childResults);
            return (results == null || results.length == 0 ? null : results[0]);
        } catch(LogicalOperationException e) {
            throw new SearchException(e);
        }
    }
    
    /**
     * 単一のキーワードに関するクエリを実行します。
     * 
     * @param keyword 検索を行うキーワードです。
     * @return 中間検索結果です。
     * @throws SearchException 検索中に例外が発生した場合スローされます。
     */
    protected KoikeIndexResultSet executeQuery(String keyword) throws SearchException {
        try {
            // The parser may split one keyword into several terms; all of them must be present and
            // then in sequence.
            String[] terms = getParser().split(keyword);
            KoikeIndexResultSet[] results = new KoikeIndexResultSet[terms.length];
            
            // A keyword that yields no terms gives null, which an AND or SEQ parent treats as no
            // hit.
            if(results == null || results.length == 0) {
                return null;
            }
                    
            for(int i = 0; i < terms.length; i++) {
                results[i] = getIndexAccessor().getValue(terms[i]);
                
                if(results[i] == null) {
                    return null;
                }
                
                // results[0] accumulates the intersection with every later term, and each
                // results[i] is replaced by its narrowed counterpart so the SEQ step below works
                // on restricted sets.
                if(i > 0) {
                    // AND合成を行う
                    KoikeIndexResultSet[] andOperationApplied = 
                        LogicalOperatorFactory.getOperator(Element.TYPE_AND).execute(new KoikeIndexResultSet[]{results[0], results[i]});
            
                    if(andOperationApplied == null) {
                        return null;
                    }
                    
                    results[0] = andOperationApplied[0];
                    results[i] = andOperationApplied[1];
                }
            }
    
            // その後,シーケンス演算(SEQ)合成を行う.
            KoikeIndexResultSet[] seqOperationApplied = LogicalOperatorFactory.getOperator(Element.TYPE_SEQ).execute(results);
            // Only the first SEQ output is returned; a null from the operator means no hit.
            return (seqOperationApplied == null ? null : seqOperationApplied[0]);
        } catch(IndexNotFoundException e) {
            // A term missing from the index means no hit rather than an error.
            return null;
        } catch(SearchException e) {
            throw e;
        } catch(ParserException e) {
            throw new SearchException(e);
        } catch(IndexAccessException e) {
            throw new SearchException(e);
        } catch(LogicalOperationException e) {
            throw new SearchException(e);
        }
    }
    
    /**
     * Returns null here, so fetchResults leaves results in index order; a subclass can override it
     * to sort each page.
     */
    protected Comparator getComparator() {
        return null;
    }
}
