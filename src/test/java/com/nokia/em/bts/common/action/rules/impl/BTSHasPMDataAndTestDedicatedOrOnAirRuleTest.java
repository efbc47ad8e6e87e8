package com.nokia.em.bts.common.action.rules.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;

import java.beans.PropertyChangeEvent;

import org.junit.Test;

/**
 * The PM actions' rule of 024 (registered like the rules of a UI configuration's rule package): an
 * action is enabled while the site is test-dedicated or on air (operational states 42, 41, 66), or
 * while PMDataAvailableRule says PM data is there. The site's state comes from the HW model service's
 * site model; the program's site model (FlexiSiteModel) stops at a hidden string when it is made
 * (AbstractSiteModel.java:1265, see HwModelFromBaseStationTest), so the service holds none and the
 * rule stops at its own line when the site's operational state reaches it.
 */
public class BTSHasPMDataAndTestDedicatedOrOnAirRuleTest {

    @Test
    public void operationalStateReachesTheRuleWithoutASiteModel() {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        // Added to the process-wide runtime and never removed.
        runtime.addService(new PStateManagerImpl(), "PStateManager", true);
        BTSHwModelService hwModels = new BTSHwModelService();
        runtime.addService(hwModels, "BTSHwModelService", true);
        RuleRegistry rules = RuleRegistry.getInstance();
        // no PM controller runs: the PM data rule stays disabled
        PMDataAvailableRule pmData = new PMDataAvailableRule();
        // Registered so that the registry lookups in assertRule find it.
        rules.add(pmData);
        BTSHasPMDataAndTestDedicatedOrOnAirRule rule = new BTSHasPMDataAndTestDedicatedOrOnAirRule();
        rules.add(rule);
        // The registry and the service outlive the test, so the rule is always taken off both,
        // even when an assertion fails.
        try {
            assertRule(rules, hwModels, rule);
        } finally {
            hwModels.removeHWModelListener(rule);
            rules.remove(rule);
            rules.remove(pmData);
        }
    }

    private static void assertRule(RuleRegistry rules, BTSHwModelService hwModels, BTSHasPMDataAndTestDedicatedOrOnAirRule rule) {
        assertSame(rule, rules.get(BTSHasPMDataAndTestDedicatedOrOnAirRule.class));
        assertFalse(rules.get(PMDataAvailableRule.class).shouldActionBeEnabled());
        assertNull(hwModels.getSiteModel(SiteModel.class));

        // The state goes from 37 to 42. Without a site model the rule must stop at its own line,
        // not decide.
        try {
            // the site goes on air (42)
            rule.propertyChange(new PropertyChangeEvent(hwModels, "operationalState", 37, 42));
            fail("the rule decided without a site model");
        } catch (NullPointerException stop) {
            StackTraceElement at = stop.getStackTrace()[0];
            assertEquals(BTSHasPMDataAndTestDedicatedOrOnAirRule.class.getName(), at.getClassName());
            assertEquals("operationalStateUpdated", at.getMethodName());
            assertEquals(24, at.getLineNumber());
        }
        // the HW model goes: the rule's action is disabled
        rule.hwModelDestroyed();
        // Once the HW model is destroyed the rule disables its action, whatever the state was.
        assertFalse(rule.shouldActionBeEnabled());
    }
}
