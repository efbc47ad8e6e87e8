/*
 * Keeps a named set of save-availability rules and decides whether a snapshot can be saved by
 * asking each rule with the save controller's modules and level. Each check records the tooltip
 * and details of the failing rule it stops at, or clears both on success, so the getters reflect
 * the latest isSnapshotSaveAvailable call. Adding or removing a rule fires
 * SAVESNAPSHOTUI_PROPERTYCHANGE so listeners can query availability again.
 */
package com.nokia.em.poseidon.gui.snapshot;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * PSnapshotSaveAvailability Determines the saving availability of snapshots depending on added AvailabilityRules
 * 
 */
public class PSnapshotSaveAvailability {

    /**
     * Tooltip of the rule that failed the latest check; null after a check that passed or before
     * any check.
     */
    private String myIsSnapshotButtonTooltip = null;

    private PSaveSnapshotInAvailabilityDetails mySaveSnapshotButtonDetails = null;

    public static final String SAVE_SNAPSHOT_AVAILABLE = "SAVE_SNAPSHOT_FUNCTION_AVAILABLE";

    public static final String SAVESNAPSHOTUI_PROPERTYCHANGE = "SAVESNAPSHOTUI_PROPERTYCHANGE";

    /**
     * Rules keyed by name; adding under an existing name replaces the earlier rule. HashMap order
     * is unspecified, so when several rules fail, which one gets reported is not fixed.
     */
    private Map<String, SaveAvailabilityRule> mySaveAvailabilityRules = new HashMap<String, SaveAvailabilityRule>();

    private PSaveSnapshotController mySaveSnapshotController = null;

    private PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * @param controller
     *            Controller used by in this view
     */
    public void setSaveSnapshotController(PSaveSnapshotController controller) {
        this.mySaveSnapshotController = controller;
    }

    public void addSaveAvailabilityRule(String name, SaveAvailabilityRule rule) {
        mySaveAvailabilityRules.put(name, rule);
        // The old value is null, so PropertyChangeSupport delivers the event even when the same
        // rule is added again.
        myPropertyChangeSupport.firePropertyChange(SAVESNAPSHOTUI_PROPERTYCHANGE, null, rule);
    }

    public void removeSaveAvailabilityRule(String name) {
        mySaveAvailabilityRules.remove(name);
        // The old value is the name and the new value is null, so the event fires even if no rule
        // had that name.
        myPropertyChangeSupport.firePropertyChange(SAVESNAPSHOTUI_PROPERTYCHANGE, name, null);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        myPropertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        myPropertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName) {
        // Only the first listener returned for this property is removed; with two registered, one
        // remains.
        PropertyChangeListener[] listeners = myPropertyChangeSupport.getPropertyChangeListeners(propertyName);
        if (listeners != null && listeners.length > 0) {
            myPropertyChangeSupport.removePropertyChangeListener(propertyName, listeners[0]);
        }
    }

    public boolean isSnapshotSaveAvailable() {
        for (Map.Entry<String, SaveAvailabilityRule> entry : mySaveAvailabilityRules.entrySet()) {
            // With no controller set, every rule is skipped and the method reports true.
            if (mySaveSnapshotController != null) {
                if (!entry.getValue()
                        .isSnapshotSaveAvailable(mySaveSnapshotController.getModules(), mySaveSnapshotController.getLevel())) {
                    // The check stops at the first failing rule met, and its tooltip and details
                    // become the current ones.
                    setSaveSnapshotButtonTooltip(entry.getValue().getSaveSnapshotButtonTooltip());
                    setBalloonDetails(entry.getValue());
                    return false;
                }
            }
        }
        // Reached when the rule map is empty or every rule passed; stale failure info from an
        // earlier check is cleared.
        setSaveSnapshotButtonTooltip(null);
        setBalloonDetails(null);
        return true;
    }

    private void setBalloonDetails(SaveAvailabilityRule value) {
        // Only rules of the details-carrying subtype supply balloon details; any other failing
        // rule clears them.
        if (value instanceof SaveAvailabilityRuleWithDetails) {
            setSaveSnapshotButtonDetails(((SaveAvailabilityRuleWithDetails) value).getDetails());
        } else {
            setSaveSnapshotButtonDetails(null);
        }
    }

    private void setSaveSnapshotButtonTooltip(String isSnapshotButtonTooltip) {
        this.myIsSnapshotButtonTooltip = isSnapshotButtonTooltip;
    }

    public String getSaveSnapshotButtonTooltip() {
        return myIsSnapshotButtonTooltip;
    }

    public PSaveSnapshotInAvailabilityDetails getSaveSnapshotButtonDetails() {
        return mySaveSnapshotButtonDetails;
    }

    private void setSaveSnapshotButtonDetails(PSaveSnapshotInAvailabilityDetails saveSnapshotButtonDetails) {
        this.mySaveSnapshotButtonDetails = saveSnapshotButtonDetails;
    }

    public boolean isSaveAvailabilityRulesEmpty() {
        return mySaveAvailabilityRules.isEmpty();
    }
}
