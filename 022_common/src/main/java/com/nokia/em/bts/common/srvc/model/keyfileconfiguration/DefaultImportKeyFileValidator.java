/*
 * Validates an imported key file in stages. The parser splits the file into entries,
 * convertToKeyFiles turns them into KeyFile objects that carry the latest preceding description,
 * and performValidation returns the first rule that fails as a KeyFileValidationMessage, or
 * NO_ERROR. An entry matching neither prefix empties the list, which is reported as a format
 * error.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The validator of a key file
 *
 */
public class DefaultImportKeyFileValidator implements KeyFileValidator<KeyFileValidationMessage> {

  private static final String KEY_VALUE_PREFIX = "ssh";

  private static final int KEY_VALUE_MAX_LENGTH = 1000;

  private static final String KEY_DESCRIPTION_PREFIX = "#";

  private static final int KEY_DESCRIPTION_MAX_LENGTH = 100;

  /**
   * Set once at construction and used by every performValidation call.
   */
  private KeyFileParser myParser;

  /**
   * Creates a new instance
   *
   * @param parser file parser
   */
  public DefaultImportKeyFileValidator(KeyFileParser parser) {
    myParser = parser;
  }

  /**
   * Length checks run key by key before the count check, so a file with eleven keys, one of them
   * too long, reports TOO_LONG_KEY_VALUE rather than TOO_MANY_KEY_PAIRS.
   */
  @Override
  public synchronized KeyFileValidationMessage performValidation(File keyFile) {
    List<String> parsedStrings = myParser.parseKeyFileForValidation(keyFile);
    List<KeyFile> keyPairs = convertToKeyFiles(parsedStrings);
    // Both an empty file and a file with any unmatched entry end up here.
    if (keyPairs.isEmpty()) {
      return KeyFileValidationMessage.INCORRECT_FILE_FORMAT;
    }
    for (KeyFile sshPublicKey : keyPairs) {
      if (!KeyFileValidationRules.checkInputDoesNotExceedMaxLength(sshPublicKey.getKeyValue(), KEY_VALUE_MAX_LENGTH)) {
        return KeyFileValidationMessage.TOO_LONG_KEY_VALUE;
      }
      if (!KeyFileValidationRules.checkInputDoesNotExceedMaxLength(sshPublicKey.getKeyDescription(), KEY_DESCRIPTION_MAX_LENGTH)) {
        return KeyFileValidationMessage.TOO_LONG_KEY_DESCRIPTION;
      }
    }
    if (KeyFileValidationRules.checkHasTooManyKeyPairsOnFile(keyPairs)) {
      return KeyFileValidationMessage.TOO_MANY_KEY_PAIRS;
    }
    return KeyFileValidationMessage.NO_ERROR;
  }

  private List<KeyFile> convertToKeyFiles(List<String> parsedStrings) {
    List<KeyFile> keyFiles = new ArrayList<KeyFile>();
    // The description carries forward: "#a", "ssh x", "ssh y" gives both keys "#a", and keys
    // before any "#" line get "".
    String description = "";
    for (String parsed : parsedStrings) {
      if (KeyFileValidationRules.checkKeyPairInputFormat(parsed, KEY_VALUE_PREFIX)) {
        KeyFile key = new KeyFile(Boolean.valueOf(true), Boolean.valueOf(true), description, parsed);
        keyFiles.add(key);
      } else if (KeyFileValidationRules.checkKeyPairInputFormat(parsed, KEY_DESCRIPTION_PREFIX)) {
        description = parsed;
      } else {
        // An entry holding a line break fails both prefix checks, so a joined continuation line
        // rejects the whole file.
        return new ArrayList<KeyFile>();
      }
    }
    return keyFiles;
  }

}
