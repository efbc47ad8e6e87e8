/*
 * Applies a list request's entries to the key configuration bean of the current RAML node, then
 * sends the change as a delta node. The send is tracked by a KeyFileProgressListener. CODE_52 is
 * dispatched when sending starts, and the listener dispatches CODE_34 when its step finishes.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.commissioning.scf.raml.KeyConfigurationMBean;
import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.KeyFileProgressListener;
import com.nokia.em.bts.common.srvc.model.ServiceAccessSender;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.utils.RamlConfigUtils;
import com.nokia.em.bts.common.srvc.utils.RamlNodeUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.ListRequest;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;

import org.apache.log4j.Logger;

public class KeyFileSender implements KeyFileCommandHandler {
	private static final Logger logger = Logger.getLogger(KeyFileSender.class);

	@Override
	public void handleCommand(ListRequest request) {
		RamlNode ramlNode = RamlNodeUtils.getCurrentNode();
		KeyConfigurationMBean bean = RamlConfigUtils.buildBean(ramlNode);
		// Without a bean the request is dropped silently: no keys change and no message is
		// dispatched.
		if (bean == null) {
			return;
		}

		bean.clearKeys();
		List<KeyFileEntry> entries = request.getPayload();
		// The index passed is the entry's position in the whole list, so disabled entries leave
		// gaps; for example, enabled, disabled, enabled set keys at 0 and 2.
		for(int i = 0; i < entries.size(); ++i){
			KeyFileEntry entry = entries.get(i);
			if (entry.isEnabled()) {
				bean.setKey(entry.getDescription(), entry.getValue(), i);
			}
		}

		ServiceAccessSender sender = ServiceAccessSender.createInstance();
		ramlNode = RamlNodeUtils.createDeltaNode(logger, ramlNode);
		// With no delta node, the bean already holds the new keys, but nothing is sent and no
		// message is dispatched.
		if (ramlNode != null) {
			sender.startSendingDeltaFile(ramlNode);
			sender.setAndStartProgressUpdater(new KeyFileProgressListener(request));
			ServiceEventDispatcher.getInstance().dispatch(new ServiceMessage(ServiceMessage.CODE_52, request.getKey(), null));
		}
	}
}
