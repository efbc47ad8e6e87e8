/*
 * Reads a key file line by line into entries through a single shared instance. A line starting
 * with "#" or "ssh" opens a new entry. Any other line is appended to the previous entry after a
 * "\n", or becomes its own entry when none exists yet. Read failures are logged and give an empty
 * list.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The default implementation of the key file parser
 *
 */
public final class DefaultKeyFileParserImpl implements KeyFileParser {

  private static final String DEFAULT_KEY_DESCRIPTION_PREFIX = "#";

  private static final String DEFAULT_KEY_VALUE_PREFIX = "ssh";

  private static final String LINE_END = "\n";

  /**
   * Created at class load; the class has no instance fields, so callers share no mutable parser
   * state.
   */
  private static transient DefaultKeyFileParserImpl myInstance = new DefaultKeyFileParserImpl();

  /**
   * Gets the default parser
   *
   * @return the default parser
   */
  public static DefaultKeyFileParserImpl getInstance() {
    return myInstance;
  }

  /**
   * Constructor is private due to singleton usage
   */
  private DefaultKeyFileParserImpl() {
  }

  @Override
  public List<String> parseKeyFileForValidation(File keyFile) {
    List<String> parsedStrings = new ArrayList<String>();
    // Thrown before the try block, so it reaches the caller instead of becoming an empty list.
    if (keyFile == null) {
      throw new IllegalArgumentException();
    }
    // Uses the platform default charset; try-with-resources closes the stream on both success and
    // failure.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(keyFile)))) {
      appendFileContentsToParsedList(parsedStrings, reader);
    } catch (Exception e) {
      Logger.getLogger(getClass()).error("Cannot parse data from file: " + e.getMessage());
      // Discards lines read before the failure, so callers get either the whole file or nothing.
      parsedStrings.clear();
    }
    return parsedStrings;
  }

  private void appendFileContentsToParsedList(List<String> strings, BufferedReader reader) throws IOException {
    String line;
    while ((line = reader.readLine()) != null) {
      if (line.startsWith(DEFAULT_KEY_DESCRIPTION_PREFIX) || line.startsWith(DEFAULT_KEY_VALUE_PREFIX)) {
        strings.add(line);
      } else {
        // "ssh-rsa AAA" followed by "BBB" becomes the single entry "ssh-rsa AAA\nBBB".
        if (!strings.isEmpty()) {
          StringBuilder newString = new StringBuilder();
          newString.append(strings.remove(strings.size() - 1));
          newString.append(LINE_END);
          newString.append(line);
          strings.add(newString.toString());
        } else {
          strings.add(line);
        }
      }
    }
  }
}
