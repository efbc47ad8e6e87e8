package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.File;
import java.util.List;

/**
 * A simple factory interface to create key files.
 *
 *
 * @param <R> creating objects type
 */
public interface KeyFileConverter<R> {

  /**
   * Creates a list of objects from file
   *
   * @param file source file
   * @return list of objects
   */
  List<R> convertToKeyFiles(File file);

}
