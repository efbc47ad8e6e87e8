/*
 * Checks a licence file's name before the file is used. validate calls isValidFileName, which
 * needs the name to end with the suffix in strings[2], cuts it at the last strings[3] and tests
 * the eight-character base. A passing name gives null; a failing one gives a LicenceError whose
 * title and message are translated, with the file name filled into the message. The strings table
 * is built once, in the static block, through decode.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.poseidon.gui.licence.ConfigItem;

import java.io.File;
import java.text.MessageFormat;

public class LicenceFileChecker
  implements ConfigItem
{
  private final com.nokia.em.poseidon.frameworks.i18n.Translator messages = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(getClass());
  
  private static final int NAME_LENGTH = 8;
  
  @Override
public com.nokia.em.poseidon.gui.licence.LicenceError validate(File licenceFile) {
    try {
		if (isValidFileName(licenceFile)) {
		    return null;
		  }
		return new com.nokia.em.poseidon.gui.licence.LicenceError(
			messages.translate(strings[0]),
		    MessageFormat.format(messages.translate(strings[1]), licenceFile.getName()));
	} catch (Exception e) {
		e.printStackTrace();
	}
    return null;
    
  }
  
  // A valid base name has eight characters: either two capital letters followed by digits,
  // or a capital letter, a week number from 01 to 53 and further digits.
  private boolean isValidFileName(File f) {
    int i = 0;
    
    String fileName = f.getName();
    String name = "";
		if (!fileName.endsWith(strings[2])) {
		    return false;
		  }
		// The base name is everything before the last occurrence of strings[3], and only it is
		// checked against the two patterns below.
		name = fileName.substring(0, fileName.lastIndexOf(strings[3]));
		if (name.length() != 8) {
		    return false;
		  }
	    char ch1 = name.charAt(0);
	    try {
			if ((ch1 < 'A') || (ch1 > 'Z')) {
				return false;
			  }
		    ch1 = name.charAt(1);
		    // Two-letter form: "AB123456" passes, while "AB12345X" fails at its last character.
		    if ((ch1 >= 'A') && (ch1 <= 'Z'))
		    {
		      for (i = 2; i < name.length(); i++) {
		        ch1 = name.charAt(i);
		        if (!Character.isDigit(ch1))
		        {
		          return false;
		        }
		      }
		      return true;
		    }
		} catch (NumberFormatException e) {
			throw e;
		}
    
    // Here ch1 still holds the second character, so a second character that is neither a capital
    // letter nor a digit falls through to false.
    if (Character.isDigit(ch1))
    {
      // Characters 1 and 2 form the week number: "A1234567" gives 12 and passes, "A5412345" gives
      // 54 and fails the range test.
      String str = name.substring(1, 3);
      try
      {
        int week = Integer.parseInt(str);
        try {
			if ((week < 1) || (week > 53)) {
				return false;
			  }
			for (i = 3; i < name.length(); i++) {
				if (!Character.isDigit(name.charAt(i)))
				{
				  return false;
				}
			}
			return true;
		} catch (NumberFormatException e) {
			throw e;
		}
      }
      catch (NumberFormatException e)
      {
        // A non-digit third character, as in "A1X34567", makes parseInt throw on "1X", and the
        // name is rejected here.
        return false;
      }
    }
    return false;
    
  }
  
  //Begin strings
  private static final String label;
  private static final String[] strings;
  
  static {
    label = decode("");
    strings = new String[] { decode(""), decode(""), decode(""), decode("") };
  }
  
  // Each character is XOR-masked with a five-value key.
  private static String decode(String s) {
    // The mask is picked by position modulo 5, so applying decode twice gives back the input, and
    // equal results share one interned instance.
    char[] chars = s.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 5) {
      case 0:
        mask = 100;
        break;
      case 1:
        mask = 65;
        break;
      case 2:
        mask = 6;
        break;
      case 3:
        mask = 91;
        break;
      default:
        mask = 6;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
  //End Strings
}
