/*
 * Shows the panel's login-history balloon on mouse enter and hides it on mouse exit, acting only
 * while loginHistoryBalloonClosable is false. While the flag is true, the queued one-shot show
 * from showLoginHistoryBalloon is left alone.
 */
package com.nokia.em.sitemgr.gui.status;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoginHistoryHoverListener extends MouseAdapter {

    final StatusPanel panel;

    LoginHistoryHoverListener( StatusPanel panel ) {
        this.panel = panel;
    }
    @Override
    public void mouseExited(MouseEvent e) {
        if(panel.loginHistoryBalloonClosable) {
            return;
        }

        if(panel.loginHistoryBalloon != null) {
            panel.loginHistoryBalloon.hideBalloon();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if(panel.loginHistoryBalloonClosable) {
            return;
        }

        panel.showLoginHistoryBalloon();
    }

}
