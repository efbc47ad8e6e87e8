package com.nokia.em.bts.gui.common.view;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * EqViewController passes GUI messages between its listener and its view.
 */
public class EqViewController
    extends ControllerBase
    implements GUIEventMediator {
    /**
     * One listener; the view is the other recipient of each message.
     */
    private GUIEventMediator myListener = null;
    
    // dispose
    public void destroy() {
        // The base is destroyed before the view and the listener are detached.
        super.destroy();
        
        setView(null);
        // detach the listener
        myListener = null;
    }
    
    // inherited from GUIEventMediator
    public void objectChanged(Object source, GUIMessage message) {
        // Sends to the listener first and then to the view; the view must implement
        // GUIEventMediator, or the cast fails.
        message.sendObjectChangedMessage(this, source,
                                         myListener);
        message.sendObjectChangedMessage(this, source,
                                         (GUIEventMediator)getView());
    }

    // inherited from GUIEventMediator
    public void setGUIListener(GUIEventMediator listener) {
        myListener = listener;
    }

    // inherited from GUIEventMediator
    public void removeGUIListener() {
        myListener = null;
    }
}
