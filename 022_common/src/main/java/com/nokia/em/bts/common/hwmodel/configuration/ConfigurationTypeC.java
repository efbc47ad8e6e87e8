package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

/**
 * ConfigurationType for RRH.
 * 
 * Single cell per RFModule.
 * 
 * - 1 or 2 antennas may be used
 * - FDD multi-layered: both antennas need to be Tx/Rx capable
 * - TDD: 
 *   - 2 antennas could be used
 *   - Tx must be connected to an antenna with Tx capability
 *   - Rx must be connected to an antenna with Rx capability
 */
public class ConfigurationTypeC extends AbstractConfigurationType{

	/**
	 * This is the exact count isValid requires, so a valid type C cell has two antennas.
	 */
	protected int getMaxAntCountInCell() {
		return 2;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "C";
	}
	
  /**
   * {@inheritDoc}
   */
  public boolean isMixedRadiosSupported() {
    return true;
  }
  
	/**
	 * {@inheritDoc}
	 */
	public boolean isTxReorderingSupported(AbstractCellModel cell) {		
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
  public boolean isMixable(Configuration target, AbstractSiteModel hwConfig) {
    // Type C mixes only with Empty, F and C, and with subclasses of these, which includes H.
    if (target instanceof ConfigurationTypeEmpty) {
      return true;
    } else if (target instanceof ConfigurationTypeEmpty) {
      return true;
    } else if (target instanceof ConfigurationTypeF) {
      return true;
    } else if (target instanceof ConfigurationTypeC) {
      return true;
    }
    return false;
  }
  
  @Override
  public Configuration createPartial() {
    return new ConfigurationTypePartialC();
  }

  @Override
  public boolean canExtendToMIMOCell(AbstractCellModel cell) {
    // check if is already in MIMO mode
    if (isMimoInUse()) {
      return true;
    }
    
    // also we have to check if RFModel support MIMO mode
    // C config should have only one RF model
    RFModel rfModel = cell.getRFModels().iterator().next(); 
    // The cell can grow to MIMO when its radio supports type H, the MIMO subclass of C.
    if (rfModel.isConfigurationSupported(CommonConfigurationFactory.CONF_TYPE_H)) {
      return true;
    }
    return false;
  }
}
