/*
 * Holds a button together with its label, progress widget and one related component. The
 * constructor sets all four fields and only getters are exposed, so the grouping cannot be changed
 * through this class after construction.
 */
package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressWidget;

import java.awt.Component;

import javax.swing.JButton;

public class ButtonBundle {

    private JButton button;
    private FormLabel label;
    private ProgressWidget progress;
    private Component component;

    /**
     * No null checks are made, so any getter returns null if null was passed here.
     */
    public ButtonBundle(JButton button, FormLabel label, ProgressWidget progress, Component component) {
        this.button = button;
        this.label = label;
        this.progress = progress;
        this.component = component;
    }

    public JButton getButton() {
        return button;
    }

    public FormLabel getLabel() {
        return label;
    }

    public ProgressWidget getProgress() {
        return progress;
    }

    public Component getComponent() {
        return component;
    }

}
