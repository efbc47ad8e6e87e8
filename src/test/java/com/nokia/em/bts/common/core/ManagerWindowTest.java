package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionControllerFactory;
import com.nokia.em.bts.common.view.ViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.widgets.navigation.NavigationPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The base manager's main window, built as the session builds it once authenticated (FactoryBuilder.createNewFactory,
 * then the factory's buildUI), in the manager deployed with its conf.xml (see ManagerRuntime): its menus and tool
 * bar (the UI configuration), the navigation panel of the windowed SemUI with the views, and the switch between
 * them. The connect itself stops at IpRules' hidden strings (BtsManagerLifecycleTest), so no HW model is built.
 */
public class ManagerWindowTest {

    /**
     * Each test deploys its own manager, so services and settings files are cleared after each
     * one.
     */
    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    /**
     * The base manager: the uiconf of its configuration gives the window its menus and tool bar. The factory's
     * buildUI stops at its site (ModuleSite logs through Tools, whose font comes from the look and feel under a
     * hidden key, CustomMetalLookAndFeel.getBaseFontSize); its view factory, built as the factory builds it past
     * the site, adds the HW, commissioning and PM items to the navigation panel. Switching to a view stops where
     * the view stops: HW and PM at the alarm mediator (PAlarmViewService is left out, its view stops at hidden
     * strings), commissioning at the same mediator: the view starts the commissioning handler of the configuration,
     * whose startCommissioning first clears the alarm selection. Past that step, the site manager's commissioning
     * wizard (BTSCommissionControllerFactory.createCommission) stops at its view's button bar (ButtonBarLayout's
     * hidden strings).
     */
    @Test
    public void baseManagersWindowHoldsMenusToolBarAndNavigation() throws Exception {
        BTSApplication app = ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // An empty task: it returns once the UI work already queued on the event thread has run.
        SwingUtilities.invokeAndWait(() -> { });
        assertNotNull(PoseidonRuntime.getRuntime().getService(MenuBarServiceImpl.class).get("EnergyEfficiencyMonitoringAction"));
        assertNotNull(PoseidonRuntime.getRuntime().getService(ToolBarServiceImpl.class).get("SWUpdateAction"));

        FactoryBuilder builder = ManagerRuntime.factoryBuilder(app);
        builder.createNewFactory();
        try {
            builder.getFactory().buildUI();
            fail("the site was built");
        } catch (LinkageError stop) {
            String trace = ManagerRuntime.trace(stop);
            assertTrue(trace, trace.contains("component.module.Tools") && trace.contains("ModuleSite.<init>"));
        }
        new ViewFactory(null, builder.getFactory()).buildUI();

        List<AbstractButton> items = navigationItems();
        // Exactly three, in this order; any other ViewAction button in the panel breaks the count.
        assertEquals(3, items.size());
        assertEquals("HWViewAction", items.get(0).getName());
        assertEquals("ComViewAction", items.get(1).getName());
        assertEquals("PMViewAction", items.get(2).getName());
        PoseidonAction pm = (PoseidonAction) items.get(2).getAction();
        assertTrue(pm.getRules().stream().anyMatch(rule -> rule instanceof DisableOnBuildingHWViewNotCompleteRule));
        // The rule keeps PM disabled while no HW model is built.
        assertFalse("no HW model", pm.isEnabled());

        SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
        // The HW view's failure is not invoked here: it is expected already queued, or within 10
        // s.
        String hw = ManagerRuntime.failure("SemUIImpl.show");
        assertTrue(hw, hw.contains("AlarmMediatorImpl.<init>") && hw.contains("BTSHWView.getView"));
        semUI.invokeNavigationItem("ComViewAction");
        String com = ManagerRuntime.failure("SemUIImpl.show");
        assertTrue(com, com.contains("AlarmMediatorImpl.<init>") && com.contains("BTSSMCommissioningHandler.startCommissioning"));
        try {
            BTSCommissionControllerFactory.createCommission(CommissionMode.COMMISSIONING);
            fail("the wizard was made");
        } catch (LinkageError stop) {
            String trace = ManagerRuntime.trace(stop);
            assertTrue(trace, trace.contains("layout.ButtonBarLayout") && trace.contains("PWizardView.buildUI"));
        }
        semUI.invokeNavigationItem("PMViewAction");
        String pmView = ManagerRuntime.failure("SemUIImpl.show");
        assertTrue(pmView, pmView.contains("AlarmMediatorImpl.<init>") && pmView.contains("BTSPMView.getView"));
        // Empty: none of the switches completed.
        assertEquals("", semUI.getCurrentNavigationItemName());
    }

    /** The buttons of the navigation panel in the main frame. */
    static List<AbstractButton> navigationItems() throws Exception {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        // Components are read on the event thread; invokeAndWait fills the list before it is
        // returned.
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().getContentPane().getComponents()) {
                if (c instanceof NavigationPanel) {
                    collect((Container) c, buttons);
                }
            }
        });
        return buttons;
    }

    private static void collect(Container container, List<AbstractButton> buttons) {
        for (Component c : container.getComponents()) {
            // A matching button's children are not searched; any other container, a non-matching
            // button included, is searched in turn.
            if (c instanceof AbstractButton && c.getName() != null && c.getName().endsWith("ViewAction")) {
                buttons.add((AbstractButton) c);
            } else if (c instanceof Container) {
                collect((Container) c, buttons);
            }
        }
    }
}
