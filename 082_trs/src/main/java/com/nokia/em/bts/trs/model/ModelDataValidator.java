package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.error.PException;

/**
 * This is an interface for creating subclasses that do the validation
 * of model data.
 *
 */
public interface ModelDataValidator
{
    /**
     * The validator should check the data of the model
     * and give an exception in case data is invalid.
     * @param aData model group or operation to be validated
     * @throws PException Thrown when validation fails.
     */
    void validate( Object aData ) throws PException;

}
