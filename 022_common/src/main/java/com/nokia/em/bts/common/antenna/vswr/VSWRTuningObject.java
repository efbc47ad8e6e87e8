/*
 * Holds one table row for VSWR threshold tuning on one antenna and drives that tuning through
 * scenarios from ScenarioManager. The row's display values are read and written by column index
 * through getValue/setValue. startTuning, testValue and stopAndSave/stopNotSave each raise an
 * in-progress flag and execute a scenario with this object as the listener. Each matching
 * VSWRThresholdListener callback is dropped unless its flag is raised; otherwise it clears the
 * flag, updates stored thresholds and notifies listeners with a row/column change, a numeric state
 * code, or both. Equality, hashing and ordering depend only on frComparableNumber and
 * antenna1Number.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdListener;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class VSWRTuningObject implements VSWRThresholdListener, Comparable
{
    /**
     * Column indexes used by setValue, getValue and as the column argument of fireDataChanged;
     * LOCALCELLS and ANTENNAS can only be read, since setValue has no case for them.
     */
    public static final int VALUE_INDEX_INFO        = 0;
    public static final int VALUE_INDEX_TUNE        = 1;
    public static final int VALUE_INDEX_LOCALCELLS  = 2;
    public static final int VALUE_INDEX_ANTENNAS    = 3;
    public static final int VALUE_INDEX_MINOR       = 4;
    public static final int VALUE_INDEX_MAJOR       = 5;
    public static final int VALUE_INDEX_ALARMS      = 6;
    public static final int VALUE_INDEX_LATEST_VSWR = 7;
    /**
     * Initial value of alarms, set in the constructor.
     */
    public static final int ALARM_TYPE_NOALARM      = -1;

    /**
     * Values for infoType; isValueChanged reports true only for INFO_TYPE_EDIT.
     */
    public static final int INFO_TYPE_NOINFO        = -1;
    public static final int INFO_TYPE_EDIT          = 1;
    public static final int INFO_TYPE_WARNING       = 2;

    // amount of latest VSWR values we are stored in memory
    public final static int LATEST_VALUES_MAX_NUM = 30;

    /**
     * Prefix for the message thrown when a null listener is added.
     */
    private static final String CLASS_NAME          = "VSWRTuningObject";


    // All listeners
    private List<VSWRTuningObjectListener> listTuningObjectListeners;

    /**
     * Identifies the antenna to every tuning start, stop and threshold-set scenario.
     */
    private int antennaID;
    private AntennaModel myAntenna;
    /**
     * Passed as the row argument of every fireDataChanged call; it stays 0 until setRowIndex is
     * called.
     */
    private int rowIndex;
    private int infoType;
    private boolean tuneInUse;
    private String localCells;
    private String antennas;
    /**
     * Current thresholds shown in the row, written through setValue and sent to the base station
     * by testValue; resetValues sets both to 0.
     */
    private double minorValue;
    private double majorValue;
    private int alarms;
    private String myLatestVSWR = "";


    /**
     * Thresholds reported by the last tuningStarted callback; restoreStartedValues copies them
     * back into majorValue/minorValue.
     */
    private double tempMajorValue;
    private double tempMinorValue;
    /**
     * Last thresholds confirmed by the base station, set by tuningStarted and again by
     * thresholdSet; resetValues leaves them unchanged.
     */
    private double savedMinorValue;
    private double savedMajorValue;

    // VSWR thresholds
    private double myVSWRMajorAlarmMaxThreshold;
    /**
     * The threshold limits and tips are only stored and returned here; no other method of this
     * class reads them.
     */
    private double myVSWRMajorAlarmMinThreshold;
    private double myVSWRMinorAlarmMaxThreshold;
    private double myVSWRMinorAlarmMinThreshold;
    private double myVSWRMajorAlarmTipMin;
    private double myVSWRMinorAlarmTipMax;


    /**
     * Both flags are cleared by resetValues and by a successful thresholdSet.
     */
    private boolean bMinorChanged = false;  // Is minor value changed
    private boolean bMajorChanged = false;  // Is major value changed

    private Logger myLogger;

    private ScenarioManager myScenarioManager;
    /**
     * Each field keeps the most recent scenario of its kind and is replaced on the next call of
     * the matching method.
     */
    private Scenario myVSWRTuningStartScenario;
    private Scenario myVSWRTuningStopScenario;
    private Scenario myVSWRThresholdSetScenario;

    /**
     * The three in-progress flags gate the callbacks: each callback pair returns early unless its
     * own flag is set.
     */
    private boolean bIsTuningStarted = false;
    private boolean bIsStartTuningInProgress = false;
    private boolean bIsTestValueInProgress = false;
    private boolean bIsStopTuningInProgress = false;
    /**
     * Starts true and is only read and written through its accessors here.
     */
    private boolean bIsLicenceValid = true;

    /**
     * Together with antenna1Number this is the only state used by compareTo, equals and hashCode;
     * the constructor always overwrites the -1 defaults.
     */
    private int frComparableNumber = -1;
    private int antenna1Number = -1;

    private PAlarmEntry alarmEntry;     // Used to alarm event presntation in EM
    /**
     * Deduplicated by isSameAlarm in addAlarm.
     */
    private List<PAlarmEntry> listAlarms;       // All alarms

    /**
     * Cleared by resetValues, so a stop or failed stop also clears it.
     */
    private boolean myVSWRValuesEdited = false; // if VSWR majorvalue or minor value edited

    /**
     * Thresholds, temp and saved values that are not assigned here start at 0 until tuning or
     * setValue fills them.
     */
    public VSWRTuningObject(int idAntenna, 
            String cells, 
            String theAntennas,
            int frCompareNumber, 
            int numberOfAntenna1)
    {
        // The scenario manager is fetched once here, so ManagerBundle must already provide it
        // before any row is built.
        this.myScenarioManager = ManagerBundle.getScenarioManager();

        this.antennaID = idAntenna;
        this.localCells = cells;
        this.antennas = theAntennas;
        this.infoType = INFO_TYPE_NOINFO;
        this.tuneInUse = false;
        this.alarms = ALARM_TYPE_NOALARM;
        this.frComparableNumber = frCompareNumber;
        this.antenna1Number = numberOfAntenna1;

        this.listTuningObjectListeners = new ArrayList<VSWRTuningObjectListener>();
        this.listAlarms = new ArrayList<PAlarmEntry>();
        this.myLogger = Logger.getLogger(this.getClass());
    }
    
    public boolean areVSWRValuesEdited() {
        return this.myVSWRValuesEdited;
    }
    
    public void setVSWRValuesEdited(boolean myAntennaState) {
        this.myVSWRValuesEdited = myAntennaState;
    }

    public double getSavedMinorValue() { 
        return this.savedMinorValue; 
    }

    public double getSavedMajorValue() {
        return this.savedMajorValue; 
    }

    /**
     * Unlike setTuneInUse, which passes null, this notifies listeners with the new info type as
     * the value.
     */
    public void setInfoType(int typeInfo)
    {
        this.infoType = typeInfo;
        fireDataChanged(this.rowIndex, VALUE_INDEX_INFO, typeInfo);
    }

    public void setTuneInUse(boolean usedTuning)
    {
        this.tuneInUse = usedTuning;
        fireDataChanged(this.rowIndex, VALUE_INDEX_TUNE, null);
    }

    public boolean isValueChanged()
    {
        return this.infoType == INFO_TYPE_EDIT ? true : false;
    }

    public void setRowIndex(int row) {
        this.rowIndex = row;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public void setMajorChanged(boolean majorChanged) {
        this.bMajorChanged = majorChanged;
    }

    public void setMinorChanged(boolean minorChanged) {
        this.bMinorChanged = minorChanged;
    }

    public boolean isMajorChanged() {
        return this.bMajorChanged;
    }

    public boolean isMinorChanged()  {
        return this.bMinorChanged;
    }

    /**
     * Double.compare gives a strict test: major 2.0 with minor 1.5 returns true, while equal
     * values return false.
     */
    public boolean isMajorBiggerThanMinor()
    {
        return (Double.compare(this.majorValue, this.minorValue) > 0) ? true : false;
    }

    /**********************************************************************
     *
     * VSWR TUNING THRESHOLD related METHODS BEGIN
     *
     **********************************************************************/

    /**
     * Sets the Alarm Entry.
     *
     * @param  	alarm
     *          The Alarm Entry to set.
     */
    public void setAlarmEntry(PAlarmEntry alarm)
    {
        this.alarmEntry = alarm;
    }

    /**
     *
     * Returns alarm entry for used to alarm event presantation in EM
     *
     * @return alarm entry object.
     */
    public PAlarmEntry getAlarmEntry()
    {
        return this.alarmEntry;
    }

    public double getVSWRMajorAlarmMaxThreshold() {
        return myVSWRMajorAlarmMaxThreshold;
    }

    public void setVSWRMajorAlarmMaxThreshold(double vswrMajorAlarmMaxThreshold) {
        myVSWRMajorAlarmMaxThreshold = vswrMajorAlarmMaxThreshold;
    }

    public double getVSWRMajorAlarmMinThreshold() {
        return myVSWRMajorAlarmMinThreshold;
    }

    public void setVSWRMajorAlarmMinThreshold(double vswrMajorAlarmMinThreshold) {
        myVSWRMajorAlarmMinThreshold = vswrMajorAlarmMinThreshold;
    }

    public double getVSWRMinorAlarmMaxThreshold() {
        return myVSWRMinorAlarmMaxThreshold;
    }

    public void setVSWRMinorAlarmMaxThreshold(double vswrMinorAlarmMaxThreshold) {
        myVSWRMinorAlarmMaxThreshold = vswrMinorAlarmMaxThreshold;
    }

    public double getVSWRMinorAlarmMinThreshold() {
        return myVSWRMinorAlarmMinThreshold;
    }

    public void setVSWRMinorAlarmMinThreshold(double vswrMinorAlarmMinThreshold) {
        myVSWRMinorAlarmMinThreshold = vswrMinorAlarmMinThreshold;
    }

    public double getVSWRMajorTipMin() {
        return myVSWRMajorAlarmTipMin;
    }

    public void setVSWRMajorTipMin(double vswrMajorAlarmTipMin) {
        myVSWRMajorAlarmTipMin = vswrMajorAlarmTipMin;
    }

    public double getVSWRMinorTipMax() {
        return myVSWRMinorAlarmTipMax;
    }

    public void setVSWRMinorTipMax(double vswrMinorTipMax) {
        myVSWRMinorAlarmTipMax = vswrMinorTipMax;
    }

    /**
     * Does a linear scan so an alarm equal under isSameAlarm to a stored one is not added twice.
     */
    public void addAlarm(PAlarmEntry alarm)
    {
        for (PAlarmEntry ae  : listAlarms)
        {
            if (isSameAlarm(alarm, ae))
            {
                return;
            }
        }

        listAlarms.add(alarm);
    }

    /**
     * Removes the stored matching entry, which may be a different object from the argument, and
     * returns at once so the list is not iterated again after being modified.
     */
    public void removeAlarm(PAlarmEntry alarm)
    {
        for (PAlarmEntry ae : listAlarms)
        {
            if (isSameAlarm(alarm, ae))
            {
                listAlarms.remove(ae);
                return;
            }
        }

    }

    /**
     * Two alarms match only when code, severity, description and source all agree; description and
     * source are compared ignoring case.
     */
    private boolean isSameAlarm(PAlarmEntry alarm1, PAlarmEntry alarm2)
    {
        return alarm1.getAlarmCode() != alarm2.getAlarmCode() ? false :
            (!alarm1.getDescription().equalsIgnoreCase(alarm2.getDescription()) ? false :
                (!alarm1.getSource().equalsIgnoreCase(alarm2.getSource()) ? false :
                    (alarm1.getSeverity() != alarm2.getSeverity() ? false : true)));
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this row's alarms.
     */
    public List<PAlarmEntry> getAlarms()
    {
        return this.listAlarms;
    }
    
    /**
     * Casts value to the type of the column; a value of another type throws ClassCastException,
     * and indexes without a case are ignored. Only the TUNE and INFO columns notify listeners, so
     * setValue(VALUE_INDEX_MINOR, 1.5) stores 1.5 silently.
     */
    public void setValue(int valueIndex, Object value)
    {
        switch (valueIndex)
        {
        case VALUE_INDEX_INFO:
            this.infoType = (Integer) value;
            break;
        case VALUE_INDEX_TUNE:
            this.tuneInUse = (Boolean) value;
            break;
        case VALUE_INDEX_MINOR:
            this.minorValue = (Double) value;
            break;
        case VALUE_INDEX_MAJOR:
            this.majorValue = (Double) value;
            break;
        case VALUE_INDEX_ALARMS:
            this.alarms = (Integer) value;
            break;
        case VALUE_INDEX_LATEST_VSWR:
            this.myLatestVSWR = (String) value;
            break;
        }

        if (valueIndex == VALUE_INDEX_TUNE || valueIndex == VALUE_INDEX_INFO)
        {
            fireDataChanged(this.rowIndex, valueIndex, value);
        }
    }

    /**
     * Returns the column value boxed; an index without a case yields null.
     */
    public Object getValue(int valueIndex)
    {
        Object value = null;
        switch (valueIndex)
        {
        case VALUE_INDEX_INFO:
            value = this.infoType;
            break;
        case VALUE_INDEX_TUNE:
            value = this.tuneInUse;
            break;
        case VALUE_INDEX_LOCALCELLS:
            value = this.localCells;
            break;
        case VALUE_INDEX_ANTENNAS:
            value = this.antennas;
            break;
        case VALUE_INDEX_MINOR:
            value = this.minorValue;
            break;
        case VALUE_INDEX_MAJOR:
            value = this.majorValue;
            break;
        case VALUE_INDEX_ALARMS:
            value = this.alarms;
            break;
        case VALUE_INDEX_LATEST_VSWR:
            value = this.myLatestVSWR;
            break;
        }

        return value;
    }

    /**
     * The flag is raised before execute so that a tuningStarted or tuningStartFailed callback is
     * accepted even if it arrives during execute; bIsTuningStarted is cleared until the start is
     * confirmed.
     */
    public void startTuning()
    {
        this.bIsStartTuningInProgress = true;
        bIsTuningStarted = false;
        this.myVSWRTuningStartScenario = this.myScenarioManager.getVSWRThresholdTuningStartScenario(CoreUtils.spinOver(this), antennaID);
        this.myVSWRTuningStartScenario.execute();
    }

    /**
     * Sends the current majorValue and minorValue, converted to float through their decimal string
     * form; the result arrives later in thresholdSet or thresholdSettingFailed.
     */
    public void testValue()
    {
        this.bIsTestValueInProgress = true;
        float majorFloat = Float.valueOf(String.valueOf(this.majorValue));
        float minorFloat = Float.valueOf(String.valueOf(this.minorValue));
        this.myVSWRThresholdSetScenario = this.myScenarioManager.getVSWRThresholdSetScenario(CoreUtils.spinOver(this), antennaID, majorFloat, minorFloat);
        this.myVSWRThresholdSetScenario.execute();
    }

    public void stopAndSave()
    {
        stopTuning(true);
    }

    public void stopNotSave()
    {
        stopTuning(false);
    }

    /**
     * saveNewValues is passed unchanged to the stop scenario; the answer arrives in tuningStopped
     * or tuningStopFailed.
     */
    private void stopTuning(boolean saveNewValues)
    {
        this.bIsStopTuningInProgress = true;
        this.myVSWRTuningStopScenario = this.myScenarioManager.getVSWRThresholdTuningStopScenario(CoreUtils.spinOver(this),
                antennaID, saveNewValues);
        this.myVSWRTuningStopScenario.execute();
    }

    public boolean isTuningStarted() {
        return bIsTuningStarted;
    }

    public boolean isStartTuningInProgress() {
        return bIsStartTuningInProgress;
    }

    public boolean isTestValueInProgress() {
        return bIsTestValueInProgress;
    }

    public boolean isStopTuningInProgress() {
        return bIsStopTuningInProgress;
    }

    public boolean isLicenceValid() {
        return bIsLicenceValid;
    }

    public void setLicenceValid(boolean bValid) {
        bIsLicenceValid = bValid;
    }

    /**
     *  reset the values used to save the information
     */
    public void resetValues()
    {
        this.bMajorChanged = false;
        this.bMinorChanged = false;
        this.infoType = INFO_TYPE_NOINFO;
        this.majorValue = 0;
        this.minorValue = 0;
        this.bIsTuningStarted = false;
        this.bIsStartTuningInProgress = false;
        this.bIsStopTuningInProgress = false;
        this.bIsTestValueInProgress = false;
        this.myVSWRValuesEdited = false;
    }

    /**
     * Fires no event; if tuningStarted was never accepted, both thresholds become 0.
     */
    public void restoreStartedValues()
    {
        this.majorValue = tempMajorValue;
        this.minorValue = tempMinorValue;
    }

    /**
     * Adds a listener to the list.
     *
     * @param listener   A listener to add
     */
    public void addTuningObjectListener(VSWRTuningObjectListener listener)
    {
        if (listener == null)
            throw new IllegalArgumentException(CLASS_NAME + ": tried to add listener that is null");

        this.listTuningObjectListeners.add(CoreUtils.spinOver(listener));
    }

    /**
     * Listeners are called in the order they were added.
     */
    void fireDataChanged(int row, int column, Object value)
    {
        for (VSWRTuningObjectListener listener : this.listTuningObjectListeners)
            listener.objectChanged(row, column, value);
    }

    /**
     * Converting through String keeps the decimal form, so 2.3f becomes 2.3 rather than
     * 2.299999952316284. The reported thresholds become both the temp and the saved values, the
     * row is refreshed, and state 0 is sent.
     */
    public void tuningStarted(float currentMajorThreshold, float currentMinorThreshold, int id)
    {
        if (!this.bIsStartTuningInProgress)
        {
            myLogger.debug("Receive tuning started after start failed.");
            return;
        }
        myLogger.debug("Callback from CoreAsset: tuningStarted. "
                + "currentMajorThreshold=" + currentMajorThreshold
                + " currentMinorThreshold=" + currentMinorThreshold);

        StaticInfo.addEvent("VSWREventTuningStarted_Text", new String[] { this.antennas });
        this.bIsTuningStarted = true;
        this.bIsStartTuningInProgress = false;
        this.bIsStopTuningInProgress = false;
        this.tempMajorValue = Double.valueOf(String.valueOf(currentMajorThreshold));
        this.tempMinorValue = Double.valueOf(String.valueOf(currentMinorThreshold));
        this.savedMajorValue = this.tempMajorValue;
        this.savedMinorValue = this.tempMinorValue;
        this.infoType = INFO_TYPE_NOINFO;
        fireDataChanged(this.rowIndex, VALUE_INDEX_INFO, true);
        fireDataChanged(this.rowIndex, VALUE_INDEX_TUNE, null);
        fireStateChanged(0, id);
    }

    /**
     * Fail reason 0x28 sends state 1; 0x1F or 0x1C refreshes the INFO and TUNE columns and sends
     * state 2; any other reason only logs and adds the event, with no listener notification.
     */
    public void tuningStartFailed(int failReason, int id)
    {
        if (!this.bIsStartTuningInProgress)
        {
            myLogger.debug("Receive tuning started failed after start failed.");
            return;
        }
        myLogger.error("Callback from CoreAsset: tuningStartFailed. failReason=" + failReason);
        this.bIsStartTuningInProgress = false;
        this.bIsStopTuningInProgress = false;
        StaticInfo.addEvent("VSWREventCannotStart_Text", new String[] { this.antennas });

        if (failReason == 0x28) {
            fireStateChanged(1, id);
        } else if (failReason == 0x1F || failReason == 0x1C) {
            fireDataChanged(this.rowIndex, VALUE_INDEX_INFO, false);
            fireDataChanged(this.rowIndex, VALUE_INDEX_TUNE, null);
            fireStateChanged(2, id);
        }
    }

    /**
     * resetValues zeroes the thresholds and clears every flag, and the MAJOR, MINOR and INFO
     * columns are then refreshed with null before state 7 is sent.
     */
    public void tuningStopped(int id)
    {
        if (!this.bIsStopTuningInProgress)
        {
            myLogger.debug("Receive tuning stopped after stop failed.");
            return;
        }
        myLogger.debug("Callback from CoreAsset: tuningStopped.");
        StaticInfo.addEvent("VSWREventTuningStopped_Text", new String[] { this.antennas });
        this.bIsTuningStarted = false;
        this.bIsStopTuningInProgress = false;
        resetValues();

        fireDataChanged(this.rowIndex, VALUE_INDEX_MAJOR, null);
        fireDataChanged(this.rowIndex, VALUE_INDEX_MINOR, null);
        fireDataChanged(this.rowIndex, VALUE_INDEX_INFO, null);
        fireStateChanged(7, id);
    }

    /**
     * Resets the row exactly as a successful stop does, so the thresholds shown go to 0 either
     * way; only the event text and state code 8 differ.
     */
    public void tuningStopFailed(int failReason, int id)
    {
        if (!this.bIsStopTuningInProgress)
        {
            myLogger.debug("Receive tuning stopped failed after stop failed.");
            return;
        }
        myLogger.error("Callback from CoreAsset: tuningStopFailed. failReason=" + failReason);
        StaticInfo.addEvent("VSWREventTuningFailed_Text", new String[] { this.antennas });
        this.bIsTuningStarted = false;
        this.bIsStopTuningInProgress = false;
        resetValues();

        fireDataChanged(this.rowIndex, VALUE_INDEX_MAJOR, null);
        fireDataChanged(this.rowIndex, VALUE_INDEX_MINOR, null);
        fireDataChanged(this.rowIndex, VALUE_INDEX_INFO, null);
        fireStateChanged(8, id);
    }

    /**
     * The values just tested become the saved values and the edit flags are cleared; the INFO
     * column is refreshed and state 5 is sent.
     */
    public void thresholdSet(int id)
    {
        if (!this.bIsTestValueInProgress)
        {
            myLogger.debug("Receive tuning threshold after test failed.");
            return;
        }
        myLogger.debug("Callback from CoreAsset: thresholdSet.");
        this.bIsTestValueInProgress = false;
        this.savedMajorValue = this.majorValue;
        this.savedMinorValue = this.minorValue;
        this.infoType = INFO_TYPE_NOINFO;
        this.bMajorChanged = false;
        this.bMinorChanged = false;

        fireDataChanged(this.rowIndex, VALUE_INDEX_INFO, null);
        fireStateChanged(5, id);
    }

    /**
     * The tested values are not reverted; majorValue and minorValue keep what was sent, and state
     * 6 is sent.
     */
    public void thresholdSettingFailed(int failReason, int id)
    {
        if (!this.bIsTestValueInProgress)
        {
            myLogger.debug("Receive tuning threshold failed after test failed.");
            return;
        }
        myLogger.error("Callback from CoreAsset: thresholdSettingFailed. failReason=" + failReason);
        StaticInfo.addEvent("VSWREventCannotTest_Text", new String[] { this.antennas });
        this.bIsTestValueInProgress = false;
        fireStateChanged(6, id);
    }

    // Notifies all listeners of a tuning state code for the given id
    private void fireStateChanged(int state, int id)
    {
        for (VSWRTuningObjectListener listener : this.listTuningObjectListeners)
        {
            listener.objectChanged(state, id);
        }
    }
    
    /**
     * Orders by frComparableNumber, then by antenna1Number; for example, (fr 1, antenna 3) against
     * (fr 1, antenna 5) returns -2. Equal objects return 0 before the type check, and any other
     * type throws ClassCastException.
     */
    @Override
    public int compareTo(Object o)
    {
        if (this.equals(o)) return 0;
        if (!(o instanceof VSWRTuningObject)) throw new ClassCastException("Not instance of VSWRTuningObject");
        
        VSWRTuningObject vswrTuningObject = (VSWRTuningObject)o;
        if (this.frComparableNumber == vswrTuningObject.frComparableNumber) {
            return this.antenna1Number - vswrTuningObject.antenna1Number;
        }
        else {
            return this.frComparableNumber - vswrTuningObject.frComparableNumber;
        }
    }
    
    /**
     * Uses the same two fields as equals; antenna1Number 2 and frComparableNumber 3 give 31 * (31
     * + 2) + 3 = 1026.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + antenna1Number;
        result = prime * result + frComparableNumber;
        return result;
    }
    
    /**
     * Rows with the same frComparableNumber and antenna1Number are equal even if antennaID or
     * cells differ; getClass makes instances of a subclass unequal to this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VSWRTuningObject other = (VSWRTuningObject) obj;
        if (antenna1Number != other.antenna1Number)
            return false;
        if (frComparableNumber != other.frComparableNumber)
            return false;
        return true;
    }

    public int getAntennaID()
    {
        return this.antennaID;
    }

    /**
     * Null until setAntenna is called.
     */
    public AntennaModel getAntenna()
    {
        return this.myAntenna;
    }

    public void setAntenna(AntennaModel antenna)
    {
        this.myAntenna = antenna;
    }

    /**
     * Same effect as setValue with VALUE_INDEX_LATEST_VSWR; neither notifies listeners.
     */
    public void setLatestVSWR(String latestVSWR) {
        this.myLatestVSWR = latestVSWR;
    }

    public String getAntennas() {
        return antennas;
    }

}
