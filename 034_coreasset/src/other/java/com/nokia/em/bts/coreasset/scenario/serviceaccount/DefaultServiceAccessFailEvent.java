/*
 * Holds a service access failure: a state code plus error text and a hardware resource, each
 * returned unchanged by its getter.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Default implementation of {@link ServiceAccessFailEvent}
 */
public class DefaultServiceAccessFailEvent implements ServiceAccessFailEvent {
    private int myState;
    private String myErrorText = "";
    private String myHwResource = "";

    /**
     * A state-only event gets empty strings, not null, for its error text and hardware resource.
     */
    public DefaultServiceAccessFailEvent(int state) {
        this(state, "", "");
    }

    /**
     * The arguments are stored as given, so a null here replaces the empty-string defaults.
     */
    public DefaultServiceAccessFailEvent(int state, String errorText, String hwResource) {
        myState = state;
        myErrorText = errorText;
        myHwResource = hwResource;
    }

    @Override
    public int getState() {
        return myState;
    }

    @Override
    public String getErrorText() {
        return myErrorText;
    }

    @Override
    public String getHWResource() {
        return myHwResource;
    }
}
