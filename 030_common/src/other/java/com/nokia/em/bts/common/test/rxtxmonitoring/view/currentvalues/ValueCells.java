package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.widgets.buttons.ButtonWidget;
import com.nokia.widgets.labels.PLabel;

public class ValueCells {

    private PLabel nameLabel;

    private PLabel valueLabel;

    private ButtonWidget button;

    public ValueCells(PLabel nameLabel, PLabel valueLabel, ButtonWidget button) {
        this.nameLabel = nameLabel;
        this.valueLabel = valueLabel;
        this.button = button;
    }

    public ValueCells(PLabel nameLabel, PLabel valueLabel) {
        this.nameLabel = nameLabel;
        this.valueLabel = valueLabel;
    }

    public PLabel getNameLabel() {
        return nameLabel;
    }

    public PLabel getValueLabel() {
        return valueLabel;
    }

    public ButtonWidget getButton() {
        return button;
    }

}
