/*
 * Pairs a slot number with an optional module configuration and a label. Both the constructor and
 * setConfiguration wrap the argument with Optional.ofNullable, so a null configuration is stored
 * as an empty Optional and getConfiguration never returns null; the label stays null until
 * setLabel is called.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;

import java.util.Optional;

public class PortBinding {
    private int slot;
    private Optional<ModuleConfiguration> configuration =  Optional.empty();
    private String label;

    public PortBinding(int slot, ModuleConfiguration configuration) {
        super();
        this.slot = slot;
        this.configuration = Optional.ofNullable(configuration);
    }

    public int getSlot() {
        return this.slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public Optional<ModuleConfiguration> getConfiguration() {
        return this.configuration;
    }

    public void setConfiguration(ModuleConfiguration configuration) {
        this.configuration = Optional.ofNullable(configuration);
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
