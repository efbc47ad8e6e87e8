package com.nokia.em.launcher.necommunication;

/**
 * 
 * Interface for the communication to a NE
 */
public interface NECommunication {
    
    /**
     *  Start the NE communication
     */
    void startCommunication(NECommunicationListener listener, NEConnectionInformation information);
    
    /**
     * Cancel the NE communication
     */
    void cancelCommunication();
    
    /**
     * Get description for the NE communicator
     */
    String getDescription();
}
