package com.nokia.em.bts.trs.model;

/**
 * Used to listen to model operation events
 * 
 */
public interface ModelOperationListener {

    /**
     * Called when the operation has been started
     * 
     * @param oper operation
     */
    public void operationStarted(ModelOperation oper);

    /**
     * Called when the operation has been completed
     * 
     * @param oper operation
     */
    public void operationCompleted(ModelOperation oper);

}
