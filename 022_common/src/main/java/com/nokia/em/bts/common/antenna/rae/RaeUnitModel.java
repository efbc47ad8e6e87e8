package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.message.GetBeamDataResponse;
import com.nokia.em.bts.coreasset.message.GetDirectionDataResponse;
import com.nokia.em.bts.coreasset.message.GetRAEPropertiesResponse;
import com.nokia.em.bts.coreasset.message.GetWeightDataResponse;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEBeamData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFileData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetBeamDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetDirectionDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetWeightDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEPropertiesScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightBeamData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ResetFactoryListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds the data related to the RAE units.
 * 
 */
public class RaeUnitModel implements PropertyChangeListener, RAEPropertiesScenarioListener,
    RAEGetBeamDataScenarioListener, RAEGetDirectionDataScenarioListener, RAEGetWeightDataScenarioListener,
    ResetFactoryListener, SendFileToBTSListener, ResetModuleListener, GetFileFromBTSListener, HWChangeListener
{
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private Logger myLogger;
 
    /**
     * Enumeration of some of the possible reasons for the failure of a RAE request
     */
    public enum RaeRequestFailedReason {
        /** Indicates that there was a timeout with the RAE request */
        TIMEOUT,
        /** Indicates that BTS has nacked the RAE request */
        NACK,
        /** Indicates that the RAE request had an operational error */
        OPERATION,
        /** Indicates that there was some invalid parameters in request */
        INVALID,
        /** Indicates that reset module operation failed*/
        RESET_MODULE_FAILED
    }

    /** Currently selected RAE unit data */
    private RaeUnitData mySelectedRaeUnitData;

    private final List<RaeModelListener> modelListeners = new LinkedList<RaeModelListener>();
    /**
     * Keyed by unit id. LinkedHashMap keeps the units in the order they were added.
     */
    private final Map<Integer, RaeUnitData> myRaeUnitDatas = new LinkedHashMap<Integer, RaeUnitData>();
    private final ScenarioManager myScenarioManager;

    /** Number of milliseconds to wait for the up load file operation to finish. */
    private final int myUploadFileTimeout = 300000;
    /**
     * Timeout in milliseconds for saving a file from the RAE: 1200000 ms, which is 20 minutes.
     */
    private final int mySaveFileTimeout = 1200000;

    public RaeUnitModel() {
        myLogger = Logger.getLogger(this.getClass());

        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        // Without the service, hardware add and remove events are not received. initRaeUnits below
        // still looks the service up again.
        if (hwModelService != null) {
            hwModelService.addHWChangeListener(this);
        }

        myScenarioManager = ManagerBundle.getScenarioManager();
        // Runs in the constructor, so units present at start are registered before any listener
        // can be added. The unitAdded event fired here reaches nobody.
        initRaeUnits();
    }

    /**
     * @return Returns the selectedRaeUnitData.
     */
    public RaeUnitData getSelectedRaeUnitData() {
        return mySelectedRaeUnitData;
    }

    /**
     * @param selectedRaeUnitData The selectedRaeUnitData to set.
     */
    public void setSelectedRaeUnitData(RaeUnitData selectedRaeUnitData) {
        this.mySelectedRaeUnitData = selectedRaeUnitData;
    }

    /**
     * @return Returns the raeUnitDatas.
     */
    public Map<Integer, RaeUnitData> getRaeUnitDatas() {
        // This returns the live map, not a copy. Callers that change it bypass the listener
        // registration done in addRaeUnit.
        return myRaeUnitDatas;
    }

    /**
     * Adds a model listener to be managed
     * 
     * @param listener The listener
     */
    public void addModelListener(RaeModelListener listener) {
        // Null listeners are rejected here so the fire methods never have to check for them.
        if (listener == null) {
            throw new IllegalArgumentException(this.getClass().getName() + ": tried to add listener that is null");
        }
        modelListeners.add(listener);
    }

    /**
     * Fires an event to the listener to notify the change of rae unit data
     * 
     * @param source the objects on which the Event initially occurred.
     * @param state the state of the operateion of RAE.
     */
    public void fireStateChanged(RaeModelListener.RaeOperateSource source, RaeModelListener.RaeOperateState state) {
        // Listeners run synchronously, in the order they were added, on the calling thread.
        for (RaeModelListener listener : modelListeners) {
            listener.modelChanged(source, state);
        }
    }

    /** Fires an event to the listener to notify that a RAE unit is added */
    public void fireUnitAdded() {
        for (RaeModelListener listener : modelListeners) {
            listener.unitAdded();
        }
    }

    /**
     * Fires an event to the listener to notify that a RAE unit is removed
     * 
     * @param raeUnitData Data of the removed RAE unit
     */
    public void fireUnitRemoved(RaeUnitData raeUnitData) {
        for (RaeModelListener listener : modelListeners) {
            listener.unitRemoved(raeUnitData);
        }
    }

    /**
     * Fires an event to the listener to notify that the configuration of a RAE is changed
     * 
     * @param raeModel The model for which the property change was detected
     * @param needReselect true if the RAE unit has to be reselected because of the property change
     */
    public void fireUnitPropertyChanged(RAEModel raeModel, boolean needReselect) {
        for (RaeModelListener listener : modelListeners) {
            listener.unitPropertyChanged(raeModel, needReselect);
        }
    }

    /**
     * Controls whether addRaeUnit fires unitAdded for each unit. It is true only after a
     * successful initRaeUnits and false after destoryRaeUnits.
     */
    private boolean isRaeUnitsInitialized = false;

    /** @param isInitialized the isRaeUnitsInitialized to set */
    public void setRaeUnitsInitialized(boolean isInitialized) {
        this.isRaeUnitsInitialized = isInitialized;
    }

    /** First initializes RAE unit data from HW Model. */
    public void initRaeUnits() {
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwModelService != null
            ? hwModelService.getCabinetModel(AbstractCabinetModel.class) : null;
        if (cabinetModel != null) {
            for (TiltModel tm : cabinetModel.getRAEModels()) {
                // The cast assumes every tilt model of the cabinet is a RAE model; any other type
                // throws ClassCastException.
                RAEModel raeModel = (RAEModel) tm;
                addRaeUnit(raeModel);
            }
            // The flag stays false when there is no cabinet model. Later additions then fire no
            // unitAdded event until initialization succeeds.
            setRaeUnitsInitialized(true);
        }
        // unitAdded is fired even when no cabinet model exists and nothing was added, so listeners
        // always get one refresh.
        fireUnitAdded();
    }

    /** Destroys the RaeUnitDatas. */
    public void destoryRaeUnits() {
        // The selection is dropped first. Scenario callbacks that arrive after this point
        // dereference mySelectedRaeUnitData and need a new selection.
        setSelectedRaeUnitData(null);
        setRaeUnitsInitialized(false);
        // Listeners are detached before clearing, otherwise the models would keep notifying this
        // object about units it no longer tracks.
        for (RaeUnitData raeUnitData : myRaeUnitDatas.values()) {
            raeUnitData.getRaeModel().removePropertyChangeListener(this);
        }
        myRaeUnitDatas.clear();
    }

    /**
     * Adds the data for a new RAE unit.
     * 
     * @param unit The model of a RAE unit.
     */
    public void addRaeUnit(RAEModel unit) {
        RaeUnitData raeUnit = new RaeUnitData(unit);
        // The first model seen for a unit id wins. A duplicate id is ignored and gets no property
        // listener.
        if (!myRaeUnitDatas.containsKey(unit.getUnitId())) {
            myRaeUnitDatas.put(unit.getUnitId(), raeUnit);
            unit.addPropertyChangeListener(this);
            // While initRaeUnits is still filling the map, per-unit events are held back and a
            // single unitAdded is fired at the end.
            if (this.isRaeUnitsInitialized) {
                fireUnitAdded();
            }
        }
    }

    /**
     * Removes the data for an removed RAE unit.
     * 
     * @param unit The model of a RAE unit.
     */
    public void removeRaeUnit(RAEModel unit) {
        // Detaching first stops later property events from the removed model from reaching
        // propertyChange.
        unit.removePropertyChangeListener(this);
        int unitId = unit.getUnitId();
        // For an unknown id this is null, and listeners receive unitRemoved(null).
        RaeUnitData raeUnitData = myRaeUnitDatas.get(unitId);
        myRaeUnitDatas.remove(unitId);
        fireUnitRemoved(raeUnitData);
    }

    /** Loads RAE property data. */
    public void loadRaePropertyData() {
        // Nothing is fired when selection is disabled, so listeners get neither START nor
        // BUFFERED.
        if (mySelectedRaeUnitData.isSelectionEnabled()) {
            // Property data is fetched from the BTS only once per unit. Later calls report
            // BUFFERED and reuse the stored details.
            if (!mySelectedRaeUnitData.isPropertyDataloaded()) {
                fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_PROPERTY,
                    RaeModelListener.RaeOperateState.START);
                myScenarioManager.getRaePropertieScenario(this, mySelectedRaeUnitData.getRaeId()).execute();
            } else {
                fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_PROPERTY,
                    RaeModelListener.RaeOperateState.BUFFERED);
            }
        }
    }

    /**
     * Called if get RAE properties scenario fails between start and completion phase.
     * 
     * @param failedReason the reason of fail.
     */
    public void getRAEPropertiesFailed(int failedReason) {
        setTimeoutOrInvalidFailedReason(failedReason);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_PROPERTY, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called if the start phase of get RAE properties scenario fails.
     * 
     * @param failedReason the reason of fail.
     */
    public void startGetRAEPropertiesFailed(int failedReason) {
        // A start-phase failure is always recorded as NACK, whatever cause is passed.
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.NACK);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_PROPERTY, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called when the RAE properties are successfully retrieved.
     * 
     * @param response The response
     */
    public void getRAEPropertiesSucceeded(GetRAEPropertiesResponse response) {
        StringBuilder frequenciesSb = new StringBuilder();
        // Frequencies are joined as "<value> Mhz" separated by ", ", for example "1800 Mhz, 2100
        // Mhz". An empty list gives "".
        for (int i = 0; i < response.getFrequencies().size(); i++) {
            RAEFrequencyData frequencyResponse = response.getFrequencies().get(i);
            frequenciesSb.append(frequencyResponse.getDisplayValue() + " Mhz");
            if (i != response.getFrequencies().size() - 1) {
                frequenciesSb.append(", ");
            }
        }
        String weightFileName = null;
        // If several files have type "weight", the last one wins; if none does, the name stays
        // null.
        for (RAEFileData filesResponse : response.getFiles()) {
            if ("weight".equals(filesResponse.getRAEType())) {
                weightFileName = filesResponse.getFileName();
            }
        }
        mySelectedRaeUnitData.setFrequencyList(response.getFrequencies());
        RaeDetailsData detailsData = new RaeDetailsData(response.getFiles(), frequenciesSb.toString(), response
            .getFormattingCode(), response.getFileVersion(), response.getFileInformation(), response
            .getAdvancedParameter(), weightFileName);
        mySelectedRaeUnitData.setRaeDetailsData(detailsData);
        // The loaded flag is set only after the details are stored, so a BUFFERED answer always
        // finds them.
        mySelectedRaeUnitData.setPropertyDataloaded(true);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_PROPERTY, RaeModelListener.RaeOperateState.SUCCESS);
    }

    /** Loads RAE beam data. */
    public void loadBeamData() {
        if (!mySelectedRaeUnitData.isBeamDataLoaded()) {
            fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_BEAM, RaeModelListener.RaeOperateState.START);
            myScenarioManager.getRaeBeamDataScenario(this, mySelectedRaeUnitData.getRaeId(),
                mySelectedRaeUnitData.getSelectedFrequency()).execute();
        } else {
            fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_BEAM, RaeModelListener.RaeOperateState.BUFFERED);
        }
    }

    /**
     * Called if retrieving RAE beam data scenario fails after it has started.
     * 
     * @param failedReason the reason why the beam data scenario failed
     * @param operationFeedback String that describes the error that caused the get beam data request
     *            to fail
     */
    public void getBeamDataFailed(int failedReason, String operationFeedback) {
        // The feedback text becomes the error code shown for the OPERATION reason.
        setOperationFailedReason(operationFeedback);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_BEAM, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called if retrieving RAE beam data scenario fails after it has started.
     * 
     * @param failedReason the reason why the beam data scenario failed
     */
    public void getBeamDataFailed(int failedReason) {
        setTimeoutOrInvalidFailedReason(failedReason);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_BEAM, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called when the RAE beam data are successfully retrieved.
     * 
     * @param response The response
     */
    public void getBeamDataSucceeded(GetBeamDataResponse response) {
        mySelectedRaeUnitData.setRaeBeamDatas(new RaeBeamData(response.getVerticalWidths(), response
            .getHorizontalWidths(), response.getRAEPortDatas()));
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_BEAM, RaeModelListener.RaeOperateState.SUCCESS);
    }

    /**
     * Called if the start phase of get RAE beam data scenario fails.
     * 
     * @param failedReason the reason of fail.
     */
    public void startGetBeamDataFailed(int failedReason) {
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.NACK);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_BEAM, RaeModelListener.RaeOperateState.FAILED);
    }

    /** Loads RAE direction data. */
    public void loadDirectionData() {
        if (!mySelectedRaeUnitData.isAngleDataLoaded()) {
            fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_DIRECTION, RaeModelListener.RaeOperateState.START);
            // The selected vertical and horizontal beams must be set before this call, because
            // toString is invoked on them.
            myScenarioManager.getRaeDirectionDataScenario(this, mySelectedRaeUnitData.getRaeId(),
                mySelectedRaeUnitData.getSelectedFrequency(), new RAEBeamData(mySelectedRaeUnitData
                    .getSelectedVerticalBeam().toString(), mySelectedRaeUnitData.getSelectedHorizontalBeam()
                    .toString())).execute();
        } else {
            fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_DIRECTION,
                RaeModelListener.RaeOperateState.BUFFERED);
        }
    }

    /**
     * Called if retrieving RAE direction data scenario fails after it has started.
     * 
     * @param failedReason the reason why the direction data scenario failed
     * @param operationFeedback String that describes the error that caused the get direction data
     *            request to fail
     */
    public void getDirectionDataFailed(int failedReason, String operationFeedback) {
        setOperationFailedReason(operationFeedback);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_DIRECTION, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called if retrieving RAE direction data scenario fails after it has started.
     * 
     * @param failedReason the reason why the direction data scenario failed
     */
    public void getDirectionDataFailed(int failedReason) {
        setTimeoutOrInvalidFailedReason(failedReason);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_DIRECTION, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called when the RAE direction data are successfully retrieved.
     * 
     * @param response The response
     */
    public void getDirectionDataSucceeded(GetDirectionDataResponse response) {
        mySelectedRaeUnitData
            .setRaeDirectionDatas(new RaeDirectionData(response.getVerticalTilts(), response.getHorizontalTilts()));
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_DIRECTION, RaeModelListener.RaeOperateState.SUCCESS);
    }

    /**
     * Called if the start phase of get RAE direction data scenario fails.
     * 
     * @param failedReason the reason of fail.
     */
    public void startGetDirectionDataFailed(int failedReason) {
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.NACK);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_DIRECTION, RaeModelListener.RaeOperateState.FAILED);
    }

    /** Load RAE Weight data. */
    public void loadWeightFactorsData() {
        if (mySelectedRaeUnitData.isWeightDataLoaded()) {
            fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_WEIGHT, RaeModelListener.RaeOperateState.BUFFERED);
        } else {
            fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_WEIGHT, RaeModelListener.RaeOperateState.START);
            // Needs the selected frequency, both beams, the downtilt and the azimuth. The vertical
            // beam is paired with the downtilt and the horizontal beam with the azimuth.
            myScenarioManager.getRaeWeightDataScenario(this, mySelectedRaeUnitData.getRaeId(),
                mySelectedRaeUnitData.getSelectedFrequency(), new RAEWeightBeamData(mySelectedRaeUnitData
                    .getSelectedVerticalBeam().toString(), mySelectedRaeUnitData.getSelectedDowntilt().toString()),
                new RAEWeightBeamData(mySelectedRaeUnitData.getSelectedHorizontalBeam().toString(),
                    mySelectedRaeUnitData.getSelectedAzimuth().toString())).execute();
        }
    }

    /**
     * Called if getting RAE Weight data has failed after it has started.
     * 
     * @param failedReason the reason why the weight data scenario failed
     * @param operationFeedback String that describes the error that caused the get weight request to
     *            fail
     */
    public void getWeightDataFailed(int failedReason, String operationFeedback) {
        setOperationFailedReason(operationFeedback);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_WEIGHT, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called if getting RAE Weight data has failed after it has started.
     * 
     * @param failedReason the reason why the weight data scenario failed
     */
    public void getWeightDataFailed(int failedReason) {
        setTimeoutOrInvalidFailedReason(failedReason);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_WEIGHT, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called when the RAE weight data are successfully retrieved.
     * 
     * @param response the response holding the weight data groups.
     */
    public void getWeightDataSucceeded(GetWeightDataResponse response) {
        Map<Integer, Set<RAEWeightData>> weightData = response.getWeightDataGroups();
        mySelectedRaeUnitData.setWeightFactorDatas(weightData);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_WEIGHT, RaeModelListener.RaeOperateState.SUCCESS);
    }

    /**
     * Called if the start phase of get RAE weight data scenario fails.
     * 
     * @param failedReason the reason of fail.
     */
    public void startGetWeightDataFailed(int failedReason) {
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.NACK);
        fireStateChanged(RaeModelListener.RaeOperateSource.GETTING_WEIGHT, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Helper method to set the the failed reason for the situation where the the failure of the
     * request was either a timeout (cause 68) or an invalid response
     */
    private void setTimeoutOrInvalidFailedReason(int failedReason) {
        // Cause 68 is treated as a timeout. Every other cause, including unknown ones, is reported
        // as INVALID.
        RaeRequestFailedReason reason = 68 == failedReason ? RaeRequestFailedReason.TIMEOUT
            : RaeRequestFailedReason.INVALID;
        mySelectedRaeUnitData.setFailedReason(reason);
    }

    /**
     * Helper method to set the the failed reason for the situation where the the failure of the
     * request was an operational error
     */
    private void setOperationFailedReason(String operationFeedback) {
        mySelectedRaeUnitData.setErrorCode(operationFeedback);
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.OPERATION);
    }

    /** Activate Run reset weight factor scenario */
    public void resetFactory() {
        // Every reset-factory outcome logs an event named after the selected unit's instance name,
        // except failures with causes other than 68 or 28.
        StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.ResetFactoryStarted_Event"), mySelectedRaeUnitData
            .getRaeModel().getInstanceName()), null, true);
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_FACTORY, RaeModelListener.RaeOperateState.START);
        myScenarioManager.getResetWeightScenario(this, mySelectedRaeUnitData.getRaeId()).execute();
    }

    /**
     * Called if running reset weight factor scenario fails with an operational error.
     * 
     * @param cause failed cause.
     * @param errorCode the error code describing the failure
     */
    public void resetFactoryFailed(int cause, String errorCode) {
        StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.ResetFactoryFailed_Event"), mySelectedRaeUnitData
            .getRaeModel().getInstanceName()), null, true);
        mySelectedRaeUnitData.setErrorCode(errorCode);
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.OPERATION);
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_FACTORY, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called if running reset weight factor scenario fails.
     * 
     * @param failReason failed cause.
     */
    public void resetFactoryFailed(int failReason) {
        // Only causes 68 and 28 log an event and set a reason. Any other cause leaves the previous
        // failed reason on the unit, but FAILED is still fired.
        switch (failReason) {
            case 68:
                StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.ResetFactoryFailed_Event"),
                    mySelectedRaeUnitData.getRaeModel().getInstanceName()), null, true);
                mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.TIMEOUT);
                break;
            case 28:
                StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.ResetFactoryFailed_Event"),
                    mySelectedRaeUnitData.getRaeModel().getInstanceName()), null, true);
                mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.INVALID);
                break;
            default: {
                break;
            }
        }
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_FACTORY, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * Called if the start phase of reset factory scenario fails.
     * 
     * @param failReason failed cause.
     */
    public void startResetFactoryFailed(int failReason) {
        StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.ResetFactoryFailed_Event"), mySelectedRaeUnitData
            .getRaeModel().getInstanceName()), null, true);
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.NACK);
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_FACTORY, RaeModelListener.RaeOperateState.FAILED);
    }

    /** Called if running reset weight factor scenario finished successfully. */
    public void resetFactorySucceeded() {
        StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.ResetFactoryCompleted_Event"), mySelectedRaeUnitData
            .getRaeModel().getInstanceName()), null, true);
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_FACTORY, RaeModelListener.RaeOperateState.SUCCESS);
    }

    /** Update weight factors by uploading a file. */
    public void updateWightFactors(String filePath) {
        StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.UpdateWeightFactorStarted_Event"),
            mySelectedRaeUnitData.getRaeModel().getInstanceName()), null, true);
        fireStateChanged(RaeModelListener.RaeOperateSource.UPDATE_WEIGHT, RaeModelListener.RaeOperateState.START);

        // 142 is the remote file id of the weight factors file
        myScenarioManager.getSendFileToBTSScenario(this, 142, filePath,
            Boolean.valueOf(false), mySelectedRaeUnitData.getRaeModel().getUnitId(), myUploadFileTimeout).execute();
    }

    /**
     * Called if uploading weight factors file fails.
     * 
     * @param failReason failed cause.
     * @param operation failed operation.
     * @param reason failed reason.
     */
    public void fileTransferFailed(int failReason, int operation, String reason) {
        // The failure event is logged before the cause is inspected, so it is recorded for every
        // cause.
        StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.UpdateWeightFactorFailed_Event"),
            mySelectedRaeUnitData.getRaeModel().getInstanceName()), null, true);
        // Cause 68 gives TIMEOUT, and 28 or 30 give INVALID. Any other cause is an operational
        // error whose text is kept as the error code.
        switch (failReason) {
            case 68:
                mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.TIMEOUT);
                fireStateChanged(RaeModelListener.RaeOperateSource.UPDATE_WEIGHT, RaeModelListener.RaeOperateState.FAILED);
                break;
            case 28:
            case 30:
                mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.INVALID);
                fireStateChanged(RaeModelListener.RaeOperateSource.UPDATE_WEIGHT, RaeModelListener.RaeOperateState.FAILED);
                break;
            default: {
                mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.OPERATION);
                mySelectedRaeUnitData.setErrorCode(reason);
                fireStateChanged(RaeModelListener.RaeOperateSource.UPDATE_WEIGHT, RaeModelListener.RaeOperateState.FAILED);
                break;
            }
        }

    }

    /**
     * Called when uploading weight factors file finished successfully.
     * 
     * @param fileName the file name.
     * @param identifyFile the identifier of the file.
     * @param reason feedback of the operation.
     */
    public void fileTransferSucceeded(String fileName, int identifyFile, String reason) {
        StaticInfo.addEvent(TextUtils.format(myRB.getString("Rae.UpdateWeightFactorCompleted_Event"),
            mySelectedRaeUnitData.getRaeModel().getInstanceName()), null, true);
        fireStateChanged(RaeModelListener.RaeOperateSource.UPDATE_WEIGHT, RaeModelListener.RaeOperateState.SUCCESS);
    }

    /**
     * Activate Reset module scenario
     */
    public void resetModule() {
        RAEModel raeModel = mySelectedRaeUnitData.getRaeModel();
        String multiAntenaDeviceName = raeModel.getDeviceNameWithProcodeAndSernum();
        // Unlike the other events, this one passes a resource key and the device name directly,
        // without formatting.
        StaticInfo.addEvent("ModuleGPSResetEvent_Text", multiAntenaDeviceName);
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_MODULE, RaeModelListener.RaeOperateState.START);

        // disallow resetting of the units sharing the same physical device
        updateRaeResettingState(false);
        // The reset is addressed to the first subunit on the same physical device, not necessarily
        // to the selected unit itself.
        myScenarioManager.getResetModuleScenario(this, raeModel.getFirstSubunitwithPhysicalSame().getId()).execute();
    }

    /**
     *  Called when module reset has successfully finished
     */
    public void moduleReseted() {
        updateRaeResettingState(true);
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_MODULE, RaeModelListener.RaeOperateState.SUCCESS);
    }

    /**
     * Called if reset failed
     *
     * @param reason Reason why the reset had failed
     */
    public void resetFailed(int reason) {
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.RESET_MODULE_FAILED);
        fireStateChanged(RaeModelListener.RaeOperateSource.RESET_MODULE, RaeModelListener.RaeOperateState.FAILED);
        updateRaeResettingState(true);
    }

    /**
     * update the physical same RAE unit is resettable or not
     * 
     * @param isNotResetting flag if reset state
     */
    private void updateRaeResettingState(boolean isNotResetting) {
        // This acts on the currently selected unit. If the selection changes while a reset is
        // running, the flag is restored on a different unit group.
        RAEModel currentRaeModel = mySelectedRaeUnitData.getRaeModel();
        List<TiltModel> sameDeviceList = currentRaeModel.getAllPhyscialSameUnits();
        for (TiltModel raeModel : sameDeviceList) {
            // Only RAEModel entries carry the resetting flag; other TiltModel entries in the list
            // are left untouched.
            if (raeModel instanceof RAEModel) {
                ((RAEModel) raeModel).setIsResettingAllowed(isNotResetting);
            }
        }
    }

    private File mySavedFile = null;

    /**
     * Downloads one RAE file of the selected unit into savedFile. The copy happens in
     * fileTransferSucceeded(String, String) once the BTS delivers a temporary file.
     */
    public void saveFileFromRAE(File savedFile, RAEFileData fileData) {
        // The target is kept in a field because the completion callback only receives the
        // temporary file name. A second save started before the first completes overwrites it.
        mySavedFile = savedFile;
        String fileName = fileData.getFileName();
        String fileType = fileData.getRAEType();
        String index = fileData.getFileIndex();

        RAEModel raeModel = mySelectedRaeUnitData.getRaeModel();
        // Only "weight" (142) and "pattern" (143) map to a remote file id. Any other type keeps
        // -1, which is still passed to the scenario.
        int type = -1;
        if ("weight".equals(fileType)) {
            type = 142;
        } else if ("pattern".equals(fileType)) {
            type = 143;
        }
        // file id is the file name with "#<index>" inserted before the extension
        StringBuilder fileId = new StringBuilder("");
        // The id inserts "#" and the index before the last dot of the file name, so "rae.xml" with
        // index 2 becomes "rae#2.xml". A file name without a dot makes lastIndexOf return -1 and
        // substring throw StringIndexOutOfBoundsException.
        fileId.append(fileName.substring(0, fileName.lastIndexOf("."))).append("#").append(index).append(
            fileName.substring(fileName.lastIndexOf("."), fileName.length()));

        fireStateChanged(RaeModelListener.RaeOperateSource.SAVE_FILE, RaeModelListener.RaeOperateState.START);
        GetFileFromBTSScenario saveScenario =
            (GetFileFromBTSScenario) myScenarioManager.getGetFileFromBTSScenario(this, type, fileId.toString(),
                raeModel.getUnitId(), mySaveFileTimeout);
        // The scenario is asked to report the file type on completion. That path ends in the
        // three-argument fileTransferSucceeded rather than the two-argument one.
        saveScenario.setIncludedFileTypeInFileLoadCompleted(true);
        saveScenario.execute();
    }

    public void filesetTransferFailed(int failReason) {
        // Uses the same mapping as setTimeoutOrInvalidFailedReason: 68 gives TIMEOUT and anything
        // else gives INVALID.
        mySelectedRaeUnitData.setFailedReason(68 == failReason ? RaeRequestFailedReason.TIMEOUT
            : RaeRequestFailedReason.INVALID);
        fireStateChanged(RaeModelListener.RaeOperateSource.SAVE_FILE, RaeModelListener.RaeOperateState.FAILED);
    }

    public void fileTransferSucceeded(String tempFileName, String originalFileName) {
        // With no saved target set, the temporary file is ignored and the save is still reported
        // as successful.
        if (mySavedFile != null) {
            try {
                // A copy failure is logged and reported to the listeners as FAILED.
                PFileUtils.copyFile(mySavedFile, new File(tempFileName));
            } catch (IOException e) {
                myLogger.error("Saving rae file threw an exception: " + e);
                fileTransferFailed(originalFileName);
                return;
            }
        }
        fireStateChanged(RaeModelListener.RaeOperateSource.SAVE_FILE, RaeModelListener.RaeOperateState.SUCCESS);
    }

    @Override
    public void filesetTransferFinished() {
        // No implementation needed here
    }

    @Override
    public void fileTransferStarted(String originalFileName) {
        // No implementation needed here
    }

    @Override
    public void fileTransferSucceeded(String tempFileName, String originalFileName, int identifyFile) {
        filesetTransferFailed(identifyFile);
    }

    @Override
    public void fileTransferFailed(String originalFileName) {
        mySelectedRaeUnitData.setFailedReason(RaeRequestFailedReason.INVALID);
        fireStateChanged(RaeModelListener.RaeOperateSource.SAVE_FILE, RaeModelListener.RaeOperateState.FAILED);
    }

    /**
     * {@inheritDoc} Refreshes the data of the changed RAE unit and notifies the listeners.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof RAEModel) {
            RAEModel raeModel = (RAEModel) evt.getSource();
            RaeUnitData unitData = myRaeUnitDatas.get(raeModel.getUnitId());
            // Events from models not registered here, for example after destoryRaeUnits, are
            // ignored.
            if (unitData != null) {
                boolean selectable = unitData.isSelectable();
                unitData.refreshProperties();
                // A change in selectability means views holding this unit as the selection must
                // select it again.
                final boolean needReselect = (selectable != unitData.isSelectable());
                // The unit data is refreshed even for "objectDestroyed". Only the listener
                // notification is suppressed, because removal is reported separately through
                // unitRemoved.
                if (!"objectDestroyed".equals(evt.getPropertyName())) {
                    fireUnitPropertyChanged(raeModel, needReselect);
                }
            }
        }
    }

    @Override
    public void unitAdded(ObjectModel unit) {
        if (unit instanceof RAEModel) {
            addRaeUnit((RAEModel) unit);
        }
    }

    @Override
    public void unitRemoved(ObjectModel unit) {
        if (unit instanceof RAEModel) {
            removeRaeUnit((RAEModel) unit);
        }
    }

    @Override
    public void unitLost(ObjectModel unit) {
    }

    @Override
    public synchronized void hwStateChanged(ValidationResults vr) {
        // No implementation needed here
    }
}
