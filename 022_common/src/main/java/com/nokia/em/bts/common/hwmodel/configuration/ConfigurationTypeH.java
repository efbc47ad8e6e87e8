package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

/**
 * ConfigurationType for Micro.
 * 
 * Rel1Module and Rel3Module (Rahti, KRV, Ahma) 6001, 6002, 6003
 * 
 * Single cell per BF-MS module.
 * 
 * - 2 antennas may be used
 * - FDD multi-layered: both antennas need to be Tx/Rx capable
 * - TDD: see ConfigurationTypeC
 */
public class ConfigurationTypeH extends ConfigurationTypeC {

	/**
	 * Same exact count of two as type C.
	 */
	protected int getMaxAntCountInCell() {
		return 2;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "H";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isMixedRadiosSupported() {
		return true;// if it is possible to mix with other cell FDD-TDD mixed configurations or not. If it is possible it returns with true
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isTxReorderingSupported(AbstractCellModel cell) {
		return true;
	}

	  
  @Override
  public boolean isMimoInUse() {
    // Returning true makes the inherited canExtendToMIMOCell return true without reading the cell.
    return true;
  }

  @Override
  public Configuration createPartial() {
    return new ConfigurationTypePartialH();
  }
}
