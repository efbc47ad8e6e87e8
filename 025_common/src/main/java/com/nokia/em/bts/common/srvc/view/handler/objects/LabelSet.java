/*
 * Holds references to up to six labels, two text fields and two combo boxes so they can be handed
 * around as one group. Every field starts as null and is filled only through its setter, and
 * nothing here checks or links the widgets, so a getter returns null for any widget that was never
 * set. Callers may replace any widget at any time, and they decide which widgets belong together.
 */
package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

public class LabelSet {
    
    private PLabel titleLabel;
    
    private PLabel nameLabel;
    
    private PLabel valueLabel;
    
    private PLabel unitLabel;
    
    private PLabel statusLabel;
    
    private PLabel hintLabel;
    
    /**
     * The two text fields and the two combo boxes below are kept only as separate slots, and
     * nothing ties a text field to a combo box.
     */
    private PTextField firstTextField;
    
    private PTextField secondTextField;
    
    private PComboBox firstWidget;
    
    private PComboBox secondWidget;

    public PTextField getFirstTextField() {
        return firstTextField;
    }


    public void setFirstTextField(PTextField firstTextField) {
        this.firstTextField = firstTextField;
    }


    public PTextField getSecondTextField() {
        return secondTextField;
    }


    public void setSecondTextField(PTextField secondTextField) {
        this.secondTextField = secondTextField;
    }


    public PComboBox getFirstWidget() {
        return firstWidget;
    }


    public void setFirstWidget(PComboBox firstWidget) {
        this.firstWidget = firstWidget;
    }


    public PComboBox getSecondWidget() {
        return secondWidget;
    }


    public void setSecondWidget(PComboBox secondWidget) {
        this.secondWidget = secondWidget;
    }


    public PLabel getTitleLabel() {
        return titleLabel;
    }

    
    public void setTitleLabel(PLabel titleLabel) {
        this.titleLabel = titleLabel;
    }

    
    public PLabel getNameLabel() {
        return nameLabel;
    }

    
    public void setNameLabel(PLabel nameLabel) {
        this.nameLabel = nameLabel;
    }

    
    public PLabel getValueLabel() {
        return valueLabel;
    }

    
    public void setValueLabel(PLabel valueLabel) {
        this.valueLabel = valueLabel;
    }

    
    public PLabel getUnitLabel() {
        return unitLabel;
    }

    
    public void setUnitLabel(PLabel unitLabel) {
        this.unitLabel = unitLabel;
    }

    
    public PLabel getStatusLabel() {
        return statusLabel;
    }

    
    public void setStatusLabel(PLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    
    public PLabel getHintLabel() {
        return hintLabel;
    }

    
    public void setHintLabel(PLabel hintLabel) {
        this.hintLabel = hintLabel;
    }
    
}
