/*
 * Turns callbacks from an account operation into ServiceEvent objects tagged with the account id
 * given at construction, and dispatches them on the shared ServiceEventBus. There,
 * HandlerEventListener matches them by that id. A status change becomes EVENT_DEACTIVATE and an
 * alarm becomes EVENT_ACTIVATE; the callback arguments are not read.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.ServiceEventBus;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.AlarmInfo;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountResponse;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.StatusUpdate;

public class ServiceAccountCallback implements ServiceAccountListener {

    private String accountId;

    public ServiceAccountCallback(String serviceKey) {
        this.accountId = serviceKey;
    }

    @Override
    public void onStatusChanged(StatusUpdate updateInfo) {

        ServiceEvent serviceEvent = new ServiceEvent(ServiceEvent.EVENT_DEACTIVATE, accountId);

        ServiceEventBus.getInstance().dispatch(serviceEvent);
    }

    @Override
    public void onAlarm(AlarmInfo alarmInfo) {

        ServiceEvent serviceEvent = new ServiceEvent(ServiceEvent.EVENT_ACTIVATE, accountId);

        ServiceEventBus.getInstance().dispatch(serviceEvent);
    }

    @Override
    public void onResponse(ServiceAccountResponse response) {

        ServiceEvent serviceEvent;

        // A response with code EVENT_DELETE (138) and a non-empty message, while
        // ServiceEvent.eventCount is zero, carries the message as its payload. Any other response
        // is dispatched with its code only. The code is checked first, so getMessage must not
        // return null only when the code is 138.
        if(response.getCode() == ServiceEvent.EVENT_DELETE && !response.getMessage().isEmpty() && ServiceEvent.eventCount == 0){

            serviceEvent = new ServiceEvent(response.getCode(), accountId, response.getMessage());

            ServiceEventBus.getInstance().dispatch(serviceEvent);
        } else {

            serviceEvent = new ServiceEvent(response.getCode(), accountId);

            ServiceEventBus.getInstance().dispatch(serviceEvent);
        }

    }
}
