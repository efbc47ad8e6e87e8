/*
 * Satisfied when the site model reports it is at least configured, re-checked on each
 * operational-state value.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

public class BTSOperationalStateAtleastConfiguredRule extends AbstractBTSOperationalStateRule{

	 public BTSOperationalStateAtleastConfiguredRule(){
	        super();
	 }

	 // ================================================
	 // Overriding AbstractBTSOperationalStateRule
	 // ================================================
	 @Override
	 protected void applyValue(int newValue) {
		 
		 SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);
		 
		 // newValue is not used. The site model's own state decides, so the result reflects the
		 // model at the time of the call.
		 setSatisfied(siteModel.isAtLeastConfigured());		
	 }
}
