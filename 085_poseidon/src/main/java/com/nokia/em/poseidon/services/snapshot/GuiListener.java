package com.nokia.em.poseidon.services.snapshot;

/**
 * This interface declares callback method which should be implemented by
 * GUI which shows the notification.
 */

public interface GuiListener {
    
    /**
     * Method which is called when task is started
     *
     * @param   e event info
     */    
    public void started(PSnapshotGuiListenerEvent e);
    
    /**
     * Method which is called when task is stopped.
     *
     * @param e event info
     */   
    public void finished(PSnapshotGuiListenerEvent e);

}
