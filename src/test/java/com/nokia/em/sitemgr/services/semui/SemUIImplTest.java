package com.nokia.em.sitemgr.services.semui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.view.BTSHWView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The windowed navigation service of the base manager's configuration, with the manager's HW item before any view
 * factory is built (BTSHWView then gives an empty box): the first item added is shown in the main view and becomes
 * the current item, the change heard as "ActiveView"; an unknown item changes nothing; removing the current item
 * empties the main view.
 */
public class SemUIImplTest {

    @After
    public void cleanUp() {
        // Each test deploys its own runtime, so it is closed after each one.
        ManagerRuntime.close();
    }

    @Test
    public void showsTheCurrentItemsViewAndTellsItsChange() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
        assertTrue(semUI instanceof SemUIImpl);
        List<String> changes = new ArrayList<String>();
        // Events are recorded as name:old>new. "ActiveView:>HWViewAction" shows that an empty
        // current item is the empty string, not null.
        semUI.addPropertyChangeListener(e -> changes.add(e.getPropertyName() + ":" + e.getOldValue() + ">" + e.getNewValue()));

        semUI.addNavigationItem(BTSHWView.VIEW_ACTION_NAME, new BTSHWView(), "BTSManager");
        // An empty task queued behind the view change; when it returns, the main view has been
        // filled on the event thread.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("HWViewAction", semUI.getCurrentNavigationItemName());
        // The main view is the CENTER component of the frame's content pane.
        Container mainView = (Container) ((BorderLayout) frameContent().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        assertTrue(mainView.getComponent(0) instanceof Box);

        // An unknown name fires no event: the recorded changes hold only the add and the remove.
        semUI.invokeNavigationItem("VendorSpecificAction");
        assertEquals("HWViewAction", semUI.getCurrentNavigationItemName());
        semUI.removeNavigationItem(BTSHWView.VIEW_ACTION_NAME);
        assertEquals("", semUI.getCurrentNavigationItemName());
        assertEquals(0, mainView.getComponentCount());
        assertEquals(List.of("ActiveView:>HWViewAction", "ActiveView:HWViewAction>"), changes);
    }

    private static Container frameContent() {
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().getContentPane();
    }
}
