/*
 * ConfigurationBase plus writeValue taking a WriteContext and an int; CellConfiguration manages
 * these as ports.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationWriter extends ConfigurationBase {
    /**
     * Write the configuration value
     */
    void writeValue(WriteContext context, int value);
}
