package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

/**
 * This Enum is utilized by the key file validator to indicate the validation errors it has calculated.
 *
 */
public enum KeyFileValidationMessage {

  /**
   * No error has been detected in file.
   */
  NO_ERROR("", ""),
  /**
   * Each line of an input file must have the prefix "#" or "ssh".
   */
  INCORRECT_FILE_FORMAT("ServiceAccessSettings.IncorrectFileFormat.Headline",
      "ServiceAccessSettings.IncorrectFileFormat.Message"),
  /**
   * Value cannot exceed 1000 characters.
   */
  TOO_LONG_KEY_VALUE("ServiceAccessSettings.TooLongKeyValue.Headline",
      "ServiceAccessSettings.TooLongKeyValue.Message"),
  /**
   * Description cannot exceed 100 characters.
   */
  TOO_LONG_KEY_DESCRIPTION("ServiceAccessSettings.TooLongKeyDescription.Headline",
      "ServiceAccessSettings.TooLongKeyDescription.Message"),
  /**
   * There must be no more than 10 keys in a file.
   */
  TOO_MANY_KEY_PAIRS("ServiceAccessSettings.TooManyKeyPairs.Headline",
      "ServiceAccessSettings.TooManyKeyPairs.Message"),

  /**
   * The message that existing keys are overwritten (if there are any).
   */
  EXISTING_KEYS_OVERWRITE("ServiceAccessSettings.ExistingKeysAreOverWritten.Headline",
      "ServiceAccessSettings.ExistingKeysAreOverWritten.Message"),

  /**
   * The message that existing keys of a user account are overwritten; its text takes the user
   * account as argument {0}.
   */
  EXISTING_KEYS_USERACCOUNT_OVERWRITE("ServiceAccessSettings.ExistingKeysAreOverWritten.Headline",
      "ServiceAccessSettings.ExistingKeysAreOverWritten.UserAccount.Message");

  /**
   * Labels used only by toString.
   */
  private static final String MESSAGE_STRING = "Message: ";

  private static final String HEADLINE_STRING = "Headline: ";

  private static final String DEFAULT_STRING = "";

  /**
   * Defaults apply to constants made with the no-argument constructor, which leaves both keys
   * empty.
   */
  private String myHeadlineKey = DEFAULT_STRING;

  private String myMessageKey = DEFAULT_STRING;

  /**
   * Creates a new instance
   */
  KeyFileValidationMessage() {
  }

  /**
   * Creates a new instance initializing headline and message key strings.
   *
   * @param headline headline string key
   * @param message  message string key
   */
  KeyFileValidationMessage(String headline, String message) {
    // The keys are resource lookup names, not display text; the view resolves them.
    myHeadlineKey = headline;
    myMessageKey = message;
  }

  /**
   * Gets the headline string's key.
   *
   * @return the headline string's key
   */
  public String getHeadlineKey() {
    return myHeadlineKey;
  }

  /**
   * Gets the message string's key.
   *
   * @return the message string's key
   */
  public String getMessageKey() {
    return myMessageKey;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append(getClass().toString());
    b.append("\n");
    b.append(HEADLINE_STRING);
    b.append(myHeadlineKey);
    b.append("\n");
    b.append(MESSAGE_STRING);
    b.append(myMessageKey);
    return b.toString();

  }
}
