package com.nokia.em.elm.comm.soap;

/**
 * Implementors will manage star response cache.
 */
public interface CachedRead {

    /**
     * Holds GET* response for caching.
     */
    CachedStarResponse starResponseCache = new CachedStarResponse();

    /**
     * Defines start or stop caching mode.
     * CachedRead mode is used for optimizing EM model performance. Many consecutive GET
     * requests can be directed to a SOAP stack. Having a temporary cache, it is possible to
     * return cached values instead.
     * 
     * @param isOn     <code>true</code> starts the caching; <code>false</code> stops it.
     * @param timeSlot Validity time for a cache.
     */
    void setCacheMode(boolean isOn, long timeSlot);
}
