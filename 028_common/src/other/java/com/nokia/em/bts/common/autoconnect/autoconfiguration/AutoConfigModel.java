/*
 * Holds what autoconfiguration models share: a list of StreamWriter listeners, the current
 * AutoconfigurationContext in an AtomicReference, and the current state object. Subclasses replace
 * the context and notify listeners themselves. addListener gives each new listener one immediate
 * updateView, so it starts from the current status.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.EnabledState;

/**
 * Super class for the model of the Autoconfiguration functionality.
 */
public abstract class AutoConfigModel extends Observable implements AutoConfigModelInterface {

    protected Logger                              log      = Logger.getLogger(getClass());
    protected List<StreamWriter>      listeners = new ArrayList<>();

    protected AtomicReference<AutoconfigurationContext> status = new AtomicReference<>();

    /**
     * Starts as EnabledState; the controller's attachObserver reads it through getState.
     */
    protected AutoconfigurationState state;

    /**
     * Constructor.
     */
    public AutoConfigModel(final AutoconfigurationStateFactory stateFactory) {
        // Replaces the empty reference from the field initializer with the factory's first
        // context, so getStatus has a value before any subclass update.
        this.status = new AtomicReference<AutoconfigurationContext>(stateFactory.createContext());

        // By default enabled state is used.
        this.state = new EnabledState();
    }

    @Override
    public void addListener(StreamWriter listener) {
        listeners.add(listener);
        listener.updateView();
    }

    @Override
    public void removeListener(StreamWriter listener) {
        listeners.remove(listener);
    }

    @Override
    public AutoconfigurationContext getStatus() {
        return status.get();
    }

    @Override
    public AutoconfigurationState getState() {
        return state;
    }
    
    public static int flag = 0;
}
