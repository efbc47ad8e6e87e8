/*
 * Passes each FieldModel given to forward straight to the ServiceRequestTarget supplied at
 * construction. When ScfUpdateState.updateCount is nonzero, the constructor also flips the shared
 * constructionFlag, which ServiceViewController reads.
 */
package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceRequestTarget;
import com.nokia.em.bts.common.srvc.view.ro.FieldModel;

public class ServiceRequestController {

    private ServiceRequestTarget model;
    
    public static boolean constructionFlag;

    public ServiceRequestController(ServiceRequestTarget serviceModel) {
        
        boolean other = constructionFlag;
        
        model = serviceModel;
        
        if (ScfUpdateState.updateCount != 0) {
            
            constructionFlag = !other;
        }
    }

    public void forward(FieldModel fieldModel) {
        model.handle(fieldModel);
    }
}
