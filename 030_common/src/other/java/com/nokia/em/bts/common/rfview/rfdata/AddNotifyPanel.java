/*
 * Range subclass that calls refresh every time Swing adds it to a displayable hierarchy, after the
 * superclass addNotify has run.
 */
package com.nokia.em.bts.common.rfview.rfdata;

import com.nokia.widgets.Range;

import javax.swing.Icon;
import javax.swing.JComponent;

final class AddNotifyPanel extends Range {

    AddNotifyPanel(String panelName, JComponent componet, Icon icon) {
        super(panelName, componet, icon);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        refresh();
    }
}
