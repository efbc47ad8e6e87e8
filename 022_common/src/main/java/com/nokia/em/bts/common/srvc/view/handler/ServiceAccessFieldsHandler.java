package com.nokia.em.bts.common.srvc.view.handler;

/**
 * This intrface defines contract for a field handler classes
 * 
 * @param <I>
 *            - any {@link Object} that represents field of this view
 * @param <O>
 *            - the request object type generated from the fields
 */
public interface ServiceAccessFieldsHandler<I, O> extends ServiceAccessHandler {

    /**
     * Executes validation of data for given field
     * 
     * @param field
     *            the field to validate
     * 
     */
    void validateField(I field);

    /**
     * Executes validation of data for all fields
     */
    void validateFields();

    /**
     * Resets the state of given field
     */
    void reset(I field);

    /**
     * Resets the state of all fields
     */
    void reset();

    /**
     * Sets given field as focused one
     * 
     * @param field
     *            to focus
     */
    void setFocusedField(I field);

    /**
     * @return the most recently focused field
     */
    I getFocusedField();

    /**
     * @return <code>true</code>, if there is any field that was detected to be invalid <code>false</code> otherwise
     */
    boolean hasInvalidField();

    /**
     * @return <code>true</code>, if there is focused field at the moment <code>false</code> otherwise
     */
    boolean hasFocusedField();

    /**
     * When a particular field change an action , it generate a request from that field
     * 
     * @return RequestObject
     */
    O getRequestObject();

}
