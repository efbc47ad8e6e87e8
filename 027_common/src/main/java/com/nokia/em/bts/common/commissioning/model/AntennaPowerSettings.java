/*
 * Holds one antenna's additional Tx attenuation, Tx gain and Rx gain, plus a selector string and a
 * used flag, in two layers: editable documents and OnUI fields that a dialog changes, and
 * committed values that only the set methods, clear methods and saveAntennaPowerSettings write.
 * saveAntennaPowerSettings copies the edited layer into the committed one,
 * revertAntennaPowerSettings copies it back, and the is...Changed methods compare the two layers
 * so a caller can tell whether there is anything to save or revert. Every edit in the three
 * documents notifies the registered ModelListeners. Value ranges and defaults are static and
 * shared by all instances, and the configured carrier power is derived from the committed Tx
 * values.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * AntennaModel power settings
 */
public class AntennaPowerSettings extends ValidatableSettingsBase implements Comparable<AntennaPowerSettings> {

    /**
     * Read by getAntennaId, toString, compareTo and getConfiguredRadioCarrierPowerValue, all of
     * which call methods on it, so it must be non-null before they run.
     */
    private AntennaModel myOwnerAntenna; // owner antenna
    private IntegerDocument myAdditionalTxAttenuationOnUI; // for local modification on UI
    /**
     * Committed attenuation; null means no value, and the changed check treats null as equal only
     * to an empty UI document.
     */
    private Integer myAdditionalTxAttenuation;
    private IntegerDocument myAdditionalTxGainOnUI;
    /**
     * Committed gain, null when unset; written only by setAdditionalTxGain, clearAdditionalTxGain,
     * clear and saveAntennaPowerSettings.
     */
    private Integer myAdditionalTxGain;

    /**
     * Static and shared by every instance: index 0 is the lower and index 1 the upper inclusive
     * bound, read by isAddionalTxAttenuationValid each time it runs.
     */
    private static int[] myAdditionalTxAttenuationRange = {0, 0}; // used to judge validation
    private static int[] myAdditionalTxGainRange = {0, 0}; // used to judge validation
    /**
     * Stored and returned only through its static accessors; nothing in this class writes it into
     * a document.
     */
    private static int myDefaultAdditionalTxAttenuation;
    private static int myDefaultAdditionalTxGain;
    private static String myAdditionalTxAttenuationFullName;
    private static String myAdditionalTxGainFullName;

    /**
     * Committed selector text, starting as "additionalTxAttenuation";
     * isAdditionalTxAttenuationOrGainChanged compares it with the UI copy using equals.
     */
    private String myAdditionalTxAttenuationOrGain;
    private String myAdditionalTxAttenuationOrGainOnUI;
    /**
     * Edited flag; when true, validate also checks both Tx documents and reports a missing value
     * if either is blank.
     */
    private boolean myAdditionalSettingsUsedOnUI;
    private boolean myAdditionalSettingsUsed;

    private DecimalDocument myAdditionalRxGainOnUI;
    /**
     * Committed Rx gain; isAdditionalRxGainChanged compares it to the document with exact double
     * equality.
     */
    private Double myAdditionalRxGain;
    /**
     * Inclusive {min, max} bounds used by isAddionalRxGainValid.
     */
    private static double[] myAdditionalRxGainRange = {0, 0}; // used to judge validation
    private static double myDefaultAdditionalRxGain;
    /**
     * Copy-on-write set: registering the same listener twice keeps one entry, and listeners may
     * add or remove listeners while fireDataChanged is iterating.
     */
    private final Set<ModelListener> myListeners;
    protected final Logger myLogger = Logger.getLogger(getClass());
    /**
     * One instance is attached to all three documents in the constructor, so an edit of any field
     * reaches fireDataChanged.
     */
    protected final DocumentListener myDocUpdateListener; // this listener is just for triggering modelChanged message

    /**
     * Constructor
     * 
     * @param ownerAntenna owner AntennaModel
     */
    public AntennaPowerSettings(AntennaModel ownerAntenna) {
        // Created first because the documents below register it straight away.
        myDocUpdateListener = new AntennaPowerSettingsDocumentListener();
        myOwnerAntenna = ownerAntenna;
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        // The bounds are read from the static array at this moment and passed as ints, so a later
        // setAdditionalTxAttenuationRange does not reach this document, though it does change what
        // validation accepts.
        myAdditionalTxAttenuationOnUI = new IntegerDocument(myAdditionalTxAttenuationRange[0], myAdditionalTxAttenuationRange[1]);
        myAdditionalTxAttenuationOnUI.addDocumentListener(myDocUpdateListener);

        myAdditionalTxGainOnUI = new IntegerDocument(myAdditionalTxGainRange[0], myAdditionalTxGainRange[1]);
        myAdditionalTxGainOnUI.addDocumentListener(myDocUpdateListener);
        myAdditionalTxAttenuationOrGainOnUI = "additionalTxAttenuation"; // default value is
                                                                         // additionalTxAttenuation
        setAdditionalSettingsUsedOnUI(false);

        // Same pattern as the Tx documents, with the Rx bounds taken from the static array as it
        // is now.
        myAdditionalRxGainOnUI = new DecimalDocument(1, myAdditionalRxGainRange[0], myAdditionalRxGainRange[1]);
        myAdditionalRxGainOnUI.addDocumentListener(myDocUpdateListener);

        // Both layers start empty and matching, so a new object reports no changes.
        myAdditionalTxAttenuation = null;
        myAdditionalTxGain = null;
        myAdditionalRxGain = null;
        myAdditionalTxAttenuationOrGain = "additionalTxAttenuation"; // default value is
                                                                     // additionalTxAttenuation
        myAdditionalSettingsUsed = false;
    }

    /**
     * Clear the fields' value including UI and non-UI ones
     */
    public void clear() {
        // Returns both layers to the constructor state; registered listeners and the owner antenna
        // stay as they are.
        myAdditionalTxAttenuationOnUI.clearValue();
        myAdditionalTxGainOnUI.clearValue();
        myAdditionalRxGainOnUI.clearValue();
        myAdditionalTxAttenuationOrGainOnUI = "additionalTxAttenuation"; // default value is
                                                                         // additionalTxAttenuation
        setAdditionalSettingsUsedOnUI(false);

        myAdditionalTxAttenuation = null;
        myAdditionalTxGain = null;
        myAdditionalRxGain = null;
        myAdditionalTxAttenuationOrGain = "additionalTxAttenuation"; // default value is
                                                                     // additionalTxAttenuation
        myAdditionalSettingsUsed = false;
    }

    /**
     * Listener class for varies documents update
     */
    private class AntennaPowerSettingsDocumentListener implements DocumentListener {
        /**
         * All three event kinds lead to the same notification, so listeners cannot tell an
         * insertion from a removal.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            fireDataChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            fireDataChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            fireDataChanged();
        }
    }

    /**
     * Notify registered listeners that data has changed
     */
    protected void fireDataChanged() {
        // The iterator walks a snapshot taken when the loop starts, so a listener removed during
        // notification may still receive this call.
        for (final ModelListener listener : myListeners) {
            listener.modelChanged(this);
        }
    }

    /**
     * Add a change listener
     * 
     * @param listener change listener
     */
    public void addListener(final ModelListener listener) {
        myListeners.add(listener);
    }

    /**
     * Remove a change listener
     * 
     * @param listener change listener
     */
    public void removeListener(final ModelListener listener) {
        myListeners.remove(listener);
    }

    /**
     * 
     * @return AntennaModel
     */
    public AntennaModel getOwnerAntenna() {
        return myOwnerAntenna;
    }

    /**
     * @param antennaModel the antennaModel to set
     */
    public void setOwnerAntenna(final AntennaModel antennaModel) {
        this.myOwnerAntenna = antennaModel;
    }

    /**
     * 
     * @return boolean if use additional settings in commissioning
     */
    public boolean getAdditionalSettingsUsed() {
        return myAdditionalSettingsUsed;
    }

    /**
     * 
     * @return boolean if use additional settings in commissioning on UI
     */
    public boolean getAdditionalSettingsUsedOnUI() {
        return myAdditionalSettingsUsedOnUI;
    }

    /**
     * @return the additionalTxAttenuation on UI
     */
    public IntegerDocument getAdditionalTxAttenuationOnUI() {
        return myAdditionalTxAttenuationOnUI;
    }

    /**
     * Get the additional Tx attenuation from model (non UI)
     * 
     * @return the additional Tx attenuation
     */
    public Integer getAdditionalTxAttenuation() {
        return myAdditionalTxAttenuation;
    }

    /**
     * Set additional Tx attenuation on UI and in model
     * 
     * @param additionalTxAttenuation additional Tx attenuation
     */
    public void setAdditionalTxAttenuation(final int additionalTxAttenuation) {
        // Writes both layers to the same value, so afterwards this field reads as unchanged.
        myAdditionalTxAttenuationOnUI.setValue(additionalTxAttenuation);
        myAdditionalTxAttenuation = additionalTxAttenuation;
    }

    /**
     * 
     * @param additionalTxAttenuation additional Tx attenuation change on UI
     */
    public void setAdditionalTxAttenuationOnUI(final int additionalTxAttenuation) {
        // Only the edited layer changes; saveAntennaPowerSettings commits it and
        // revertAntennaPowerSettings discards it.
        myAdditionalTxAttenuationOnUI.setValue(additionalTxAttenuation);
    }

    /**
     * set Additional Tx attenuation to empty
     */
    public void clearAdditionalTxAttenuation() {
        // Empties both layers; null paired with an empty document counts as unchanged.
        myAdditionalTxAttenuationOnUI.clearValue();
        myAdditionalTxAttenuation = null;
    }

    /**
     * @return the additionalTxGain
     */
    public IntegerDocument getAdditionalTxGainOnUI() {
        return myAdditionalTxGainOnUI;
    }

    /**
     * 
     * @return additional Tx gain
     */
    public Integer getAdditionalTxGain() {
        return myAdditionalTxGain;
    }

    /**
     * 
     * @param additionalTxGain additionalTxGain on UI after change
     */
    public void setAdditionalTxGainOnUI(final int additionalTxGain) {
        this.myAdditionalTxGainOnUI.setValue(additionalTxGain);
    }

    /**
     * Set additionalTxGain from Model
     * 
     * @param additionalTxGain in Model
     */
    public void setAdditionalTxGain(final int additionalTxGain) {
        myAdditionalTxGainOnUI.setValue(additionalTxGain);
        myAdditionalTxGain = additionalTxGain;
    }

    /**
     * set Additional Tx gain field to empty
     */
    public void clearAdditionalTxGain() {
        myAdditionalTxGainOnUI.clearValue();
        myAdditionalTxGain = null;
    }

    /**
     * @return the additionalRxGain on UI
     */
    public DecimalDocument getAdditionalRxGainOnUI() {
        return myAdditionalRxGainOnUI;
    }

    /**
     * 
     * @return additional Rx gain
     */
    public Double getAdditionalRxGain() {
        return myAdditionalRxGain;
    }

    /**
     * Set additional Rx gain on UI and in model
     * 
     * @param additionalRxGain double value of additional Rx gain
     */
    public void setAdditionalRxGain(final double additionalRxGain) {
        // Like the Tx setters, updates both layers at once.
        myAdditionalRxGainOnUI.setValue(additionalRxGain);
        myAdditionalRxGain = additionalRxGain;
    }

    /**
     * set Additional Rx gain field to empty
     */
    public void clearAdditionalRxGain() {
        myAdditionalRxGainOnUI.clearValue();
        myAdditionalRxGain = null;
    }

    /**
     * Set the additional Rx gain range
     * 
     * @param range range
     */
    public static void setAdditionalRxGainRange(final double[] range) {
        // Stores the caller's array itself, not a copy, so later writes to that array move the
        // bounds for every instance; it should hold {min, max}. Documents already built keep the
        // bounds they were given.
        myAdditionalRxGainRange = range;
    }

    /**
     * Get the additional Rx gain range
     * 
     * @return the myAdditionalRxGainRange
     */
    public static double[] getAdditionalRxGainRange() {
        // Returns the shared array, so writes by the caller change validation for all instances.
        return myAdditionalRxGainRange;
    }

    public static int getDefaultAdditionalTxAttenuation() {
        return myDefaultAdditionalTxAttenuation;
    }

    public static void setDefaultAdditionalTxAttenuation(int myDefaultAdditionalTxAttenuation) {
        AntennaPowerSettings.myDefaultAdditionalTxAttenuation = myDefaultAdditionalTxAttenuation;
    }

    public static int getDefaultAdditionalTxGain() {
        return myDefaultAdditionalTxGain;
    }

    public static void setDefaultAdditionalTxGain(int myDefaultAdditionalTxGain) {
        AntennaPowerSettings.myDefaultAdditionalTxGain = myDefaultAdditionalTxGain;
    }

    public static int[] getAdditionalTxAttenuationRange() {
        return myAdditionalTxAttenuationRange;
    }

    public static void setAdditionalTxAttenuationRange(int[] myAdditionalTxAttenuationRange) {
        // Same sharing as the Rx range: the array reference is kept, not copied.
        AntennaPowerSettings.myAdditionalTxAttenuationRange = myAdditionalTxAttenuationRange;
    }

    public static int[] getAdditionalTxGainRange() {
        return myAdditionalTxGainRange;
    }

    public static void setAdditionalTxGainRange(int[] myAdditionalTxGainRange) {
        AntennaPowerSettings.myAdditionalTxGainRange = myAdditionalTxGainRange;
    }

    public static String getAdditionalTxAttenuationFullName() {
        return myAdditionalTxAttenuationFullName;
    }

    public static void setAdditionalTxAttenuationFullName(String myAdditionalTxAttenuationFullName) {
        AntennaPowerSettings.myAdditionalTxAttenuationFullName = myAdditionalTxAttenuationFullName;
    }

    public static String getAdditionalTxGainFullName() {
        return myAdditionalTxGainFullName;
    }

    public static void setAdditionalTxGainFullName(String myAdditionalTxGainFullName) {
        AntennaPowerSettings.myAdditionalTxGainFullName = myAdditionalTxGainFullName;
    }

    public String getAdditionalTxAttenuationOrGainOnUI() {
        return myAdditionalTxAttenuationOrGainOnUI;
    }

    public String getAdditionalTxAttenuationOrGain() {
        return myAdditionalTxAttenuationOrGain;
    }

    /**
     * Set on UI
     * 
     * @param additionalTxAttenuationOrGain the name of additionalTxAttenuationOrGain
     */
    public void setAdditionalTxAttenuationOrGainOnUI(final String additionalTxAttenuationOrGain) {
        this.myAdditionalTxAttenuationOrGainOnUI = additionalTxAttenuationOrGain;
    }

    /**
     * Set the object variable and on UI object variable
     * 
     * @param additionalTxAttenuationOrGain the name of additionalTxAttenuationOrGain
     */
    public void setAdditionalTxAttenuationOrGain(final String additionalTxAttenuationOrGain) {
        // Writes both layers, so the selector reads as unchanged afterwards.
        this.myAdditionalTxAttenuationOrGainOnUI = additionalTxAttenuationOrGain;
        this.myAdditionalTxAttenuationOrGain = additionalTxAttenuationOrGain;
    }

    /**
     * Set the additional settings useing in commissioning on UI
     * 
     * @param additionalSettingsUsedOnUI additional settings using on UI
     */
    public void setAdditionalSettingsUsedOnUI(boolean additionalSettingsUsedOnUI) {
        this.myAdditionalSettingsUsedOnUI = additionalSettingsUsedOnUI;
    }

    /**
     * Set the additional settings useing in commissioning on Object variable
     * 
     * @param additionalSettingsUsed additional settings using on Object variable
     */
    public void setAdditionalSettingsUsed(boolean additionalSettingsUsed) {
        // Sets the edited and committed flag together, so isAdditionalSettingsUsedChanged then
        // returns false.
        this.myAdditionalSettingsUsedOnUI = additionalSettingsUsed;
        this.myAdditionalSettingsUsed = additionalSettingsUsed;
    }

    /**
     * Get the additional settings useing in commissioning on UI
     * 
     * @return additional settings using on UI
     */
    public boolean isAdditionalSettingusedOnUI() {
        return myAdditionalSettingsUsedOnUI;
    }

    /**
     * Get the additional settings useing in commissioning on Object variable
     * 
     * @return additional settings using on Object variable
     */
    public boolean isAdditionalSettingused() {
        return myAdditionalSettingsUsed;
    }

    /**
     * Get the name of antenna model
     * 
     * @return the name of antenna model
     */
    public String getAntennaId() {
        // Requires a non-null owner antenna.
        return myOwnerAntenna.getModelName();
    }

    /**
     * Override toString
     * 
     * @return AntennaModel name string
     */
    @Override
    public String toString() {
        return myOwnerAntenna.toString();
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(final AntennaPowerSettings other) {
        // A null argument compares as equal instead of throwing.
        if (other == null) {
            return 0;
        }
        // The order follows the owner antennas' own ordering.
        return getOwnerAntenna().compareTo(other.getOwnerAntenna());
    }

    /**
     * validation methods
     */
    public boolean isAddionalRxGainValid() {
        // An empty field counts as valid here; for Rx gain, validate does not count a blank as
        // missing either.
        if (myAdditionalRxGainOnUI.isEmpty()) {
            return true;
        }

        // Inclusive bounds: with a range of {0, 30}, 0 and 30 pass and 30.5 fails. Any exception
        // while reading the value makes the field invalid.
        try {
            return (myAdditionalRxGainOnUI.getValue() >= myAdditionalRxGainRange[0] && myAdditionalRxGainOnUI.getValue() <= myAdditionalRxGainRange[1]);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isAddionalTxAttenuationValid() {
        if (myAdditionalTxAttenuationOnUI.isEmpty()) {
            return true;
        }

        try {
            // Same inclusive check against the static attenuation range, which is read now rather
            // than when the document was built.
            return (myAdditionalTxAttenuationOnUI.getValue() >= myAdditionalTxAttenuationRange[0] && myAdditionalTxAttenuationOnUI.getValue() <= myAdditionalTxAttenuationRange[1]);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isAddionalTxGainValid() {
        if (myAdditionalTxGainOnUI.isEmpty()) {
            return true;
        }

        try {
            return (myAdditionalTxGainOnUI.getValue() >= myAdditionalTxGainRange[0] && myAdditionalTxGainOnUI.getValue() <= myAdditionalTxGainRange[1]);
        } catch (Exception e) {
            return false;
        }
    }

    public ModelValidationResult validate() {

        // Starts with zero errors and zero missing values; each failing check below adds one.
        ModelValidationResult result = new ModelValidationResult(0, 0);

        // Rx gain is checked whether or not additional settings are used.
        if (!myAdditionalRxGainOnUI.isEmpty() && !isAddionalRxGainValid()) {
            result.addErrors(1);
        }
        // Tx fields are judged only when the edited flag is on; the committed flag plays no part.
        if (isAdditionalSettingusedOnUI()) {
            if (!myAdditionalTxAttenuationOnUI.isEmpty() && !isAddionalTxAttenuationValid()) {
                result.addErrors(1);
            }
            if (!myAdditionalTxGainOnUI.isEmpty() && !isAddionalTxGainValid()) {
                result.addErrors(1);
            }
            // At most one missing value is added, even if both Tx fields are empty. Example: flag
            // on, attenuation empty and gain outside its range gives 1 error and 1 missing value.
            if ((myAdditionalTxGainOnUI.isEmpty() || myAdditionalTxAttenuationOnUI.isEmpty())) {
                result.addMissingValues(1);
            }
        }

        return result;
    }

    public void validate(List<RAMLValidationResult> resultStore) {
        // Passes this object and the caller's list to the validator that ValidatorFactory returns
        // for this class.
        ValidatorFactory.getInstance().getValidator(AntennaPowerSettings.class).validate(this, resultStore);
    }

    public static double getDefaultAdditionalRxGain() {
        return myDefaultAdditionalRxGain;
    }

    public static void setDefaultAdditionalRxGain(double myDefaultAdditionalRxGain) {
        AntennaPowerSettings.myDefaultAdditionalRxGain = myDefaultAdditionalRxGain;
    }

    /**
     * restore all UI fields from non UI fields
     */
    public void revertAntennaPowerSettings() {

        // Only fields that differ are rewritten, so documents already matching their committed
        // value are left alone.
        if (isAdditionalTxAttenuationChanged()) {

            // A null committed value empties the document instead of writing a number.
            if (myAdditionalTxAttenuation == null) {
                myAdditionalTxAttenuationOnUI.clearValue();
            } else {
                myAdditionalTxAttenuationOnUI.setValue(myAdditionalTxAttenuation);
            }
        }

        if (isAdditionalTxGainChanged()) {
            if (myAdditionalTxGain == null) {
                myAdditionalTxGainOnUI.clearValue();
            } else {
                myAdditionalTxGainOnUI.setValue(myAdditionalTxGain);
            }
        }

        if (isAdditionalRxGainChanged()) {
            if (myAdditionalRxGain == null) {
                myAdditionalRxGainOnUI.clearValue();
            } else {
                myAdditionalRxGainOnUI.setValue(myAdditionalRxGain.doubleValue());
            }
        }

        // Selector and flag are plain fields and are copied without a change check.
        myAdditionalTxAttenuationOrGainOnUI = myAdditionalTxAttenuationOrGain;
        myAdditionalSettingsUsedOnUI = myAdditionalSettingsUsed;
    }

    /**
     * Save all UI fields to non UI fields
     */
    public void saveAntennaPowerSettings() {

        // Mirror of revertAntennaPowerSettings: an empty document commits null, otherwise the
        // document's value is stored.
        if (isAdditionalTxAttenuationChanged()) {

            if (myAdditionalTxAttenuationOnUI.isEmpty()) {
                myAdditionalTxAttenuation = null;
            } else {
                myAdditionalTxAttenuation = myAdditionalTxAttenuationOnUI.getValue();
            }
        }

        if (isAdditionalTxGainChanged()) {

            if (myAdditionalTxGainOnUI.isEmpty()) {
                myAdditionalTxGain = null;
            } else {
                myAdditionalTxGain = myAdditionalTxGainOnUI.getValue();
            }
        }

        if (isAdditionalRxGainChanged()) {

            if (myAdditionalRxGainOnUI.isEmpty()) {
                myAdditionalRxGain = null;
            } else {
                myAdditionalRxGain = myAdditionalRxGainOnUI.getValue();
            }
        }

        myAdditionalTxAttenuationOrGain = myAdditionalTxAttenuationOrGainOnUI;
        myAdditionalSettingsUsed = myAdditionalSettingsUsedOnUI;
    }

    public boolean isAdditionalTxAttenuationChanged() {
        // Unchanged when both sides are empty.
        if (myAdditionalTxAttenuation == null && myAdditionalTxAttenuationOnUI.isEmpty()) {
            return false;
        }
        // Also unchanged when both hold the same number. Every other case is a change, for example
        // committed 5 with an empty document, or committed 5 with 7 on screen.
        if (myAdditionalTxAttenuation != null && !myAdditionalTxAttenuationOnUI.isEmpty() && myAdditionalTxAttenuation.intValue() == myAdditionalTxAttenuationOnUI.getValue()) {
            return false;
        }
        return true;
    }

    public boolean isAdditionalTxGainChanged() {
        if (myAdditionalTxGain == null && myAdditionalTxGainOnUI.isEmpty()) {
            return false;
        }
        if (myAdditionalTxGain != null && !myAdditionalTxGainOnUI.isEmpty() && myAdditionalTxGain.intValue() == myAdditionalTxGainOnUI.getValue()) {
            return false;
        }
        return true;
    }

    public boolean isAdditionalRxGainChanged() {
        if (myAdditionalRxGain == null && myAdditionalRxGainOnUI.isEmpty()) {
            return false;
        }
        // Exact double comparison: 1.0 committed and 1.0 in the document match, but any
        // difference, however small, counts as a change.
        if (myAdditionalRxGain != null && !myAdditionalRxGainOnUI.isEmpty() && myAdditionalRxGain.doubleValue() == myAdditionalRxGainOnUI.getValue()) {
            return false;
        }
        return true;
    }

    public boolean isAdditionalTxAttenuationOrGainChanged() {
        // Null-aware equality: two nulls or two equal strings mean unchanged.
        if (myAdditionalTxAttenuationOrGain == null && myAdditionalTxAttenuationOrGainOnUI == null) {
            return false;
        }
        if (myAdditionalTxAttenuationOrGain != null && myAdditionalTxAttenuationOrGainOnUI != null
                && myAdditionalTxAttenuationOrGain.equals(myAdditionalTxAttenuationOrGainOnUI)) {
            return false;
        }
        return true;
    }

    public boolean isAdditionalSettingsUsedChanged() {
        // A plain boolean comparison; this flag has no empty state.
        return (myAdditionalSettingsUsed != myAdditionalSettingsUsedOnUI);
    }

    /**
     * AntennaModel power settings models are changed or not
     * 
     * @return true models are changed otherwise return false
     */
    public boolean isAntennaPowerSettingsChanged() {
        // True if any one of the five fields differs between the layers; callers can use it to
        // decide whether save or revert has work to do.
        return (isAdditionalTxAttenuationChanged() || isAdditionalTxGainChanged()
                || isAdditionalRxGainChanged() || isAdditionalTxAttenuationOrGainChanged() || isAdditionalSettingsUsedChanged());
    }

    public double getConfiguredRadioCarrierPowerValueForCell(double cellPower) {
        
        double power = 0;

        Integer txAttenuationInt = getAdditionalTxAttenuation();
        Integer txGainInt = getAdditionalTxGain();
        // Uses committed values, not what is on screen; a missing value counts as 0.
        int txAttenuation = null == txAttenuationInt ? 0 : txAttenuationInt;
        int txGain = null == txGainInt ? 0 : txGainInt;


        // Building from Double.toString makes the arithmetic decimal, so cell power 43.1 with
        // attenuation 3 and gain 1 gives exactly 45.1 before the conversion back to double.
        BigDecimal bdGain = new BigDecimal( Double.toString( txGain ) );
        BigDecimal bdAttenuation = new BigDecimal( Double.toString( txAttenuation ) );
        BigDecimal bdPower = new BigDecimal( Double.toString( cellPower ) );

        // it should power + txAttenuation - txGain.
        power = bdPower.add( bdAttenuation ).subtract( bdGain ).doubleValue();

        return power;
    }
    
    public double getConfiguredRadioCarrierPowerValue() {
        
        double power = 0;

        Integer txAttenuationInt = getAdditionalTxAttenuation();
        Integer txGainInt = getAdditionalTxGain();
        int txAttenuation = null == txAttenuationInt ? 0 : txAttenuationInt;
        int txGain = null == txGainInt ? 0 : txGainInt;

        // Unlike the method above, the base power comes from the owner antenna's usedPowerDbm, so
        // the owner must be non-null.
        AntennaModel ant = getOwnerAntenna();
        
        BigDecimal bdGain = new BigDecimal( Double.toString( txGain ) );
        BigDecimal bdAttenuation = new BigDecimal( Double.toString( txAttenuation ) );
        BigDecimal bdPower = new BigDecimal( Double.toString( ant.usedPowerDbm() ) );

        // it should power + txAttenuation - txGain.
        power = bdPower.add( bdAttenuation ).subtract( bdGain ).doubleValue();

        return power;
    }
    
    public double getConfiguredRadioCarrierPowerValueWithFormat() {
        // round the value down to 3 decimal digits
        DecimalFormat df = new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // DOWN truncates toward zero, so 45.1279 becomes 45.127 and -1.2349 becomes -1.234, not
        // -1.235.
        df.setRoundingMode(RoundingMode.DOWN);
        // The formatted text is parsed back into a double. The root locale symbols produce a '.'
        // decimal separator.
        return Double.valueOf(df.format(getConfiguredRadioCarrierPowerValue()));
    }

}
