/*
 * Base for internal-frame views bound to a Controller, which also listens for GuiEvents fired by
 * the view. Closing the frame is routed through an internal-frame listener to the controller,
 * which is then either destroyed or asked to hide the view, depending on the destroy-on-close
 * flag. Bounds and icon and maximised state are saved under the concrete class name when the frame
 * is disposed, and restoreSettings reads them back, so all instances of one subclass share a
 * single set of saved settings.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.ViewUtils;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public abstract class JInternalFrameViewBase extends JInternalFrame implements View {
    /**
     * Key suffixes appended to the class name, so a view class a.b.MyView stores its flags under
     * a.b.MyView.is_icon and a.b.MyView.is_maximum.
     */
    protected final String IS_ICON = ".is_icon";
    protected final String IS_MAXIMUM = ".is_maximum";
    protected Controller myController = null;
    protected boolean myIsDisposed = false;
    protected boolean myDestroyOnClose;
    protected InternalFrameAdapter myInternalFrameAdapter;
    
    public JInternalFrameViewBase(Controller aController) {
        this(aController, "", false, false, false, false);
    }
    
    public JInternalFrameViewBase(Controller aController, String aTitle) {
        this(aController, aTitle, false, false, false, false);
    }
    
    public JInternalFrameViewBase(Controller aController, String aTitle, boolean isResizable) {
        this(aController, aTitle, isResizable, false, false, false);
    }
    
    public JInternalFrameViewBase(Controller aController, String aTitle, boolean isResizable, boolean isClosable) {
        this(aController, aTitle, isResizable, isClosable, false, false);
    }

    public JInternalFrameViewBase(Controller aController, String aTitle, boolean isResizable, boolean isClosable, boolean isMaximizable) {
        this(aController, aTitle, isResizable, isClosable, isMaximizable, false);
    }

    /**
     * init runs before setController, so the close listener is installed while myController is
     * still null; the listener checks for null before it acts.
     */
    public JInternalFrameViewBase(Controller aController, String aTitle, boolean isResizable, boolean isClosable, boolean isMaximizable, boolean isIconifiable) {
        super(aTitle, isResizable, isClosable, isMaximizable, isIconifiable);
        init();
        setController(aController);
    }
    
    protected void init() {
        myDestroyOnClose = true;
        // The frame never closes itself. A close request goes only to the adapter below, and with
        // no controller nothing happens, so the frame stays open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        myInternalFrameAdapter = new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                if (myController != null) {
                    handleWindowClosing();
                }
            }
        };
        addInternalFrameListener(myInternalFrameAdapter);
    }
    
    protected void handleWindowClosing() {
        if (myController != null) {
            // This is true by default. When it is false, closing only hides the view through the
            // controller and does not destroy it.
            if (myDestroyOnClose) {
                myController.destroy();
            } else {
                myController.setVisible(false);
            }
        }
    }

    protected void setDestroyOnClose(boolean aDestroy) {
        myDestroyOnClose = aDestroy;
    }
    
    protected void fireGuiEvent(GuiEvent aGuiEvent) {
        for (GuiListener listener : listenerList.getListeners(GuiListener.class)) {
            listener.processGuiEvent(aGuiEvent);
        }
    }
    
    protected void storeSettings() {
        ViewUtils.storeSettings(getClass().getName(), getBounds());

        PSettings settings = PSettings.getInstance();
        settings.set(getClass().getName() + IS_ICON, isIcon());
        settings.set(getClass().getName() + IS_MAXIMUM, isMaximum());
    }
    
    protected void restoreSettings() {
        // Saved bounds take priority. The fallback is derived from the current size and parent, so
        // it depends on both at the time of the call.
        setBounds(ViewUtils.restoreSettings(getClass().getName(), ViewUtils.getDefaultBounds(getSize(), getParent())));
        // Both flags sit in one try block, so if setIcon is vetoed the maximum flag is not
        // restored either; the veto is only logged.
        try {
            PSettings settings = PSettings.getInstance();
            setIcon(settings.get(getClass().getName() + IS_ICON, false));
            setMaximum(settings.get(getClass().getName() + IS_MAXIMUM, false));
        } catch (PropertyVetoException e) {
            Logger log = Logger.getLogger(getClass());
            log.error("Failed to load internal frame state", e);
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

        // Settings are saved before super.dispose so that they capture the bounds and the icon and
        // maximum state the frame had while shown.
        storeSettings();
        
        super.dispose();
        
        myIsDisposed = true;
        myDestroyOnClose = true;
        
        for (GuiListener listener : listenerList.getListeners(GuiListener.class)) {
            listenerList.remove(GuiListener.class, listener);
        }
        // Removing the close adapter as well means a later close request can no longer reach a
        // controller.
        removeInternalFrameListener(myInternalFrameAdapter);
        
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
