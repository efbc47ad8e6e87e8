/*
 * Opens a site information dialog limited to the MHA and RET property sections when the action
 * fires, taking both section titles from the inherited localized bundle.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

import java.awt.event.ActionEvent;

public class RETAndMHAInfoAction extends PoseidonAction {

	public RETAndMHAInfoAction() {
		super(RETAndMHAInfoAction.class.getSimpleName());
	}

	public void actionExecuted(ActionEvent event) {
		SiteInfoDialog siteInfoServiceHandler = new SiteInfoDialog();
		String sectionNames[] = { myBundle.getString("MHAProperties_Text"),
				myBundle.getString("RetProperties_Text") };
		siteInfoServiceHandler.openSpecificDialog(sectionNames);
	}

}
