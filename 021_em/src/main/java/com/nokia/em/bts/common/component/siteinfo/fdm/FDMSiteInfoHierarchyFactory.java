package com.nokia.em.bts.common.component.siteinfo.fdm;

import com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchy;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchyFactory;

/**
 * FDMSiteInfoHierarchyFactory contains factory method for creating SiteInfoHierarchy interface.
 */
public class FDMSiteInfoHierarchyFactory extends SiteInfoHierarchyFactory {
	/**
	 * Creates new <code>SiteInfoHierarchy</code> implementation.
	 */
	public static SiteInfoHierarchy getSiteInfoHierarchyHandler() {
		// Each call returns a new instance, so callers never share hierarchy state through this
		// factory.
		return new FDMSiteInfoHierarchyImpl();
	}
}
