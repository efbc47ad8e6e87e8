/*
 * Receives one FieldModel per request; ServiceRequestController forwards to it.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.view.ro.FieldModel;

public interface ServiceRequestTarget {

    void handle(FieldModel fieldModel);
}
