/*
 * Groups a status panel, two buttons, a label and a progress model so they can be passed as one
 * argument. Each reference is final and set once in the constructor, with no null checks, so a
 * getter returns exactly what was passed in, null included. Because there are no setters, a
 * different widget needs a new instance.
 */
package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.progress.models.ProgressModel2;

import javax.swing.JButton;

public class ButtonPanelObjects {

    private final LayoutPanel statusWidget;

    /**
     * Stored apart from actionButton below; the constructor accepts the same or different objects
     * for the two.
     */
    private final JButton button;

    private final ActionButton actionButton;

    private final LabelWidget label;

    private final ProgressModel2 progressModel;

    public ButtonPanelObjects(LayoutPanel statusWidget, JButton button, ActionButton actionButton, LabelWidget label,
            ProgressModel2 progressModel) {
        this.statusWidget = statusWidget;
        this.button = button;
        this.actionButton = actionButton;
        this.label = label;
        this.progressModel = progressModel;
    }

    public LayoutPanel getStatusWidget() {
        return statusWidget;
    }

    public JButton getButton() {
        return button;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    public LabelWidget getLabel() {
        return label;
    }

    public ProgressModel2 getProgressModel() {
        return progressModel;
    }
}
