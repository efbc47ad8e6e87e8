package com.nokia.em.bts.common.srvc.view.handler;

/**
 * Common base for view handlers; each links itself to one view through this identifier.
 */
public interface ServiceAccessHandler {

    /**
     * @return the identifier of view related with this receiver
     */
    public String getViewID();

}
