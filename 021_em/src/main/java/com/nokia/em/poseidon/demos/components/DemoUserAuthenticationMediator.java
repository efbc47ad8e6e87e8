/*
 * Stands in for an authentication back end by answering events through one stored interceptor
 * listener. Add and remove events set that listener. A current-state request is answered with an
 * AVAILABLE status and fixed sample credentials. A send request reports SENDING_IN_PROGRESS, waits
 * five seconds on the calling thread, then reports SENDING_FINISHED. The state and send branches
 * call the stored listener, so an add event must come first.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationMediator;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.EventInterceptor;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.RemoveListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.SendRequestEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;

import java.util.EventObject;

public class DemoUserAuthenticationMediator implements UserAuthenticationMediator {

    private EventInterceptor myListener;

    @Override
    public void processEvent(EventObject event) {

        if (event instanceof AddListenerEvent) {
            myListener = ((AddListenerEvent) event).getListener();
        }
        else if (event instanceof RemoveListenerEvent) {
            myListener = ((RemoveListenerEvent) event).getListener();
        }
        else if (event instanceof GetCurrentStateEvent) {
            final char[] pass = {'P', 'A', 'S', 'S', 'W', 'O', 'R', 'D'};
            myListener.processEvent(new CurrentStateEvent(this, StatusEvent.STATUS.AVAILABLE, "sampleuser", pass));
        }

        // This is a separate if rather than an else-if, so send requests are checked independently
        // of the listener and state branches above.
        if (event instanceof SendRequestEvent) {
            myListener.processEvent(new StatusEvent(this, StatusEvent.STATUS.SENDING_IN_PROGRESS));

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            myListener.processEvent(new StatusEvent(this, StatusEvent.STATUS.SENDING_FINISHED));
        }
    }
}
