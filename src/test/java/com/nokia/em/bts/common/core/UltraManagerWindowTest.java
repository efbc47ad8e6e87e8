package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

/**
 * The Ultra manager's main window, built as the session builds it once authenticated (FactoryBuilder.createNewFactory,
 * then the factory's buildUI), in the manager deployed with its conf.xml (see ManagerRuntime and ManagerWindowTest).
 * The connect itself stops at IpRules' hidden strings (UltraBtsManagerLifecycleTest), so no HW model is built.
 */
public class UltraManagerWindowTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    /**
     * The Ultra manager: its factory's buildUI stops at the site (SiteOperational has no HW model); its view
     * factory, built as the factory builds it, finds btsultramenus.xml at the class-path root, and the load stops
     * where the Ultra manager's actions need the site (BTSLogAction, TestResetAction, DACWordAction), before the
     * navigation items are added.
     */
    @Test
    public void ultraManagersWindowStopsWhereItsActionsNeedTheSite() throws Exception {
        // PMMainController is also left out of this deploy, besides the three services the
        // lifecycle test leaves out.
        BTSApplication app = ManagerRuntime.deploy("com/nokia/em/bts/gui/nora/core/conf.xml", "PAlarmViewService",
                "UltraSCFReceiver", "UltraSiteInfoData", "PMMainController");
        FactoryBuilder builder = ManagerRuntime.factoryBuilder(app);
        builder.createNewFactory();
        try {
            // The test passes only if buildUI stops with a NullPointerException in
            // SiteOperational.setHwModel.
            builder.getFactory().buildUI();
            fail("the site was built");
        } catch (NullPointerException stop) {
            assertTrue(ManagerRuntime.trace(stop).contains("SiteOperational.setHwModel"));
        }
        try {
            // A fresh ViewFactory on the same factory loads the menus on its own. Its stop must
            // name btsultramenus.xml and come from one of the common action implementations.
            new com.nokia.em.bts.gui.common.view.ViewFactory(builder.getFactory()).buildUI();
            fail("the menus were loaded");
        } catch (IllegalArgumentException stop) {
            assertTrue(stop.getMessage(), stop.getMessage().endsWith("/btsultramenus.xml failed!"));
            assertTrue(ManagerRuntime.trace(stop).contains("at com.nokia.em.bts.gui.common.action.impl."));
        }
        // Both loads stopped before any navigation item was added, so the list stays empty.
        assertTrue(ManagerWindowTest.navigationItems().isEmpty());
    }

}
