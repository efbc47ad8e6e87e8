package com.nokia.em.bts.common.scf;

/**
 * Callback Interface that receives the processor of a processed MO.
 */
public interface ScfDeliveryCallback {

    /**
     * Passes the processor of the processed MO to the callback
     * @param processor processor holding the result
     */
    void onProcessed(ScfMoProcessor processor);

}
