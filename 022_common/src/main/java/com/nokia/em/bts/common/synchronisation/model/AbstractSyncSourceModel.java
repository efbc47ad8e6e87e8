package com.nokia.em.bts.common.synchronisation.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract implementation of a SyncSource Model
 * 
 * Such a Model contains the Synchronisationsource which is updated via a ClockSynchronisation Listener
 * 
 */
public abstract class AbstractSyncSourceModel implements BTSHwModelListener {

    /**
     * Starting value of myCurrentSync, so listeners never get a null sync value before the first
     * refresh.
     */
    private static final String EMPTY = "";

    protected BTSHwModelService myHwService;

    protected AbstractSiteModel mySiteModel;

    protected ClockSynchronisationHandler myClockSynchronisationListener;

    /**
     * The current synchronisation - used for changes
     */
    protected String myCurrentSync = EMPTY;

    /**
     * If the object is synchronised or not.
     */
    protected boolean myIsSynchronised;

    /**
     * List of the listeners of this model
     */
    protected List<SyncSourceListener> myListeners = new ArrayList();

    /**
     * initialise the model
     */
    public void initialise() {
        // The order matters: the service must exist before the site model lookup, and the site
        // model before the clock listener is attached.
        initHwServices();
        // Throws if the runtime has no BTSHwModelService, because the field stays null.
        mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
        addHwModelListener();
        createClockSyncListener();
        initialiseCurrentClock();
    }

    /**
     * Initialise the HwService
     */
    protected void initHwServices() {
        this.myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    /**
     * Add this model as listener to the HwModel changes
     */
    protected void addHwModelListener() {
        if (myHwService != null) {
            myHwService.addHWModelListener(this);
        }
    }

    protected AbstractSiteModel getSiteModel() {
        // Fetches again on each call, so a site model replaced after hwModelCreated is picked up.
        mySiteModel = this.myHwService.getSiteModel(AbstractSiteModel.class);
        return mySiteModel;
    }

    /**
     * removes the clock synchronisations listener
     */
    protected void removePropertyChangeListener() {
        // Without a site model the handler reference is kept.
        if (mySiteModel != null) {
            mySiteModel.removePropertyChangeListener("clockSync", myClockSynchronisationListener);
            myClockSynchronisationListener = null;
        }
    }

    /**
     * @return true if the site model's operational state is uncommissioned
     */
    protected boolean isUnCommissioned() {
        if (mySiteModel != null) {
            // Operational state 37 is taken as the uncommissioned state; with no site model the
            // result is false.
            return mySiteModel.getOperationalState() == 37;
        }
        return false;
    }

    /**
     * Add a new Listener to this model
     * 
     * @param listener
     */
    public void addModelListener(SyncSourceListener listener) {
        myListeners.add(listener);
    }

    /**
     * called when the synchronisation changes
     */
    protected void fireSynchronisationChanged() {
        // Listeners are called in the order they were added, each with the same current sync
        // string.
        myListeners.stream().forEach(listener -> {
            listener.onSynchronisationChange(this.myCurrentSync);
        });
    }

    @Override
    public void hwModelCreated() {
        // The hardware model was rebuilt, so the service, the site model and the clock listener
        // are all set up again. Listeners get the current value before the synchronisation check
        // runs.
        this.initHwServices();
        this.mySiteModel = this.myHwService.getSiteModel(AbstractSiteModel.class);

        this.createClockSyncListener();
        this.fireSyncSourceValueChange();
        this.checkSynchronisation();
    }

    @Override
    public void hwModelDestroyed() {
        // Only the clock listener is removed; this model stays registered with the service.
        this.removePropertyChangeListener();
    }

    /**
     * Fires the initialise event to make sure that all listeners initialise their values to the current one.
     */
    protected abstract void fireInitialiseEvent();

    /**
     * refresh the synchronisation source
     */
    protected abstract void refreshSyncSource();

    /**
     * check the synchronisation
     */
    protected abstract void checkSynchronisation();

    /**
     * fire the value change of the synchronisation source
     */
    protected abstract void fireSyncSourceValueChange();

    /**
     * create the clock synchronisation listener
     */
    protected abstract void createClockSyncListener();

    /**
     * @return the synchronisation source as map with source as key and operational state as value
     */
    protected abstract Map<String, String> getSyncSourceAsMap();

    /**
     * Initialise the current clock
     */
    protected abstract void initialiseCurrentClock();

    public class ClockSynchronisationHandler implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // An event with both values null carries no change and is ignored; any other event
            // starts a refresh, even when old and new are equal.
            if (evt.getOldValue() == null && evt.getNewValue() == null) {
                return;
            }
            refreshSyncSource();
        }
    }

}
