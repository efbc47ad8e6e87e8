/*
 * Writes a unit's cell-id field back to its HwUnit when the field loses focus. Empty text stores
 * 0, the value createCellField treats as no id, and other text goes through Integer.parseInt,
 * which throws for non-numeric text.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import com.nokia.em.bts.common.commissioning.view.CellTableView.CellTextField;

class FieldFocusLostListener extends FocusAdapter {

    final CellTextField field;

    final CellTableView owner;

    FieldFocusLostListener(CellTableView owner, CellTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void focusLost(FocusEvent e) {
        final String text = field.getText();
        if (text == null || "".equals(text)) {
            field.getCell().setCellId(0);
        } else {
            field.getCell().setCellId(Integer.parseInt(text));
        }
    }
}
