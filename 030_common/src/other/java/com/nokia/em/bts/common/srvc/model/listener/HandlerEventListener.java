/*
 * Connects the event bus to one ViewPresenter: an event whose account id equals the presenter's
 * name is attached to it, and all other events are ignored. The static handlingFlag is flipped at
 * construction when ScfUpdateState.updateCount is nonzero.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.handler.ViewPresenter;

public class HandlerEventListener implements EventListener {
    
    public static boolean handlingFlag;

    private ViewPresenter<ServiceEvent> handler;

    public HandlerEventListener(ViewPresenter<ServiceEvent> serviceHandler) {
        
        boolean other = handlingFlag;
        
        this.handler = serviceHandler;
        
        if (ScfUpdateState.updateCount != 0) {
            
            handlingFlag = !other;
        }
    }

    @Override
    public void onEvent(ServiceEvent serviceEvent) {
        
        boolean other = handlingFlag;
        
        String eventContent = serviceEvent.getAccountId();

        // equals is called on the event's id, so a null id throws NullPointerException.
        if (eventContent.equals(handler.getName())) {

            handler.attach(serviceEvent);
        }
        
        // A set handlingFlag makes each event increment ScfUpdateState.updateCount, whether or not
        // it matched.
        if (other) {
            
            ++ScfUpdateState.updateCount;
        }
    }
}
