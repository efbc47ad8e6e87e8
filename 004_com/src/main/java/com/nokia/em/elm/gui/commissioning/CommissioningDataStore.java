package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.datastore.ElmDataStoreModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for acting as a data storage for all commissioning related data.
 * 
 * It uses the datastore model.
 */
public class CommissioningDataStore implements ModelChangeListener {
	/**
	 * Appended to the NE SDN after its CM prefix is removed, which gives the datastore key that
	 * holds that NE's commissioning status.
	 */
	private static final String COMMISSIONING_STATUS_POSTFIX = "/CommStatus";
	
	// This class is singleton
	private static CommissioningDataStore theInstance = null;

	/**
	 * This is the availability seen at the last model change. It is compared in modelChanged so
	 * listeners are told only when availability actually flips, not on every change event.
	 */
	private boolean wasModelAvailable = false;
	
	/**
	 * Created lazily on the first add, so every reader must handle null. Contains no duplicates
	 * because of the contains check in the add method.
	 */
	private List<CommissioningDataStoreListener> listeners;
    private ElmDataStoreModelGroup dataStoreModel;

    /**
     * Constructor is private due to the singleton pattern
     */
    private CommissioningDataStore() {}
    
    /**
     * Returns the singleton instance
     * @param modelRoot Current model root
     * @return Singleton instance
     */
    public static CommissioningDataStore getInstance(ElmModelRoot modelRoot) {
        // Create if one is not yet created
        if (theInstance == null) {
            // There is no synchronization, so this lazy creation assumes getInstance is only
            // called from one thread.
            theInstance = new CommissioningDataStore();
        }

        // Update the datastore model
        theInstance.setDataStoreModel(getDataStoreModel(modelRoot));

        // Every call re-reads the "ds" group from the given root. A different root therefore moves
        // this single instance and its listener registration over to that root's datastore.
        return theInstance;
    }

    /**
     * Gets the commissioning status of an NE
     * 
     * @param ne SDN of the NE whose status to query
     * @return Status of the commissioning, NOK for unknown NE
     */
    public CommissioningStatus getCommissioningStatus(String ne) {
        // NOK is returned both when the datastore is not usable and when the stored value does not
        // map to a status. Callers cannot tell these cases apart.
        CommissioningStatus result = CommissioningStatus.NOK;
        
        if (isDataStoreModelOK()) {
            // A missing or unrecognised stored value makes forName return null, which the next
            // check turns into NOK.
            result = CommissioningStatus.forName(dataStoreModel.getValue(getCommissioningStatusKey(ne)));
            if (result == null) {
                result = CommissioningStatus.NOK;
            }
        }
        
        return result;
    }

    /**
     * Sets the commissioning status of an NE
     * @param ne SDN of the NE
     * @param newStatus New status 
     */
    public void setCommissioningStatus(String ne, CommissioningStatus newStatus) {
        // When the datastore is unavailable or incomplete, the write is silently dropped and no
        // listener is notified.
        if (isDataStoreModelOK()) {
            // The status is stored as its toString form, so reading it back relies on forName
            // accepting that same form.
            dataStoreModel.setValue(getCommissioningStatusKey(ne), newStatus.toString(), null);
            // Listeners are notified after the value is written, so a listener that queries the
            // status sees the new value.
            fireCommissioningStatusChanged(ne, newStatus);
        }
    }

    /**
     * Checks if the datastore is available
     * @return True if it is
     */
    public boolean isDataStoreAvailable() {
        return isDataStoreModelOK();
    }

    /**
     * Add a commissioning status change listener
     * @param listener Listener to be added
     */
    public void addCommissioningStatusChangeListener(CommissioningDataStoreListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<CommissioningDataStoreListener>();
        }

        // Adding the same listener twice has no effect, so it is notified only once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a commissioning status change listener
     * @param listener Listener to be removed
     */
    public void removeCommissioningStatusChangeListener(CommissioningDataStoreListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Informs the listeners about a commissioning status change
     * @param ne SDN of the NE
     * @param newStatus New status 
     */
    private void fireCommissioningStatusChanged(String ne, CommissioningStatus newStatus) {
        if (listeners != null) {
            // Listeners run synchronously. A listener that adds or removes listeners from inside
            // this callback changes the list while it is being iterated.
            for (CommissioningDataStoreListener listener : listeners) {
                listener.commissioningStatusChanged(ne, newStatus);
            }
        }
    }

    /**
     * Informs the listeners about data store availability change
     * @param isAvailable Is data store available 
     */
    private void fireDataStoreAvailabilityChanged(boolean isAvailable) {
        if (listeners != null) {
            for (CommissioningDataStoreListener listener : listeners) {
                listener.commissioningDataStoreAvailabilityChanged(isAvailable);
            }
        }
    }

    /**
     * Sets the datastore model
     * @param newModel New datastore model
     */
    private void setDataStoreModel(ElmDataStoreModelGroup newModel) {
        // If this is a new model, register as listener
        if (dataStoreModel != newModel) {
            // Remove listener from the old model
            if (dataStoreModel != null && !dataStoreModel.isDestroyed()) {
                // A destroyed model is skipped here, and the reference to it is simply dropped.
                dataStoreModel.removeChangeListener(this);
            }

            // Register listener to the new model
            dataStoreModel = newModel;
            // getInstance passes whatever the "ds" lookup returns, which may be null.
            if (dataStoreModel != null) {
                dataStoreModel.addChangeListener(this);
            }

            // Update availability status of the model
            wasModelAvailable = isDataStoreModelOK();
        }
    }

    /**
     * Gets the datastore model from the model root
     * @param modelRoot Model Root
     * @return DataStore model if one exists, otherwise null
     */
    private static ElmDataStoreModelGroup getDataStoreModel(ElmModelRoot modelRoot) {
        // The result is cast without a check, so the "ds" group must be an ElmDataStoreModelGroup.
        return (ElmDataStoreModelGroup) modelRoot.getModelGroup("ds");
    }

    /**
     * Checks if the datastore model is available and complete
     * @return True if datastore model is available and complete
     */
    private boolean isDataStoreModelOK() {
        // Reads and writes need the model to be both available and complete, not only present.
        return dataStoreModel != null && dataStoreModel.isAvailable() && dataStoreModel.isComplete();
    }

    /**
     * Creates a key for accessing the commissioning status
     * @param ne SDN of the NE
     * @return Key for accessing the commissioning status
     */
    private static String getCommissioningStatusKey(String ne) {
        // For example, if removeCMPrefix returns "NE" for the given SDN, the key is
        // "NE/CommStatus".
        return CommonSdns.removeCMPrefix(ne) + COMMISSIONING_STATUS_POSTFIX;
    }

    /**
     * Handles model change events
     * @param event Model change event
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {
        boolean modelAvailability = isDataStoreModelOK();

        // Check that it availability has changed
        if (modelAvailability != wasModelAvailable) {
            // The stored state is updated before listeners are notified, so a listener that
            // triggers another model change does not cause a repeated notification.
            wasModelAvailable = modelAvailability;

            fireDataStoreAvailabilityChanged(modelAvailability);
        }
    }
}
