package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Site;

import java.util.List;

/**
 * Interface for the site which represents the basic
 * hardware level which is the site.
 * 
 */
public interface SiteModel
{
	/**
	 * Returns the type of the site
	 * 
	 * @return String Type of the site.
	 */
	String getBTSType();
	
	/**
	 * Return IP address of hardware
	 * 
	 * @return String IP address of hardware.
	 */
	String getIPAddress();
	
	/**
	 * Return name of hardware
	 * 
	 * @return String name of hardware.
	 */
	String getName();
	
	/**
	 * Returns id of hardware site (BTS or LNBTS id)
	 * 
	 * @return String ID of the hardware site
	 */
	String getBTSId();

	/**
	 * Returns id of the cabinet 
	 * 
	 * @return cabinetId
	 */
	int getCabinetId();
	
	/**
	 * Returns the operational state of this BTS as string.
	 * 
	 * @return String showing operational state.
	 */
	String getOperationalState();	

	/**
	 * Returns site represented by this model
	 * 
	 * @return Site model represented by this model
	 */
	Site getSite();
	
	/**
	 * Returns cells controlled by this hardware site
	 * 
	 * @return List<CellModel> containing the cells.
	 */
	List<CellModel> getCells();

	/**
	 * Returns the timestamp (as moment of scanning site)
	 * 
	 * @return timestamp in string format
	 */
	String getScanningTimeStamp();
}
