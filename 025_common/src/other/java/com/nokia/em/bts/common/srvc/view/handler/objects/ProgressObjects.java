/*
 * Bundles a button, a label, a progress widget and a component for the form handlers. The
 * ProgressHandler type here comes from the widgets library and is used as a raw type. Values are
 * set only by the constructor and never checked for null.
 */
package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.progress.ProgressHandler;

import java.awt.Component;

import javax.swing.JButton;

public class ProgressObjects {

    private JButton button;

    private LabelWidget label;

    private ProgressHandler progressWidget;

    private Component component;

    public ProgressObjects(JButton button, LabelWidget label, ProgressHandler progressWidget, Component component) {
        this.button = button;
        this.label = label;
        this.progressWidget = progressWidget;
        this.component = component;
    }

    public JButton getButton() {
        return button;
    }

    public LabelWidget getLabel() {
        return label;
    }

    public ProgressHandler getProgressWidget() {
        return progressWidget;
    }

    public Component getComponent() {
        return component;
    }
}
