/*
 * Turns the outcomes of a service access password scenario into ServiceAccessState notifications
 * on the shared ServiceAccessSubject singleton: start becomes SENDING and success becomes
 * COMPLETED. Each notification carries the request ID given at construction, so observers can tell
 * which view the result belongs to.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessCallBack;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessFailEvent;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessStartEvent;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessSuccessEvent;

public class ServiceAccessPasswordCallBack implements ServiceAccessCallBack {

    private String myRequestID;

    /**
     * Constructor
     *
     * @param requestID
     */
    public ServiceAccessPasswordCallBack(String requestID) {

        myRequestID = requestID;

    }

    public void onSuccess(ServiceAccessSuccessEvent event) {

        ServiceAccessState state = new ServiceAccessState(ServiceAccessState.COMPLETED, myRequestID);
        ServiceAccessSubject.getInstance().notifyObservers(state);
    }

    public void onStart(ServiceAccessStartEvent event) {

        ServiceAccessState state = new ServiceAccessState(ServiceAccessState.SENDING, myRequestID);
        ServiceAccessSubject.getInstance().notifyObservers(state);
    }

    public void onFail(ServiceAccessFailEvent event) {

        // Failure passes on the event's own state code rather than FAILED, with the event's error
        // text as the state's data.
        ServiceAccessState state = new ServiceAccessState(event.getState(), myRequestID, event.getErrorText());
        ServiceAccessSubject.getInstance().notifyObservers(state);
    }

}
