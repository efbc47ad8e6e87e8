package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.Iterator;

/**
 * Base for the fixed antenna-count types. isValid compares the cell's antenna count with
 * getMaxAntCountInCell, so a subclass's return value is an exact required count, not only an upper
 * bound.
 */
public abstract class AbstractConfigurationType implements Configuration {
	/**
	 * Abstract method to be implemented to define
	 * the max antennas within a single cell
	 * @return the max antennas within a single cell
	 */
	protected abstract int getMaxAntCountInCell();
	/**
	 * To validate an antenna for a cell configuration,
	 * first verify if the antenna owner supports such a
	 * configuration
	 * @param antenna the antenna to be validated
	 * @param cell the cell to which the antenna is to connect
	 * @return true if valid, false otherwise
	 */
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, AbstractCellModel cell) {
		if (!antenna.getOwner().isConfigurationSupported(this)) {
			return false;
		}
		if (!cell.getRFModels().contains(antenna.getOwner())) {
			return false;
		}
		// check if the antenna is already in the cell
		boolean exists = false;
		// Antennas are matched by getNumber, not by identity, so an antenna with the same number
		// on the same owner counts as already present.
		for (int i = 0; i < cell.getAntennas().size(); i++) {
			AntennaModel antennaLoop = cell.getAntennas().get(i);
			if (antenna.getNumber() == antennaLoop.getNumber()) {
				exists = true;
				break;
			}
		}
		// Returns true only when a matching antenna is already in the cell; an empty cell always
		// gives false here.
		return exists;
	}
/**
 * validation of the configuration type
 * @param cell to validate
 * @return true if determine the right configuration type is returned
 */
	public boolean isValid(AbstractCellModel cell) {
		Iterator<AntennaModel> it = cell.getAntennas().iterator();
		while(it.hasNext()) {
			AntennaModel connector = it.next();
			// Only the first antenna that uses Tx in the cell decides the result. With no Tx-using
			// antenna, or with no antennas at all, the result is false.
			if(connector.isTxUsedInCell(cell)) {
				// For example, type F (count 1) needs exactly one antenna and power, and types A,
				// B and C (count 2) need exactly two antennas and power.
				return (cell.getAntennas().size() == getMaxAntCountInCell()) && cell.hasPower();
			}
		}
		return false;
	}
	/**
	 * returns the name of this configuration
	 * @return The name of the configuration
	 */
	public abstract String getName();
	
	@Override
	public boolean isMixedRadiosSupported() {
			return false;
	}
	
	@Override
	public boolean isTxReorderingSupported(AbstractCellModel cell) {	
		return false;    
	}

  @Override
  public boolean isFilterNeeded() {
    return false;
  }
  /**
   * {@inheritDoc}
   */
  public boolean isScalable() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isMimoInUse() {
    return false;
  }
  
   @Override
  public boolean isMixable(Configuration target, AbstractSiteModel hwConfig) {
    return false;
  }
}
