package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileConfigurationModel;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidationMessage;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.KeyFileConfigurationValueObject;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.KeyFileValueObject;
import com.nokia.em.bts.common.srvc.view.RequestObjectFactory;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyListRequestObject;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 
 *         This class holds methods for controller implementation
 * 
 */

public class KeyFileConfigurationController {

  private KeyFileConfigurationModel myModel;

  public KeyFileConfigurationController() {
    // Each controller owns its own model, so models are not shared between controllers.
    myModel = new KeyFileConfigurationModel();
  }

  /**
   * Returns the files information for both common and unique keys.
   * 
   * @return KeyFileValueObject
   */
  public KeyFileValueObject getKeys() {
    return myModel.getFiles();
  }

  /**
   * Returns the key files of the given user account.
   * 
   * @param userAccount the user account
   * @return KeyFileValueObject
   */
  public KeyFileValueObject getKeys(final String userAccount) {
    return myModel.getFiles(userAccount);
  }

  /**
   * Returns the system account permission and key continuation settings.
   * 
   * @return KeyFileConfigurationValueObject
   */
  public KeyFileConfigurationValueObject getData() {
    return myModel.getData();
  }

  /**
   * Validates the key file
   * 
   * @param selected the selected file
   * @return the key file validation message containing the result
   */
  public KeyFileValidationMessage validateKeyFile(File selected) {
    return myModel.validateKeyFile(selected);
  }

  /**
   * Creates a key list request object and calls the overridden send method of model to initiate the
   * transfer of the file.
   */
  public void send(final String viewId, final List<KeyFile> keys) {
    // The view id travels in the request object so progress and results can be routed back to the
    // originating view.
    myModel.send(RequestObjectFactory.createKeyListRequestObject(viewId, keys));
  }

  /**
   * Creates a key list request object carrying the whole key file configuration (the settings
   * and the keys of both user accounts) and calls the send method of model.
   */
  public void send(final String viewId, final Map<String, Object> data) {
    myModel.send(new KeyListRequestObject(viewId, data));
  }

  /**
   * Creates a file request object and calls the overridden overwrite method of model to initiate
   * overwriting the file specified.
   */
  public void overwrite(final String viewId, final File file) {
    // Same routing as send, but for a single file to overwrite.
    myModel.overwrite(RequestObjectFactory.createFileRequestObject(viewId, file));
  }
}
