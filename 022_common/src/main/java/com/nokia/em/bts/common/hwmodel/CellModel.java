/*
 * Declares what callers can ask of one cell: identity and configuration lookups, raw state codes
 * with display texts and icons, blocking, power and carrier attributes, MIMO/VAM checks, and
 * antenna and radio-module queries. The only void methods are objectChanged,
 * addPropertyChangeListener and setBlockOperation. Every other method returns a value.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.hwmodel.ObjectModel.BlockOperation;
import com.nokia.em.bts.common.hwmodel.ObjectModel.BlockState;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.jalsalor.widgets.spinner.DecimalSpinnerModel;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

/**
 * A local cell of the BTS as the views, the equipment view and the commissioning pages see it:
 * identity, states, power, antennas and the RF modules that serve it. AbstractCellModel is the
 * implementation.
 */
public interface CellModel {

    // Identity
    int getId();
    int getCellId();
    int getGlobalCellId();
    String getCellSectorId();
    String getDistName();
    String getManagedObjectNameFromDB();
    BTSConfigObject getCAModel();
    Configuration getConfiguration();
    boolean isDefined();
    boolean isEmpty();
    boolean isValid();
    boolean isActiveCell();
    /**
     * Receives a changed configuration object. Implementations decide what to do with it based on
     * its type.
     */
    void objectChanged(BTSConfigObject obj);
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    // States
    int getAvailability();
    /**
     * Each state comes as a pair: an int code, and a text form of the same state for display.
     */
    String getAvailabilityText();
    int getOperationalState();
    String getOperationalStateText();
    int getWorkingState();
    String getWorkingStateText();
    int getBlockingState();
    String getBlockingStateText();
    /**
     * The cell-state text and icon belong together: both describe the combined state shown for the
     * cell.
     */
    String getCellStateText();
    Icon getCellStateIcon();
    Icon getStateIcon();
    List<AlarmModel> getAlarms();
    List<AlarmModel> getAntennaAlarms();

    // Blocking
    BlockState getBlockState();
    BlockOperation getBlockOperation();
    void setBlockOperation(BlockOperation state);
    boolean isBlocked();
    boolean isBlockingSupported();
    boolean isBlockableActionsAllowed();

    // Power and carriers
    CellPower getPower();
    boolean hasPower();
    String getCarrierPower();
    /**
     * The flag is passed straight to the implementation. The result is a list of ListItem entries
     * that carry Double values.
     */
    List<ListItem<Double>> getPowerList(boolean shouldShowDbmInUI);
    DecimalSpinnerModel getPowerSpinnerModel();
    String getPICPool();
    String getDLCarrierFrequence();
    String getULCarrierFrequence();
    String getCHBandWidth();
    String getDLBandWidth();
    String getULBandWidth();
    String getTxBandwidth();
    String getRxBandwidth();
    IntelligentShutdownParameters getIntelligenShutdownParameters();

    // MIMO and VAM
    boolean isMimoInUse();
    String getMimoTypeText();
    boolean isSingleTXinUse();
    boolean isVAMInUse();
    boolean isVamEnabled();
    String getVamEnabledText();
    /**
     * These two checks are a pair about TX/RX counts against what MIMO/VAM needs. Their names do
     * not say which boolean means acceptable, so read the implementation before relying on the
     * result.
     */
    boolean checkTxRxEnoughForMimoVam();
    boolean checkTxRxNotEnoughForMimoVam();
    boolean isMaxTxRxPerCellVaild();
    boolean isMinTxRxPerCellValid();

    // Antennas and RF modules
    List<AntennaModel> getAntennas();
    /**
     * The return type is the nested AntennaId of AbstractCellModel, so this interface depends on
     * that class being present.
     */
    AbstractCellModel.AntennaId getFirstAntenna();
    AntennaModel getMainTxAntenna();
    AntennaModel getTxAntennaForEqview();
    List<AntennaModel> getUsedTxAntennas();
    int getTxCount();
    int getRxCount();
    boolean isAntennaEnabled(AntennaModel ant);
    boolean isAntennaSelected(AntennaModel ant);
    boolean isAntennaUsageEnabled(AntennaModel ant);
    boolean isAntsOnSameFrequency();
    RxTxUsageModel createTxRxUsageForAntenna(AntennaModel antenna);
    String getPropertyValueForAntenna(AntennaModel antenna);
    String getRxPowerLevelTextForAntenna(AntennaModel antenna);
    int getRxPowerLevelAntennaCount();
    Double seekSmallestRxLevel();
    String seekRxLevelDifference();
    double getTxVerticalAngleAttribute();
    double getRxVerticalAngleAttribute();
    int getSectorBeamWidthAttribute();
    /**
     * Both are Sets, so each radio model and each linked radio identifier appears at most once.
     */
    Set<RFModel> getRFModels();
    Set<String> getLinkedRadios();
}
