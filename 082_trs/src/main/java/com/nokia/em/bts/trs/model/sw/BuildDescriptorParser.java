package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.gui.error.PException;

import java.util.Collection;

/**
 * Interface for getting SW Packages from a given file.
 * 
 */
public interface BuildDescriptorParser {

	/**
	 * Parses given file and returns a list of <code>SwPackageImpl</code>
	 * elements.
	 *  
	 * @param thatFilepath Filepath of the file.
	 * @return List of <code>SwPackageImpl</code> elements.
	 * @throws PException On any invalidation in file contents.
	 */
    public Collection<SwPackage> parseSwPackages( final String thatFilepath ) throws PException;
}
