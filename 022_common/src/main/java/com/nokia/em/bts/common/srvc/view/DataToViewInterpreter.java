package com.nokia.em.bts.common.srvc.view;

/**
 * Interprets received data to provide the appropriate view operation.
 * @param <R> type of the interpreted data
 */
public interface DataToViewInterpreter<R>
{
    /**
     * Applies the view operation for one received data item.
     */
    void interpret(R data);

}
