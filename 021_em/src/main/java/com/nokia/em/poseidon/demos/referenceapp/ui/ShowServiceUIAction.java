/*
 * Swing action named after its simple class name. Each time it fires, it builds a new controller
 * and dialog pair, connects the view to the controller, then shows it.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowServiceUIAction extends AbstractAction {

    /**
     * Constructor
     */
    public ShowServiceUIAction() {
        super(ShowServiceUIAction.class.getSimpleName());
    }

    public void actionPerformed(ActionEvent e) {
        ServiceController controller = new ServiceController();
        ServiceView view = new ServiceView(controller);
        controller.setView(view);

        // setView must come before setVisible, so the controller has a view to write its error
        // message into when the service is missing.
        controller.setVisible(true);
    }

}
