package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This configuration type can be applied to all kinds of connections.
 */
public class ConfigurationTypeAny implements Configuration,IPartialConfiguration {

  public Configuration createPartial() {
    return this;
  }

  public String getName() {
    return "Any";
  }

  public boolean isValid(AbstractCellModel cell) {
    if (cell.getAntennas()==null || cell.getAntennas().size()==0) {
      return false;
    }
    if (!cell.checkTxRxUsageNotEmpty() || !cell.checkTxRxUsageCorrect()) {
      return false;
    }
    return true;
  }
  public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
                                                    AbstractCellModel cell) {
    // A band mismatch gives false. On FD-LTE or TD-LTE products it also marks the cell as having
    // antennas on different bands, so calling this method changes the cell.
    if (!checkSameFrequencyBand(antenna,cell)) { // band_group check
      if (ProductInfo.isFDLTEBased()||ProductInfo.isTDLTEBased()) {
        cell.setAntennasWorkingOnDifferentBand(true);
      }
      return false;
    }
    
    // This set collects every antenna owned by the radios already used in the cell. An antenna on
    // one of those radios is accepted without the cell-count limit.
    Set<AntennaModel> antennasInCellsRange = new HashSet();
    Iterator<AntennaModel> it1 = cell.getAntennas().iterator();
    while (it1.hasNext()) {
      AntennaModel cellAntenna = it1.next();
      // Duplicate antennas from a shared owner collapse in the set, so equality of AntennaModel
      // decides membership.
      antennasInCellsRange.addAll(cellAntenna.getOwner().getAntennas());
    }     
    if (antennasInCellsRange.contains(antenna)) {
      return true;
    }
    
    // Maximum neighboring cell count
    if (checkMaxCellCount(antenna)) {
      return false;  
    }
    
    return true;
  }

  protected boolean checkSameFrequencyBand(AntennaModel antenna, AbstractCellModel cell) {
    if (cell.getFirstRFModel() == null) { // no RF model?
      // A cell with no RF model places no band restriction, so any antenna passes this check.
      return true; // just continue, means true;
    }
    return antenna.getOwner().hasSameFrequencyBand(cell.getFirstRFModel());
  }
  
  /**
   * Maximum Numbe of Neighboring Cells must be less than defined value.
   * Algorithm:
   * Tx Usage Count >= Max Cell Count && Rx Usage Count >= Max Cell Count * 2
   * @param antenna
   * @return true if the maximum cell count of the antenna owner is reached
   */
  protected boolean checkMaxCellCount(AntennaModel antenna) {
    if ((antenna.getOwner().getUsedTxCount() >= antenna.getOwner().getMaxCellCount())) {
      // Both limits must be reached. For example, with a max cell count of 3, the radio counts as
      // full only at 3 or more used Tx and 6 or more used Rx.
      if (antenna.getOwner().getUsedRxCount() >= (antenna.getOwner().getMaxCellCount() * 2)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isMixedRadiosSupported() {
    return true;
  }

  @Override
  public boolean isTxReorderingSupported(AbstractCellModel cell) {
    return false;
  }

  @Override
  public boolean isFilterNeeded() {
    return true;
  }

  @Override
  public int getRxUsageMultiplier() {
    return 1;
  }

  public boolean isScalable() {
    return true;
  }

  public boolean isMimoInUse() {
    return true;
  }

  @Override
  public boolean isMixable(Configuration target, AbstractSiteModel hwConfig) {
    return true;
  }

  public boolean canExtendToMIMOCell(AbstractCellModel cell) {
    return false;
  }
  
}
