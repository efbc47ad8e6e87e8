package com.nokia.em.poseidon.gui.common;

import java.awt.Component;

/**
 * Asks user to stop whatever he is doing that requires confirmation to quit
 */
public interface CloseConfirmationMessage{
    /**
     * Indicate to stakeholder that operation has finished.
     * @param parent the component that triggered the request
     */
    public void operationFinished(Component parent);
    
    /**
     * Asks the user whether to stop and disconnect.
     * @param parent the component that triggered the request
     */
    public boolean stopAndDisconnectRequested(Component parent, String title, String message);
    
    /**
     * Asks whether to close and go on; returns true if the user agrees.
     */
    public boolean closeAndContinueRequested(Component parent, String title,String message);
    
    /**
     * cDefault names the option that is chosen by default.
     */
    public boolean closeAndContinueRequested(Component parent, String title,String message, String cDefault);
    
    /**
     * cTooltip gives the tooltip text shown for the default option.
     */
    public boolean closeAndContinueRequested(Component parent, String title,String message, String cDefault, String cTooltip);

    /**
     * Asks whether to close and stop the running operation; returns true if the user agrees.
     */
    public boolean closeAndStopRequested(Component parent, String title,String message);
    
    public boolean closeAndStopRequested(Component parent, String title,String message, String cDefault);
}
