/*
 * Forwards every action event to the stored view's next-button handler; the event's own details
 * are never read.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardView$3 implements ActionListener {
    final WizardView view;

    WizardView$3(WizardView wizardview) {
        view = wizardview;
    }

    public void actionPerformed(ActionEvent e) {
        view.nextButton_actionPerformed();
    }
}
