/*
 * Treats a FieldModel's value as ServiceAccountInfo and its name as the account id. It then runs
 * an AppContext account operation whose callbacks go to a ServiceAccountCallback wrapped by
 * CoreUtils.createLockedProxy.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.view.ro.FieldModel;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountInfo;

public class ServiceRequestProcessor implements ValueHandler<FieldModel> {

    @Override
    public void accept(FieldModel fieldModel) {
        
        int otherEventCount = ServiceEvent.eventCount;

        // The cast throws ClassCastException unless the field value implements ServiceAccountInfo,
        // as ServiceAccount does.
        ServiceAccountInfo serviceData = (ServiceAccountInfo) fieldModel.getValue();

        ServiceAccountCallback callback = new ServiceAccountCallback(fieldModel.getName());

        AppContext.getInstance().createAccountOperation(CoreUtils.createLockedProxy(callback), serviceData).execute();
        
        // eventCount is sampled before execute runs; a nonzero sample increments
        // ScfUpdateState.updateCount.
        if (otherEventCount != 0) {
            
            ScfUpdateState.updateCount = ++ScfUpdateState.updateCount;
        }
    }
}
