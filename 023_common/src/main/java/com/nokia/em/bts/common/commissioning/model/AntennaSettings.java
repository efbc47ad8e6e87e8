/*
 * Holds one antenna's commissioning values (VSWR thresholds, CIB advance, additional Rx/Tx gain
 * and attenuation, uplink delay, path delays, feeder loss, forced voltage) as numeric documents
 * and plain fields. Ranges, defaults and display names are static and shared by every instance.
 * The constructor reads those ranges to bound each document, so they must be configured first.
 * Every registered document reports edits through one inner listener to fireDataChanged, which
 * notifies the ModelListeners. validate() counts missing and out-of-range values against the
 * current static ranges or the antenna's own VSWR parameters, then adds the passive MHA's counts.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the total filter loss and repeater delay, and may replace the RTT measurements
 * and the minor VSWR document through the protected factory and init hooks the constructor calls.
 */
public abstract class AntennaSettings extends ValidatableSettingsBase
        implements Comparable<AntennaSettings> {

    /**
     * These static ranges are shared by all instances and are read only when an instance is built,
     * so the static setters must run before construction. {0, 0} stays in place until then.
     */
    private static int[] myAdditionalTxAttenuationRange = { 0, 0};
    private static int[] myAdditionalTxGainRange = { 0, 0};
    private static int[] myCIBAdvanceRange = { 0, 0};
    private static int myCIBAdvanceDefaultValue = 0;

    private static double[] myAdditionalRxGainRange = { 0, 0};
    private static int[] myUplinkDelayRange = { 0, 0};
    private static int myUplinkDelayDefaultValue = 0;

    private static String myForcedVoltageDefaultValue;

    /**
     * Antenna these settings belong to. toString, compareTo, the VSWR range lookup and the forced
     * voltage checks all delegate to it, so it must be non-null before those are used.
     */
    private AntennaModel myOwnerAntenna;
    /**
     * Ordinary MHAs kept in insertion order without duplicates (see addMHASettings). The passive
     * MHA and the commissioned-antenna check read only this list, not the TMA/RET list.
     */
    private final List<MHASettings> myMHASettingsList;
    protected RTTMeasurements myRTTMeasurements;

    // Alarm Thresholds
    protected static double[] myVSWRMajorAlarmRange = { 0, 0};
    protected final DecimalDocument myVSWRMajorAlarm;
    /**
     * Null until setVSWRMinorAlarmRange is called, and the base initVSWRMinorAlarm indexes it, so
     * it must be set before construction unless a subclass overrides that hook.
     */
    protected static double[] myVSWRMinorAlarmRange;
    protected DecimalDocument myVSWRMinorAlarm;
    /**
     * Starts at the static CIB advance default. Its document bounds are fixed at construction,
     * while isCIbAdvanceValid reads the static range as it is at call time.
     */
    private final IntegerDocument myCIBAdvance;
    // The special value may lie below the normal range and is still accepted as valid
    private final DecimalDocument myAntennaPathDelayDL;
    /**
     * Path delays as read from SCF, kept apart from the editable documents. They stay null until
     * the SCF setters are called.
     */
    private Double myAntennaPathDelayDLFromSCF;
    protected static double[] myAntennaPathDelayDLRange;
    protected static double myAntennaPathDelayDLSpecalValue;
    private final DecimalDocument myAntennaPathDelayUL;
    private Double myAntennaPathDelayULFromSCF;

    protected static double[] myAntennaPathDelayULRange;
    protected static double myAntennaPathDelayULSpecalValue;
    private final IntegerDocument myAdditionalTxAttenuation;
    private static int myDefaultAdditionalTxAttenuation;
    private static int myDefaultAdditionalTxGain;
    private static String myAdditionalTxAttenuationFullName;
    private static String myAdditionalTxGainFullName;
    /**
     * Records which of the two Tx fields is chosen. It starts as "additionalTxAttenuation" on LTE
     * macro and is null otherwise.
     */
    private String myAdditionalTxAttenuationOrGain;
    /**
     * When true, validate also checks both additional Tx documents and reports a missing value if
     * either is empty. Those documents are null outside LTE macro, so the flag must only be raised
     * where they exist.
     */
    private boolean myAdditionalSettingsUsed;

    private final IntegerDocument myAdditionalTxGain;
    private final DecimalDocument myAdditionalRxGain;
    private static double myDefaultAdditionalRxGain;
    private final IntegerDocument myUplinkDelay;
    /**
     * One of the shared items from myAllForcedVoltages, or null. It is compared by reference in
     * setForcedVoltage(ListItem).
     */
    private ListItem<String> myForcedVoltage;
    /**
     * Raw SCF value, stored even when it is rejected and the default is applied instead.
     */
    private String myForcedVoltageFromSCF;
    /**
     * Items of the forced voltage values, created once, keyed by value.
     * setForcedVoltage(ListItem) relies on this because it compares items by reference.
     */
    private static Map<String, ListItem<String>> myAllForcedVoltages;
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(AntennaSettings.class);

    // Runs after theRB is initialized, since the voltage texts are read from it
    static
    {
        createtAllForcedVoltages();
    }

    /**
     * A copy-on-write set, so a listener can add or remove listeners while modelChanged is being
     * delivered without disturbing the loop. Adding the same listener twice keeps one entry.
     */
    private final Set<ModelListener> myListeners;
    /**
     * One shared instance is registered on every numeric document, so any insert, remove or
     * attribute change on them ends in fireDataChanged.
     */
    protected final DocumentListener myDocUpdateListener;
    protected final Logger myLogger = Logger.getLogger(getClass());
    protected String mySamebandCombinerProductCode;
    private boolean mySamebandCombinerInUse;
    protected final List<MHASettings> myTMARETMHASettingsList;

    private static String MyVSWRMajorAlarmFullName;
    private static String MyVSWRMinorAlarmFullName;
    private static String myAntennaPathDelayDLFullName;
    private static String myAntennaPathDelayULFullName;
    /**
     * Flag only stored and returned here.
     */
    private boolean cIBAdvanceUpdateToZero = false;
    private ListItem mySamebandCombinerType;

    /**
     * Turns every kind of document event into one model-changed notification. The event details
     * are ignored.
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
     * Builds all documents from the current static ranges, so ranges changed later affect
     * validation checks but not the bounds of documents that already exist. The protected hooks
     * (createRTTMeasurements, initVSWRMinorAlarm) run here, before any subclass constructor body,
     * so overrides must not rely on subclass fields.
     */
    public AntennaSettings(AntennaModel ownerAntenna) {
        myDocUpdateListener = new AntennaSettingsDocumentListener();
        myOwnerAntenna = ownerAntenna;
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myMHASettingsList = new ArrayList<MHASettings>();
        myRTTMeasurements = createRTTMeasurements();

        // Path delay documents exist only on LTE macro for antennas that support TX. Everywhere
        // else they are null, and validate skips them.
        if ((ProductInfo.isLTEMacro()) && (ownerAntenna.isTxSupported())) {
            // If the special value lies below the range, it becomes the document's lower bound so
            // that it can be entered. For example, with range {0, 100} and special value -1 the
            // document spans -1..100, yet isAntennaPathDelayDLValid accepts only 0..100 or exactly
            // -1.
            if (myAntennaPathDelayDLSpecalValue < myAntennaPathDelayDLRange[0]) {
                myAntennaPathDelayDL = new DecimalDocument(1, myAntennaPathDelayDLSpecalValue,
                        myAntennaPathDelayDLRange[1]);
            } else {
                myAntennaPathDelayDL = new DecimalDocument(1, myAntennaPathDelayDLRange[0],
                        myAntennaPathDelayDLRange[1]);
            }
            myAntennaPathDelayDL.addDocumentListener(myDocUpdateListener);
            if (myAntennaPathDelayULSpecalValue < myAntennaPathDelayULRange[0]) {
                myAntennaPathDelayUL = new DecimalDocument(1, myAntennaPathDelayULSpecalValue,
                        myAntennaPathDelayULRange[1]);
            } else {
                myAntennaPathDelayUL = new DecimalDocument(1, myAntennaPathDelayULRange[0],
                        myAntennaPathDelayULRange[1]);
            }
            myAntennaPathDelayUL.addDocumentListener(myDocUpdateListener);

            myAntennaPathDelayDLFromSCF = null;
            myAntennaPathDelayULFromSCF = null;

        } else {
            myAntennaPathDelayDL = null;
            myAntennaPathDelayUL = null;
        }

        // The additional Tx documents exist only on LTE macro. Their setters and validity checks
        // dereference them without a null check.
        if (ProductInfo.isLTEMacro()) {
            myAdditionalTxAttenuation = new IntegerDocument(myAdditionalTxAttenuationRange[0],
                    myAdditionalTxAttenuationRange[1]);
            myAdditionalTxAttenuation.addDocumentListener(myDocUpdateListener);
            myAdditionalTxGain = new IntegerDocument(myAdditionalTxGainRange[0],
                    myAdditionalTxGainRange[1]);
            myAdditionalTxGain.addDocumentListener(myDocUpdateListener);

            myAdditionalTxAttenuationOrGain = "additionalTxAttenuation";
            setAdditionalSettingsUsed(false);
        } else {
            myAdditionalTxAttenuation = null;
            myAdditionalTxGain = null;
        }

        myVSWRMajorAlarm = new DecimalDocument(1, myVSWRMajorAlarmRange[0],
                myVSWRMajorAlarmRange[1]);
        myVSWRMajorAlarm.addDocumentListener(myDocUpdateListener);

        // Called through the overridable hook, so a subclass can build the minor VSWR document
        // from a different range.
        initVSWRMinorAlarm();

        // The default is set before the listener is attached. myListeners is still empty during
        // construction in any case.
        myCIBAdvance = new IntegerDocument(myCIBAdvanceRange[0], myCIBAdvanceRange[1]);
        myCIBAdvance.setValue(myCIBAdvanceDefaultValue);
        myCIBAdvance.addDocumentListener(myDocUpdateListener);
        myAdditionalRxGain =
                new DecimalDocument(1, myAdditionalRxGainRange[0], myAdditionalRxGainRange[1]);
        myAdditionalRxGain.addDocumentListener(myDocUpdateListener);
        myUplinkDelay = new IntegerDocument(myUplinkDelayRange[0], myUplinkDelayRange[1]);
        myUplinkDelay.addDocumentListener(myDocUpdateListener);
        myUplinkDelay.setValue(getUplinkDelayDefaultValue());
        myTMARETMHASettingsList = new ArrayList<>();
    }

    /**
     * The base version reads myVSWRMinorAlarmRange, which must be non-null when the constructor
     * runs.
     */
    protected void initVSWRMinorAlarm ()
    {
        myVSWRMinorAlarm = new DecimalDocument(1, myVSWRMinorAlarmRange[0],
                myVSWRMinorAlarmRange[1]);
        myVSWRMinorAlarm.addDocumentListener(myDocUpdateListener);
    }

    /**
     * Factory hook called from the constructor. An override lets a subclass supply its own
     * RTTMeasurements, whose validate() result starts validate() outside Lite BTS.
     */
    protected RTTMeasurements createRTTMeasurements() {
        return new RTTMeasurements();
    }


    /**
     * Passes this instance to each listener. Iterating the copy-on-write set works on a snapshot,
     * so listeners added during the loop are not called this round.
     */
    protected void fireDataChanged() {
        for (ModelListener listener : myListeners) {
            listener.modelChanged(this);
        }
    }

    /**
     * Adds a ModelListener that is notified whenever the settings change.
     */
    public void addListener(ModelListener listener) {
        myListeners.add(listener);
    }

    /**
     * Removes a ModelListener from the listener list.
     */
    public void removeListener(ModelListener listener) {
        myListeners.remove(listener);
    }

    public AntennaModel getOwnerAntenna() {
        return myOwnerAntenna;
    }

    public void setOwnerAntenna(AntennaModel antennaModel) {
        myOwnerAntenna = antennaModel;
    }

    public List<MHASettings> getMHASettingsList() {
        return myMHASettingsList;
    }

    /**
     * Uses contains, so duplicates are detected through MHASettings.equals and the same entry is
     * never added twice.
     */
    public void addMHASettings(MHASettings settings) {
        if (!myMHASettingsList.contains(settings)) {
            myMHASettingsList.add(settings);
        }
    }

    public void removeMHASettings(MHASettings settings) {
        myMHASettingsList.remove(settings);
    }

    public RTTMeasurements getRTTMeasurements() {
        return myRTTMeasurements;
    }

    public void setRTTMeasurements(RTTMeasurements rttMeasurements) {
        myRTTMeasurements = rttMeasurements;
    }

    /**
     * Feeder loss range {min, max}; {0, 0} until set, like the VSWR major alarm range. This model's
     * pages have no feeder loss field and no SCF parameter fills it, so the document stays empty
     * until setFeederLoss is called.
     */
    private static double[] myFeederLossRange = { 0, 0 };
    /**
     * Initialised before the constructor body runs, from the range at construction time. A later
     * setFeederLossRange changes only what isFeederLossValid checks.
     */
    private final DecimalDocument myFeederLoss = new DecimalDocument(1, myFeederLossRange[0], myFeederLossRange[1]);

    public void setFeederLoss(double feederLossValue) {
        myFeederLoss.setValue(feederLossValue);
        fireDataChanged();
    }

    public DecimalDocument getFeederLoss() {
        return myFeederLoss;
    }

    public static double[] getFeederLossRange() {
        return myFeederLossRange;
    }

    public static void setFeederLossRange(double[] anRange) {
        myFeederLossRange = anRange;
    }

    /**
     * Any exception from reading the value, for example on text that cannot be parsed, counts as
     * invalid. Unlike the other checks here, an empty field is not treated as valid unless reading
     * it succeeds within range.
     */
    public boolean isFeederLossValid() {
        try {
            return myFeederLoss.getValue() >= myFeederLossRange[0] && myFeederLoss.getValue() <= myFeederLossRange[1];
        } catch (Exception e) {
            return false;
        }
    }

    public void setVSWRMinorAlarm(double vswrMinorAlarm) {
        myVSWRMinorAlarm.setValue(vswrMinorAlarm);
        fireDataChanged();
    }

    public DecimalDocument getVSWRMajorAlarm () {
        return myVSWRMajorAlarm;
    }

    public void setVSWRMajorAlarm(double vswrMajorAlarm) {
        myVSWRMajorAlarm.setValue(vswrMajorAlarm);
        fireDataChanged();
    }

    public DecimalDocument getVSWRMinorAlarm () {
        return myVSWRMinorAlarm;
    }

    /**
     * Range {min, max} (mA) of the fault threshold of a DC power source that powers only MHAs of
     * type "Other" (NIDD); null while not known, the alarm threshold range applies then.
     */
    private static int[] theFaultThresholdNIDDRange;

    /**
     * A null range makes isFaultThresholdInNIDDRange fall back to the general alarm threshold
     * range.
     */
    public static void setFaultThresholdNIDDRange(int[] range) {
        theFaultThresholdNIDDRange = range;
    }

    /**
     * @param value
     *            the fault threshold as entered
     * @return true if the value is an integer within the fault threshold range (see
     *         getAlarmThresholdValuesRange); any integer counts while that range is not known
     */
    public boolean isFaultThresholdInRange(String value) {
        return isInRange(value, getAlarmThresholdValuesRange());
    }

    /**
     * @return the fault threshold range of the DC power sources as {min, max, default} (mA), from
     *         the MHA alarm threshold level of the metadata; null while that range is not known
     */
    public static int[] getAlarmThresholdValuesRange() {
        // The MHA metadata range must supply at least {min, max}. A shorter or absent array means
        // the range is unknown, and callers then accept any integer.
        int[] range = MHASettings.getAlarmThresholdValuesRange();
        if (range == null || range.length < 2) {
            return null;
        }
        // Appends the MHA alarm threshold default as a third element. For example, {10, 500} with
        // default 100 gives {10, 500, 100}.
        return new int[] {range[0], range[1], MHASettings.getAlarmThresholdDefault()};
    }

    /**
     * @param value
     *            the fault threshold as entered
     * @return true if the value is an integer within the NIDD fault threshold range
     */
    public boolean isFaultThresholdInNIDDRange(String value) {
        // Fallback chain: NIDD range first, then the general alarm threshold range, then any
        // integer if neither range is known.
        if (theFaultThresholdNIDDRange == null) {
            return isFaultThresholdInRange(value);
        }
        return isInRange(value, theFaultThresholdNIDDRange);
    }

    /**
     * Trims before parsing, so " 120 " is read as 120. Only NumberFormatException is caught, so
     * value must not be null. With range {50, 300}, 120 passes, 400 fails and "12a" fails.
     */
    private static boolean isInRange(String value, int[] range) {
        int intValue;
        try {
            intValue = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // A null range or one shorter than two elements accepts every parsable integer. Both
        // bounds are inclusive.
        return range == null || range.length < 2 || (intValue >= range[0] && intValue <= range[1]);
    }

    public static void setVSWRMinorAlarmRange(double[] vswrMinorAlarmRange) {
        myVSWRMinorAlarmRange = vswrMinorAlarmRange;
    }

    public static double[] getVSWRMinorAlarmRange(){
        return myVSWRMinorAlarmRange;
    }

    public static void setVSWRMajorAlarmRange(double[] vswrMajorAlarmRange) {
        myVSWRMajorAlarmRange = vswrMajorAlarmRange;
    }

    public static void setAntennaPathDelayDLRange(double[] antennaPathDelayDLRange) {
        myAntennaPathDelayDLRange = antennaPathDelayDLRange;
    }

    public static double[] getAntennaPathDelayDLRange() {
        return myAntennaPathDelayDLRange;
    }

    public static void setAntennaPathDelayDLSpecalValue(double specalDLValue) {
        myAntennaPathDelayDLSpecalValue = specalDLValue;
    }

    public static double getAntennaPathDelayDLSpecalValue() {
        return myAntennaPathDelayDLSpecalValue;
    }

    public static void setAntennaPathDelayULRange(double[] antennaPathDelayULRange) {
        myAntennaPathDelayULRange = antennaPathDelayULRange;
    }

    public static double[] getAntennaPathDelayULRange(){
        return myAntennaPathDelayULRange;
    }

    public static void setAntennaPathDelayULSpecalValue(double specalULValue) {
        myAntennaPathDelayULSpecalValue = specalULValue;
    }

    public static double getAntennaPathDelayULSpecalValue() {
        return myAntennaPathDelayULSpecalValue;
    }

    public static double[] getVSWRMajorAlarmRange(){
        return myVSWRMajorAlarmRange;
    }

    public static String getForcedVoltageDefaultValue() {
        return myForcedVoltageDefaultValue;
    }

    public static void setForcedVoltageDefaultValue(String forcedVoltageDefaultValue) {
        myForcedVoltageDefaultValue = forcedVoltageDefaultValue;
    }

    public static int[] getCIBAdvanceRange() {
        return myCIBAdvanceRange;
    }

    public static void setCIBAdvanceRange(int[] CIBAdvanceRange) {
        myCIBAdvanceRange = CIBAdvanceRange;
    }

    public static int getMyCIBAdvanceDefaultValue() {
        return myCIBAdvanceDefaultValue;
    }

    public static void setMyCIBAdvanceDefaultValue(int CIBAdvanceDefaultValue) {
        myCIBAdvanceDefaultValue = CIBAdvanceDefaultValue;
    }

    public IntegerDocument getCIBAdvance() {
        return myCIBAdvance;
    }

    public void setCIBAdvancen(int CIBAdvance) {
        myCIBAdvance.setValue(CIBAdvance);
    }

    public static int getCIBAdvanceDefaultValue() {
        return myCIBAdvanceDefaultValue;
    }

    public static void setCIBAdvanceDefaultValue(int CIBAdvanceDefaultValue) {
        AntennaSettings.myCIBAdvanceDefaultValue = CIBAdvanceDefaultValue;
    }

    public DecimalDocument getAdditionalRxGain() {
        return myAdditionalRxGain;
    }

    public static void setAdditionalRxGainRange(double[] range) {
        myAdditionalRxGainRange = range;
    }

    public static double[] getAdditionalRxGainRange() {
        return myAdditionalRxGainRange;
    }

    public DecimalDocument getAntennaPathDelayDL() {
        return myAntennaPathDelayDL;
    }

    /**
     * The document is null unless this is LTE macro with TX support, so callers must check
     * getAntennaPathDelayDL first. This setter does not fire a change itself.
     */
    public void setAntennaPathDelayDL(double antennaPathDelayDL) {
        myAntennaPathDelayDL.setValue(antennaPathDelayDL);
    }

    public Double getAntennaPathDelayDLFromSCF() {
        return myAntennaPathDelayDLFromSCF;
    }

    /**
     * Stores the value boxed. The getter returns null until this is called, which tells callers
     * whether SCF supplied a delay.
     */
    public void setAntennaPathDelayDLFromSCF(double antennaPathDelayDLFromSCF) {
        myAntennaPathDelayDLFromSCF = antennaPathDelayDLFromSCF;
    }
    public Double getAntennaPathDelayULFromSCF() {
        return myAntennaPathDelayULFromSCF;
    }

    public void setAntennaPathDelayULFromSCF(double antennaPathDelayULFromSCF) {
        myAntennaPathDelayULFromSCF = antennaPathDelayULFromSCF;
    }

    public DecimalDocument getAntennaPathDelayUL() {
        return myAntennaPathDelayUL;
    }

    public void setAntennaPathDelayUL(double antennaPathDelayUL) {
        myAntennaPathDelayUL.setValue(antennaPathDelayUL);
    }

    public IntegerDocument getAdditionalTxAttenuation() {
        return myAdditionalTxAttenuation;
    }

    /**
     * Null outside LTE macro. Like the gain setter, this relies on the document listener for
     * notification.
     */
    public void setAdditionalTxAttenuation(int additionalTxAttenuation) {
        myAdditionalTxAttenuation.setValue(additionalTxAttenuation);
    }

    public IntegerDocument getAdditionalTxGain() {
        return myAdditionalTxGain;
    }

    public void setAdditionalTxGain(int additionalTxGain) {
        myAdditionalTxGain.setValue(additionalTxGain);
    }

    public static int getDefaultAdditionalTxAttenuation() {
        return myDefaultAdditionalTxAttenuation;
    }

    public static void setDefaultAdditionalTxAttenuation(int defaultValue) {
        AntennaSettings.myDefaultAdditionalTxAttenuation = defaultValue;
    }

    public static int getDefaultAdditionalTxGain() {
        return myDefaultAdditionalTxGain;
    }

    public static void setDefaultAdditionalTxGain(int defaultValue) {
        AntennaSettings.myDefaultAdditionalTxGain = defaultValue;
    }

    public static int[] getAdditionalTxAttenuationRange() {
        return myAdditionalTxAttenuationRange;
    }

    public static void setAdditionalTxAttenuationRange(int[] range) {
        AntennaSettings.myAdditionalTxAttenuationRange = range;
    }

    public static int[] getAdditionalTxGainRange() {
        return myAdditionalTxGainRange;
    }

    public static void setAdditionalTxGainRange(int[] range) {
        AntennaSettings.myAdditionalTxGainRange = range;
    }

    public static String getAdditionalTxAttenuationFullName() {
        return myAdditionalTxAttenuationFullName;
    }

    public static void setAdditionalTxAttenuationFullName(String fullName) {
        AntennaSettings.myAdditionalTxAttenuationFullName = fullName;
    }

    public static String getAdditionalTxGainFullName() {
        return myAdditionalTxGainFullName;
    }

    public static void setAdditionalTxGainFullName(String fullName) {
        AntennaSettings.myAdditionalTxGainFullName = fullName;
    }

    public String getAdditionalTxAttenuationOrGain() {
        return myAdditionalTxAttenuationOrGain;
    }

    public void setAdditionalTxAttenuationOrGain(String additionalTxAttenuationOrGain) {
        this.myAdditionalTxAttenuationOrGain = additionalTxAttenuationOrGain;
    }

    public void setAdditionalSettingsUsed(boolean isUsed) {
        this.myAdditionalSettingsUsed = isUsed;
    }

    public boolean isAdditionalSettingused() {
        return myAdditionalSettingsUsed;
    }

    /**
     * An empty field counts as valid, so validate reports nothing for a path delay left blank.
     */
    public boolean isAntennaPathDelayDLValid() {
        if (myAntennaPathDelayDL.isEmpty()) {
            return true;
        }
        // This initial value is only a placeholder. If reading the document throws, the method
        // returns false before using it.
        double delayDL = myAntennaPathDelayDLRange[0];
        try {
            delayDL = myAntennaPathDelayDL.getValue();
        } catch (Exception e) {
            return false;
        }

        // The special value is accepted by exact equality even outside the range. With range {0,
        // 100} and special -1, the value -1 is valid but -0.5 is not.
        return (delayDL >= myAntennaPathDelayDLRange[0] && delayDL <= myAntennaPathDelayDLRange[1])
                || delayDL == myAntennaPathDelayDLSpecalValue;
    }

    public boolean isAntennaPathDelayULValid() {
        if (myAntennaPathDelayUL.isEmpty()) {
            return true;
        }
        double delayUL = myAntennaPathDelayULRange[0];
        try {
            delayUL = myAntennaPathDelayUL.getValue();
        } catch (Exception e) {
            return false;
        }
        return (delayUL >= myAntennaPathDelayULRange[0] && delayUL <= myAntennaPathDelayULRange[1])
                || delayUL == myAntennaPathDelayULSpecalValue;
    }

    public void setAdditionalRxGain(double additionalRxGain) {
        myAdditionalRxGain.setValue(additionalRxGain);
        fireDataChanged();
    }

    public static int[] getUplinkDelayRange() {
        return myUplinkDelayRange;
    }

    public static void setUplinkDelayRange(int[] uplinkDelayRange) {
        AntennaSettings.myUplinkDelayRange = uplinkDelayRange;
    }

    public static int getUplinkDelayDefaultValue() {
        return myUplinkDelayDefaultValue;
    }

    public static void setUplinkDelayDefaultValue(int uplinkDelayDefaultValue) {
        AntennaSettings.myUplinkDelayDefaultValue = uplinkDelayDefaultValue;
    }

    public IntegerDocument getUplinkDelay () {
        return myUplinkDelay;
    }

    public void setUplinkDelay(int uplinkDelay) {
        myUplinkDelay.setValue(uplinkDelay);
        fireDataChanged();
    }

    /**
     * Builds the single shared item per voltage value. The "" key maps to an item with an empty
     * value, which hasForcedVoltage treats as no forced voltage.
     */
    private static void createtAllForcedVoltages()
    {
        myAllForcedVoltages = new HashMap<String, ListItem<String>>();
        myAllForcedVoltages.put("0", new ListItem<String>("0", theRB.getString("ALS.AntennaFeederVoltage0_Text")));
        myAllForcedVoltages.put("12", new ListItem<String>("12", theRB.getString("ALS.AntennaFeederVoltage12_Text")));
        myAllForcedVoltages.put("24", new ListItem<String>("24", theRB.getString("ALS.AntennaFeederVoltage24_Text")));
        myAllForcedVoltages.put("28", new ListItem<String>("28", theRB.getString("ALS.AntennaFeederVoltage28_Text")));
        myAllForcedVoltages.put("not set", new ListItem<String>("not set", theRB.getString("ALS.AntennaForcedVoltageNotSet_Text")));
        myAllForcedVoltages.put("", new ListItem<String>("",""));
    }

    /**
     * Set forced voltage by its value and fires data change event if it changed
     * @param forcedVoltage
     */
    public void setForcedVoltage(String forcedVoltage)
    {
        // A value missing from the table looks up null, and null is stored as "no forced voltage".
        setForcedVoltage(myAllForcedVoltages.get(forcedVoltage));
    }

    /**
     * Stores the forced voltage read from SCF and applies it if the antenna
     * supports TX and the value is valid; otherwise applies the default value.
     * @param forcedVoltage
     */
    public void setForcedVoltageFromSCF(String forcedVoltage)
    {
        myForcedVoltageFromSCF = forcedVoltage;
        // The raw SCF value is kept first in every case. It is applied only for TX-capable
        // antennas when it is valid; otherwise the static default is applied. For example, if the
        // RF supports "12,24" and SCF gives "28", the default is used.
        if(getOwnerAntenna().isTxSupported() && this.isValidForcedVoltage(forcedVoltage))
        {
            setForcedVoltage(forcedVoltage);
        }
        else
        {
            setForcedVoltage(AntennaSettings.getForcedVoltageDefaultValue());
        }
    }

    public ListItem<String> getForcedVoltage(String forcedVoltage)
    {
        return myAllForcedVoltages.get(forcedVoltage);
    }

    /**
     * Returns a new list on every call, with ordinary MHAs first, then TMA/RET ones. An entry
     * present in both lists appears twice.
     */
    public List<MHASettings> getMhaAndTMARETMHASettingsList()
    {
        List<MHASettings> mhas = new ArrayList<MHASettings>();
        mhas.addAll(this.getMHASettingsList());
        mhas.addAll(myTMARETMHASettingsList);
        return mhas;
    }

    /**
     * Fires only when a different item is stored. Because each value has exactly one shared item,
     * setting the same value again does not notify listeners.
     */
    public void setForcedVoltage(ListItem<String> forcedVoltage) {
        if (myForcedVoltage != forcedVoltage) {
            myForcedVoltage = forcedVoltage;
            fireDataChanged();
        }
    }

    /**
     * "not set" is always accepted. Any other value must appear in the RF's supported list.
     */
    public boolean isValidForcedVoltage(String forcedVoltage) {
        if (!isForcedVoltageSupportedForRF(forcedVoltage) && !"not set".equals(forcedVoltage))
            return false;

        return true;
    }

    public boolean isForcedVoltageSupportedForRF(String forcedVoltage) {
        // The supported list is a comma-separated string. Each entry is compared exactly, without
        // trimming, and a null list supports nothing.
        String supportedForcedVoltageForRF = getOwnerAntenna().getOwner().getForcedVoltage();
        if (supportedForcedVoltageForRF != null) {
            String[] supportedForcedVoltagesForRF = supportedForcedVoltageForRF.split(",");
            for (String supprotedForcedVoltage : supportedForcedVoltagesForRF) {
                if (supprotedForcedVoltage.equals(forcedVoltage)) {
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

    /**
     * Null and the empty-value item both mean no forced voltage. "not set" still counts here;
     * isForcedVoltageSetted excludes it.
     */
    public boolean hasForcedVoltage() {
        return myForcedVoltage != null && !"".equals(myForcedVoltage.getValue());
    }

    public boolean isForcedVoltageSetted() {
        return hasForcedVoltage() && !myForcedVoltage.getValue().equals("not set");
    }

    /**
     * The field is shown only off Lite BTS, when the RF reports supported voltages, when no
     * ordinary MHA is commissioned to this antenna, and when the antenna supports TX.
     */
    public boolean isForcedVoltageVisible() {
        return !StaticInfo.isLiteBTS() && isForcedVoltageExist() && !isAntennaCommissionedToMHAs()
                && getOwnerAntenna().isTxSupported();
    }

    /**
     * Returns a copy of the ordinary MHA list only, so callers may change it without affecting
     * this model.
     */
    public List<MHASettings> getMHAs() {
        List<MHASettings> mhas = new ArrayList<MHASettings>();
        mhas.addAll(this.getMHASettingsList());
        return mhas;
    }

    /**
     * True if any ordinary MHA names this antenna as its commissioned antenna, compared with
     * AntennaModel.equals.
     */
    protected boolean isAntennaCommissionedToMHAs() {
        List<MHASettings> allMHASetiingsList = getMHAs();
        for (MHASettings mhaSettings : allMHASetiingsList) {
            if (getOwnerAntenna().equals(mhaSettings.getCommissionedAntenna())) {
                return true;
            }
        }
        return false;
    }

    public boolean isForcedVoltageExist() {
        return getOwnerAntenna().getOwner().getForcedVoltage() != null;
    }

    public boolean isEnableAntennaLineSettings() {
        return getOwnerAntenna().getOwner().isEnableAntennaLineSettings();
    }

    public boolean isExternalCIBSupported() {
        return getOwnerAntenna().getOwner().isExternalCIBSupported();
    }

    public String getAntennaId() {
        return myOwnerAntenna.getModelName();
    }

    /**
     * Supplied by each subclass.
     */
    public abstract double getTotalFilterLoss();

    public abstract Integer getRepeaterDelayValue();

    @Override
    public String toString() {
        // Uses the antenna's text, so lists of settings show the antenna.
        return myOwnerAntenna.toString();
    }

    /**
     * Ordering follows the owning antennas' own ordering.
     */
    @Override
    public int compareTo(AntennaSettings other) {
        if (other == null) {
            return 0;
        }
        return getOwnerAntenna().compareTo(other.getOwnerAntenna());
    }

    /**
     * An empty field is valid. A non-empty one must lie in the static range as it is now, and any
     * read failure counts as invalid.
     */
    public boolean isCIbAdvanceValid () {
        if (myCIBAdvance.isEmpty())
            return true;
        try {
            return myCIBAdvance.getValue() >= myCIBAdvanceRange[0]
                    && myCIBAdvance.getValue() <= myCIBAdvanceRange[1];
        } catch (Exception ex) {
            return false;
        }
    }
    public boolean isAddionalRxGainValid () {
        if (myAdditionalRxGain.isEmpty())
            return true;
        try {
            return myAdditionalRxGain.getValue() >= myAdditionalRxGainRange[0]
                    && myAdditionalRxGain.getValue() <= myAdditionalRxGainRange[1];
        } catch (Exception exp) {
            return false;
        }
    }

    public boolean isAddionalTxAttenuationValid () {
        if (myAdditionalTxAttenuation.isEmpty())
            return true;
        try {
            return myAdditionalTxAttenuation.getValue() >= myAdditionalTxAttenuationRange[0]
                    && myAdditionalTxAttenuation.getValue() <= myAdditionalTxAttenuationRange[1];
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isAddionalTxGainValid () {
        if (myAdditionalTxGain.isEmpty())
            return true;
        try {
            return myAdditionalTxGain.getValue() >= myAdditionalTxGainRange[0]
                    && myAdditionalTxGain.getValue() <= myAdditionalTxGainRange[1];
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The range comes from getVSWRRange, so the antenna's own VSWR parameters override the static
     * range when present. Any exception, including from reading the value, yields false.
     */
    public boolean isVSWRMajorAlarmValid()
    {
        try
        {
            double[][] vswrRange = getVSWRRange();
            return (myVSWRMajorAlarm.getValue() >= vswrRange[0][0] &&
                    myVSWRMajorAlarm.getValue() <= vswrRange[0][1]);
        }catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * Row 1 of getVSWRRange holds the minor bounds, as row 0 holds the major ones.
     */
    public boolean isVSWRMinorAlarmValid()
    {
        try
        {
            double[][] vswrRange = getVSWRRange();
            return (myVSWRMinorAlarm.getValue() >= vswrRange[1][0] &&
                    myVSWRMinorAlarm.getValue() <= vswrRange[1][1]);
        }catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * Expects the same layout getVSWRRange returns: row 0 {min, max} for major and row 1 {min,
     * max} for minor. This changes only these documents' bounds, not the static ranges.
     */
    public void setVSWRDocumentRange(double[][] doubleVSWRRange)
    {
        getVSWRMajorAlarm().setMinValue(doubleVSWRRange[0][0]);
        getVSWRMajorAlarm().setMaxValue(doubleVSWRRange[0][1]);
        getVSWRMinorAlarm().setMinValue(doubleVSWRRange[1][0]);
        getVSWRMinorAlarm().setMaxValue(doubleVSWRRange[1][1]);
    }

    /**
     * The static ranges are cloned so that callers editing the result cannot alter the shared
     * arrays. If the antenna has VSWR parameters, its array replaces both rows entirely.
     */
    public double[][] getVSWRRange()
    {
        double[][] newDoubleVSWRRange = new double [2][2];
        newDoubleVSWRRange[0] = getVSWRMajorAlarmRange().clone();
        newDoubleVSWRRange[1] = getVSWRMinorAlarmRange().clone();
        AntennaModel antennaModel = getOwnerAntenna();
        if(antennaModel.isVSWRParametersExisted())
            newDoubleVSWRRange = antennaModel.getVSWRParametersValue();
        return newDoubleVSWRRange;
    }
 
    /**
     * Starts from the RTT measurement counts, or from an empty result on Lite BTS, then adds one
     * count per problem found in this model's own fields.
     */
    public ModelValidationResult validate() {
        ModelValidationResult result;
        if (!StaticInfo.isLiteBTS()) {
            result = myRTTMeasurements.validate();
        } else {
            result = new ModelValidationResult(0, 0);
        }
        // The two thresholds must be filled together. Exactly one filled counts as a single
        // missing value; for example, a major value of 1.5 with an empty minor field adds one
        // missing value.
        if ((!myVSWRMajorAlarm.isEmpty() && myVSWRMinorAlarm.isEmpty())
                || (myVSWRMajorAlarm.isEmpty() && !myVSWRMinorAlarm.isEmpty())) {
            result.addMissingValues(1);
        }
        if (!myVSWRMajorAlarm.isEmpty() && !isVSWRMajorAlarmValid()) {
            result.addErrors(1);
        }
        if (!myVSWRMinorAlarm.isEmpty() && !isVSWRMinorAlarmValid()) {
            result.addErrors(1);
        }
        // isCIbAdvanceValid already treats an empty field as valid, so no separate empty check is
        // needed.
        if (!isCIbAdvanceValid()) {
            result.addErrors(1);
        }
        if (!myAdditionalRxGain.isEmpty() && !isAddionalRxGainValid()) {
            result.addErrors(1);
        }

        // Here both Tx fields are required. For example, with attenuation 3 in range and gain
        // empty, this adds one missing value and no error.
        if (isAdditionalSettingused()) {
            if (!myAdditionalTxAttenuation.isEmpty() && !isAddionalTxAttenuationValid()) {
                result.addErrors(1);
            }
            if (!myAdditionalTxGain.isEmpty() && !isAddionalTxGainValid()) {
                result.addErrors(1);
            }

            if (myAdditionalTxGain.isEmpty() || myAdditionalTxAttenuation.isEmpty()) {
                result.addMissingValues(1);
            }
        }

        // The null checks cover products where the path delay documents were never created.
        if (myAntennaPathDelayDL != null) {
            if (!myAntennaPathDelayDL.isEmpty() && !isAntennaPathDelayDLValid()) {
                result.addErrors(1);
            }
        }

        if (myAntennaPathDelayUL != null) {
            if (!myAntennaPathDelayUL.isEmpty() && !isAntennaPathDelayULValid()) {
                result.addErrors(1);
            }
        }

        // Only the first passive MHA in the ordinary list is validated. Its error and missing
        // counts are merged into this result.
        if (getPassiveMHASettings() != null) {
            ModelValidationResult mhaResult = getPassiveMHASettings().validate();
            result.addErrors(mhaResult.getErrorCount());
            result.addMissingValues(mhaResult.getMissingValueCount());
        }

        return result;
    } 

    /**
     * Delegates to the validator registered for AntennaSettings, which appends its findings to
     * resultStore instead of returning counts.
     */
    public void validate(List<RAMLValidationResult> resultStore) {
        ValidatorFactory.getInstance().getValidator(AntennaSettings.class).
            validate(this, resultStore);
    }

    /**
     * Returns the first PassiveMHASettings in insertion order, or null if there is none. The
     * TMA/RET list is not searched.
     */
    public PassiveMHASettings getPassiveMHASettings() {
        for (MHASettings mhaSettings : getMHASettingsList()) {
            if (mhaSettings instanceof PassiveMHASettings) {
                return (PassiveMHASettings)mhaSettings;
            }
        }
        return null;
    }

    /**
     * This base class never requires a repeater delay. The method is public and non-final, so
     * subclasses may change that.
     */
    public boolean isRepeaterDelayMandotory() {
        return false;
    }


    public void setSamebandCombinerProductCode(String productCode) {
        mySamebandCombinerProductCode = productCode;
    }

    public String getSamebandCombinerProductCode() {
        return mySamebandCombinerProductCode;
    }

    public boolean isSamebandCombinerInUse () {
        return mySamebandCombinerInUse;
    }

    public void setSamebandCombinerInUse (boolean samebandCombinerInUse) {
        mySamebandCombinerInUse = samebandCombinerInUse;
    }

    public void addTMARETMHASettings(MHASettings settings) {
        if (!myTMARETMHASettingsList.contains(settings)) {
            myTMARETMHASettingsList.add(settings);
        }
    }

    public void removeTMARETMHASettings(MHASettings settings) {
        myTMARETMHASettingsList.remove(settings);
    }

    public ListItem getSamebandCombinerType() {
        return mySamebandCombinerType;
    }

    /**
     * The item's value is cast to String and becomes the product code. Passing null clears the
     * type but leaves the previous product code in place.
     */
    public void setSamebandCombinerType(ListItem samebandCombinerType) {
        mySamebandCombinerType = samebandCombinerType;
        if (mySamebandCombinerType != null)
            setSamebandCombinerProductCode((String)mySamebandCombinerType.getValue());
    }

    public static void setVSWRMajorAlarmFullName(String vswrMajorAlarmFullName) {
        MyVSWRMajorAlarmFullName = vswrMajorAlarmFullName;
    }

    public static String getVSWRMajorAlarmFullName() {
        return MyVSWRMajorAlarmFullName;
    }

    public static void setVSWRMinorAlarmFullName(String vswrMinorAlarmFullName) {
        MyVSWRMinorAlarmFullName = vswrMinorAlarmFullName;
    }

    public static String getVSWRMinorAlarmFullName() {
        return MyVSWRMinorAlarmFullName;
    }

    public static void setAntennaPathDelayDLFullName(String antennaPathDelayDLFullName) {
        myAntennaPathDelayDLFullName = antennaPathDelayDLFullName;
    }

    public static String getAntennaPathDelayDLFullName() {
        return myAntennaPathDelayDLFullName;
    }

    public static void setAntennaPathDelayULFullName(String antennaPathDelayULFullName) {
        myAntennaPathDelayULFullName = antennaPathDelayULFullName;
    }

    public static String getAntennaPathDelayULFullName() {
        return myAntennaPathDelayULFullName;
    }

    public boolean iscIBAdvanceUpdateToZero () {
        return cIBAdvanceUpdateToZero;
    }

    public void setcIBAdvanceUpdateToZero (boolean cIBAdvanceUpdateToZero) {
        this.cIBAdvanceUpdateToZero = cIBAdvanceUpdateToZero;
    }

    public static double getDefaultAdditionalRxGain() {
        return myDefaultAdditionalRxGain;
    }

    public static void setDefaultAdditionalRxGain(double myDefaultAdditionalRxGain) {
        AntennaSettings.myDefaultAdditionalRxGain = myDefaultAdditionalRxGain;
    }

    /**
     * Returns true when both thresholds are filled and minor is not below major. For example,
     * minor 2.0 with major 1.5 is invalid.
     */
    public boolean isVSWRInvalidWithNonEmpty() {
        boolean invalid = true;
        try {
            // If reading either value throws, the error is logged and the method returns the
            // initial true.
            invalid = (!getVSWRMinorAlarm().isEmpty() && !getVSWRMajorAlarm().isEmpty()
                    && getVSWRMinorAlarm().getValue() >= getVSWRMajorAlarm().getValue());
        } catch(Exception e) {
            myLogger.error("isVSWRInvalidWithNonEmpty", e);
        }
        return invalid;
    }
}
