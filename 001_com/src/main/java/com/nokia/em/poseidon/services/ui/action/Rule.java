package com.nokia.em.poseidon.services.ui.action;

import java.util.Observable;

public abstract class Rule extends Observable {

    protected boolean valid = true;
    protected boolean enabled = true;

    /**
     * @return <code>true</code> when this rule should be enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return <code>true</code> when this rule is valid.
     */
    public boolean isValid() {
        return valid;
    }

    /** Code to be executed if isValid returns false. */
    public void apply(PoseidonAction action) {
    }

    /**
     * Validates or invalidates the rule
     * 
     * @param valid
     */
    public void setValid(boolean valid) {
        this.valid = valid;
        setChanged();
        notifyObservers();
    }

    /**
     * enables or disables the rule
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }
}
