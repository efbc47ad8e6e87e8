/*
 * Controller for a subview that shows a child controller's property view above an alarms view, and
 * reacts to the main control's connection state. The constructor builds a BasicSubviewView and
 * subscribes to state changes. propertyChange then stores pending edits when a connection ends,
 * clears unsaved flags once the next state is reached, clears the controller on disconnect and
 * redraws the view while active. refresh and deactivateNotify attach and detach the main control's
 * default alarms view, and doDestroy removes the subscription.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public class BasicSubviewControl extends SubviewControlBase implements PropertyChangeListener, PProgressListener {

    private BasicSubviewView view;


    public BasicSubviewControl(ElmMainControlImpl mainControl, String settingPrefix) {
        super(mainControl);
        view = new BasicSubviewView(this,settingPrefix);
        setView(view);
        // From this registration on, propertyChange can be called; doDestroy removes it again.
        mainControl.addStatusListener(this);
    }


    public void setPropertyController(ControlBase subcontroller) {
        view.setPropertyView(subcontroller.getPropertiesView());
    }

    public void doDestroy() {
        if (getMainControl() != null){
            // The listener is removed before view is set to null, since a later state event would
            // otherwise reach propertyChange, which uses view.
            getMainControl().removeStatusListener(this);
        }
        view = null;
        super.doDestroy();
    }


    public void setSelectedItem(ControlBase selectedItem) {
        setActiveChildControl(selectedItem);
    }

    public JPanel getCenterPanel() {
        return view;
    }

    protected void setActiveChildControl(ControlBase newActiveChildControl) {
        super.setActiveChildControl(newActiveChildControl);
    }

    public void activateNotify() {
        super.activateNotify();
    }

    public void refresh() {
        // The cast relies on the main control being the ElmMainControlImpl given to the
        // constructor; deactivateNotify passes null instead, which puts the view's placeholder
        // panel back.
        view.setAlarmsView(((ElmMainControlImpl)getMainControl()).getDefaultAlarmsView());
    }

    public void deactivateNotify() {
        super.deactivateNotify();
        view.setAlarmsView(null);
    }

    public boolean isModelForThisController(Object o) {
        return false;
    }

    /*
    * Listen on statuschanges from the model
    */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (null == evt) return;
        if ("state".equals(evt.getPropertyName())) {
            // Both values are unboxed from Integer, so a state event must carry non-null Integer
            // old and new values.
            int newstate = ((Integer) evt.getNewValue()).intValue();
            int laststate = ((Integer) evt.getOldValue()).intValue();
            // numeric state codes reported by the model
            switch (newstate) {
                case EmMainControl.STATE_DISCONNECTED:
                    // Entering STATE_DISCONNECTED from STATE_INITIALIZING is no disconnect; any other
                    // move into STATE_DISCONNECTED clears the controller.
                    if (laststate != EmMainControl.STATE_INITIALIZING)
                        disconnected();
                    break;
                case EmMainControl.STATE_CONNECTED:
                    // Pairs with the STATE_DISCONNECTING case: changes were stored to the data
                    // model there, so on reaching STATE_CONNECTED the active child no longer
                    // counts as having unsaved changes.
                    if (laststate == EmMainControl.STATE_DISCONNECTING
                        && getActiveChildControl() != null)
                    {
                        getActiveChildControl().setHasUnsavedChanges(false);
                    }
                    break;
                case EmMainControl.STATE_DISCONNECTING:
                case EmMainControl.STATE_EXITING_OFFLINE:
                    // Changes go to the data model only when the active child's subtree validates,
                    // and the child is refreshed after storing; with no active child nothing is
                    // stored.
                    if ((getActiveChildControl() != null)
                        && (getActiveChildControl().validateSubtreeChanges())){
                        storeChangesToDataModel();
                        getActiveChildControl().refresh();
                    }
                    break;
                case EmMainControl.STATE_OFFLINE:
                    // Like STATE_CONNECTED, this branch checks for a null active child.
                    if (laststate == EmMainControl.STATE_EXITING_OFFLINE
                        && getActiveChildControl() != null)
                    {
                        getActiveChildControl().setHasUnsavedChanges(false);
                    }
                    break;
                case EmMainControl.STATE_EXITING:
                    // Once the application is exiting, the view stops processing actions.
                    view.setProcessActions(false);
                    break;
                case EmMainControl.STATE_EXITING_ON_ERROR:
                    // no GUI update for this state
                    return;
                default:
                    break;
            }
            // Only an active subview redraws; an inactive one is left as it is.
            if (isActive()) {
                view.updateGuiState();
            }
        }
    }


    private void disconnected(){
        //need to disable controller, when going offline
        clear();
    }

    //--------------- PProgressListener implementation ---------------

    public void operationUpdated(PProgressEvent event) {}


    public void operationCompleted(PProgressEvent event) {}

}
