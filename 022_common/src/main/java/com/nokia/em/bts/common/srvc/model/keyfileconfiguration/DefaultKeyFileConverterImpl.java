/*
 * Turns a key file into enabled KeyFile objects, each carrying the most recent "#" description
 * line before it. Unlike the import validator, it drops entries that match neither prefix instead
 * of rejecting the file; the overwriter calls it only after validation passes.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation of the key file factory
 *
 */
public class DefaultKeyFileConverterImpl implements KeyFileConverter<KeyFile> {

  private static final String KEY_VALUE_PREFIX = "ssh";

  private static final String KEY_DESCRIPTION_PREFIX = "#";

  @Override
  public List<KeyFile> convertToKeyFiles(File selected) {
    List<String> parsedStrings = DefaultKeyFileParserImpl.getInstance().parseKeyFileForValidation(selected);
    List<KeyFile> keyFiles = new ArrayList<KeyFile>();
    // Starts empty and is replaced by each "#" entry, so keys before any description get "".
    String description = "";
    for (String parsed : parsedStrings) {
      if (KeyFileValidationRules.checkKeyPairInputFormat(parsed, KEY_VALUE_PREFIX)) {
        KeyFile key = new KeyFile(Boolean.valueOf(true), Boolean.valueOf(true), description, parsed);
        keyFiles.add(key);
      } else if (KeyFileValidationRules.checkKeyPairInputFormat(parsed, KEY_DESCRIPTION_PREFIX)) {
        description = parsed;
      }
    }
    return keyFiles;
  }
}
