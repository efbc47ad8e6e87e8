/*
 * Hides the action when the site model reports FSM release 3 and marks it available whenever it
 * ends up hidden. With no site configured, neither flag is touched.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

public class FsmReleaseIsEqualTo3Rule extends AbstractHWModelRule<AbstractSiteModel> {


    @Override
    protected void refreshModel() {
    	if (CoreContext.getConfiguration().getSite() != null) {
	    	this.setHidden(AbstractSiteModel.isFsmRelease3());
	    	
	    	if (hidden) {
	    		this.setAvailable(true);
	    	}
    	}
    }
}
