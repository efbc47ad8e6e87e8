/*
 * Builds PTreeViewController instances over a report that the CommissionSession creates from a
 * NodeFilter. Each gets either a sized dialog view on the main frame or an embeddable panel view,
 * and print and save are hidden in both. createTreeView is createTreeViewWithButton with no extra
 * tool button.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDialogView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.NodeFilter;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.Dimension;

public final class TreeViewFactory {

    /**
     * Disable default constructor as we are using static methods to return tree
     * views.
     */
    private TreeViewFactory() {
    }

    public static PTreeViewController createTreeView(
    		CommissionSession commissionService, 
    		String application, NodeFilter filter,
            String windowType, String title, String uid) {
        return createTreeViewWithButton(commissionService, 
        		application, filter, windowType, title, uid, null);
    }

    /**
     * The controller is created first so that the dialog can be built around it; setView then
     * links the two, and the optional button is added to the dialog's toolbar afterwards.
     */
    public static PTreeViewController createTreeViewWithButton(
            CommissionSession commissionService, 
            String application,
            NodeFilter filter, 
            String windowType, 
            String title, 
            String uid, PToolButton button) {
        PTreeViewController treeView = null;

        treeView = new PTreeViewController(commissionService.createReport(filter), application);

        PTreeViewDialogView treeViewWindow = 
        	new PTreeViewDialogView(
        					PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), treeView, application);
        // The dialog opens at 800 by 700 and cannot be shrunk below the minimum size set after it.
        treeViewWindow.setSize(new Dimension(800, 700));
        treeViewWindow.setTitle(title);
        treeViewWindow.setPrintVisible(false);
        treeViewWindow.setSaveVisible(false);
        treeViewWindow.setMinimumSize(new Dimension(850, 700));
        // uid is passed through as the dialog's context-specific tooltip data.
        treeViewWindow.setContextSpecificTooltipData(uid);

        treeView.setView(treeViewWindow);

        if (button != null) {
            treeViewWindow.addCustomToolButton(button);
        }

        return treeView;
    }

    /**
     * Uses a panel view with no frame, title or size, for embedding in another component.
     */
    public static PTreeViewController createSimpleTreeView(
    		CommissionSession commissionService, 
    		String applicationName, NodeFilter filter) {
        PTreeViewController treeView = null;

        treeView = new PTreeViewController(commissionService.createReport(filter), applicationName);
        PTreeViewPanelView treeViewStyle = new PTreeViewPanelView(treeView, applicationName);
        treeViewStyle.setPrintVisible(false);
        treeViewStyle.setSaveVisible(false);
        treeView.setView(treeViewStyle);

        return treeView;
    }
}
