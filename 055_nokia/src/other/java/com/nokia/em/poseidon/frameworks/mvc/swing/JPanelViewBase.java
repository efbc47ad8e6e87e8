/*
 * Base for JPanel views bound to a Controller, with the same layout and double-buffering
 * constructors as JPanel. The controller is registered as a GuiListener so fireGuiEvent reaches
 * it, visibility changes are reported to it, and dispose removes the panel from its parent and
 * detaches all listeners.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class JPanelViewBase extends JPanel implements View {
    protected Controller myController = null;
    protected boolean myIsDisposed = false;

    /**
     * Each constructor lets JPanel set itself up first and then registers the controller, so a
     * null controller just yields a view with no listener.
     */
    public JPanelViewBase(Controller aController) {
        setController(aController);
    }
    
    public JPanelViewBase(Controller aController, LayoutManager aLayout, boolean aIsDoubleBuffered) {
        super(aLayout, aIsDoubleBuffered);
        setController(aController);
    }
    
    public JPanelViewBase(Controller aController, LayoutManager aLayout) {
        super(aLayout);
        setController(aController);
    }
    
    public JPanelViewBase(Controller aController, boolean aIsDoubleBuffered) {
        super(aIsDoubleBuffered);
        setController(aController);
    }
    
    protected void fireGuiEvent(GuiEvent aGuiEvent) {
        for (GuiListener listener : listenerList.getListeners(GuiListener.class)) {
            listener.processGuiEvent(aGuiEvent);
        }
    }
    
    public void setController(Controller aController) {
        //Remove the old association and create a new
        removeGuiListener(myController);
        if (aController != null) {
            addGuiListener(aController);
        }
        myController = aController;
    }

    public Controller getController() {
        return this.myController;
    }
    
    public void setVisible(boolean aIsVisible) {
        // Only an actual change calls super.setVisible and notifies the controller; a call with
        // the current value does nothing.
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
    
    /**
     * Runs at most once, because later calls return at the guard. The parent is revalidated and
     * repainted so the space the panel used is laid out again.
     */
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
        
        // Looping over the array returned by getListeners makes removal inside the loop possible,
        // and it also drops any listeners added besides the controller.
        for (GuiListener listener : listenerList.getListeners(GuiListener.class)) {
            listenerList.remove(GuiListener.class, listener);
        }
        
        myIsDisposed = true;
        myController = null;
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
