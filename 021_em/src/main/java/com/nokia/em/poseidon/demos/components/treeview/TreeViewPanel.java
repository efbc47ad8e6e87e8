/*
 * Builds a demo panel that hosts a tree view backed by DemoTreeViewModel. The constructor wires a
 * controller and a panel view to each other, adds a custom "Dialog view" action and places the
 * view in the centre of a BorderLayout. That action builds a second, independent controller and
 * model and shows them in a dialog whose parent is the runtime's main frame.
 */
package com.nokia.em.poseidon.demos.components.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDialogView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TreeViewPanel extends JPanel {

    public TreeViewPanel() {
        this.setLayout(new BorderLayout());

        // Each DemoTreeViewModel starts its own five-second timer when it is constructed.
        PTreeViewController controller = new PTreeViewController(new DemoTreeViewModel(), "MySite");
        PTreeViewPanelView view = new PTreeViewPanelView(controller, "MySite");
        view.setBorder(BorderFactory.createEmptyBorder(2, 25, 25, 25));
        view.setController(controller);
        view.setContextSpecificTooltipData("MyData");
        // Controller and view hold references to each other: the view gets the controller through
        // its constructor and setController, and the controller gets the view through setView.
        controller.setView(view);
        controller.setTitle("My View Title");
        controller.addCustomAction( new AbstractAction("Dialog view") {
            /* (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                // Each click makes a new model and controller, so each dialog animates on its own,
                // apart from the embedded panel.
                PTreeViewController controller = new PTreeViewController(new DemoTreeViewModel(), "MyApplication");
                JFrame parent = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
                PTreeViewDialogView view = new PTreeViewDialogView(parent, controller, "MySite");
                view.setController(controller);
                view.setContextSpecificTooltipData("MyData");
                controller.setView(view);
                controller.setTitle("My Dialog Title");
                view.setVisible(true);
            }
        });
        // The cast requires PTreeViewPanelView to be an AWT Component, otherwise it throws
        // ClassCastException.
        add((Component) view, BorderLayout.CENTER);
    }
    /**
     * Lets framework views be added with a layout constraint; the cast throws ClassCastException
     * for a View that is not a Component.
     */
    public void add(View view, Object constraint) {
        this.add((Component)view, constraint);
    }
}
