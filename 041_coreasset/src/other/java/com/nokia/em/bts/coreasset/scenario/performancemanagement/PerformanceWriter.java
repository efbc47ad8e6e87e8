package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

/**
 * 
 * The {@link PerformanceWriter} interface provides methods for writing performance data to files.
 */
public interface PerformanceWriter extends PerformanceListener {
	
	/**
	 * Writes the contents of the Collection object.
	 * 
	 * @param performanceStores
	 *            {@link Collection} of {@link PerformanceStore} objects to be written
	 */
	public void write(Collection<PerformanceStore> performanceStores);
	
	/**
	 * Writes to a file.
	 * 
	 * @param dest
	 *            a {@link File} object to which the content is written
	 */
	public void writeFile(File dest);
	
}
