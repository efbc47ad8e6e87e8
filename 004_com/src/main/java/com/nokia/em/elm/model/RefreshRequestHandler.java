package com.nokia.em.elm.model;

/**
 * Interface used to notify about a refresh request
 */
public interface RefreshRequestHandler {
    /**
     * is refresh allowed used to check if notification is allowed at all
     * @return true if refresh allowded
     */
    public boolean isRefreshAllowed();
    
    /**
     * refreshRequest used to notify about the refresh request
     */
    public void refreshRequest();
}
