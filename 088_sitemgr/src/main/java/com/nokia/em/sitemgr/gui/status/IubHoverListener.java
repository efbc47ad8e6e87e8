/*
 * Shows the panel's read-only balloon when the mouse enters the indicator icon it is attached to,
 * and hides it when the mouse leaves. It does this only once the balloon is no longer closable;
 * while the closable flag is set, hovering does nothing.
 */
package com.nokia.em.sitemgr.gui.status;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IubHoverListener extends MouseAdapter {

    final StatusPanel panel;

    IubHoverListener(StatusPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if(panel.readOnlyBalloonClosable) {
            return;
        }

        if(panel.readOnlyBalloon != null) {
            panel.readOnlyBalloon.hideBalloon();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if(panel.readOnlyBalloonClosable) {
            return;
        }

        panel.showReadOnlyBalloon();
    }

}
