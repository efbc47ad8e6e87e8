/*
 * A message that carries only an ID and describes itself with one fixed label, decoded once when
 * the class loads and shared by every instance.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class NamedMessage extends BtsMessage
{
   public NamedMessage(int messageId)
   {
      super(messageId);
   }

   /**
    * Ignores the message ID, so every instance returns the same interned string.
    */
   public String describe()
   {
      return label;
   }

   private static final String label;
   static
   {
      label = decode("");
   }

   // Strings are stored XOR-encoded with a key that repeats every five characters
   private static String decode(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 110;
               break;
            case 1:
               key = 74;
               break;
            case 2:
               key = 69;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 114;
               break;
         }
         // The key cycles 110, 74, 69, 28, 114, so index 5 starts again at 110.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
