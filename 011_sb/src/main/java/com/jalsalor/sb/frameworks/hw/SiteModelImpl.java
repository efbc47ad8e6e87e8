package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.util.TimeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Default definition for the site which represents
 * the basic hardware level which is here a site.
 * 
 */
public class SiteModelImpl implements SiteModel
{
	/**
	 * Logger for this class
	 */
	private final Logger myLogger = Logger.getLogger(getClass());

	/**
	 * Resource bundle for this class
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Refernce to the site (LNBTS/BTS) of this model
	 */
	private Site mySite;

	/**
	 * Reference to the cabinet of this site
	 */
	private Cabinet myCabinet;

	/**
	 * List of cell models 
	 */
	private List<CellModel> myCells;

	/**
	 * Time of site scanning
	 */
	private String myScanningTime;
	
	/**
	 * Custom Attribute name: BTS identifier.
	 */
	private static final String BS_ID = "_bsId";

	/**
	 * Constructor for the site model
	 */
	public SiteModelImpl(Site lnbts)
	{
		mySite = lnbts;
		myCabinet = mySite.getCabinet();
		myCells = new ArrayList<CellModel>();
		// Content is built once at construction, so the cell list and scanning time are a snapshot
		// that does not follow later changes to the site.
		createContent();
		
	}
	
	protected void createContent()
	{
		myLogger.debug("Created site " + getName());
		myScanningTime = TimeInfo.getTimeStamp(true);
 		
		Iterator<Cell> cells = mySite.getCells().iterator();
		 
		while(cells.hasNext()) 
		{
			// Each cell model is built with this site's cabinet id, which createCell does not use;
			// every model registers itself as a listener on its cell.
			myCells.add(HWFactory.createCell(myCabinet.getId(), cells.next()));
		}
	}

	@Override
	public int getCabinetId()
	{
		return myCabinet.getId();
	}

	/**
	 * @see com.jalsalor.sb.frameworks.hw.SiteModel#getBTSId()
	 */
	@Override
	public String getBTSId()
	{
		return mySite.getCustomAttributeValue(BS_ID);
	}

	/**
	 * Return type of site 
	 * 
     * @return String Type of the site.
     */
	@Override
	public String getBTSType()
	{
		return mySite.getNetworkType();
	}

	@Override
	public List<CellModel> getCells()
	{
		// Returns the internal list itself, so changes made by callers affect this model.
		return myCells;
	}

	/**
	 * Return IP address of hardware
	 * 
     * @return String IP address of hardware.
     */
	@Override
	public String getIPAddress()
	{
		return mySite.getAddress();
	}
	
	/**
	 * @see com.jalsalor.sb.frameworks.hw.SiteModel#getName()
	 */
	@Override
	public String getName()
	{
		return mySite.getName();
	}

	@Override
	public String getOperationalState()
	{
		int operationalState = mySite.getOperationalState();
		return getOperationalStateText(operationalState);
	}

	@Override
	public Site getSite()
	{
		return mySite;
	}

	@Override
	public String getScanningTimeStamp()
	{
		return myScanningTime;
	}

	/**
	 * Checks operational state and returns string representination
	 * of the state.
	 * 
	 * @return String representation of the operational state.
	 */
	protected String getOperationalStateText(int operationalState)
	{
		// Reads the site state again and ignores the parameter, so the text always reflects the
		// current state even when another value is passed.
		switch (mySite.getOperationalState())
		{
			case 37:
				return myRB.getString("DeviceStatus.NotCommissioned");
			case 38:
				return myRB.getString("DeviceStatus.Commissioned");
			case 39:
				return myRB.getString("DeviceStatus.Configured");
			case 40:
				return myRB.getString("DeviceStatus.IntegratedToRan");
			case 41:
				return myRB.getString("DeviceStatus.OnAir");
			case 42:
				return myRB.getString("DeviceStatus.TestDedicated");
			case 66:
				return myRB.getString("DeviceStatus.Operational");
			default:
				return myRB.getString("DeviceStatus.Unknown");
		}
	}

}
