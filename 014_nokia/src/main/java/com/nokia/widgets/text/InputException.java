package com.nokia.widgets.text;

import com.nokia.widgets.util.Messages;

/**
 * This exception is thrown by an EntryListener if the input is not valid. 
 */
public class InputException extends Exception
{
   /**
    * The default constructor with an default exception message.
    */
   public InputException()
   {
      this(Messages.get(strings));
   }


   /**
    * The constructor with a given message.
    * 
    * @param message
    *           the exception message.
    */
   public InputException(String message)
   {
      super(message);
   }


   /**
    * The constructor with a given message and cause.
    * 
    * @param message
    *           the exception message.
    */
   public InputException(String message, Throwable cause)
   {
      super(message, cause);
   }


   /**
    * The constructor with a given cause.
    * 
    * @param cause
    *           the original exception which is the cause why this exception was thrown.
    */
   public InputException(Throwable cause)
   {
      super(cause);
   }
   
   private static final String strings;

   static {
      strings = decode("");
   }


   /**
    * Decodes an obfuscated string constant.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         int key;
         switch (i % 5) {
            case 0:
               key = 11;
               break;
            case 1:
               key = 3;
               break;
            case 2:
               key = 68;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 45;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
