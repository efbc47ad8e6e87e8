package com.nokia.em.sitemgr.gui.commission.pages;

import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;

class BalloonCloseListener
    implements BalloonListener
{
    final Balloon val$balloon;

    final CommissionTestsPanel this$0;

    BalloonCloseListener(CommissionTestsPanel commissiontestspanel, Balloon balloon)
    {
        this.this$0 = commissiontestspanel;
        this.val$balloon = balloon;
    }

    @Override
    public void userClosedBalloon()
    {
        this$0.balloonShown = true;
        val$balloon.removeBalloonWidgetListener(this);
    }
}
