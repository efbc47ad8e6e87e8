/*
 * Click handler for the panel's add button; reloadModel adds an entry to the model and then shows
 * the model's selected entry.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */class ReloadListener implements ActionListener {
    /* package */ReloadListener(RetSettingsPanel _this) {
        this._this = _this;
    }

    private final RetSettingsPanel _this;

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent e) {
        _this.reloadModel();
    }
}
