package com.nokia.em.bts.gui.common.view;

/**
 * GUIEventMediator passes GUI messages between components.
 */
public interface GUIEventMediator {
    /**
     * objectChanged is executed when objects change.
     * @param source object sending the message
     * @param message details of the message
     */
    public void objectChanged(Object source, GUIMessage message);
    
    /**
     * setGUIListener registers the mediator listener
     * @param mediatorListener Component listening events from the logic
     */
    public void setGUIListener(GUIEventMediator mediatorListener);

    /**
     * removeGUIListener unregisters the mediator listener
     */
    public void removeGUIListener();
}
