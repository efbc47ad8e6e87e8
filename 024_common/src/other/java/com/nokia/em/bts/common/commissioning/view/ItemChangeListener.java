/*
 * Reacts to action events from the panel's cell combo. If the model holds a pending changed flag,
 * the listener clears the flag and ignores the event. Otherwise, picking the empty item clears the
 * panel's type, subtype, name, value and detail fields.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.SelectionComboModel;
import com.jalsalor.widgets.ComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */class ItemChangeListener implements ActionListener {
    /* package */ItemChangeListener(RetSettingsPanel _this) {
        this._this = _this;
    }

    private final RetSettingsPanel _this;

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (_this.model != null && _this.model.isChanged()) {
            _this.model.setChanged(false);
            return;
        }

        // respond to the comboField selection
        if (((ComboBox) _this.comboField).getSelectedItem().equals(SelectionComboModel.emptyValue)) {
            _this.clearFields();
        }
    }
}
