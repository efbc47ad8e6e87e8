package com.nokia.em.poseidon.gui.treeview;

import java.awt.Frame;

/**
 * This class should be used as the factory
 */
public class PTreeViewFactory {

    /**
     * Enumeration for view types.
     */
    public enum ViewType {
        DIALOG, PANEL
    }

    /**
     * Creates a tree view controller together with a view of the given type.
     * 
     * @param vType
     *            Type of view to be created.
     * @param parent
     *            Parent frame.
     * @param model
     *            Model for view.
     * @param siteName
     *            Name of the site.
     * @return The correseponding Tree View controller.
     * @see PTreeViewController
     */
    public static PTreeViewController createTreeView(ViewType vType,
            Frame parent, PTreeViewModel model, String siteName) {

        // The controller is created first because each view needs it in its constructor.
        PTreeViewController controller = new PTreeViewController(model, siteName);        
        // Any other view type leaves the controller without a view; vType must not be null.
        if (vType.equals(ViewType.DIALOG)) {
            PTreeViewDialogView view = new PTreeViewDialogView(parent,
                    controller, siteName);
            controller.setView(view);

        } else if (vType.equals(ViewType.PANEL)) {
            PTreeViewPanelView view = new PTreeViewPanelView(controller, siteName);
            controller.setView(view);

        }

        return controller;

    }
}
