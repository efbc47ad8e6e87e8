/*
 * Declares the edits a cell offers on its antennas and settings: selecting antennas and their
 * Rx/Tx usage, setting power and MIMO type. It also has enabled and selected queries for showing
 * those choices, and an overall validity check.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ListItem;

import java.util.List;

/**
 * Actions for cells.
 *
 */
public interface CellActions {
    
    public void addAntennaModel(AntennaModel model);
    public void removeAntennaModel(AntennaModel model);
    public boolean isAntennaEnabled(AntennaModel antenna);
    public boolean isAntennaSelected(AntennaModel antenna);
    public void setAntennaUsage(AntennaModel antenna,RxTxUsageModel.RxTxUsage usage);
    public void removeAntennaUsage(AntennaModel antenna);
    public boolean isAntennaUsageEnabled(AntennaModel antenna);
    public RxTxUsageModel.RxTxUsage getAntennaUsage(AntennaModel antenna);
    /**
     * Returns the usages that can be offered for this antenna; getAntennaUsage returns the one
     * currently set.
     */
    public RxTxUsageModel.RxTxUsage[] getAntennaUsageList(AntennaModel antenna);
    public void setPower(double power);
    public CellPower getPower();
    public List<ListItem<Double>> getPowerList(boolean includeAll);
    public void setMimoType(String mimoType);
    public String getMimoType();

    public boolean isValid();
    
}
