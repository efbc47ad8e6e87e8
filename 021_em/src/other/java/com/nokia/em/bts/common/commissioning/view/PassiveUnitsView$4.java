/*
 * Swing action that, when fired, moves the passive units view's selection one column right through
 * the view's static selectNextColumn helper.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PassiveUnitsView$4 extends AbstractAction {
    private final PassiveUnitsView view;
    PassiveUnitsView$4(PassiveUnitsView v) {
        view = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PassiveUnitsView.selectNextColumn(view);
    }
}
