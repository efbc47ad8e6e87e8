/*
 * Holds one antenna's commissioning values: feeder loss, VSWR major and minor alarm thresholds,
 * additional Rx gain, uplink delay, forced feeder voltage, MHA settings and RTT measurements. The
 * editable values live in Swing documents whose bounds and defaults come from static, class-wide
 * settings. Those static ranges and defaults must be set before any instance is built, because the
 * constructor reads them to create and prime each document. Every value setter, and every text
 * edit through the shared inner document listener, ends in fireDataChanged, which notifies the
 * registered ModelListeners. validate() adds missing-value and error counts to the RTT measurement
 * result, while validate(List) hands the work to a validator from ValidatorFactory.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * AntennaSettings contain the RTT measurement results and the antenna fields
 * used in communication with the BTS.
 * 
 */
public abstract class AntennaSettings extends ValidatableSettingsBase {
    private AntennaModel myOwnerAntenna;

    private final ArrayList<MHASettings> myMHASettingsList;
    private RTTMeasurements myRTTMeasurements;
    private final DecimalDocument myFeederLoss;
    private final DecimalDocument myVSWRMajorAlarm;
    private final DecimalDocument myVSWRMinorAlarm;
    private final DecimalDocument myAdditionalRxGain;
    private final IntegerDocument myUplinkDelay;
    private ListItem<String> myForcedVoltage;
    private String myForcedVoltageFromSCF;

    /**
     * Two-element {min, max} arrays shared by all instances: index 0 is the lower bound and index
     * 1 the upper bound, as both the constructor and the is...Valid checks read them.
     */
    private static double[] myFeederLossRange;
    private static double[] myVSWRMinorAlarmRange;
    private static double[] myVSWRMajorAlarmRange;
    private static double myFeederLossDefaultValue;
    private final Set<ModelListener> myListeners;

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when the constructor registers it on each document.
     */
    protected DocumentListener myDocUpdateListener = new AntennaSettingsDocumentListener();
    private static String myFeederVoltageDefaultValue;
    private static String myForcedVoltageDefaultValue;
    private static double[] myAdditionalRxGainRange;
    private static double myAdditionalRxGainDefaultValue;
    private static int[] myUplinkDelayRange;
    private static int myUplinkDelayDefaultValue;
    private static Map<String, ListItem<String>> myAllForcedVoltages;
    /**
     * Static initializers run in textual order, so theRB is set before the static block below
     * calls createtAllForcedVoltages, which reads labels from it; placing the block above this
     * line would make theRB null there.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(AntennaSettings.class);
    static {
        createtAllForcedVoltages();
    }

    /**
     * Each document gets its default before the listener is attached, so priming fires no change
     * event; the VSWR documents get no default value; a range array still null at this point
     * throws NullPointerException.
     */
    public AntennaSettings(AntennaModel aOwner) {
        myOwnerAntenna = aOwner;
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myMHASettingsList = new ArrayList<MHASettings>();
        // This overridable hook runs inside the constructor, so a subclass override executes
        // before that subclass's own fields are initialized.
        myRTTMeasurements = createRTTMeasurements();
        myFeederLoss = new DecimalDocument(1, myFeederLossRange[0], myFeederLossRange[1]);
        myFeederLoss.setValue(myFeederLossDefaultValue);
        myFeederLoss.addDocumentListener(myDocUpdateListener);
        myVSWRMajorAlarm = new DecimalDocument(1, myVSWRMajorAlarmRange[0], myVSWRMajorAlarmRange[1]);
        myVSWRMajorAlarm.addDocumentListener(myDocUpdateListener);
        myVSWRMinorAlarm = new DecimalDocument(1, myVSWRMinorAlarmRange[0], myVSWRMinorAlarmRange[1]);
        myVSWRMinorAlarm.addDocumentListener(myDocUpdateListener);
        myAdditionalRxGain = new DecimalDocument(1, myAdditionalRxGainRange[0], myAdditionalRxGainRange[1]);
        myAdditionalRxGain.setValue(myAdditionalRxGainDefaultValue);
        myAdditionalRxGain.addDocumentListener(myDocUpdateListener);

        myUplinkDelay = new IntegerDocument(myUplinkDelayRange[0], myUplinkDelayRange[1]);
        myUplinkDelay.setValue(myUplinkDelayDefaultValue);
        myUplinkDelay.addDocumentListener(myDocUpdateListener);
    }
    /**
     * Maps each raw voltage string to a list item with a localized label; calling it again
     * replaces the map with new item instances, which matters because setForcedVoltage(ListItem)
     * compares items by reference.
     */
    public static void createtAllForcedVoltages() {
        myAllForcedVoltages = new HashMap<String, ListItem<String>>();
        myAllForcedVoltages.put("0", new ListItem<String>("0", theRB.getString("ALS.AntennaFeederVoltage0_Text")));
        myAllForcedVoltages.put("12", new ListItem<String>("12", theRB.getString("ALS.AntennaFeederVoltage12_Text")));
        myAllForcedVoltages.put("24", new ListItem<String>("24", theRB.getString("ALS.AntennaFeederVoltage24_Text")));
        myAllForcedVoltages.put("28", new ListItem<String>("28", theRB.getString("ALS.AntennaFeederVoltage28_Text")));
        myAllForcedVoltages.put("not set",
                new ListItem<String>("not set", theRB.getString("ALS.AntennaForcedVoltageNotSet_Text")));

    }

    protected RTTMeasurements createRTTMeasurements() {
        return new RTTMeasurements();
    }

    /**
     * The copy-on-write set iterates over a snapshot, so a listener can add or remove listeners
     * during notification without a ConcurrentModificationException; adding the same listener
     * twice has no effect.
     */
    protected void fireDataChanged() {
        for (ModelListener listener : myListeners) {
            listener.modelChanged(this);
        }
    }

    public void addListener(ModelListener listener) {
        myListeners.add(listener);
    }

    public void removeListener(ModelListener listener) {
        myListeners.remove(listener);
    }

    public AntennaModel getOwnerAntenna() {
        return myOwnerAntenna;
    }

    public void setOwnerAntenna(AntennaModel aOwner) {
        myOwnerAntenna = aOwner;
        fireDataChanged();
    }

    /**
     * Returns the live internal list, so additions made through it skip the duplicate check in
     * addMHASettings.
     */
    public List<MHASettings> getMHASettingsList() {
        return myMHASettingsList;
    }

    /**
     * Duplicates are detected with equals via contains; unlike the value setters, changes to the
     * MHA list fire no change event.
     */
    public void addMHASettings(MHASettings mhaSettings) {
        if (!myMHASettingsList.contains(mhaSettings)) {
            myMHASettingsList.add(mhaSettings);
        }
    }

    public void removeMHASettings(MHASettings mhaSettings) {
        myMHASettingsList.remove(mhaSettings);
    }


    /**
     * True as soon as one MHA is in use and its usedIn value is not "External"; an empty list
     * gives false.
     */
    public boolean hasAnyThisBtsMHAs() {
        for (MHASettings mhaSettings : myMHASettingsList) {
            if (!mhaSettings.getUsedIn().equals("External") && mhaSettings.isInUse()) {
                return true;
            }
        }
        return false;
    }

    public RTTMeasurements getRTTMeasurements() {
        return myRTTMeasurements;
    }

    public void setRTTMeasurements(RTTMeasurements rttMeasurements) {
        myRTTMeasurements = rttMeasurements;
    }

    /**
     * If setValue edits the document text, the document listener also fires, so listeners can be
     * notified twice for one call.
     */
    public void setFeederLoss(double feederLossValue) {
        myFeederLoss.setValue(feederLossValue);
        fireDataChanged();
    }

    public DecimalDocument getFeederLoss() {
        return myFeederLoss;
    }


    public void setVSWRMinorAlarm(double vswrMajorAlarm) {
        myVSWRMinorAlarm.setValue(vswrMajorAlarm);
        fireDataChanged();
    }

    public DecimalDocument getVSWRMajorAlarm() {
        return myVSWRMajorAlarm;
    }

    public void setVSWRMajorAlarm(double vswrMinorAlarm) {
        myVSWRMajorAlarm.setValue(vswrMinorAlarm);
        fireDataChanged();

    }
    
    public DecimalDocument getVSWRMinorAlarm() {
        return myVSWRMinorAlarm;
    }

    public static double[] getFeederLossRange() {
        return myFeederLossRange;
    }

    public static void setFeederLossRange(double[] anRange) {
        myFeederLossRange = anRange;
    }
    public static void setVSWRMinorAlarmRange(double[] anRange) {
        myVSWRMinorAlarmRange = anRange;
    }

    public static double[] getVSWRMinorAlarmRange() {
        return myVSWRMinorAlarmRange;
    }

    public static void setVSWRMajorAlarmRange(double[] anRange) {
        myVSWRMajorAlarmRange = anRange;
    }

    public static double[] getVSWRMajorAlarmRange() {
        return myVSWRMajorAlarmRange;
    }

    public static double getFeederLossDefaultValue() {
        return myFeederLossDefaultValue;
    }

    public static void setFeederLossDefaultValue(double feederLossDefaultValue) {
        myFeederLossDefaultValue = feederLossDefaultValue;
    }

    public static String getFeederVoltageDefaultValue() {
        return myFeederVoltageDefaultValue;
    }

    public static void setFeederVoltageDefaultValue(String feederVoltageDefaultValue) {
        myFeederVoltageDefaultValue = feederVoltageDefaultValue;
    }

    public static String getForcedVoltageDefaultValue() {
        return myForcedVoltageDefaultValue;
    }

    public static void setForcedVoltageDefaultValue(String forcedVoltageDefaultValue) {
        myForcedVoltageDefaultValue = forcedVoltageDefaultValue;
    }

    public static double[] getAdditionalRxGainRange() {
        return myAdditionalRxGainRange;
    }

    public static void setAdditionalRxGainRange(double[] additionalRxGainRange) {
        myAdditionalRxGainRange = additionalRxGainRange;
    }

    public static double getAdditionalRxGainDefaultValue() {
        return myAdditionalRxGainDefaultValue;
    }

    public static void setAdditionalRxGainDefaultValue(double additionalRxGainDefaultValue) {
        myAdditionalRxGainDefaultValue = additionalRxGainDefaultValue;
    }

    public DecimalDocument getAdditionalRxGain() {
        return myAdditionalRxGain;
    }

    public void setAdditionalRxGain(double additionalRxGain) {
        myAdditionalRxGain.setValue(additionalRxGain);
        fireDataChanged();
    }

    public static int[] getUplinkDelayRange() {
        return myUplinkDelayRange;
    }

    public static void setUplinkDelayRange(int[] uplinkDelayRange) {
        myUplinkDelayRange = uplinkDelayRange;
    }

    public static int getUplinkDelayDefaultValue() {
        return myUplinkDelayDefaultValue;
    }

    public static void setUplinkDelayDefaultValue(int uplinkDelayDefaultValue) {
        myUplinkDelayDefaultValue = uplinkDelayDefaultValue;
    }

    public IntegerDocument getUplinkDelay() {
        return myUplinkDelay;
    }

    public void setUplinkDelay(int uplinkDelay) {
        myUplinkDelay.setValue(uplinkDelay);
        fireDataChanged();

    }

    /**
     * A string that is not a map key yields null, which clears the selection and fires a change if
     * a voltage was selected before.
     */
    public void setForcedVoltage(String forcedVoltage) {
        setForcedVoltage(myAllForcedVoltages.get(forcedVoltage));
    }

    /**
     * The raw value is stored unchanged before any fallback. The default replaces it when the
     * antenna is not Tx-supported, when the value is invalid, or when it is "-1". Example: with an
     * RF list "0,24", input "12" is neither supported nor "-1" or "not set", so the default is
     * used. "-1" passes isValidForcedVoltage but is still replaced by the explicit check.
     */
    public void setForcedVoltageFromSCF(String forcedVoltage) {
        myForcedVoltageFromSCF = forcedVoltage;
        if (!getOwnerAntenna().isTxSupported() || !isValidForcedVoltage(forcedVoltage) 
                || "-1".equals(forcedVoltage)) {
            forcedVoltage = getForcedVoltageDefaultValue();
        }
        setForcedVoltage(forcedVoltage);

    }

    /**
     * The comparison is by reference, so passing the item already selected fires nothing, while an
     * equal but distinct instance replaces it and fires.
     */
    public void setForcedVoltage(ListItem<String> forcedVoltage) {
        if (myForcedVoltage != forcedVoltage) {
            myForcedVoltage = forcedVoltage;
            fireDataChanged();
        } 
    }

    /**
     * True when the RF list contains the value, or when the value is "-1" or "not set".
     */
    public boolean isValidForcedVoltage(String forcedVoltage) {
        return isForcedVoltageSupportedForRF(forcedVoltage) ? true
                : "-1".equals(forcedVoltage) ? true : "not set".equals(forcedVoltage) ? true : false;
    }

    /**
     * The owner's list is split on commas and matched exactly, with no trimming: for the list "0,
     * 24", the entry " 24" does not match "24". A null list gives false.
     */
    public boolean isForcedVoltageSupportedForRF(String forcedVoltage) {
        String forcedVoltagesFromRF = getOwnerAntenna().getOwner().getForcedVoltage();
        if (forcedVoltagesFromRF != null) {
            String[] forcedVoltages = forcedVoltagesFromRF.split(",");
            for (String string : forcedVoltages) {
                if(string.equals(forcedVoltage)){
                    return true;
                }
            }
        }
        return false;
    }

    public ListItem<String> getForcedVoltage() {
        return myForcedVoltage;
    }

    public String getForcedVoltageFromSCF() {
        return myForcedVoltageFromSCF;
    }

    public ListItem<String> getForcedVoltage(String forcedVoltage) {
        return myAllForcedVoltages.get(forcedVoltage);
    }

    public boolean hasForcedVoltage() {
        return myForcedVoltage != null && !"".equals(myForcedVoltage.getValue());
    }

    /**
     * Excludes the "not set" placeholder, so a selection counts as set only when it is a real
     * voltage.
     */
    public boolean isForcedVoltageSetted() {
        return hasForcedVoltage() && !myForcedVoltage.getValue().equals("not set");
    }

    /**
     * Visible only when the RF reports a forced-voltage list, the subclass reports no
     * commissioning to MHAs, and the antenna supports Tx.
     */
    public boolean isForcedVoltageVisible() {
        return isForcedVoltageExist() && !isAntennaCommissionedToMHAs() && getOwnerAntenna().isTxSupported();
    }

    protected abstract boolean isAntennaCommissionedToMHAs();

    public boolean isForcedVoltageExist() {
        return getOwnerAntenna().getOwner().getForcedVoltage() != null;
    }
    public String getAntennaId() {
        return myOwnerAntenna.getCommissioningName();
    }

    public abstract double getTotalFilterLoss();

    @Override
    public String toString() {
        return myOwnerAntenna.toString();
    }

    /**
     * Any exception from reading the value or the range, such as a null range array, is caught and
     * counts as invalid.
     */
    public boolean isFeederLossValid() {
        try {
            return myFeederLoss.getValue() >= myFeederLossRange[0] && myFeederLoss.getValue() <= myFeederLossRange[1];
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isVSWRMajorAlarmValid() {
        try {
            return myVSWRMajorAlarm.getValue() >= myVSWRMajorAlarmRange[0]
                    && myVSWRMajorAlarm.getValue() <= myVSWRMajorAlarmRange[1];
        } catch (Exception e) {
            return false;
        }

    }

    public boolean isVSWRMinorAlarmValid() {
        try {
            return myVSWRMinorAlarm.getValue() >= myVSWRMinorAlarmRange[0]
                    && myVSWRMinorAlarm.getValue() <= myVSWRMinorAlarmRange[1];

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Changes and returns the same result object that RTTMeasurements.validate produced. An empty
     * feeder loss adds one missing value, and an out-of-range feeder loss adds one error. Filling
     * exactly one of the two VSWR fields adds one error, and each filled out-of-range VSWR field
     * adds another. Example: major filled but out of range with minor empty gives two errors. Both
     * VSWR fields empty is accepted, and their relative order is not checked here.
     */
    public ModelValidationResult validate() {
        ModelValidationResult rttSettingResult = myRTTMeasurements.validate();
        final ModelValidationResult result = rttSettingResult;
        if (myFeederLoss.isEmpty()) {
            result.addMissingValues(1);
        } else if (!isFeederLossValid()) {
            result.addErrors(1);
        }
        if ((!myVSWRMajorAlarm.isEmpty() && myVSWRMinorAlarm.isEmpty())
                || (myVSWRMajorAlarm.isEmpty() && !myVSWRMinorAlarm.isEmpty())) {
            result.addErrors(1);
        }
        if (!myVSWRMajorAlarm.isEmpty() && !isVSWRMajorAlarmValid()) {
            result.addErrors(1);
        }
        if (!myVSWRMinorAlarm.isEmpty() && !isVSWRMinorAlarmValid()) {
            result.addErrors(1);
        }
        return result;
    }

    /**
     * Looks up the validator registered for AntennaSettings.class, not for the runtime subclass,
     * and passes it this object and the caller's list.
     */
    public void validate(List<RAMLValidationResult> results) {
        ValidatorFactory.getInstance().getValidator(AntennaSettings.class).validate(this, results);
    }

    /**
     * Every insert, removal or attribute change in any of the five documents fires
     * fireDataChanged, so each typed character notifies the listeners.
     */
    private class AntennaSettingsDocumentListener implements DocumentListener {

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
     * Both VSWR fields must be filled, and minor must be greater than or equal to major: minor 2.0
     * with major 1.5 gives true, equal values also give true, and either field empty gives false.
     */
    public boolean isVSWRInvalidWithNonEmpty() {
        return !getVSWRMinorAlarm().isEmpty() && !getVSWRMajorAlarm().isEmpty()
                && getVSWRMinorAlarm().getValue() >= getVSWRMajorAlarm().getValue();
    }
}
