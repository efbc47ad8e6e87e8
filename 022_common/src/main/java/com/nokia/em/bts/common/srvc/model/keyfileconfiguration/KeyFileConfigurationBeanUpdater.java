/*
 * Takes a key list request and applies its keys to the configuration.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyListRequestObject;

/**
 * The bean sender
 *
 */
public interface KeyFileConfigurationBeanUpdater {

  void handleKeyListRequest(KeyListRequestObject request);

}
