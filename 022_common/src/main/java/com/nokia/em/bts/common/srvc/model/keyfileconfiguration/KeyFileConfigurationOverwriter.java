package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequestObject;

/**
 * The key file overwriter
 *
 */
public interface KeyFileConfigurationOverwriter {

  /**
   * Handling file request
   *
   * @param request file request
   */
  void handleFileRequest(FileRequestObject request);

}
