/*
 * Enables the action exactly when AbstractSiteModel reports an FSM release of 3 or higher. The
 * same static check runs on every model change and on every validation pass.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

public class FsmReleaseBiggerOrEqual3Rule extends AbstractHWModelRule<AbstractSiteModel> {

    @Override
    protected void onModelChanged() {
        setEnabled(!AbstractSiteModel.isFsmReleaseBelow3());
    }

    @Override
    public void validate(ValidatorRegistry _registry) {
        setEnabled(!AbstractSiteModel.isFsmReleaseBelow3());
    }
}
