/*
 * Declares the same four lifecycle operations as RSSSubModule, each of which may throw
 * ModuleException.
 */
package org.valnerio.rss;

public interface RSSSubModuleIF {
    public void startModule() throws ModuleException;
    
    public void suspendModule() throws ModuleException;
    
    public void continueModule() throws ModuleException;
    
    public void stopModule() throws ModuleException;
}
