package com.nokia.em.bts.common.action.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.action.rules.impl.DisableInLTERule;
import com.nokia.em.bts.common.action.rules.impl.InVisibleInLTERule;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterfaceImpl;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

import javax.swing.Action;
import javax.swing.JMenuItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The managers' actions gated by rules: a UI configuration loaded by the user interface service
 * registers the rules of its rule packages and gives each menu item's action the rules it names
 * (ConfigurationParser, RuleRegistry, UIUtil); the action is enabled and shown as its rules say.
 * The release rules read the release that the launcher gave the master application (ProductInfo).
 */
public class ActionRulesTest {

    private static final String MENUS = "/com/nokia/em/bts/common/action/rules/menus.xml";

    private static UserInterfaceImpl theUI;
    private static BTSApplication theSite;

    @BeforeClass
    public static void services() {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        runtime.addService(new NotificationServiceImpl(), "NotificationService", true);
        runtime.addService(new MenuBarServiceImpl(), "MenuBarService", true);
        runtime.addService(new ToolBarServiceImpl(), "ToolBarService", true);
        runtime.addService(new PStateManagerImpl(), "PStateManager", true);
        runtime.addService(new BTSHwModelService(), "BTSHwModelService", true);
        theUI = new UserInterfaceImpl();
        theUI.setRememberFrameProperties(false);
        runtime.addService(theUI, "UserInterface", true);
        theSite = new BTSApplication();
        runtime.getRegistry(ApplicationRegistry.class).add("BTS", theSite, ApplicationGrade.MASTER);
    }

    @AfterClass
    public static void close() {
        PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).remove("BTS");
        theUI.getFrame().dispose();
    }

    /** The menus of the configuration, loaded with the release rules made for RELEASE; removed again after. */
    private static Action[] load(String release) {
        theSite.setReleaseVersion(release);
        RuleRegistry.getInstance().add(new DisableInLTERule());
        RuleRegistry.getInstance().add(new InVisibleInLTERule());
        String id = theUI.loadUIConfiguration(ActionRulesTest.class.getResource(MENUS));
        MenuBarServiceImpl menus = PoseidonRuntime.getRuntime().getService(MenuBarServiceImpl.class);
        Action[] actions = {((JMenuItem) menus.get("HwViewItem")).getAction(), ((JMenuItem) menus.get("WcdmaItem")).getAction()};
        theUI.removeUIConfiguration(id);
        return actions;
    }

    private static boolean visible(Action action) {
        return !Boolean.FALSE.equals(action.getValue(PoseidonAction.PROPERTY_VISIBLE));
    }

    @Test
    public void actionsOfTheMenusFollowTheirRules() {
        Action[] actions = load("WN9.1");

        PoseidonAction hwView = (PoseidonAction) actions[0];
        assertEquals(1, hwView.getRules().size());
        assertTrue(hwView.getRules().get(0) instanceof DisableOnBuildingHWViewNotCompleteRule);
        // no HW model yet: the HW view is not built
        assertFalse(hwView.isEnabled());
        assertTrue(actions[1].isEnabled());
        assertTrue(visible(actions[1]));
    }

    @Test
    public void ltePartsOfTheManagersAreGatedByTheRelease() {
        // a TD-LTE release, and one named by the newer product names, are LTE releases
        for (String release : new String[] {"LNT5.0", "FL16A"}) {
            Action wcdma = load(release)[1];
            assertFalse(release, wcdma.isEnabled());
            assertFalse(release, visible(wcdma));
        }
    }

    /**
     * Two of the managers' rules keep their key in a hidden string: the vendor rule (its command
     * line key) and the autoconnection rule (the state it excludes). Both fail their class
     * initialisation when the registry makes them, so no action can be given them.
     */
    @Test
    public void rulesOnHiddenStringsStopAtTheirClassInitialisation() {
        for (String rule : new String[] {"VendorSpecificRule:decode:54", "BTSAutoconnectionNoneCompletedRule:<clinit>:16"}) {
            String[] where = rule.split(":");
            try {
                Class.forName("com.nokia.em.bts.common.action.rules.impl." + where[0]).getDeclaredConstructor().newInstance();
                fail(where[0] + " was made");
            } catch (ExceptionInInitializerError stop) {
                StackTraceElement at = stop.getCause().getStackTrace()[0];
                assertTrue(stop.getCause() instanceof ArrayIndexOutOfBoundsException);
                assertEquals(where[1], at.getMethodName());
                assertEquals(Integer.parseInt(where[2]), at.getLineNumber());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
