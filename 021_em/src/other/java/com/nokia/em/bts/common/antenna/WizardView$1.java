/*
 * Forwards every action event to the stored view's previous-button handler; the event's own
 * details are never read.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardView$1 implements ActionListener {
    final WizardView view;

    WizardView$1(WizardView wizardview) {
        view = wizardview;
    }

    public void actionPerformed(ActionEvent e) {
        view.previousButton_actionPerformed();
    }
}
