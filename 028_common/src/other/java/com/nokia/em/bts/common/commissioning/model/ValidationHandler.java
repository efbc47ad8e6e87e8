/*
 * validate takes a kind and a ValidationMessage list and returns a boolean; onError receives one
 * message.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

public interface ValidationHandler
{
    boolean validate(String kind, List<ValidationMessage> out);
    
    void onError(ValidationMessage error);
}
