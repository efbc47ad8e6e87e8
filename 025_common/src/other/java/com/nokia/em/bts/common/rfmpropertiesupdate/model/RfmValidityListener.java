package com.nokia.em.bts.common.rfmpropertiesupdate.model;

public interface RfmValidityListener {

    /**
     * Notified when the model contains valid data
     */
    void rfmValid();

    /**
     * Notified when model does not contain valid data
     */
    void rfmInvalid();
}
