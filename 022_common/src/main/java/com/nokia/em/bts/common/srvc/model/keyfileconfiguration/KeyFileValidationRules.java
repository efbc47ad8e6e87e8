package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;

import java.util.List;

/**
 * A set of methods to provide needed business rules for a key validation.
 *
 */
public final class KeyFileValidationRules {

  private KeyFileValidationRules() {
    // Utility class
  }

  /**
   * Checks key attribute for correct format.
   *
   * @param input         the key attribute to be checked.
   * @param startsWithStr initial string in the attribute.
   * @return true if the value attribute was valid.
   */
  public static boolean checkKeyPairInputFormat(String input, String startsWithStr) {
    if (input != null) {
      // Entries joined by the parser contain "\n" and fail here even when the prefix matches.
      return KeyFileValidationRules.checkInputStartsWithPrefix(input, startsWithStr) && !KeyFileValidationRules.checkInputContainsLineBreaks(input);
    }
    return false;
  }

  /**
   * Checks that input starts with prefix.
   *
   * @param input  input string
   * @param prefix prefix string
   * @return true if the input starts with prefix (and is a non-empty String), false otherwise
   */
  public static boolean checkInputStartsWithPrefix(String input, String prefix) {
    // The prefix test is case-sensitive and applies only at the start; "SSH" or " ssh" do not
    // match.
    return !input.isEmpty() && input.startsWith(prefix);
  }

  /**
   * Checks whether input string exceeds maximum length.
   *
   * @param input     the input string
   * @param maxLength the maximum length of the string
   * @return true if the input string does not exceed the maximum length, false otherwise.
   */
  public static boolean checkInputDoesNotExceedMaxLength(String input, int maxLength) {
    // Throws on null input; the validator always passes non-null strings, using an empty
    // description when none is set.
    return input.length() <= maxLength;
  }

  /**
   * Checks whether String contains line breaks.
   *
   * @param input the string to be checked.
   * @return true if the string contains line breaks, false otherwise.
   */
  public static boolean checkInputContainsLineBreaks(String input) {
    return input.contains("\n");
  }

  /**
   * Checks whether input file has too many keypairs.
   *
   * @param keys list of keys containing the keys.
   * @return true if there are too many keys in the list , false otherwise.
   */
  public static boolean checkHasTooManyKeyPairsOnFile(List<KeyFile> keys) {
    // The limit of 10 has to match the TOO_MANY_KEY_PAIRS wording in the message enum.
    return keys.size() > 10;
  }

}
