/*
 * Handles an import request by validating the requested file and, if it passes, publishing its
 * keys to observers. Validation uses a new DefaultImportKeyFileValidator with the shared parser,
 * and conversion uses the converter given at construction, so the file is read twice. Both
 * outcomes go out as a ServiceAccessState with the request's view id: state 10 carries the
 * converted key list, and state 11 carries the failure text.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequestObject;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * The key file overwriter
 *
 */
public class DefaultKeyFileConfigurationOverwriter implements KeyFileConfigurationOverwriter {

  /** The data sent when importing fails */
  private final static String IMPORT_FAILED_DATA = "Importing Failed";

  private KeyFileConverter<KeyFile> myProcessor;

  /**
   * Static yet assigned in the constructor, so every instance reassigns the same shared logger.
   */
  private static Logger myLogger;

  /**
   * Creates a new instance
   *
   * @param processor file processor
   */
  public DefaultKeyFileConfigurationOverwriter(KeyFileConverter<KeyFile> processor) {
    myLogger = Logger.getLogger(DefaultKeyFileConfigurationOverwriter.class);
    myProcessor = processor;
  }

  @Override
  public void handleFileRequest(FileRequestObject request) {
    // Any exception, including one from the converter or an observer, is only logged at debug
    // level, and no state is published.
    try {
      File file = request.getData();
      boolean fileInvalid = isFileInvalid(file, new DefaultImportKeyFileValidator(DefaultKeyFileParserImpl.getInstance()));
      if (fileInvalid) {
        notifyFailed(request);
      } else {
        notifyOverwriting(request, file);
      }
    } catch (Exception e) {
      myLogger.debug("Cannot process import key file", e);
    }
  }

  private void notifyOverwriting(FileRequestObject request, File file) {
    notifyAll(request, 10, myProcessor.convertToKeyFiles(file));
  }

  private void notifyFailed(FileRequestObject request) {
    notifyAll(request, 11, IMPORT_FAILED_DATA);
  }

  /**
   * Short-circuit order matters: null is checked before exists(), and exists() before validation,
   * so the parser never receives null, which would throw.
   */
  private boolean isFileInvalid(File file, DefaultImportKeyFileValidator validator) {
    return file == null ||
        !file.exists() ||
        !validator.performValidation(file).equals(KeyFileValidationMessage.NO_ERROR);
  }

  private void notifyAll(FileRequestObject request, int state, Object data) {
    ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(state, request.getViewId(), data));
  }

}
