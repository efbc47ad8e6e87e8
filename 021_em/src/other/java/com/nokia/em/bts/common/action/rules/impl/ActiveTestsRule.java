package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.ActiveTestsModel;
import com.nokia.em.poseidon.frameworks.model.Model;

/**
 * Rule to enable actions only while an active test other than a site test exists.
 */
public class ActiveTestsRule extends NoActiveTestsRule {

    @Override
    public void modelUpdated(Model model) {
        // The inverse of the parent rule, using the same observer registration.
        setEnabled(((ActiveTestsModel)model).activeTestExceptSiteTestExists());
    }
}
