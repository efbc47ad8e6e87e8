package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.component.GUIPanel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * EqViewBase contains abstract levels in the class hierarchy
 *
 */
public abstract class EqViewBase
    extends JPanelViewBase
    implements GUIEventMediator {
    /**
     * A single listener; setting a new one replaces the old one.
     */
    private GUIEventMediator myListener = null;

    /**
     * Construct the EqView hierarchy
     *
     * @param controller Controller
     */
    public EqViewBase(Controller controller) {
        // If the controller is also a mediator, it becomes the listener, so events go up to it.
        super(controller);
        
        // get the listener
        if (controller instanceof GUIEventMediator) {
            setGUIListener((GUIEventMediator)controller);
        }
        
        // set lay out
        setLayout(new BorderLayout());
    }
    
    // dispose logic
    public void dispose() {
        //detach from mvc hierarchy
        setController(null);
        
        //pass on the close request
        for (Component c : this.getComponents()) {
            // Only GUIPanel children get the close request; other children are left as they are.
            if (c instanceof GUIPanel) {
                ((GUIPanel)c).closeRequest();
            }
        }
        // detach the listener
        myListener = null;
    }
    
    // inherited from GUIEventMediator
    public void objectChanged(Object source, GUIMessage message) {
        // Sends to the listener first and then to the child components; the message itself skips
        // its own source and the target.
        message.sendObjectChangedMessage(this, source, myListener);
        
        // The view is passed as the target, and the children are matched against that target, not
        // against the sender.
        message.sendObjectChangedMessage(this, source, getComponents());
    }

    // inherited from GUIEventMediator
    public void setGUIListener(GUIEventMediator listener) {
        // A null listener simply turns off forwarding upward.
        myListener = listener;
    }

    // inherited from GUIEventMediator
    public void removeGUIListener() {
        myListener = null;
    }

    // implemented by subclasses to separate directly owned objects
    public void add(View view, Object object) {}
}
