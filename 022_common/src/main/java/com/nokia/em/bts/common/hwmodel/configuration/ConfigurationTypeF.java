package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * ConfigurationType for RRH-RF
 * 
 * Single cell per RFModule.
 * 
 * - Single antenna used
 */
public class ConfigurationTypeF extends AbstractConfigurationType{

	protected int getMaxAntCountInCell() {
		return 1;
	}
		
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "F";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, AbstractCellModel cell) {
		// the antenna needs a free Tx and an Rx group that is not fully used
		if (antenna.hasFreeTxs() && !antenna.getRxGroup().isFullyUsed()) {
			// the cell may hold at most one antenna
			if (cell.getAntennas().size() <= 1 ) {
				// if the cell contains no antenna
				if (cell.isEmpty()) {
					// An empty cell accepts any antenna that passed the capacity check, whatever
					// radio owns it.
					return true;
				}
				if (!cell.getRFModels().contains(antenna.getOwner())) {
					return false;
				}
				return antenna.getNumber() == cell.getAntennas().get(0).getNumber();
			}
		} 
		
		return false;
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
  public boolean isScalable()  {
    return true;
  }
  
  @Override
  public boolean isMixable(Configuration target, AbstractSiteModel hwConfig) {
    return true;
  }
  
  @Override
  public Configuration createPartial() {
    // The single-antenna type is its own partial form.
    return this;
  }

  @Override
  public boolean canExtendToMIMOCell(AbstractCellModel cell) {
    return false;
  }
}
