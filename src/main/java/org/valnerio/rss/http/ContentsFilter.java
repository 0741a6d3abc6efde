/*
 * Base for filters whose filter method maps a source string to a result string.
 */
package org.valnerio.rss.http;

public abstract class ContentsFilter {
  
  protected ContentsFilter() {
  }
  
  public abstract String filter(String src);
}
