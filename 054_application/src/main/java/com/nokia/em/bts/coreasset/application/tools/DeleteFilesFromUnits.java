package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

/**
 * This interface defines methods deleting files from WRANCB units.
 */
public interface DeleteFilesFromUnits {

	/**
	 *
	 * @param btsList
	 * @param user
	 * @param pass
	 * @param dirToDelete
	 * @param delay
	 * @return true if each unit was accessed
	 */
	public boolean deleteFilesFromUnits( final List<BTSInformation> btsList, final String user, final String pass, final String dirToDelete, final int delay);

	/**
     *
     * @param ipFile
	 * @param user
	 * @param pass
	 * @param dirToDelete
     * @param delay
     * @return true if each unit was accessed
     */
    public boolean deleteFilesFromUnits( final String ipFile, final String user, final String pass, final String dirToDelete, final int delay);



}
