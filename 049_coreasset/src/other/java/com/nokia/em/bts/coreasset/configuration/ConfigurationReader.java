/*
 * Extends ConfigVisitor with title, description, enabled and priority accessors; NodeConfiguration
 * returns these as children.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationReader extends ConfigVisitor {
    String getTitle();
    
    String getDescription();
    
    boolean isEnabled();
    
    int getPriority();
}
