/*
 * Document listener for one unit's cell-id field. On any insert, removal or attribute change it
 * recomputes which empty fields are mandatory, reports overall validity to the controller, and
 * lets validateRows hide balloons once every cell is complete, in that order.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.nokia.em.bts.common.commissioning.view.CellTableView.CellTextField;

class FieldDocumentListener implements DocumentListener {

    final CellTextField field;

    final CellTableView owner;

    FieldDocumentListener(CellTableView owner, CellTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        update();

    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        update();
    }

    private void update() {
        final String text = field.getText();
        owner.updateMandatoryState(field, text);
        owner.updateValidState();
        owner.validateRows();

    }
}
