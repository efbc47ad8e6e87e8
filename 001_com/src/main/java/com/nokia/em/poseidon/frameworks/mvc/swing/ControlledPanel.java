package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.MvcEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;

import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Extension of the Swing JPanel offering a built-in support for the MVC pattern.
 * 
 */
public abstract class ControlledPanel extends JPanel implements View {

    public Controller controller;
    
    protected boolean disposed;
    public static int shortCircuit; 
    
    public ControlledPanel(Controller controller) {
        setController(controller);
    }

    public ControlledPanel(Controller controller, LayoutManager layout,
            boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        setController(controller);
    }

    public ControlledPanel(Controller controller, LayoutManager layout) {
        super(layout);
        setController(controller);

    }

    public ControlledPanel(Controller controller, boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        setController(controller);

    }

    /**
     * Sends a event to the subscribers of this view.
     * 
     * @param event
     *            The event to send.
     */
    protected void fireEvent(MvcEvent event) {
        for (GuiListener l : listenerList.getListeners(GuiListener.class)) {
            l.processGuiEvent(event);
        }
    }

    /**
     * Sets the controller of this view.
     * 
     * @param controller
     *            The new controller.
     */
    @Override
    public void setController(Controller controller) {
        removeListener(this.controller);
        if (controller != null) {
            addListener(controller);
        }

        this.controller = controller;
    }

    /**
     * Returns the controller of this view.
     * 
     * @return The controller.
     */
    @Override
    public Controller getController() {
        return controller;
    }

    /**
     * Sets if this view is visible.
     * 
     * @param visible
     *            <code>true</code> if this view should be visible and
     *            <code>false</code> if not.
     */
    @Override
    public void setVisible(boolean visible) {
        if (isVisible() == visible)
            return;

        super.setVisible(visible);

        if (controller != null) {
            if (visible)
                controller.viewShownNotify();
            else
                controller.viewHiddenNotify();
        }
    }

    /**
     * Disposes of this view.
     */
    @Override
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

        for (GuiListener l : listenerList.getListeners(GuiListener.class)) {
            listenerList.remove(GuiListener.class, l);
        }

        disposed = true;
        controller = null;
    }

    /**
     * Has this view been disposed?
     * 
     * @return <code>true</code> if this view is disposed, <code>false</code> if
     *         not.
     */
    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Adds a listener to this view
     * 
     * @param listener
     *            The listener to add
     */
    public void addListener(GuiListener listener) {
        listenerList.add(GuiListener.class, listener);
    }

    /**
     * Removes a listener from this view
     * 
     * @param listener
     *            The listener to remove
     */
    public void removeListener(GuiListener listener) {
        listenerList.remove(GuiListener.class, listener);
    }
}
