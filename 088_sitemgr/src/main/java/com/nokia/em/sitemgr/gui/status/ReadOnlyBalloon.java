/*
 * Balloon for the read-only indicator that calls close() after every hide and clears the panel's
 * readOnlyBalloonClosable flag if it was set. From then on IubHoverListener shows and hides it on
 * hover.
 */
package com.nokia.em.sitemgr.gui.status;

import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Container;

import javax.swing.JComponent;

class ReadOnlyBalloon extends Balloon {

    final StatusPanel panel;

    ReadOnlyBalloon(StatusPanel panel, JComponent jc, Container c, String header, String body, int x, int y) {
        super(jc, c, header, body, x, y);
        this.panel = panel;
    }

    @Override
    public void hideBalloon() {
        super.hideBalloon();
        close();
        // once hidden, the balloon is no longer closable
        if(panel.readOnlyBalloonClosable) {
            panel.setReadOnlyBalloonClosable(false);
        }
    }

}
