package com.nokia.em.bts.common.component.siteinfo.fdm;

import com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchyDefaultImpl;

/**
 * Empty overrides drop the site properties, unit states, HW versions and logical configuration
 * nodes from the FDM tree; only the SW versions node is added.
 */
public class FDMSiteInfoHierarchyImpl extends SiteInfoHierarchyDefaultImpl {

	protected void createSitePropertiesNode() {
	}
	protected void createUnitStatesNode() {
	}
	protected void createHWVersionsNode() {
	}
	protected void addSWVersionsNode() {
		// Adds a single SW version node with argument 0 instead of the default node set.
		this.addSWVersionNodeToTree(0);
	}
	protected void createLogicalConfigurationNode() {
	}
		
	
}
