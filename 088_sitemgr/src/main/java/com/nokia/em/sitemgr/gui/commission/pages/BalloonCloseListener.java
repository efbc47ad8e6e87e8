/*
 * When the user closes the balloon, sets the panel's balloonShown flag so updateTooltips stops
 * reopening it, then unregisters itself from that balloon.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;

class BalloonCloseListener
    implements BalloonListener
{
    final Balloon balloon;

    final CommissionTestsPanel panel;

    BalloonCloseListener(CommissionTestsPanel panel, Balloon balloon)
    {
        this.panel = panel;
        this.balloon = balloon;
    }

    @Override
    public void userClosedBalloon()
    {
        panel.balloonShown = true;
        balloon.removeBalloonWidgetListener(this);
    }
}
