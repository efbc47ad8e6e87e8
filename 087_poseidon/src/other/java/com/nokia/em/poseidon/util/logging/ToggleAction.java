/*
 * Swing action that switches the owning panel between capturing and not capturing log output,
 * based on its attached flag.
 */
package com.nokia.em.poseidon.util.logging;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction {

    final LogViewPanel owner;

    ToggleAction(LogViewPanel owner)
    {
            super();
            this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        if (owner.attached) {
            owner.detachAppenders();
        } else {
            owner.attachAppenders();
        }
    }
}
