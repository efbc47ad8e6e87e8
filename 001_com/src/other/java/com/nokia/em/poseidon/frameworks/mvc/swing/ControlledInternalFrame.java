package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.MvcEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.WindowBounds;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;

import org.apache.log4j.Logger;

/**
 * A Swing internal window container with MVC support. When a
 * {@link ControlledInternalFrame} is closed its {@link #controller} is
 * destroyed or hidden; when it is disposed it drops its controller.
 * 
 */
public abstract class ControlledInternalFrame extends JInternalFrame implements
        View {

    private static final String[] strings = {
        /*0*/ "",
        /*1*/ "",
        /*2*/ "",
        /*3*/ "",
        /*4*/ "",
        /*5*/ "",
        /*6*/ "",
    };

	protected final String labelText = strings[6];
	protected final String altLabelText = strings[5]; 
    
    /**
     * Listener for close events from the close button.
     * 
     */
    protected InternalFrameAdapter closeListener;
    
    protected boolean destroyOnClose;
    protected Controller controller;
    protected boolean disposed;

    public ControlledInternalFrame(Controller controller) {
        this(controller, "", false, false, false, false);
    }

    public ControlledInternalFrame(Controller controller, String title) {
        this(controller, title, false, false, false, false);
    }

    public ControlledInternalFrame(Controller controller, String title,
            boolean resizable) {
        this(controller, title, resizable, false, false, false);
    }

    public ControlledInternalFrame(Controller controller, String title,
            boolean resizable, boolean closable) {
        this(controller, title, resizable, closable, false, false);
    }

    public ControlledInternalFrame(Controller controller, String title,
            boolean resizable, boolean closable, boolean maximizable) {
        this(controller, title, resizable, closable, maximizable, false);
    }

    public ControlledInternalFrame(Controller controller, String title,
            boolean resizable, boolean closable, boolean maximizable,
            boolean iconifiable) {

        super(title, resizable, closable, maximizable, iconifiable);
        initialize();
        setController(controller);
    }

    protected void initialize() {
        destroyOnClose = true;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        closeListener = new CloseListener(this);
        addInternalFrameListener(closeListener);
    }

    /**
     * Releases the controller when this frame is closed by a close event.
     */
    protected void releaseController() {

        if (controller != null) {
            if (destroyOnClose) {
                controller.destroy();
            } else {
                controller.setViewVisible(false);
            }
        }
    }

    /**
     * Sets if the controller associated with this frame should be destroyed
     * when this frame is closed. The default value is <code>true</code>.
     * 
     * @param destroyOnClose
     *            <code>true</code> to destroy the controller when this window
     *            is closed and <code>false</code> is to set the visibility to
     *            <code>false</code>.
     */
    protected void setDestroyOnClose(boolean destroyOnClose) {
        this.destroyOnClose = destroyOnClose;
    }

    /**
     * Sends a event to the subscribers of this view.
     * 
     * @param event
     *            The event to send.
     */
    protected void fireEvent(MvcEvent event) {
        for (ViewListener l : listenerList.getListeners(ViewListener.class))
            l.onEvent(event);
    }

    protected void saveState() {
        WindowBounds.save(getClass().getName(), getBounds());
        PreferenceStore p = PreferenceStore.getInstance();
        p.putBoolean(getClass().getName() + strings[4], isIcon());
        p.putBoolean(getClass().getName() + strings[3], isMaximum());
    }

    protected void restoreState() {
        setBounds(WindowBounds.load(getClass().getName(), WindowBounds
                .defaultBounds(getSize(), getParent())));

        try {
            PreferenceStore p = PreferenceStore.getInstance();
            setIcon(p.getBoolean(getClass().getName() + strings[1], false));
            setMaximum(p.getBoolean(getClass().getName() + strings[0], false));
        } catch (PropertyVetoException e) {
            Logger.getLogger(getClass()).error(strings[2], e);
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
                controller.onViewShown();
            else
                controller.onViewHidden();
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

        saveState();

        super.dispose();
        disposed = true;
        destroyOnClose = true;

        for (ViewListener l : listenerList.getListeners(ViewListener.class)) {
            listenerList.remove(ViewListener.class, l);
        }

        removeInternalFrameListener(closeListener);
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
    @Override
    public void addListener(ViewListener listener) {
        listenerList.add(ViewListener.class, listener);
    }

    /**
     * Removes a listener from this view
     * 
     * @param listener
     *            The listener to remove
     */
    @Override
    public void removeListener(ViewListener listener) {
        listenerList.remove(ViewListener.class, listener);
    }
}
