/*
 * Forwards service messages to one form handler, passing on only those whose target id equals the
 * handler's id.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.view.handler.FormHandler;

public class FilteredMessageListener implements MessageListener {

	private FormHandler<ServiceMessage> target;
	public FilteredMessageListener( final FormHandler<ServiceMessage> target ) {
		this.target = target;
	}
	
	@Override
	public void onMessage(final ServiceMessage message) {
		// The message's target id must be non-null; a null handler id simply never matches.
		if( message.getTargetId().equals( target.getId() ) ) {
			target.handle(message);
		}
	}

}
