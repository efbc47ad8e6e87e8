package com.nokia.em.elm.comm.q1.tftp;

/**
 * Header fields of a software package file.
 */
public interface ElmSwPackageFileHeader {

	/**
	 * @return the swVersion
	 */
	String getSwVersion();

	/**
	 * @return the user label
	 */
	String getDefaultUserLabel();

	/**
	 * @return the programId
	 */
	String getProductId();

	/**
	 * @return true if the file was opened ok
	 */
	boolean isLoadSuccessful();
}
