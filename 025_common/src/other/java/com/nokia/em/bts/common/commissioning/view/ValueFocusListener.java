/*
 * When a parameter text field loses focus, its integer text is copied into the field's
 * AntennaParams, and an empty field writes 0. hasOtherValue later reads these values, where 0
 * counts as no value.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ValueFocusListener extends FocusAdapter {

    final CommissioningView.RangeTextField field;
    final CommissioningView view;

    ValueFocusListener(CommissioningView view, CommissioningView.RangeTextField field) {
        this.view = view;
        this.field = field;
    }   

    @Override
    public void focusLost(FocusEvent ev) {
        String fieldValue = field.getText();
        if (fieldValue != null && !"".equals(fieldValue)) {
            // Non-numeric text makes Integer.parseInt throw NumberFormatException here.
            field.getParameter().setValue(Integer.parseInt(fieldValue));
            if (!ValidatingPanel.stopAfterFirst) {
                return;
            }
        }
        field.getParameter().setValue(0);
    }
}
