package org.valnerio.rss.http;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A parser callback that collects the href of A and AREA tags and the meta robots directives.
 * When a writer is given, each href is also written to it, one a line.
 */
public class AnchorCollectionCallback extends HTMLEditorKit.ParserCallback {
	private Vector<String> anchors=new Vector<String>();
	private Writer out=null;
	private boolean noIndex=false;
	private boolean noFollow=false;

	public AnchorCollectionCallback() {
	}
	public AnchorCollectionCallback(Writer w) {
		out=w;
	}
	@Override
	public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		handleSimpleTag(t,a,pos);
	}
	@Override
	public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		if(t==HTML.Tag.A || t==HTML.Tag.AREA){
			Object href=a.getAttribute(HTML.Attribute.HREF);
			if(href!=null){
				addAnchor(href.toString());
			}
		}else if(t==HTML.Tag.META){
			Object name=a.getAttribute(HTML.Attribute.NAME);
			Object content=a.getAttribute(HTML.Attribute.CONTENT);
			if(name!=null && content!=null && "robots".equalsIgnoreCase(name.toString().trim())){
				String c=content.toString().toLowerCase();
				noIndex|=c.indexOf("noindex")>=0;
				noFollow|=c.indexOf("nofollow")>=0;
			}
		}
	}
	private void addAnchor(String href){
		anchors.add(href);
		if(out!=null){
			try{
				// the parser never flushes its callback, so each line is flushed here
				out.write(href+System.getProperty("line.separator"));
				out.flush();
			}catch(IOException e){
			}
		}
	}
	public Vector<String> getAnchors(){
		return anchors;
	}
	public boolean isNoIndex(){
		return noIndex;
	}
	public boolean isNoFollow(){
		return noFollow;
	}
}
