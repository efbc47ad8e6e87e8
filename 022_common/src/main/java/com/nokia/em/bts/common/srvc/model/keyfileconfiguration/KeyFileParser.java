package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.File;
import java.util.List;

/**
 * A parser of a key file.
 *
 */
public interface KeyFileParser {

  /**
   * Parse data from file to parsed list
   *
   * @param keyFile source file
   * @return list of parsed data
   */
  List<String> parseKeyFileForValidation(File keyFile);

}
