package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

/**
 * ConfigurationType for Pico.
 *
 * HW Independent.
 * 
 * Single cell 
 * 
 * - 1 or 2 antennas may be used
 * - FDD MIMO: both antennas need to be Tx/Rx capable
 * - FDD: see ConfigurationTypeA
 */
public class ConfigurationTypeI extends ConfigurationTypeA {
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "I";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getRxUsageMultiplier() {
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isFilterNeeded() {
		// Type A needs a filter, but this subclass turns it off.
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isTxReorderingSupported(AbstractCellModel cell) {
		return true;
	}
	
  @Override
  public boolean isMimoInUse() {
    // Returning true makes the inherited canExtendToMIMOCell return true, so the cell's RF model
    // is never checked and a cell with no RF model also gives true.
    return true;
  }

  @Override
  public Configuration createPartial() {
    return new ConfigurationTypePartialI();
  }
}
