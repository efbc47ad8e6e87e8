/*
 * Adapts a ValueHandler of FieldModel to ServiceRequestTarget, so that ServiceRequestController
 * can forward fields to a handler such as ServiceRequestProcessor.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.view.ro.FieldModel;

public class ServiceRequestForwarder implements ServiceRequestTarget {

    private ValueHandler<FieldModel> handler;

    public ServiceRequestForwarder(ValueHandler<FieldModel> fieldHandler) {
        this.handler = fieldHandler;
    }

    @Override
    public void handle(FieldModel fieldModel) {
        handler.accept(fieldModel);
    }
}
