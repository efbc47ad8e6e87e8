/*
 * Replaces the key file content of the current root model with the active entries of an apply
 * request, then sends the resulting change set. applyRequest looks up the key file structure from
 * the root model, clears every key and re-adds only the entries flagged active. It then builds a
 * delta file from the same root model. When a delta file is produced, it starts sending it,
 * attaches a progress updater tied to the request and dispatches a service event carrying the
 * request id. If no key file structure is found, nothing is changed or sent.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.commissioning.scf.raml.KeyFileStructureMBean;
import com.nokia.em.bts.common.srvc.ServiceDispatcher;
import com.nokia.em.bts.common.srvc.model.ProgressUpdater;
import com.nokia.em.bts.common.srvc.model.ServiceAccessSender;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.utils.MBeanUtils;
import com.nokia.em.bts.common.srvc.utils.RamlModelUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.ApplyKeyFileRequest;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;

import java.util.List;

import org.apache.log4j.Logger;

public class KeyFileApplier implements ApplyHandler {

    private static final Logger LOG = Logger.getLogger(KeyFileApplier.class);

    @Override
    public void applyRequest(ApplyKeyFileRequest request) {
        // The root model is fetched once, so the key edits and the delta built later refer to the
        // same model.
        RamlElement rootModel = RamlModelUtils.getRootModel();

        KeyFileStructureMBean keyFileStructureHandler = MBeanUtils.getKeyFileStructure(rootModel);
        if (keyFileStructureHandler == null) {
            return;
        }

        // Clearing first makes the request a full replacement, so keys absent from the request are
        // dropped rather than kept.
        keyFileStructureHandler.removeAllKeys();
        // apply configuration
        List<KeyFileEntry> entryList = request.getEntries();
        boolean isEntryActive = true;
        for (int i = 0; i < entryList.size(); i++) {
            KeyFileEntry keyFileEntry = (KeyFileEntry) entryList.get(i);
            isEntryActive = keyFileEntry.isActive();
            if (isEntryActive) {
                // The index passed is the position in the request list, not a count of added keys,
                // so skipped inactive entries leave gaps. For example, entries [active, inactive,
                // active] are added at positions 0 and 2.
                keyFileStructureHandler.addKey(keyFileEntry.getDescription(), keyFileEntry.getValue(), i);
            }
        }
        // send delta file using service access api
        ServiceAccessSender serviceAccessSender =
                ServiceAccessSender.createInstance();
        RamlElement deltaFile = RamlModelUtils.createDeltaFile(LOG, rootModel);
        // Without a delta file, no progress updater is started and no event is dispatched, so the
        // caller gets no event for this request from here.
        if (null != deltaFile) {
            serviceAccessSender.startSendingDeltaFile(deltaFile);
            serviceAccessSender.setAndStartProgressUpdater(
                    new ProgressUpdater(request));

            ServiceDispatcher.getInstance()
                    .dispatch(new ServiceEvent(52,
                            request.getRequestId(), null));
        }

    }

}
