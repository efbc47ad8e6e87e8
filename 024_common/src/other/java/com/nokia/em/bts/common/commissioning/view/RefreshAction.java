/*
 * Key-stroke action bound on the panel's remove button that calls revertChanges, which is the same
 * work a click on that button does.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/* package */class RefreshAction extends AbstractAction {
    /* package */RefreshAction(RetSettingsPanel _this) {
        super();
        this._this = _this;
    }

    private final RetSettingsPanel _this;

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent e) {
        _this.revertChanges();
    }
}
