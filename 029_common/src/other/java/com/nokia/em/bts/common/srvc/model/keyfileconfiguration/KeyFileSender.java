/*
 * Copies the selected rows of an update request into the bean found by AmBeanLocator in the loaded
 * RAML document. When a delta file can then be opened, it starts sending it, attaches a progress
 * listener for the request and posts event 52 with the request id.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.commissioning.scf.raml.zzzzAMBean;
import com.nokia.em.bts.common.srvc.model.ProgressListener;
import com.nokia.em.bts.common.srvc.model.ServerEvent;
import com.nokia.em.bts.common.srvc.model.ServiceAccessSender;
import com.nokia.em.bts.common.srvc.utils.AmBeanLocator;
import com.nokia.em.bts.common.srvc.utils.RamlUtils;
import com.nokia.em.bts.common.srvc.EventBus;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.ConfigRow;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyFileUpdateRequest;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.List;

import org.apache.log4j.Logger;

public class KeyFileSender implements KeyFileSenderApi {

    private static final Logger LOGGER = Logger.getLogger(KeyFileSender.class);

    @Override
    public void pushKeyFile(KeyFileUpdateRequest request) {
        RamlDocument document = RamlUtils.loadDocument();
        zzzzAMBean bean = AmBeanLocator.locate(document);
        // With no bean the method returns silently: nothing is changed, sent or posted.
        if (bean == null) {
            return;
        }
        // Clearing first makes the bean hold only this request's pairs, replacing earlier ones
        // rather than merging; this happens even when no row is selected.
        bean.clearKeyPairs();
        List<ConfigRow> rows = request.getRows();
        // The index passed is the position in the full row list, including unselected rows, so
        // selecting rows 0 and 2 passes indices 0 and 2 with a gap.
        for (int i = 0; i < rows.size(); i++) {
            ConfigRow row = rows.get(i);
            if (row.isSelected()) {
                bean.addKeyPair(row.getDescription(), row.getValue(), i);
            }
        }
        ServiceAccessSender api = ServiceAccessSender.createInstance();
        RamlDocument deltaDocument = RamlUtils.openDeltaFile(LOGGER, document);
        // If no delta document is returned, nothing is sent and no event is posted.
        if (deltaDocument != null) {
            api.startSendingDeltaFile(deltaDocument);
            api.setAndStartProgressUpdater(new ProgressListener(request));
            // Announce that sending the delta file has started
            EventBus.getInstance().post(new ServerEvent(52, request.getId(), null));
        }
    }

}
