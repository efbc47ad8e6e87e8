package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

/**
 * ConfigurationType for Micro.
 * 
 * Rel1Module and Rel3Module (Rahti, KRV, Ahma) 6001, 6002, 6003
 * 
 * Single cell per BF-MS module.
 * 
 * - 2 antennas may be used = 2 Tx + 2 Rx nodes
 * - FDD 2x2 MIMO: both antennas need to be Tx/Rx capable 
 * - TDD: see ConfigurationTypeB
 */
public class ConfigurationTypeG extends ConfigurationTypeB {

	/**
	 * Same exact count of two as type B. isValid also uses this count, since the check is
	 * inherited.
	 */
	protected int getMaxAntCountInCell() {
		return 2;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "G";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isTxReorderingSupported(AbstractCellModel cell) {
		// Unlike B, this always returns true without looking up the cabinet.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRxUsageMultiplier() {
		return 2;
	}  

	/**
	 * {@inheritDoc}
	 */
	public boolean isFilterNeeded() {
		return true;
	}  
  @Override
  public boolean isMimoInUse() {
    // Returning true makes the inherited canExtendToMIMOCell return true without reading the cell.
    return true;
  }

  @Override
  public Configuration createPartial() {
    return new ConfigurationTypePartialG();
  }
}
