/*
 * Swing action that shows its balloon by calling showBalloon, whatever event triggers it.
 */
package com.jalsalor.widgets.balloon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class Balloon$7 extends AbstractAction {
    final Balloon balloon;

    Balloon$7(Balloon balloon) {
        super();
        this.balloon = balloon;
    }

    public void actionPerformed(ActionEvent e) {
            balloon.showBalloon();
}
}
