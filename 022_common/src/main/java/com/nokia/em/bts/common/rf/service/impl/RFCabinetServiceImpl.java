/*
 * Supplies RF test views with antenna lists per test type, TX power values, RF models missing DTP
 * settings and simulation-capable antennas, all read from the RFHWModelDataRetrieverUtil singleton
 * each time they are asked for. The constructor registers the instance as a service trigger with a
 * new RFHWModelChangeProcessor; when triggerUpdate is called, every registered cabinet listener
 * receives freshly computed values for all four test types and the other data. A static factory
 * map turns each AntennaModel into the RFAntenna variant for the requested test type. Nothing is
 * cached, so every getter and every listener update queries the hardware model again.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.RFCabinetService;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntennaFactory;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.service.event.RFCabinetServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFCabinetServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFHWModelChangeProcessor;
import com.nokia.em.bts.common.rf.service.util.RFHWModelDataRetrieverUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Implementation to fetch current state of the Cabinet under test.
 * In case of modifications to the hardware model, cabinet listeners are notified.
 *
 *
 */
public class RFCabinetServiceImpl implements RFCabinetService, RFServiceTrigger {

    /**
     * Listeners in registration order; the same listener can be added twice, and remove drops only
     * its first occurrence.
     */
    private List<RFCabinetServiceListener> myAntennaServiceListener;

    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Only these four test types have a factory, so getSupportedAntennaModels must only be called
     * with one of them whenever the retriever returns antennas, otherwise the null lookup fails.
     */
    private static final Map<RFTestEnum, Function<AntennaModel, RFAntenna>> myRFAntennaFactoryMap = new HashMap<>();
    static{
        myRFAntennaFactoryMap.put(RFTestEnum.RFSCAN, RFAntennaFactory::createRFScanAntenna);
        myRFAntennaFactoryMap.put(RFTestEnum.DESENS, RFAntennaFactory::createRFDesensitizationAntenna);
        myRFAntennaFactoryMap.put(RFTestEnum.DTP, RFAntennaFactory::createRFDTPAntenna);
        myRFAntennaFactoryMap.put(RFTestEnum.DTP_CALIBRATE, RFAntennaFactory::createRFDTPCalibrateAntenna);
    }

    public RFCabinetServiceImpl() {
        myAntennaServiceListener = new ArrayList<RFCabinetServiceListener>();
        // The processor is not kept; the instance only registers itself so the processor can call
        // triggerUpdate.
        new RFHWModelChangeProcessor().addServiceTrigger(this);
    }

    @Override
    public List<RFAntenna> getRFAntennas(RFTestEnum test) {
        // Returns a newly built list on each call.
        return getSupportedAntennaModels(test);
    }

    @Override
    public void triggerUpdate() {
        // Each listener gets antenna events in the order DTP, DESENS, DTP_CALIBRATE, RFSCAN, then
        // TX power, missing DTP models and simulation antennas; values are recomputed per
        // listener, so three listeners mean three hardware model queries for each type.
        myAntennaServiceListener.forEach(element -> element.updateAntennas(new RFCabinetServiceEvent(getSupportedAntennaModels(RFTestEnum.DTP), RFTestEnum.DTP)));
        myAntennaServiceListener.forEach(element -> element.updateAntennas(new RFCabinetServiceEvent(getSupportedAntennaModels(RFTestEnum.DESENS), RFTestEnum.DESENS)));
        myAntennaServiceListener.forEach(element -> element.updateAntennas(new RFCabinetServiceEvent(getSupportedAntennaModels(RFTestEnum.DTP_CALIBRATE), RFTestEnum.DTP_CALIBRATE)));
        myAntennaServiceListener.forEach(element -> element.updateAntennas(new RFCabinetServiceEvent(getSupportedAntennaModels(RFTestEnum.RFSCAN), RFTestEnum.RFSCAN)));
        myAntennaServiceListener.forEach(element -> element.updateTxPowerValues(new RFCabinetServiceEvent(getTxPowerValues())));
        myAntennaServiceListener.forEach(element -> element.updateMissingDTPSettingRFModels(new RFCabinetServiceEvent(getMissingDTPSettingRFModel())));
        // The simulation event carries null as its test type, because simulation antennas do not
        // depend on one.
        myAntennaServiceListener.forEach(element -> element.updateRFSimulationAntennas(new RFCabinetServiceEvent(getSimulationAntennas(), null)));
    }

    private List<RFAntenna> getSupportedAntennaModels(RFTestEnum test) {
        // Each AntennaModel from the retriever goes through the factory registered for this test
        // type.
        List<RFAntenna> antennas = RFHWModelDataRetrieverUtil.getInstance().getSupportedAntennaModels(test).stream()
        .map(antenna -> myRFAntennaFactoryMap.get(test).apply(antenna))
        .collect(Collectors.toList());
        
        myLogger.debug("Updated antennas for " + test + ": " + antennas);
        
        return antennas;
    }

    @Override
    public boolean isAntennaHaveOperationalCell(RFTestEnum testType, RFAntenna antenna) {
        return RFHWModelDataRetrieverUtil.getInstance().isAntennaHaveOperationalCell(testType, antenna);
    }

    @Override
    public boolean isCellOfAntennaOperational(RFTestEnum testType, RFAntenna antenna, RFCellData cell) {
        return RFHWModelDataRetrieverUtil.getInstance().isCellOfAntennaOperational(testType, antenna, cell);
    }

    @Override
    public Set<Double> getTxPowerValues() {
        // The retriever's set is returned as it is.
        Set<Double> txPowerValues = RFHWModelDataRetrieverUtil.getInstance().getTxPowerValues();
        myLogger.debug("Updated TX power values: " + txPowerValues);
        return txPowerValues;
    }

    @Override
    public List<String> getMissingDTPSettingRFModel() {
    	List<String> rfModels = new ArrayList<>();
    	// Only the instance name of each model is kept, giving the view plain strings.
    	RFHWModelDataRetrieverUtil.getInstance().getMissingDTPSettingRFModel().stream().forEach(rfModel -> rfModels.add(rfModel.getInstanceName()));
        myLogger.debug("RF Models with missing DTP setting: " + rfModels);
        return rfModels;
    }

    @Override
    public List<RFAntenna> getSimulationAntennas() {
        // Uses the simulation factory for every antenna, independent of any test type.
        List<RFAntenna> antennas = RFHWModelDataRetrieverUtil.getInstance().getSimulationAntennas().stream()
        .map(antennaModel -> RFAntennaFactory.createRFSimulationAntenna(antennaModel))
        .collect(Collectors.toList());
        
        myLogger.debug("RF simulation capable antennas: " + antennas);
        
        return antennas;
    }

    @Override
    public void addRFCabinetServiceListener(RFCabinetServiceListener listener) {
        myAntennaServiceListener.add(listener);
    }

    @Override
    public void removeRFCabinetServiceListener(RFCabinetServiceListener listener) {
        myAntennaServiceListener.remove(listener);
    }
    
}
