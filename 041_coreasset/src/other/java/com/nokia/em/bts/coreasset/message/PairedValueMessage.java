/*
 * A message that carries an ID and one int, and describes itself as that int placed between two
 * fixed strings decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class PairedValueMessage extends BtsMessage
{
   private int value;

   public PairedValueMessage(int messageId, int value)
   {
      super(messageId);
      this.value = value;
   }

   public String describe()
   {
      // The int is written in decimal between strings[0] and strings[1]; a value of -5 appears as
      // -5, with its sign.
      return strings[0] + value + strings[1];
   }

   private static final String[] strings;
   static
   {
      String[] encoded = new String[2];
      encoded[0] = decode("");
      encoded[1] = decode("");
      strings = encoded;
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
               key = 8;
               break;
            case 1:
               key = 2;
               break;
            case 2:
               key = 105;
               break;
            case 3:
               key = 42;
               break;
            default:
               key = 82;
               break;
         }
         // The key for index i comes from i % 5, so index 9 uses 82 and index 10 uses 8.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
