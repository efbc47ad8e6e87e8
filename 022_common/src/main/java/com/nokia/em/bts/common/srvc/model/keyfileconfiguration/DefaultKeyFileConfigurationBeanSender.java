package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessProgressCallback;
import com.nokia.em.bts.common.srvc.model.ServiceAccessSender;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessBeanUtils;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyListRequestObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * The service access bean sender
 *
 */
public class DefaultKeyFileConfigurationBeanSender implements KeyFileConfigurationBeanUpdater {

  private static final Logger myLogger = Logger.getLogger(DefaultKeyFileConfigurationBeanSender.class);

  @Override
  public void handleKeyListRequest(KeyListRequestObject request) {
    // The bean is cleared and rebuilt from the request, so keys left out of the list or disabled
    // are removed from the model.
    RAMLManagedObject ramlManagedObject = ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF();
    SECADMBean modelBean = ServiceAccessBeanUtils.getBeanFromRootMO(ramlManagedObject);
    if (modelBean == null) {
      return;
    }
    modelBean.clearServiceUserPublicKeysFromBean();
    List<KeyFile> files = request.getData();
    for (int i = 0; i < files.size(); i++) {
      KeyFile key = files.get(i);
      if (key.isEnabled()) {
        // The index is the position in the full request list, so disabled keys leave gaps in the
        // indexes passed on.
        modelBean.addNewServiceUserPublicKeyItem(key.getKeyDescription(), key.getKeyValue(), i);
      }
    }
    ServiceAccessSender sender = ServiceAccessSender.createInstance();
    // If no managed object comes back, the bean stays changed but nothing is sent and no state is
    // announced.
    RAMLManagedObject managedObject = ServiceAccessRAMLUtils.getRAMLEntryfromUI(myLogger, ramlManagedObject);
    if (managedObject != null) {
      sender.startSendingDeltaFile(managedObject);
      sender.setAndStartProgressUpdater(new ServiceAccessProgressCallback(request));
      // State 52 is announced only after sending and progress tracking have started.
      ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(52, request.getViewId(), null));
    }
  }

}
