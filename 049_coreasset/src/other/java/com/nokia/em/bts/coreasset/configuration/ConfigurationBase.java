/*
 * Extends ConfigVisitor with label, code, index and kind accessors plus two int constants.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationBase extends ConfigVisitor {
    String getLabel();
    int getCode();

    int getIndex();

      int VALUE_7 = 7;
  
    int getKind();
    int VALUE_8 = 8;
}
