/*
 * Mouse listener that passes both press and release events to the view's handleMouseEvent, so that
 * handler sees both halves of every click.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PassiveUnitsView$12 extends MouseAdapter {
    private final PassiveUnitsView view;
    PassiveUnitsView$12(PassiveUnitsView v) {
        view = v;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        PassiveUnitsView.handleMouseEvent(view, e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        PassiveUnitsView.handleMouseEvent(view, e);
    }

}
