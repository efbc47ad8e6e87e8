/*
 * Holds the name and value labels of one row, with an optional button. The two-argument
 * constructor leaves button null, so getButton can return null.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.widgets.buttons.ButtonWidget;
import com.nokia.widgets.labels.FormLabel;

public class ValueCells {

    private FormLabel nameLabel;

    private FormLabel valueLabel;

    private ButtonWidget button;

    public ValueCells(FormLabel nameLabel, FormLabel valueLabel, ButtonWidget button) {
        this.nameLabel = nameLabel;
        this.valueLabel = valueLabel;
        this.button = button;
    }

    public ValueCells(FormLabel nameLabel, FormLabel valueLabel) {
        this.nameLabel = nameLabel;
        this.valueLabel = valueLabel;
    }

    public FormLabel getNameLabel() {
        return nameLabel;
    }

    public FormLabel getValueLabel() {
        return valueLabel;
    }

    public ButtonWidget getButton() {
        return button;
    }

}
