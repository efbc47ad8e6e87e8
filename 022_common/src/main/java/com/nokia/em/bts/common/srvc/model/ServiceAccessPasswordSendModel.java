/*
 * Sends a service access password change by building the change-password scenario from the request
 * and executing it at once; progress and outcome reach observers only through the callback.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessCallBack;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessPasswordCredentials;

public class ServiceAccessPasswordSendModel implements ServiceAccessSendRequest<ServiceAccessRequestObject> {

    /* (non-Javadoc)
     *
     * @see com.nokia.em.bts.common.srvc.model.ServiceAccessSendRequest#send(com.nokia.em .bts.common.srvc.view.ro.ServiceAccessRequestObject) */
    public void send(ServiceAccessRequestObject requestObject) {

        // The request's data must be password credentials, or this cast throws ClassCastException.
        ServiceAccessPasswordCredentials credentials = (ServiceAccessPasswordCredentials) requestObject.getData();
        // The request's view ID becomes the ID on every state the callback reports, which is how
        // the sending view recognises its own results.
        ServiceAccessCallBack callBack = new ServiceAccessPasswordCallBack(requestObject.getViewId());
        Scenario modifyUserRequest = ManagerBundle.getScenarioManager().getServiceAccessChangePasswordScenario(
            CoreUtils.spinOver(callBack), credentials);
        modifyUserRequest.execute();

    }

}
