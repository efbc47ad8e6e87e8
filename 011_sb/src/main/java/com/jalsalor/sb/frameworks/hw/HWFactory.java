package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;

/**
 * Factory to create instances of the related hardware model classes
 * 
 */
public class HWFactory
{
	private static final String SMALL_CELL = "SC";
	private static final String FLEXI_ZONE_MICRO = "LNFZ";
	private static final String WCDMA = "WN";
	
	/**
	 * Creates a site with appropriate manager
	 * 
	 * @param site Reference to a base transceiver station
	 * @return SiteModel
	 */
	public static SiteModel createSite(Site site)
	{
		return new SiteModelImpl(site);
	}

	/**
	 * Creates a cell model
	 * 
	 * @param cabinetType Type of the cabinet
	 * @param cell Cell represented by the model
	 * @return CellModel
	 */
	public static CellModel createCell(int cabinetType, Cell cell)
	{
	   return new CellModelImpl(cell);
	}

	/**
	 * Creates the type of the manager.
	 * @param site Site node reference
	 * @return SiteType.Manager Type of manager
	 */
	public static SiteType.Manager createManagerType(SiteNode site)
	{
		// Matching is case insensitive by upper-casing first; the release version must not be
		// null.
		String releaseVersion = site.getReleaseVersion().toUpperCase();
        // Only the first element of the interface version matters; an empty array throws.
        int type = site.getInterfaceVersion()[0];
    		
		// Checks run in order and use substring matching, so a version containing both "SC" and
		// "WN" is classed as small cell.
		if (releaseVersion.indexOf(SMALL_CELL) != -1)
			return SiteType.Manager.SCMGR;
		
		else if(releaseVersion.indexOf(FLEXI_ZONE_MICRO) != -1)
			return SiteType.Manager.LNFZMGR;
		
		else if(releaseVersion.indexOf(WCDMA) != -1)
			return  type == 1 ? SiteType.Manager.WCDMAULTRA : SiteType.Manager.WCDMAMGR ;
		
		// Anything not matched is treated as LTE.
		return SiteType.Manager.LTEMGR;
	}
	
	/**
	 * Return Type of manager.
	 * @param cabinetType Cabinet type
	 * @return SiteType.Manager Type of manager
	 */
	public static SiteType.Manager getManagerType(int cabinetType)
	{
		switch (cabinetType)
		{
			case 17:
				return SiteType.Manager.WCDMAMGR;
			case 19:
				return SiteType.Manager.LTEMGR;
			default:
				// Every cabinet type other than 17 and 19, including unknown ones, maps to the
				// ultra manager.
				return SiteType.Manager.WCDMAULTRA;
		}
	}
}
