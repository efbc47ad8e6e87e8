/*
 * Supplies the commissioning test list by asking the running BTS application's current factory for
 * its commissioning tests on every call, keeping no copy of its own.
 */
package com.nokia.em.bts.gui.nora.commissioning.test;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.em.sitemgr.services.commission.TestProvider;

import java.util.List;

public class CommissioningTestProvider implements TestProvider {

    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.commission.TestProvider#getTests()
     */
    public List<Test> getTests() {
        return StaticInfo.getBTSApplication().getCurrentFactory().getCommissioningTests();
    }

}
