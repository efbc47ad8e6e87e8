/*
 * Handler that carries out a list request, for example by sending its entries.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.ListRequest;

public interface KeyFileCommandHandler {
	void handleCommand(ListRequest r);
}
