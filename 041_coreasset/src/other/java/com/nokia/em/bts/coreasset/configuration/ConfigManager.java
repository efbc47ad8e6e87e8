package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.ManagedObject;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.time.TimeListener;

/**
 * Main facade for accessing the configuration.
 */
public interface ConfigManager extends ManagedObject {

	/**
	 * Build HW model.
	 * 
	 * @param clg
	 *            Change listener of the query source.
	 */
	public void buildHWModel(ChangeListener clg);

	public Site getSite();

	/**
	 * @param productCode
	 */
	public void setDefaultCabinetProductCode(final String productCode);

	/**
	 * 
	 * @return BTS Connection Object
	 */
	public BtsConnection getBTSConnection();

	public TimeListener getTimeListener();

	/**
	 * 
	 * @param offlineSite
	 */
	public void createOfflineSite(OfflineSite offlineSite);

	public boolean isHWModelReady();

	public boolean isEACLinesReady();

	public void destroy();
	
	public void addPendingRelationForMissingUnit(Relation relation);
	/*
	 * Setter for Connection Object
	 */
	public void setBTSConnection(final BtsConnection btsConnection);

}
