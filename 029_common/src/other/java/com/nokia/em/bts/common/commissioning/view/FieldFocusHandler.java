/*
 * On focus loss, copies a carrier field's text into its hardware unit's value, storing 0 when the
 * text is null or empty.
 */
package com.nokia.em.bts.common.commissioning.view;

class FieldFocusHandler extends java.awt.event.FocusAdapter {

    @Override
    public void focusLost(java.awt.event.FocusEvent e) {
        String value = field.getText();
        if (value == null || "".equals(value)) {
            field.getUnit().setValue(0);
        } else {
            // parseInt throws NumberFormatException if the text is not a plain integer.
            field.getUnit().setValue(Integer.parseInt(value));
        }
    }

    final LcrParametersView.RangedIntegerField field;
    final LcrParametersView view;

    FieldFocusHandler(LcrParametersView view, LcrParametersView.RangedIntegerField field) {
        this.view = view;
        this.field = field;
    }
}
