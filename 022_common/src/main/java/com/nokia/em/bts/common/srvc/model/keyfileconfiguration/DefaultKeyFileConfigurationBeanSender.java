/*
 * Writes a requested key list into the SECADM bean of the root managed object and then sends the
 * change. It clears the service user keys. When the request has map data, it also replaces the
 * root user keys and the two settings from that map, and the service user list comes from the map
 * instead of getData. Enabled keys are added with their list index, and the addNew calls then
 * apply each list. Sending, progress tracking and the observer notification happen only when a
 * managed object is obtained from the UI.
 */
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
  @SuppressWarnings("unchecked")
  public void handleKeyListRequest(KeyListRequestObject request) {
    RAMLManagedObject ramlManagedObject = ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF();
    SECADMBean modelBean = ServiceAccessBeanUtils.getBeanFromRootMO(ramlManagedObject);
    // Without a bean nothing is cleared or sent and no observer is notified, so the requester gets
    // no state back.
    if (modelBean == null) {
      return;
    }
    modelBean.clearServiceUserPublicKeysFromBean();
    List<KeyFile> files = request.getData();
    if (request.getMapData() != null) {
      // The whole configuration: both user accounts' keys and the two settings.
      files = (List<KeyFile>) request.getMapData().get(SECADMBean.SERVICE_USER_PUBLIC_KEYS);
      List<KeyFile> rootFiles = (List<KeyFile>) request.getMapData().get(SECADMBean.ROOT_USER_PUBLIC_KEYS);
      // Root keys are cleared only in this branch; without map data the bean's root keys stay as
      // they are.
      modelBean.clearRootUserPublicKeysFromBean();
      for (int i = 0; rootFiles != null && i < rootFiles.size(); i++) {
        KeyFile key = rootFiles.get(i);
        // Disabled keys are skipped, but i still counts them, so enabled, disabled, enabled keys
        // get indexes 0 and 2.
        if (key.isEnabled()) {
          modelBean.addNewRootUserPublicKeyItem(key.getKeyDescription(), key.getKeyValue(), i);
        }
      }
      modelBean.addNewRootPublicKeys();
      modelBean.setSystemAcctPermEnableValue((String) request.getMapData().get(SECADMBean.SYSTEM_ACCT_PERM_ENABLE));
      modelBean.setKeyContinuationValue((String) request.getMapData().get(SECADMBean.KEY_CONTINUATION));
    }
    // files is null when the map lacks the service user entry; the loop condition then skips
    // adding and only addNewServicePublicKeys runs.
    for (int i = 0; files != null && i < files.size(); i++) {
      KeyFile key = files.get(i);
      if (key.isEnabled()) {
        modelBean.addNewServiceUserPublicKeyItem(key.getKeyDescription(), key.getKeyValue(), i);
      }
    }
    modelBean.addNewServicePublicKeys();
    ServiceAccessSender sender = ServiceAccessSender.createInstance();
    RAMLManagedObject managedObject = ServiceAccessRAMLUtils.getRAMLEntryfromUI(myLogger, ramlManagedObject);
    // On null the bean has already been changed but nothing is sent and no state is published.
    if (managedObject != null) {
      sender.startSendingDeltaFile(managedObject);
      sender.setAndStartProgressUpdater(new ServiceAccessProgressCallback(request));
      // State 52 carries the request's view id and no data.
      ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(52, request.getViewId(), null));
    }
  }

}
