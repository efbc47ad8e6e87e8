/*
 * Swing action that, when fired, moves the passive units view's selection down one row through the
 * view's static selectNextRow helper.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PassiveUnitsView$2 extends AbstractAction {
    private final PassiveUnitsView view;
    PassiveUnitsView$2(PassiveUnitsView v) {
        view = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PassiveUnitsView.selectNextRow(view);
    }
}
