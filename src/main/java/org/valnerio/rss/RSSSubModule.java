/*
 * Lifecycle contract for a submodule: start, suspend, continue and stop, each of which may fail
 * with ModuleException.
 */
package org.valnerio.rss;

public interface RSSSubModule {
    public void startModule() throws ModuleException;
    
    public void suspendModule() throws ModuleException;
    
    public void continueModule() throws ModuleException;
    
    public void stopModule() throws ModuleException;
}
