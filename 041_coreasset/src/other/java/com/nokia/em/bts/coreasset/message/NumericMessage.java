/*
 * A message carrying one int, described by placing the value between two constant strings built by
 * `decode` at class load. The second constructor also passes a source node type up to the
 * superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class NumericMessage extends BtsMessage
{

   /**
    *  Constructor
    */
   public NumericMessage(int id, int value)
   {
      super(id);

      this.value = value;

   }

   /**
    *  Constructor
    */
   public NumericMessage(int id, int value, NodeType source)
   {
      super(id, source);

      this.value = value;

   }

   /**
    *  Describes a numeric message
    */
   public String describe()
   {
      // The constants appear in reverse index order. For example, a value of -5 gives
      // `strings[1]`, then "-5", then `strings[0]`, with the number in decimal form.
      return strings[1] + value + strings[0];

   }

   /**
    *  Decodes an obfuscated string constant
    */
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();

      for(int index = 0; index < chars.length; index++)
      {
         int mask;

         switch( index % 5 )
         {
            // Position 7 uses 7 % 5 = 2 and so mask 14; the five masks then repeat.
            case 0:  mask = 55; break;
            case 1:  mask = 75; break;
            case 2:  mask = 14; break;
            case 3:  mask = 26; break;
            default: mask = 23; break;
         }

         chars[index] = (char) (chars[index] ^ mask);
      }

      return new String(chars).intern();
   }
private static final String[] strings = { decode(""), decode("") };
   private int value;
}
