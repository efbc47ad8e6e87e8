package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */class RefreshListener implements ActionListener {
    /* package */RefreshListener(RetSettingsPanel _this) {
        this._this = _this;
    }

    private final RetSettingsPanel _this;

    /**
     * This is called when the button is pressed.
     *
     * @param e
     *            - correlated event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        _this.revertChanges();
    }
}
