package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.PTextField;

/**
 * Mutable bag of labels, two text fields and two combo boxes. Nothing is set at construction, so
 * every getter returns null until its setter has been called, and callers must fill the parts they
 * need first.
 */
public class LabelSet {
    
    private LabelWidget titleLabel;
    
    private LabelWidget nameLabel;
    
    private LabelWidget valueLabel;
    
    private LabelWidget unitLabel;
    
    private LabelWidget statusLabel;
    
    private LabelWidget hintLabel;
    
    private PTextField firstTextField;
    
    private PTextField secondTextField;
    
    private SelectableComboBox firstWidget;
    
    private SelectableComboBox secondWidget;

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


    public SelectableComboBox getFirstWidget() {
        return firstWidget;
    }


    public void setFirstWidget(SelectableComboBox firstWidget) {
        this.firstWidget = firstWidget;
    }


    public SelectableComboBox getSecondWidget() {
        return secondWidget;
    }


    public void setSecondWidget(SelectableComboBox secondWidget) {
        this.secondWidget = secondWidget;
    }


    public LabelWidget getTitleLabel() {
        return titleLabel;
    }

    
    public void setTitleLabel(LabelWidget titleLabel) {
        this.titleLabel = titleLabel;
    }

    
    public LabelWidget getNameLabel() {
        return nameLabel;
    }

    
    public void setNameLabel(LabelWidget nameLabel) {
        this.nameLabel = nameLabel;
    }

    
    public LabelWidget getValueLabel() {
        return valueLabel;
    }

    
    public void setValueLabel(LabelWidget valueLabel) {
        this.valueLabel = valueLabel;
    }

    
    public LabelWidget getUnitLabel() {
        return unitLabel;
    }

    
    public void setUnitLabel(LabelWidget unitLabel) {
        this.unitLabel = unitLabel;
    }

    
    public LabelWidget getStatusLabel() {
        return statusLabel;
    }

    
    public void setStatusLabel(LabelWidget statusLabel) {
        this.statusLabel = statusLabel;
    }

    
    public LabelWidget getHintLabel() {
        return hintLabel;
    }

    
    public void setHintLabel(LabelWidget hintLabel) {
        this.hintLabel = hintLabel;
    }
    
}
