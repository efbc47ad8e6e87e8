package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeView;
import com.nokia.em.poseidon.gui.treeview.TreeViewWindow;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.NodeFilter;
import com.nokia.widgets.buttons.ActionButton;

import java.awt.Dimension;

public final class TreeViewFactory {

    /**
     * Disable default constructor as we are using static methods to return tree
     * views.
     */
    private TreeViewFactory() {
    }

    public static TreeView createTreeView(
    		CommissionContext commissionService, 
    		String application, NodeFilter filter,
            String windowType, String title, String uid) {
        return createTreeViewWithButton(commissionService, 
        		application, filter, windowType, title, uid, null);
    }

    public static TreeView createTreeViewWithButton(
            CommissionContext commissionService, 
            String application,
            NodeFilter filter, 
            String windowType, 
            String title, 
            String uid, ActionButton button) {
        TreeView treeView = null;

        treeView = new TreeView(commissionService.createTreeModel(filter), application);
        treeView.setWindowSize(new Dimension(800, 700));

        TreeViewWindow treeViewWindow = 
        	new TreeViewWindow(
        			((UserInterface) 
        					PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), treeView, application);
        treeViewWindow.setTitle(title);
        treeViewWindow.setPrintVisible(false);
        treeViewWindow.setSaveVisible(false);
        treeViewWindow.setMinimumSize(new Dimension(850, 700));
        treeViewWindow.setContextSpecificTooltipData(uid);

        treeView.setWindowType(windowType);
        treeView.setWindow(treeViewWindow);

        if (button != null) {
            treeViewWindow.addButton(button, 3);
        }

        return treeView;
    }

    public static TreeView createSimpleTreeView(
    		CommissionContext commissionService, 
    		String applicationName, NodeFilter filter) {
        TreeView treeView = null;

        treeView = new TreeView(commissionService.createTreeModel(filter), applicationName);
        SimpleTreeWindow treeViewStyle = new SimpleTreeWindow(treeView, applicationName);
        treeViewStyle.setPrintVisible(false);
        treeViewStyle.setSaveVisible(false);
        treeView.setWindow(treeViewStyle);

        return treeView;
    }
}
