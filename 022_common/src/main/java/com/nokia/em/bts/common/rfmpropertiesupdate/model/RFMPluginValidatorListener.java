/*
 * Declares two no-argument callbacks, rfmValid and rfmInvalid, for reporting one outcome.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

public interface RFMPluginValidatorListener {

    void rfmValid();

    void rfmInvalid();
}
