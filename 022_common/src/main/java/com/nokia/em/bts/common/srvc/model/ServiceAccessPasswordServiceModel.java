package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.validator.FieldValidator;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;

import java.util.List;

/**
 * Interface to expose the Service Access Password send request and the Password validator
 *
 */
public interface ServiceAccessPasswordServiceModel {

    /**
     * Method to send the request
     *
     * @param requestObject
     */
    void send(ServiceAccessRequestObject requestObject);

    /**
     * Method to get the password history value from the MRBTS Object
     *
     * @return Value of the Password History
     */
    int getPasswodHistoryLength();

    /**
     * Method to set the Password History length
     *
     * @param passwodHistoryLength Length to be send to the BTS
     */
    void setPasswodHistoryLength(int passwodHistoryLength);

    /**
     * Method to get the Aggregate Password validator
     *
     * @return Password validator
     */
    FieldValidator<String, List<Integer>> getAggregatePasswordFieldValidator();
}
