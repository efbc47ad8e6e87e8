package com.nokia.em.bts.common.action.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.action.rules.impl.DisableInLTERule;
import com.nokia.em.bts.common.action.rules.impl.InVisibleInLTERule;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The managers' actions gated by rules: the base manager's UI configuration (btsmenus.xml, which its conf.xml names
 * as uiconf), loaded by the user interface service once the deployed manager runs, registers the rules of its rule packages and gives each menu
 * item's action the rules it names (ConfigurationParser, RuleRegistry, UIUtil); the action is enabled and shown as
 * its rules say. The release rules read the release that the launcher gave the master application (ProductInfo);
 * their package cannot be named by the file (see rulesOnHiddenStringsStopAtTheirClassInitialisation), so they are
 * given to a shipped item's action as the registry would give them.
 */
public class ActionRulesTest {

    /**
     * The deployed manager application. The release set on it is what the release rules read.
     */
    private static BTSApplication theSite;

    /** The base manager deployed with its conf.xml (see ManagerRuntime); its uiconf loads the menus once it runs. */
    @BeforeClass
    public static void deploy() throws Exception {
        theSite = ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // An empty task on the event thread returns only after everything queued there during the
        // deploy, including the menu loading, has run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @AfterClass
    public static void close() {
        ManagerRuntime.close();
    }

    /** Two actions of the loaded menus, the second given the release rules made for RELEASE. */
    private static Action[] load(String release) {
        theSite.setReleaseVersion(release);
        MenuBarServiceImpl menus = PoseidonRuntime.getRuntime().getService(MenuBarServiceImpl.class);
        // The second action's rules are removed before the release rules are added, so repeated
        // load calls never stack rules from an earlier release.
        Action[] actions = {((JMenuItem) menus.get("ObjectPropertiesAction")).getAction(), ((JMenuItem) menus.get("SWUpdateAction")).getAction()};
        ((PoseidonAction) actions[1]).removeRules();
        ((PoseidonAction) actions[1]).addRule(new DisableInLTERule());
        ((PoseidonAction) actions[1]).addRule(new InVisibleInLTERule());
        return actions;
    }

    private static boolean visible(Action action) {
        // Only an explicit FALSE hides an action. A missing property counts as visible.
        return !Boolean.FALSE.equals(action.getValue(PoseidonAction.PROPERTY_VISIBLE));
    }

    @Test
    public void actionsOfTheMenusFollowTheirRules() {
        // A WCDMA release: the LTE rules leave SWUpdateAction enabled and shown.
        Action[] actions = load("WN9.1");

        PoseidonAction properties = (PoseidonAction) actions[0];
        assertEquals(1, properties.getRules().size());
        assertTrue(properties.getRules().get(0) instanceof DisableOnBuildingHWViewNotCompleteRule);
        // no HW model yet: the HW view is not built
        assertFalse(properties.isEnabled());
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
        // Each entry is "class:method:line" of where the class initialisation stops. split(":")
        // gives the three parts.
        for (String rule : new String[] {"VendorSpecificRule:decode:54", "BTSAutoconnectionNoneCompletedRule:<clinit>:16"}) {
            String[] where = rule.split(":");
            try {
                Class.forName("com.nokia.em.bts.common.action.rules.impl." + where[0]).getDeclaredConstructor().newInstance();
                fail(where[0] + " was made");
            } catch (ExceptionInInitializerError stop) {
                // The first frame of the cause. Method and line are both checked, so a stop
                // anywhere else fails the test.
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
