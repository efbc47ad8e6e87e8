/*
 * Timer callback that reloads the controller's current source and only then clears refreshPending,
 * so that the controller's reset can schedule the next delayed reload.
 */
package com.nokia.em.bts.common.view.properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
	final PropertyController controller;
	RefreshTimerListener(PropertyController controller) {
		this.controller = controller;
	}
    @Override
    public void actionPerformed(ActionEvent e) {
        controller.setSource(controller.source);
        controller.refreshPending = false;
    }
}
