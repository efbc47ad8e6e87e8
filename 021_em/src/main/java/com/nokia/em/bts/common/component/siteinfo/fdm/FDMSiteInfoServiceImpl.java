package com.nokia.em.bts.common.component.siteinfo.fdm;

import com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchy;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoServiceImpl;

/**
 * FDMSiteInfoServiceImpl implements method for creating 
 * FDM implementation of SiteInfoHierarchy.
 *  
 */
public  class FDMSiteInfoServiceImpl extends SiteInfoServiceImpl
{

    

	/**
	 * Returns FDM implementation of the <code>SiteInfoHierarchy</code> interface.
	 */
	protected SiteInfoHierarchy getSiteInfoHierarchyHandler() {
        // Delegates to the FDM factory so the service builds the reduced FDM hierarchy rather than
        // the default one.
        return FDMSiteInfoHierarchyFactory.getSiteInfoHierarchyHandler();
	}

}
