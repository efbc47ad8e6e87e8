package com.nokia.em.bts.common.srvc.model;

/**
 * One send operation for a request object of type I, as implemented by
 * ServiceAccessPasswordSendModel.
 */
public interface ServiceAccessSendRequest<I> {

    /**
     * Method to send the request object.
     *
     * @param requestObject
     */
    void send(I requestObject);
}
