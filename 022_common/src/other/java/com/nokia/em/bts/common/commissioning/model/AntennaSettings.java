/*
 * Holds the editable commissioning values for one antenna: VSWR alarm thresholds, CIB advance,
 * additional RX gain, uplink delay, forced feeder voltage, and its links to MHAs and a same-band
 * combiner. Each numeric value lives in a bounded document whose range and default come from
 * static fields shared by all instances, so the static setters must run before an instance is
 * built. Later changes to those static fields do not move the bounds of documents that already
 * exist. Edits to the documents, and most setters, notify registered ModelListeners through
 * fireDataChanged. The validity checks draw on the owner antenna and its owner, and validate()
 * totals missing values and errors, including those of a passive MHA when one is present.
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
 * Base class for antenna settings
 *
 *
 */
public abstract class AntennaSettings extends ValidatableSettingsBase implements Comparable<AntennaSettings> {

    /**
     * Source of the antenna id, the ordering and the TX-support flag; its own owner supplies the
     * supported forced voltages and the antenna-line flags, so most checks here need it to be
     * non-null.
     */
    private AntennaModel myOwnerAntenna;
    /**
     * Kept free of duplicates by addMHASettings (equals-based), but getMHASettingsList hands out
     * this same list, so callers can add to it directly.
     */
    private final List<MHASettings> myMHASettingsList;
    /**
     * Validated in validate() only on non-lite BTS; setRTTMeasurements swaps it without firing an
     * event.
     */
    protected RTTMeasurements myRTTMeasurements;
    protected final DecimalDocument myVSWRMajorAlarm;
    /**
     * Not final because initVSWRMinorAlarm, which subclasses may override, assigns it during
     * construction.
     */
    protected DecimalDocument myVSWRMinorAlarm;
    private final IntegerDocument myCIBAdvance;
    private final DecimalDocument myAdditionalRxGain;
    private final IntegerDocument myUplinkDelay;
    /**
     * Compared by identity in setForcedVoltage; items come from the shared myAllForcedVoltages
     * map, so the same value string always yields the same instance.
     */
    private ListItem<String> myForcedVoltage;
    
    /**
     * Raw value as received from SCF, kept even when it was rejected and the default applied
     * instead.
     */
    private String myForcedVoltageFromSCF;
    
    /**
     * Each range is a two-element {min, max} array, read when a document is created and by
     * getVSWRRange.
     */
    protected static double[] myVSWRMinorAlarmRange;
    protected static double[] myVSWRMajorAlarmRange;
    private static String myForcedVoltageDefaultValue;
    /**
     * Starts as {0, 0}, so without setCIBAdvanceRange every non-zero CIB advance fails
     * isCIbAdvanceValid.
     */
    private static int[] myCIBAdvanceRange = new int[]{0, 0};
    private static int myCIBAdvanceDefaultValue;
    private static double[] myAdditionalRxGainRange = new double[]{0, 0};
    private static double myAdditionalRxGainDefaultValue;
    private static int[] myUplinkDelayRange = new int[]{0, 0};
    private static int myUplinkDelayDefaultValue;
    /**
     * CopyOnWriteArraySet lets listeners add or remove themselves while fireDataChanged is
     * iterating, and ignores duplicate registrations.
     */
    private final Set<ModelListener> myListeners;
    /**
     * Shared lookup from voltage value string to its list item, built once by the static
     * initializer.
     */
    private static Map<String, ListItem<String>> myAllForcedVoltages;
    /**
     * One listener instance shared by every document; as a field initializer it is set before the
     * constructor body and before initVSWRMinorAlarm runs.
     */
    protected final DocumentListener myDocUpdateListener = new AntennaSettingsDocumentListener();
    private static String MyVSWRMajorAlarmFullName;
    private static String MyVSWRMinorAlarmFullName;
    /**
     * Only stored and returned by its accessors here.
     */
    private boolean cIBAdvanceUpdateToZero = false;
    
    
    /**
     * Resource bundle containing localized strings
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(AntennaSettings.class);
    /**
     * Logger named after the runtime subclass, not this base class.
     */
    protected final Logger myLogger = Logger.getLogger(getClass());
    protected String mySamebandCombinerProductCode;
    private boolean mySamebandCombinerInUse;
    
    /**
     * Separate from myMHASettingsList; getPassiveMHASettings ignores it, while
     * isAntennaCommissionedToMHAs looks at both lists.
     */
    protected final List<MHASettings> myTMARETMHASettingsList;
    private ListItem mySamebandCombinerType;
    
    // Runs after theRB is initialized, since the voltage texts are read from it
    static
    {
        createtAllForcedVoltages();
    }
    
    /**
     * Creates settings for the given owner antenna.
     *
     * @param ownerAntenna
     */
    public AntennaSettings(AntennaModel ownerAntenna) {
        // The listener set is created before any document, so document events raised during
        // construction find a valid set.
        myOwnerAntenna = ownerAntenna;
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myMHASettingsList = new ArrayList<MHASettings>();
        // Overrides of createRTTMeasurements run before the subclass's own fields are initialized,
        // so they must not rely on them.
        myRTTMeasurements = createRTTMeasurements();
        // No value is set, so the major alarm starts empty; validate() counts a single empty VSWR
        // field as a missing value.
        myVSWRMajorAlarm = new DecimalDocument(1, myVSWRMajorAlarmRange[0], myVSWRMajorAlarmRange[1]);
        myVSWRMajorAlarm.addDocumentListener(myDocUpdateListener);
        initVSWRMinorAlarm();
        myCIBAdvance = new IntegerDocument(myCIBAdvanceRange[0], myCIBAdvanceRange[1]);
        // The default is set before the listener is attached, so filling in defaults does not
        // notify listeners.
        myCIBAdvance.setValue(myCIBAdvanceDefaultValue);
        myCIBAdvance.addDocumentListener(myDocUpdateListener);
        myAdditionalRxGain = new DecimalDocument(1, myAdditionalRxGainRange[0], myAdditionalRxGainRange[1]);
        myAdditionalRxGain.setValue(myAdditionalRxGainDefaultValue);
        myAdditionalRxGain.addDocumentListener(myDocUpdateListener);
        myUplinkDelay = new IntegerDocument(myUplinkDelayRange[0], myUplinkDelayRange[1]);
        myUplinkDelay.setValue(myUplinkDelayDefaultValue);
        myUplinkDelay.addDocumentListener(myDocUpdateListener);
        myTMARETMHASettingsList = new ArrayList<MHASettings>();
    }
    
    
    /**
     * Overrides must assign myVSWRMinorAlarm and attach myDocUpdateListener, since getters,
     * validation and change events rely on both.
     */
    protected void initVSWRMinorAlarm() {
        myVSWRMinorAlarm = new DecimalDocument(1, myVSWRMinorAlarmRange[0], myVSWRMinorAlarmRange[1]);
        myVSWRMinorAlarm.addDocumentListener(myDocUpdateListener);
    }
    
    /**
     * Keys are "0", "12", "24", "28", "not set" and the empty string; a lookup of any other key
     * returns null.
     */
    private static void createtAllForcedVoltages()
    {
        myAllForcedVoltages = new HashMap<String, ListItem<String>>();
        myAllForcedVoltages.put("0", new ListItem<String>("0", theRB.getString("ALS.AntennaFeederVoltage0_Text")));
        myAllForcedVoltages.put("12", new ListItem<String>("12", theRB.getString("ALS.AntennaFeederVoltage12_Text")));
        myAllForcedVoltages.put("24", new ListItem<String>("24", theRB.getString("ALS.AntennaFeederVoltage24_Text")));
        myAllForcedVoltages.put("28", new ListItem<String>("28", theRB.getString("ALS.AntennaFeederVoltage28_Text")));
        myAllForcedVoltages.put("not set", new ListItem<String>("not set", theRB.getString("ALS.AntennaForcedVoltageNotSet_Text")));
        // The entry with an empty value counts as no selection in hasForcedVoltage.
        myAllForcedVoltages.put("", new ListItem<String>("",""));
    }
    
    
    /**
     * Factory for creating the RTT measurements. Overridable.
     *
     * @return
     */
    protected RTTMeasurements createRTTMeasurements() {
        return new RTTMeasurements();
    }
    
    /**
     * Fires an event for all listeners
     */
    protected void fireDataChanged() {
        // Listeners are called synchronously with this object as the source, over a snapshot of
        // the set.
        for (ModelListener listener : myListeners) {
            listener.modelChanged(this);
        }
    }
    
    /**
     * Add a listener
     *
     * @param listener
     */
    public void addListener(ModelListener listener) {
        myListeners.add(listener);
    }
    
    /**
     * Remove a listener (if exist)
     *
     * @param listener
     */
    public void removeListener(ModelListener listener) {
        myListeners.remove(listener);
    }
    
    /**
     * Owner antenna
     *
     * @return
     */
    public AntennaModel getOwnerAntenna() {
        return myOwnerAntenna;
    }
    
    /**
     * Replacing the owner changes the id, ordering, TX support and forced-voltage checks at once,
     * without firing an event.
     */
    public void setOwnerAntenna(AntennaModel antennaModel) {
        myOwnerAntenna = antennaModel;
    }
    
    /**
     * MHA list related to This AntennaSettings
     *
     * @return
     */
    public List<MHASettings> getMHASettingsList() {
        return myMHASettingsList;
    }
    
    public void addMHASettings(MHASettings settings) {
        // Linear equals-based check, so an equal settings object is not added a second time.
        if (!myMHASettingsList.contains(settings)) {
            myMHASettingsList.add(settings);
        }
    }
    
    public void removeMHASettings(MHASettings settings) {
        myMHASettingsList.remove(settings);
    }
    
    /**
     * RTT measurements
     *
     * @return
     */
    public RTTMeasurements getRTTMeasurements() {
        return myRTTMeasurements;
    }
    
    public void setRTTMeasurements(RTTMeasurements rttMeasurements) {
        myRTTMeasurements = rttMeasurements;
    }
    
    /**
     * VSWR minor alarm
     *
     * @param vswrMinorAlarm
     */
    public void setVSWRMinorAlarm(double vswrMinorAlarm) {
        // Fires after every call, whether or not the value actually changed.
        myVSWRMinorAlarm.setValue(vswrMinorAlarm);
        fireDataChanged();
    }
    
    /**
     * VSWR Major alarm
     *
     * @return
     */
    public DecimalDocument getVSWRMajorAlarm() {
        return myVSWRMajorAlarm;
    }
    
    public void setVSWRMajorAlarm(double vswrMajorAlarm) {
        myVSWRMajorAlarm.setValue(vswrMajorAlarm);
        fireDataChanged();
    }
    
    /**
     * VSWR minor alarm
     *
     * @return
     */
    public DecimalDocument getVSWRMinorAlarm() {
        return myVSWRMinorAlarm;
    }
    
    /**
     * Stores the caller's array itself; it only bounds minor-alarm documents created afterwards,
     * while getVSWRRange and the validity checks read it at each call.
     */
    public static void setVSWRMinorAlarmRange(double[] vswrMinorAlarmRange) {
        myVSWRMinorAlarmRange = vswrMinorAlarmRange;
    }
    
    public static double[] getVSWRMinorAlarmRange() {
        return myVSWRMinorAlarmRange;
    }
    
    public static void setVSWRMajorAlarmRange(double[] vswrMajorAlarmRange) {
        myVSWRMajorAlarmRange = vswrMajorAlarmRange;
    }
    
    public static double[] getVSWRMajorAlarmRange() {
        return myVSWRMajorAlarmRange;
    }
    
    public static String getForcedVoltageDefaultValue()
    {
        return myForcedVoltageDefaultValue;
    }
    
    public static void setForcedVoltageDefaultValue(String forcedVoltageDefaultValue)
    {
        myForcedVoltageDefaultValue = forcedVoltageDefaultValue;
    }
    
    /**
     * Returns the shared array, so changing it changes the bounds isCIbAdvanceValid applies to
     * every instance.
     */
    public static int[] getCIBAdvanceRange() {
        return myCIBAdvanceRange;
    }
    
    public static void setCIBAdvanceRange(int[] CIBAdvanceRange) {
        myCIBAdvanceRange = CIBAdvanceRange;
    }
    
    /**
     * Reads the same field as getCIBAdvanceDefaultValue; the default applies only to documents
     * created later.
     */
    public static int getMyCIBAdvanceDefaultValue() {
        return myCIBAdvanceDefaultValue;
    }
    
    public static void setMyCIBAdvanceDefaultValue(int CIBAdvanceDefaultValue) {
        myCIBAdvanceDefaultValue = CIBAdvanceDefaultValue;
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
       
    /**
     * CIB advance
     *
     * @return
     */
    public IntegerDocument getCIBAdvance()
    {
        return myCIBAdvance;
    }
    
    /**
     * Fires no data-changed event itself, unlike the other instance setters.
     */
    public void setCIBAdvancen(int CIBAdvance) {
        myCIBAdvance.setValue(CIBAdvance);
    }
    
    /**
     * Same field as getMyCIBAdvanceDefaultValue.
     */
    public static int getCIBAdvanceDefaultValue()
    {
        return myCIBAdvanceDefaultValue;
    }
    
    public static void setCIBAdvanceDefaultValue(int CIBAdvanceDefaultValue)
    {
        myCIBAdvanceDefaultValue = CIBAdvanceDefaultValue;
    }
    
    /**
     * Additional RX Gain
     *
     * @return
     */
    public DecimalDocument getAdditionalRxGain() {
        return myAdditionalRxGain;
    }

    public void setAdditionalRxGain(double additionalRxGain) {
        myAdditionalRxGain.setValue(additionalRxGain);
        fireDataChanged();
    }
    
    public static int[] getUplinkDelayRange()
    {
        return myUplinkDelayRange;
    }
    
    /**
     * Like the other range setters, affects only uplink-delay documents constructed afterwards.
     */
    public static void setUplinkDelayRange(int[] uplinkDelayRange)
    {
        myUplinkDelayRange = uplinkDelayRange;
    }
    
    public static int getUplinkDelayDefaultValue()
    {
        return myUplinkDelayDefaultValue;
    }
    
    public static void setUplinkDelayDefaultValue(int uplinkDelayDefaultValue)
    {
        myUplinkDelayDefaultValue = uplinkDelayDefaultValue;
    }
    
    public IntegerDocument getUplinkDelay()
    {
        return myUplinkDelay;
    }

    public void setUplinkDelay(int uplinkDelay)
    {
        myUplinkDelay.setValue(uplinkDelay);
        fireDataChanged();
    }
    
    /**
     * Set forced voltage by its value and fires data change event if it changed
     * @param forcedVoltage
     */
    public void setForcedVoltage(String forcedVoltage)
    {
        // An unknown string maps to null, which clears the selection and fires if a voltage was
        // set; for example "12" picks the shared item, and a second "12" changes nothing.
        setForcedVoltage(myAllForcedVoltages.get(forcedVoltage));
    }
    
    /**
     * Stores the forced voltage read from SCF and applies it if the antenna
     * supports TX and the value is valid; otherwise applies the default value.
     * @param forcedVoltage
     */
    public void setForcedVoltageFromSCF(String forcedVoltage)
    {
        // Stored before the check, so getForcedVoltageFromSCF returns "24" even when an antenna
        // without TX gets the default applied instead.
        myForcedVoltageFromSCF = forcedVoltage;
        if(getOwnerAntenna().isTxSupported() && this.isValidForcedVoltage(forcedVoltage))
        {
            setForcedVoltage(forcedVoltage);
        }
        else
        {
            setForcedVoltage(AntennaSettings.getForcedVoltageDefaultValue());
        }
    }
   
    
    public void setForcedVoltage(ListItem<String> forcedVoltage)
    {
        // Identity check: since items are shared, reselecting the same value fires no event, while
        // a change, including to null, fires one.
        if (myForcedVoltage != forcedVoltage) 
        {
            myForcedVoltage = forcedVoltage;
            fireDataChanged();
        }
    }
    
    public boolean isValidForcedVoltage(String forcedVoltage)
    {
        // "not set" is accepted even when the RF's supported list does not include it.
        if (isForcedVoltageSupportedForRF(forcedVoltage)|| "not set".equals(forcedVoltage))
        {
            return true;
        }
        return false;
    }
    
    public boolean isForcedVoltageSupportedForRF(String forcedVoltage)
    {
        // The owner reports a comma-separated list such as "12,24", which splits into "12" and
        // "24"; matching is exact with no trimming, so a stored " 24" would not match "24", and a
        // null list matches nothing.
        String supportedForcedVoltageForRF = getOwnerAntenna().getOwner().getForcedVoltage();
        if (supportedForcedVoltageForRF != null)
        {
            String[] supportedForcedVoltagesForRF = supportedForcedVoltageForRF.split(",");
            for (String supprotedForcedVoltage : supportedForcedVoltagesForRF)
            {
                if (supprotedForcedVoltage.equals(forcedVoltage))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    public ListItem<String> getForcedVoltage()
    {
        return myForcedVoltage;
    }
    
    public String getForcedVoltageFromSCF()
    {
        return myForcedVoltageFromSCF;
    }
    
    /**
     * Looks up the shared item without changing the current selection.
     */
    public ListItem<String> getForcedVoltage(String forcedVoltage)
    {
        return myAllForcedVoltages.get(forcedVoltage);
    }
    
    /**
     * Check if forced voltage is set or not.
     * @return true for already set, false for not
     */
    public boolean hasForcedVoltage()
    {
        // False when no item is selected or when the selected item is the empty-value entry.
        return myForcedVoltage != null && !"".equals(myForcedVoltage.getValue());
    }
    
  public boolean isForcedVoltageSetted()
    {
        // "not set" passes hasForcedVoltage but fails here, so for example "12" gives true and
        // "not set" gives false.
        return hasForcedVoltage() && !myForcedVoltage.getValue().equals("not set");
    }
    /**
     * Forced voltage is visible for non-lite BTS when the RF supports forced
     * voltage, no MHA is commissioned to the antenna and TX is supported.
     * @return
     */
    public boolean isForcedVoltageVisible()
    {
        // All four must hold: not a lite BTS, the RF reports a voltage list, no MHA in either list
        // is commissioned to this antenna, and the antenna supports TX.
        return !StaticInfo.isLiteBTS() && isForcedVoltageExist() && !isAntennaCommissionedToMHAs()&& getOwnerAntenna().isTxSupported();
    }
    
    public List<MHASettings> getMhaAndTMARETMHASettingsList()
    {
        // A new list on each call: regular MHAs first, then TMA/RET ones; changing it does not
        // touch either source list.
        List<MHASettings> mhas = new ArrayList<MHASettings>();
        mhas.addAll(this.getMHASettingsList());
        mhas.addAll(myTMARETMHASettingsList);
        return mhas;
    }
    
    protected boolean isAntennaCommissionedToMHAs()
    {
        List<MHASettings> allMHASetiingsList = getMhaAndTMARETMHASettingsList();
        for (MHASettings mhaSettings : allMHASetiingsList)
        {
            // Uses equals on the owner antenna, so an MHA commissioned to another antenna does not
            // count.
            if (this.getOwnerAntenna().equals(mhaSettings.getCommissionedAntenna()))
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean isForcedVoltageExist()
    {
        // Only checks that the list is present; a non-null but empty string still counts as
        // existing.
        return getOwnerAntenna().getOwner().getForcedVoltage()!= null;
    }
    
    public boolean isEnableAntennaLineSettings()
    {
        return getOwnerAntenna().getOwner().isEnableAntennaLineSettings();
    }
    
    public boolean isExternalCIBSupported()
    {
        return getOwnerAntenna().getOwner().isExternalCIBSupported();
    }
    
    
    /**
     * GET antenna id from owner antenna
     *
     * @return
     */
    public String getAntennaId() {
        return myOwnerAntenna.getModelName();
    }
    
    /**
     * Get the total filter loss
     *
     * @return
     */
    public abstract double getTotalFilterLoss();
    
    @Override
    public String toString() {
        // Displayed text is the owner antenna's text.
        return myOwnerAntenna.toString();
    }
    
    @Override
    public int compareTo(AntennaSettings other) {
        // A null argument returns 0 rather than throwing.
        if (other == null) {
            return 0;
        }
        // Ordering is entirely that of the owner antennas.
        return getOwnerAntenna().compareTo(other.getOwnerAntenna());
    }
    
/**
     * is CIB advance valid
     * @return boolean
     */
    public boolean isCIbAdvanceValid() {
        // An empty CIB advance counts as valid, which is why validate() calls this without its own
        // emptiness check.
        if (myCIBAdvance.isEmpty()) {
            return true;
        }
        try {
            // Bounds are inclusive and read from the static range at each call; with range {0,
            // 10}, 10 passes and 11 fails, and any exception while reading the value counts as
            // invalid.
            return (myCIBAdvance.getValue() >= myCIBAdvanceRange[0]) && (myCIBAdvance.getValue() <= myCIBAdvanceRange[1]);
        } catch (Exception e) {
            return false;
        }
    }

    
    /**
     * is Additional rx gain valid
     * @return boolean
     */
    public boolean isAddionalRxGainValid() {
        // Empty counts as valid; validate() also checks emptiness before calling.
        if (myAdditionalRxGain.isEmpty()) {
            return true;
        }
        try {
            return (myAdditionalRxGain.getValue() >= myAdditionalRxGainRange[0]) && (myAdditionalRxGain.getValue() <= myAdditionalRxGainRange[1]);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * is Major Alarm valid
     * @return boolean
     */
    public boolean isVSWRMajorAlarmValid() {
        try {
            // Row 0 of the range is the major alarm; this method does not test for empty, so
            // validate() guards the call, and any exception yields false.
            double[][] vswrRange = getVSWRRange();
            return (myVSWRMajorAlarm.getValue() >= vswrRange[0][0] && myVSWRMajorAlarm.getValue() <= vswrRange[0][1]);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * is Minor alarm valid
     * @return boolean
     */
    public boolean isVSWRMinorAlarmValid() {
        try {
            // Row 1 of the range is the minor alarm bounds.
            double[][] vswrRange = getVSWRRange();
            return (myVSWRMinorAlarm.getValue() >= vswrRange[1][0] && myVSWRMinorAlarm.getValue() <= vswrRange[1][1]);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Expects a 2x2 array, row 0 major and row 1 minor; unlike the static range setters it updates
     * the bounds of this instance's existing documents.
     */
    public void setVSWRDocumentRange(double[][] doubleVSWRRange) {            
        getVSWRMajorAlarm().setMinValue(doubleVSWRRange[0][0]);
        getVSWRMajorAlarm().setMaxValue(doubleVSWRRange[0][1]);
        getVSWRMinorAlarm().setMinValue(doubleVSWRRange[1][0]);
        getVSWRMinorAlarm().setMaxValue(doubleVSWRRange[1][1]);
    }
    
    public double[][] getVSWRRange() {
        // The static rows are cloned so callers cannot alter the shared ranges through the
        // returned array; both static ranges must be set or the clone calls fail.
        double[][] newDoubleVSWRRange = new double[2][2];
        newDoubleVSWRRange[0] = (double[]) getVSWRMajorAlarmRange().clone();
        newDoubleVSWRRange[1] = (double[]) getVSWRMinorAlarmRange().clone();
        AntennaModel antennaModel = getOwnerAntenna();
        // When the antenna carries its own VSWR parameters, they replace both rows entirely and
        // are returned as the antenna provides them.
        if (antennaModel.isVSWRParametersExisted()) {
            newDoubleVSWRRange = antennaModel.getVSWRParametersValue();
        }
        return newDoubleVSWRRange;
    }

	/**
     * Validates antenna data.
     *
     * @return validation result.
     */
    public ModelValidationResult validate() {

        ModelValidationResult result;
        if(!StaticInfo.isLiteBTS()){
            // The RTT result is the accumulator that the checks below add to.
            result = myRTTMeasurements.validate();
        }
        else{
            result = new ModelValidationResult(0,0);
        }      
        // Exactly one VSWR field filled counts as one missing value; if that filled major value is
        // also out of range, an error is added as well.
        if ((!myVSWRMajorAlarm.isEmpty() && myVSWRMinorAlarm.isEmpty())
                || (myVSWRMajorAlarm.isEmpty() && (!myVSWRMinorAlarm.isEmpty()))) {
            result.addMissingValues(1);
        }
        if (!myVSWRMajorAlarm.isEmpty() && !isVSWRMajorAlarmValid()) {
        	   result.addErrors(1);
        }
        if (!myVSWRMinorAlarm.isEmpty() && !isVSWRMinorAlarmValid()) {
        	   result.addErrors(1);
        }
                
        // No emptiness guard is needed here, since isCIbAdvanceValid already treats empty as
        // valid.
        if (!isCIbAdvanceValid()){
        	 result.addErrors(1);
        }
        
        if (!myAdditionalRxGain.isEmpty() && !isAddionalRxGainValid()){
       	 result.addErrors(1);
        }
        
        // Only the first passive MHA in the regular list is checked; TMA/RET entries are not
        // validated here.
        if (getPassiveMHASettings()!=null) {
            ModelValidationResult mhaResult = getPassiveMHASettings().validate();
            result.addErrors(mhaResult.getErrorCount());
            result.addMissingValues(mhaResult.getMissingValueCount());
        }        
        return result;
    }
    
    public void validate(List<RAMLValidationResult> resultStore) {
        // Delegates to the validator registered for AntennaSettings, which appends its findings to
        // resultStore.
        ValidatorFactory.getInstance().getValidator(AntennaSettings.class).validate(this, resultStore);
    }
    
    public boolean isVSWRInvalidWithNonEmpty() {
        // Starts as true so an exception while reading either value reports the pair as invalid
        // after logging it.
        boolean invalid = true;
        try {
            // True only when both are filled and minor is not below major; for example minor 2.0
            // and major 1.5 give true, and an empty field gives false.
            invalid = (!getVSWRMinorAlarm().isEmpty() && !getVSWRMajorAlarm().isEmpty()
                    && getVSWRMinorAlarm().getValue() >= getVSWRMajorAlarm().getValue());
        } catch(Exception e) {
            myLogger.error("isVSWRInvalidWithNonEmpty", e);
        }
        return invalid;
    }
    
    public PassiveMHASettings getPassiveMHASettings() {
        // Returns the first passive MHA in the regular list, or null when none is found.
        for (MHASettings mhaSettings : getMHASettingsList()) {
            if (mhaSettings instanceof PassiveMHASettings){
                return (PassiveMHASettings) mhaSettings;

            }
        }
        return null;
    }

    public void setSamebandCombinerProductCode(String productCode) {        
        mySamebandCombinerProductCode = productCode;
    }

    public String getSamebandCombinerProductCode() {
        return mySamebandCombinerProductCode;
    }

    public boolean isSamebandCombinerInUse() {
        return mySamebandCombinerInUse;
    }

    public void setSamebandCombinerInUse(boolean samebandCombinerInUse) {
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
     * A null type leaves the previous product code unchanged; otherwise the item's value, cast to
     * String, becomes the product code.
     */
    public void setSamebandCombinerType(ListItem samebandCombinerType) {
        mySamebandCombinerType = samebandCombinerType;
        if(mySamebandCombinerType!= null)
        {
            setSamebandCombinerProductCode((String)mySamebandCombinerType.getValue());
        }
    }
    
    public static void setVSWRMajorAlarmFullName(String vswrMajorAlarmFullName)
    {
        MyVSWRMajorAlarmFullName = vswrMajorAlarmFullName;
    }
    
    public static String getVSWRMajorAlarmFullName()
    {
        return MyVSWRMajorAlarmFullName;
    }
    
    public static void setVSWRMinorAlarmFullName(String vswrMinorAlarmFullName)
    {
        MyVSWRMinorAlarmFullName = vswrMinorAlarmFullName;
    }
    
    public static String getVSWRMinorAlarmFullName()
    {
        return MyVSWRMinorAlarmFullName;
    }
    
    public boolean iscIBAdvanceUpdateToZero()
    {
        return this.cIBAdvanceUpdateToZero;
    }
    
    public void setcIBAdvanceUpdateToZero(boolean cIBAdvanceUpdateToZero)
    {
        this.cIBAdvanceUpdateToZero = cIBAdvanceUpdateToZero;
    }
    

    /**
     * Document listener that fires a data changed event when a document changes
     *
     *
     */
    private class AntennaSettingsDocumentListener implements DocumentListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void insertUpdate(DocumentEvent e) {

            // All three kinds of edit map to the same notification, so listeners learn only that
            // something in this object changed, not which document or edit.
            fireDataChanged();

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void removeUpdate(DocumentEvent e) {

            fireDataChanged();

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void changedUpdate(DocumentEvent e) {

            fireDataChanged();

        }
    }

    
}
