/*
 * Keeps the action available unless the site model reports an FSM release below 3. The same check
 * runs on model refresh and on every hardware state change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

public class FsmReleaseBiggerOrEqual3Rule extends AbstractHWModelRule<AbstractSiteModel> {

    @Override
    protected void refreshModel() {
    	setAvailable(!AbstractSiteModel.isFsmReleaseBelow3());
    }
    
    @Override
    public void hwStateChanged(ValidationRegistry registry) {
    	setAvailable(!AbstractSiteModel.isFsmReleaseBelow3());
    }
}
