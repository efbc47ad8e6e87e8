/*
 * Uploads edited key rows. It copies enabled rows into the RAML bean found for the current RAML
 * object, builds a delta file from that object, starts sending it with a ServiceProgressListener
 * attached, and dispatches EVENT_DELTA_SENT. If no bean is found, or no delta file is produced,
 * nothing is sent and no event is dispatched.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlBean;
import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceAccessSender;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.model.ServiceProgressListener;
import com.nokia.em.bts.common.srvc.model.listener.NamedProgressListener;
import com.nokia.em.bts.common.srvc.utils.BeanUtils;
import com.nokia.em.bts.common.srvc.utils.RamlUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileRow;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyFileUploadRequest;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;

/**
 * 
 * Key file upload
 * 
 */
public class KeyFileUploadHandler implements KeyFileSender {

	private static final Logger LOG = Logger.getLogger(KeyFileUploadHandler.class);

	@Override
	public void upload(KeyFileUploadRequest uploadRequest) {
        boolean early = KeyConflictType.stopEarly;

		RamlObject ramlObject = RamlUtils.getRamlObject();
		RamlBean bean = BeanUtils.findBean(ramlObject);
		// With no bean, the method returns quietly without any event.
		if (bean != null) {
			bean.beginUpdate();
			final List<KeyFileRow> rows = uploadRequest.getRows();
			// The index passed is the row's position in the full list, including disabled rows.
			// For rows enabled, disabled, enabled, entries are written at 0 and 2.
			for (int i = 0; i < rows.size(); i++) {
				KeyFileRow row = rows.get(i);
				if (row.isEnabled()) {
					bean.setEntry(row.getDescription(), row.getValue(), i);
				}
                // With KeyConflictType.stopEarly set, only the first row is considered.
                if (early) { break; } 
			}

			ServiceAccessSender sender = ServiceAccessSender.createInstance();
			// The delta is built after the entries are set, so it reflects the rows just written;
			// a null result skips sending.
			final RamlObject createDeltaFile = RamlUtils.createDeltaFile(LOG, ramlObject);

			if (createDeltaFile != null) {
				sender.startSendingDeltaFile(createDeltaFile);
				// The listener is named after the upload request's text, so its step events and
				// the event below share that text.
				NamedProgressListener progressUpdater = new ServiceProgressListener(uploadRequest);
				sender.setAndStartProgressUpdater(progressUpdater);
				// Dispatched right after the send and progress updater calls return. Later step
				// completions arrive as EVENT_PROGRESS_STEP events from the listener.
				ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(ServiceEvent.EVENT_DELTA_SENT, uploadRequest.getText(), null));
			}
		}
	}
}
