package com.nokia.em.poseidon.trs.model;

import com.nokia.em.poseidon.frameworks.error.PException;

public interface ModelDataValidator
{
    /**Validates data. Throws exception with information on validation errors. 
     * 
     * @param data
     * @throws PException
     */
    void validate(Object data) throws PException;
    
}
