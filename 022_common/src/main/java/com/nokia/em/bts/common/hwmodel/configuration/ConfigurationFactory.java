package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

import java.util.List;

/**
 * Builds the candidate configurations for a cell and recognizes which type a cell already has.
 */
public interface ConfigurationFactory {
	/**
	 * 
	 * @param cell
	 * @return all possible configurations
	 */
	public List<Configuration> createPossibleConfigurationsForCell(AbstractCellModel cell);

	public List<Configuration> all();
	/**
	 * Check if the cell is of the given configuration type
	 * 
	 * @param cell
	 *            The cell to check
	 * @param conf
	 *            The configuration type to check
	 * @return true if configuration type is the same
	 */
	public boolean isConfigurationType(AbstractCellModel cell, Configuration conf);
}
