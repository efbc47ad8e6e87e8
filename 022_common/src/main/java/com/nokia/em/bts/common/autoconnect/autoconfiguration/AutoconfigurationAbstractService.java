/*
 * Abstract base for an autoconfiguration service that keeps the current model in an
 * AtomicReference seeded from a factory, a state that starts as idle, and a plain list of
 * listeners. Each listener is told about the data as soon as it registers. sendMessageToTRS looks
 * up AppCommProxy from the runtime on every call, sends a PMessage from "BTS" to "TRS", and only
 * logs the answer or any failure.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationIdleState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

public abstract class AutoconfigurationAbstractService extends Observable implements AutoconfigurationService {
    
    protected Logger myLogger;
    protected List<AutoconfigurationServiceListener> myServiceListeners;
    /**
     * The constructor replaces this empty reference with one that holds the factory's initial
     * data, so getModel never sees this first instance.
     */
    protected AtomicReference<AutoconfigurationModel> myAtomicModel = new AtomicReference<>();
    
    protected AutoconfigurationState myState;
    
    public AutoconfigurationAbstractService(AutoconfigurationModelFactory modelFactory) {
        myLogger = Logger.getLogger(getClass());
        this.myServiceListeners = new ArrayList<AutoconfigurationServiceListener>();
        myAtomicModel = new AtomicReference<>(modelFactory.getInitialData());
        myState = new AutoconfigurationIdleState();
    }
    
    @Override
    public void addServiceListener(AutoconfigurationServiceListener serviceListener) {
        // ArrayList does not reject duplicates, so adding the same listener twice makes it
        // registered twice.
        myServiceListeners.add(serviceListener);
        // The new listener is notified at once, so it can read the current model without waiting
        // for the next update.
        serviceListener.onDataUpdated();
    }
    
    @Override
    public void removeServiceListener(AutoconfigurationServiceListener serviceListener) {
        // Only the first matching entry is removed, so a listener added twice stays registered
        // once.
        myServiceListeners.remove(serviceListener);
    }
    
    @Override
    public AutoconfigurationModel getModel() {
        return myAtomicModel.get();
    }
    
    @Override
    public AutoconfigurationState getState() {
        return myState;
    }
    
    @Override
    public void sendMessageToTRS(int messageId, AppCommMessageIdDefinitions.AutoconnectionState state) {
        final AppCommProxy appCommProxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        Object answer = "";
        PMessage message = new PMessage("BTS", messageId, state);
        try {
            answer = appCommProxy.sendTo(message, "TRS");
            myLogger.debug("Sent message: " + messageId + ": " + state);
            myLogger.debug("Got answer: " + answer);
        } catch (Exception ex) {
            myLogger.debug("Failed to communicate with status: " + state + ". Destination is invalid or TRS is non-existent", ex);
        }
    }
    
    
}
