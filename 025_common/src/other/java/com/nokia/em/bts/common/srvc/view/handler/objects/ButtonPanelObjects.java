package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.models.ProgressModel2;

import javax.swing.JButton;

/**
 * Immutable holder for the widgets of a button panel: a status widget, a plain button, an action
 * button, a label and a progress model. All are set once in the constructor and never change.
 */
public class ButtonPanelObjects {

    private final PPanel statusWidget;

    private final JButton button;

    private final ActionButton actionButton;

    private final PLabel label;

    private final ProgressModel2 progressModel;

    public ButtonPanelObjects(PPanel statusWidget, JButton button, ActionButton actionButton, PLabel label,
            ProgressModel2 progressModel) {
        this.statusWidget = statusWidget;
        this.button = button;
        this.actionButton = actionButton;
        this.label = label;
        this.progressModel = progressModel;
    }

    public PPanel getStatusWidget() {
        return statusWidget;
    }

    public JButton getButton() {
        return button;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    public PLabel getLabel() {
        return label;
    }

    public ProgressModel2 getProgressModel() {
        return progressModel;
    }
}
