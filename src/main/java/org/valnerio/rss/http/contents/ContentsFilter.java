package org.valnerio.rss.http.contents;

/**
 * コンテンツフィルタ. WebContentsAnalizerによって使用される.
 */
public abstract class ContentsFilter {

  /**
   * Protected, so only subclasses such as HTMLContentsFilter can be created.
   */
  protected ContentsFilter() {
  }
  
  /**
   * filter given string to human readable text.
   * @param src contents to filter
   * @return Filtered string
   */
  public abstract String filter(final String src);

}
