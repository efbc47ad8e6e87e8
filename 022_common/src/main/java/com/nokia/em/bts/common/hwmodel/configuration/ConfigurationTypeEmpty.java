package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

public class ConfigurationTypeEmpty extends AbstractConfigurationType {

	protected int getMaxAntCountInCell() {
		// Zero antennas is never checked against, because isValid is overridden to always return
		// false.
		return 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "Empty";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, AbstractCellModel cell) {
		// Accepts any antenna that is not already used, with no check of its owner or band.
		return antenna != null && !antenna.isUsed();
	}
	
	/**
	 * can't be a valid configuration type
	 * @param cell the cell to be validated
	 * @return true if valid, false otherwise
	 */
	public boolean isValid(AbstractCellModel cell) {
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
    // No partial form exists for this type, so callers must handle null.
    return null;
  }

  @Override
  public boolean canExtendToMIMOCell(AbstractCellModel cell) {
    return false;
  }
}
