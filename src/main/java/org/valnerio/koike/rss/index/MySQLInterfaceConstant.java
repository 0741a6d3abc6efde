package org.valnerio.koike.rss.index;

/**
 * Marks the koike accessors that work on MySQL. They read their settings from the "mysql"
 * resource bundle: jdbc.driver.class, index.connect.str, index.search.sql, index.remove.sql and
 * document.connect.str.
 */
public interface MySQLInterfaceConstant
{
}
