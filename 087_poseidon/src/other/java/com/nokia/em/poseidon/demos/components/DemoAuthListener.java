/*
 * Demo authentication listener that answers events through an AuthEventProcessor captured from the
 * latest request or response event. An availability event is answered at once with an AVAILABLE
 * event carrying a fixed string and an empty char array. A send request is answered with an
 * in-progress notice, a five-second pause on the caller's thread, then a finished notice.
 */
package com.nokia.em.poseidon.demos.components;

import java.util.EventObject;

import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationListener;
import com.nokia.em.poseidon.services.userauthentication.event.AuthAvailabilityEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthAvailableEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthEventProcessor;
import com.nokia.em.poseidon.services.userauthentication.event.AuthNotificationEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthNotificationEvent.AuthNotificationType;
import com.nokia.em.poseidon.services.userauthentication.event.AuthRequestEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthResponseEvent;
import com.nokia.em.poseidon.services.userauthentication.event.SendRequestEvent;

/**
 * Dummy login module implementation for demo application.
 * 
 */

public class DemoAuthListener implements UserAuthenticationListener {

    private AuthEventProcessor processor;
    private static final String STRING;

    // Decodes the string constant.
    static {
	char[] chars = "".toCharArray();
	int[] key = { 88, 62, 105, 28, 100 };
	// the first character is always decoded
	int index = 0;
	do {
	    chars[index] = (char) (chars[index] ^ key[index % key.length]);
	    index++;
	} while (index < chars.length);
	STRING = new String(chars).intern();
    }
    
    @Override
    public void processEvent(EventObject event) {
	// Request and response events only record their processor for later replies.
	if (event instanceof AuthRequestEvent) {
	    processor = ((AuthRequestEvent)event).getProcessor();
	} else if (event instanceof AuthResponseEvent) {
	    processor = ((AuthResponseEvent)event).getProcessor();
	} else if (event instanceof AuthAvailabilityEvent){
	    // Relies on processor having been set by an earlier request or response event; before that
	    // it is null.
	    processor.processEvent(new AuthAvailableEvent(this, AuthNotificationType.AVAILABLE, STRING, new char[]{}));
	}
	// A separate if rather than another else-if, so this test runs whatever the earlier chain
	// matched.
	if (event instanceof SendRequestEvent){
	    processor.processEvent(new AuthNotificationEvent(this, AuthNotificationType.SENDING_IN_PROGRESS));
	    try {
		Thread.sleep(5000);
	    } catch (InterruptedException e) {
		// On interruption the trace is printed and the finished notice is still sent.
		e.printStackTrace();
	    }
	    processor.processEvent(new AuthNotificationEvent(this, AuthNotificationType.SENDING_FINISHED));
	}
    }

}
