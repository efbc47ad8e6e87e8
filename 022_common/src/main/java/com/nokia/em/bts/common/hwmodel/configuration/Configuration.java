package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Contract that each cell configuration type implements. Validity, mixing and the partial form are
 * all decided per type.
 */
public interface Configuration {
	/**
	 * To validate an antenna for a cell configuration,
	 * first verify if the antenna owner supports such a
	 * configuration
	 * @param antenna the antenna to be validated
	 * @param cell the cell to which the antenna is to connect
	 * @return true if valid, false otherwise
	 */
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, AbstractCellModel cell);
	
	
	
/**
 *  validation of the configuration type
 * @param cell
 * @return true if determine the right configuration type is returned
 */
	public boolean isValid(AbstractCellModel cell);

	/**
	 * returns the name of this configuration
	 * @return The name of the configuration
	 */
	public String getName();
	
	/**
	 * checkis the configuration is mixed radio
	 * @return true if configured as mixed radio
	 */
	public boolean isMixedRadiosSupported();
	/**
	 * check if the additional tx configuration needed
	 * @param cell
	 * @return true if supported tx configuration
	 */
	public boolean isTxReorderingSupported(AbstractCellModel cell);
	
	/**
   * checks if filter is needed	
	 * @return true if filter needed
	 */
	public boolean isFilterNeeded();
	/**
	 * Needed to know the usage of rx result. It can be multiplied (1X, 2X) (Possible antenna configurations)
	 * @return the Multiplier of rx usage
	 */
	public int getRxUsageMultiplier();
	
	/**
	 * To check if scaling is possible
	 * @return true if scaling is possible (number of antennas)
	 */
	@Deprecated
	public boolean isScalable();

	/**
	 * To check if the cell configuration can be mixed
	 * @param target to be applied configuration
	 * @param hwConfig hardware configuration
	 * @return true if this cell configuration and the target configuration can be mixed
	 */
	public boolean isMixable(Configuration target, AbstractSiteModel hwConfig);
	
  /**
   * Check if MIMO is in use in this configuration
   * @return true if MIMO is in use
   */
  public boolean isMimoInUse();

  /**
   * Check if it is possible to extend to MIMO cell
   * @param cell A cell model
   * @return True if can extend. 
   */
  public boolean canExtendToMIMOCell(AbstractCellModel cell);
  
  /**
   * Create a partial configuration out of this full configuration
   * @return new Configuration
   */
  public Configuration createPartial();
  
}
