/*
 * Decides whether a string is an acceptable host name. null is rejected outright. Any other string
 * passes if InputChecks.isValidAddress accepts it or it fully matches a regular expression built
 * once at class load from a masked string.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.InputChecks;

import java.util.regex.Pattern;

public class HostNameValidator {
   
   private static final String patternText = decode("");
   /**
    * Compiled once when the class loads and shared; each call creates its own Matcher.
    */
   private static final Pattern pattern = Pattern.compile(decode(""));
   
   public static boolean isValid(String input) {
      
      if (input == null) return false;
      
      // The address check runs first, and the regex is tried only when that check fails, because
      // || short-circuits.
      if (InputChecks.isValidAddress(input) || matchesPattern(input)) return true;
      
      return false;
      
   }
   
   public static boolean matchesPattern(String input) {
      // matches requires the whole input to fit the pattern, not just a substring of it.
      return pattern.matcher(input).matches();
   }

   /** Reverses the XOR masking applied to the stored texts. */
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // Uses the same five-position mask cycle as the state classes, with its own values.
         switch (i % 5) {
         case 0:
            mask = 98;
            break;
         case 1:
            mask = 34;
            break;
         case 2:
            mask = 109;
            break;
         case 3:
            mask = 114;
            break;
         default:
            mask = 37;
            break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }
   
}
