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
 * - FDD layered: both antennas need to be Tx/Rx capable
 * - TDD:  
 *   - Tx must be connected to an antenna with Tx capability
 *   - Rx must be connected to an antenna with Rx capability
 */
public class ConfigurationTypeA extends AbstractConfigurationType{

	/**
	 * This is the exact count isValid requires, so a valid type A cell has two antennas.
	 */
	protected int getMaxAntCountInCell() {
		return 2;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "A";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isTxReorderingSupported(AbstractCellModel cell) {
        // Returns false when the cell has no RF model.
        return (cell.getFirstRFModel()!=null && cell.getFirstRFModel().areAllAntennasTxCapable());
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
    return true;
  }
  
  @Override
  public boolean isMixable(Configuration target, AbstractSiteModel hwConfig) {
    // Type A mixes only with Empty, F and A, and with subclasses of these, which includes I.
    if (target instanceof ConfigurationTypeEmpty) {
      return true;
    } else if (target instanceof ConfigurationTypeF) {
      return true;
    } else if (target instanceof ConfigurationTypeA) {
      return true;
    }    
    return false;
  }

  @Override
  public Configuration createPartial() {
    return new ConfigurationTypePartialA();
  }

  @Override
  public boolean canExtendToMIMOCell(AbstractCellModel cell) {
    // check if is already in MIMO mode
    if (isMimoInUse()) {
      return true;
    }
    
    // also we have to check if RFModel support MIMO mode
    RFModel rfModel = cell.getFirstRFModel(); // A config should have only one RF model
    // The cell can grow to MIMO when its radio supports type I, the MIMO subclass of A. A cell
    // with no RF model gives false.
    if (rfModel != null && rfModel.isConfigurationSupported(CommonConfigurationFactory.CONF_TYPE_I)) {
      return true;
    }
    return false;
  }
  
  
}
