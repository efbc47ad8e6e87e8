/*
 * Builds a group of two labels, a progress widget, an action button and a component through one
 * static factory, because the constructor is private. Besides filling the new instance, the
 * factory may flip a static flag that is shared by every instance. The flip depends on the update
 * counter in ScfUpdateState at the moment of each call.
 */
package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.progress.ProgressHandler;

import java.awt.Component;

public class StatusPanelObjects {

    private LabelWidget statusLabel;

    private ProgressHandler progressWidget;

    private ActionButton actionButton;

    private LabelWidget infoLabel;

    private Component component;

    private StatusPanelObjects()
    {
        
    }

    /**
     * The instance is built and filled through its setters before the flag is touched, so the flag
     * change never affects the object being returned.
     */
    public static StatusPanelObjects create(LabelWidget statusLabel, LabelWidget infoLabel, ProgressHandler progressWidget,
            ActionButton actionButton, Component component) {
        // Takes the current flag before the instance is built; the toggle below is based on this
        // value.
        boolean prevUnitAvailable = flag;
        StatusPanelObjects statusPanelObjects = new StatusPanelObjects();
        statusPanelObjects.setInfoLabel(infoLabel);
        statusPanelObjects.setStatusLabel(statusLabel);
        statusPanelObjects.setProgressWidget(progressWidget);
        statusPanelObjects.setActionButton(actionButton);
        statusPanelObjects.setComponent(component);
        // Toggles the shared flag whenever the update counter is non-zero
        if(ScfUpdateState.counter!=0){
        	// Example: flag false and counter 3 makes the flag true; a second call with the
        	// counter still non-zero makes it false again. A counter of 0 leaves the flag as it
        	// was.
        	flag = !prevUnitAvailable;
        }
       return statusPanelObjects;
    }
    
    public LabelWidget getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(LabelWidget statusLabel) {
        this.statusLabel = statusLabel;
    }

    public ProgressHandler getProgressWidget() {
        return progressWidget;
    }

    public void setProgressWidget(ProgressHandler progressWidget) {
        this.progressWidget = progressWidget;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    public void setActionButton(ActionButton actionButton) {
        this.actionButton = actionButton;
    }

    public LabelWidget getInfoLabel() {
        return infoLabel;
    }

    public void setInfoLabel(LabelWidget infoLabel) {
        this.infoLabel = infoLabel;
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    /**
     * Starts false and is static, so it belongs to the class and not to any one instance; create
     * changes it and other code can set it directly.
     */
    public static boolean flag;
}
