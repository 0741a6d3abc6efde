/*
 * init configures the core with StubConcreteInterfaceFactory and 2-gram terms, then creates a
 * StubSearchEngine. Each submission of the text field becomes one SearchCondition with one term
 * element per space-separated word. The search is timed, and the result list is printed to the log
 * view. destroy only drops the engine.
 */
package org.valnerio.koike.tools.ri;

import java.util.Properties;

import javax.swing.JTextField;

import org.valnerio.console.ApplicationPack;
import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.search.Element;
import org.valnerio.koike.core.search.ResultSet;
import org.valnerio.koike.core.search.SearchCondition;
import org.valnerio.koike.core.search.SearchEngine;
import org.valnerio.koike.core.search.SearchResult;

/**
 * Javaベースのユーティリティパッケージです<br>
 */
public class FullTextSearchApplicationPack extends ApplicationPack {

	protected SearchEngine core = null;

	public void init() throws Exception {
		Properties p = new Properties();
		p.setProperty(
			"INTERFACE_FACTORY",
			"org.valnerio.koike.tools.isys.StubConcreteInterfaceFactory"
		);
		// The value must match IndexGenerator.DEFAULT_NGRAM_LENGTH, so query terms are cut the
		// same way as the indexed text.
		p.setProperty("N_GRAM_TERM_LENGTH", "2");
		KoikeConfig config = new KoikeConfig(p);
		this.core = new StubSearchEngine( config );
	}

    public void cbTextField( JTextField jtf ) throws Exception {

		// The input "foo bar" yields two term elements in one condition.
		String[] searchWords = jtf.getText().trim().split(" ");
		SearchCondition condition = new SearchCondition();
		for ( int i=0; i<searchWords.length; i++ ) {

			condition.addChildNode( new Element(Element.TYPE_TERM, searchWords[i]) );
		}

		// Requests the first page, starting at offset 0, of up to 10 results.
		condition.setDispnum(10);
		condition.setStartp(0);

		// The elapsed milliseconds are divided into seconds, so 250 ms prints as 0.25.
		double begin = System.currentTimeMillis();
		SearchResult sr = core.search( condition );
		double fin = System.currentTimeMillis();
		double needtime = ((fin-begin)/1000);

		ResultSet[] results = null;
		// A null search result is treated as zero hits, so "該当: 0" is printed.
		if ( sr == null ) {
			results = new ResultSet[0];
		} else {
			results = sr.getResultSet();
		}

		// The input and the previous output are cleared before the new results are written.
		jtf.setText("");
		this.cleanLogView();
		if ( results != null ) {

			this.getWriter().println(new StringBuffer("検索時間:").append(needtime).toString());
			this.getWriter().println(new StringBuffer("該当: ").append(results.length).toString());
			for ( int i=0; i<results.length; i++ ) {
				this.getWriter().println( new StringBuffer("結果(").append(i+1).append("): ").append("[").append(results[i].getDocumentTitle()).append("]").toString() );
				this.getWriter().println( new StringBuffer("引用元: ").append(results[i].getUrl()).append(" (").append(results[i].getNodeId()).append(":").append(results[i].getDocno()).append(")").toString() );
				this.getWriter().println("------------------------------");
				this.getWriter().println(results[i].getSummary());
				this.getWriter().println("------------------------------");
			}

		} else {

			this.getWriter().println("一致しませんでした");
		}
	}

	public void destroy() throws Exception {
		this.core = null;
	}
}
