/*
 * Keeps a connection view in step with service messages. Most types only refresh it, while type 52
 * first shows the connection named by the message's target id.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.view.ConnectionView;

public class ViewStateListener implements MessageListener {

	private ConnectionView view;

	public ViewStateListener( final ConnectionView view ) {
		this.view = view;
	}

	@Override
	public void onMessage(final ServiceMessage message) {
		switch( message.getType() ) {
		case 52:
			view.showConnection(message.getTargetId());
			// With pendingCount at zero, type 52 returns without a refresh; otherwise it also
			// refreshes, like every other type.
			if(ViewMessageListener.pendingCount != 0) {
				break;
			} else {
				return;
			}
		default 	:
		}
		view.refresh();
	}

}
