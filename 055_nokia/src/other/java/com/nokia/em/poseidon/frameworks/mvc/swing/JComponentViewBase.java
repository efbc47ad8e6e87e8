/*
 * Base for Swing component views tied to one Controller, which is registered as a GuiListener so
 * that events sent through fireGuiEvent reach it. Visibility changes are passed on to the
 * controller, and dispose removes the component from its parent and drops every listener, only
 * once.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Container;

import javax.swing.JComponent;

public abstract class JComponentViewBase extends JComponent implements View {
    protected Controller myController = null;
    protected boolean myIsDisposed = false;
    
    public JComponentViewBase(Controller aController) {
        setController(aController);
    }
    
    /**
     * Delivers the event synchronously to each registered GuiListener, the controller included, in
     * the order getListeners returns them.
     */
    protected void fireGuiEvent(GuiEvent aGuiEvent) {
        for (GuiListener listener : listenerList.getListeners(GuiListener.class)) {
            listener.processGuiEvent(aGuiEvent);
        }
    }
    
    public void setController(Controller aController) {
        //Remove the old association and create a new
        removeGuiListener(myController);
        // A null controller leaves the view with no controller listener; the old one is removed
        // first, and Swing's EventListenerList ignores a null removal.
        if (aController != null) {
            addGuiListener(aController);
        }
        myController = aController;
    }

    public Controller getController() {
        return this.myController;
    }
    
    public void setVisible(boolean aIsVisible) {
        // The guard means the controller hears only about real transitions, so repeated calls with
        // the same value send no notification.
        if (isVisible() != aIsVisible) {
            super.setVisible(aIsVisible);
            if (myController != null) {
                if (aIsVisible) {
                    myController.viewShownNotify();
                } else {
                    myController.viewHiddenNotify();
                }
            }
        }
    }
    
    public void dispose() {
        if (isDisposed()) {
            return;
        }
        
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.validate();
            parent.repaint();
        }
        
        // getListeners returns a new array, so removing entries while looping over it is allowed.
        for (GuiListener listener : listenerList.getListeners(GuiListener.class)) {
            listenerList.remove(GuiListener.class, listener);
        }
        
        myController = null;
        myIsDisposed = true;
    }
    
    public boolean isDisposed() {
        return myIsDisposed;
    }
    
    public void addGuiListener(GuiListener aListener) {
        listenerList.add(GuiListener.class, aListener);
    }

    public void removeGuiListener(GuiListener aListener) {
        listenerList.remove(GuiListener.class, aListener);
    }
    
}
