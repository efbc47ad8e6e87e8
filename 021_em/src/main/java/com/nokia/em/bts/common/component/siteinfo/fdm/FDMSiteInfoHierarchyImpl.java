/*
 * Fills a SiteInfoTree with only the extra items, since the general, options, info and footer
 * build steps here add nothing.
 */
package com.nokia.em.bts.common.component.siteinfo.fdm;

import com.nokia.em.sitemgr.services.siteinfo.SiteInfoTree;

public class FDMSiteInfoHierarchyImpl extends SiteInfoTree {

	protected void buildGeneralNode() {
	}
	protected void buildOptionsNode() {
	}
	protected void buildInfoNode() {
	}
	protected void addExtraItems() {
		// This is the only build step that adds content; it passes 0 to the inherited
		// insertExtraNode.
		this.insertExtraNode(0);
	}
	protected void buildFooterNode() {
	}
		
	
}
