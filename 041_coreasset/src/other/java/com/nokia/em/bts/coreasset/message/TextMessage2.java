/*
 * A message carrying a string, described by placing the text between two constant strings built by
 * `decode` at class load. The second constructor also passes a source node type up to the
 * superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TextMessage2 extends BtsMessage
{

   /**
    *  Constructor
    */
   public TextMessage2(int id, String text)
   {
      super(id);

      this.text = text;

   }

   /**
    *  Constructor
    */
   public TextMessage2(int id, String text, NodeType source)
   {
      super(id, source);

      this.text = text;

   }

   /**
    *  Describes a text message
    */
   public String describe()
   {
      // Uses string concatenation, so a null text shows up as "null" between the two constants
      // instead of throwing.
      return strings[1] + text + strings[0];

   }

   /**
    *  Decodes an obfuscated string constant
    */
   private static String decode(String value)
   {
      char[] chars = value.toCharArray();

      for(int index = 0; index < chars.length; index++)
      {
         int mask;

         switch( index % 5 )
         {
            // Each char is XORed with the mask for its position mod 5. For example, position 5
            // wraps back to mask 19.
            case 0:  mask = 19; break;
            case 1:  mask = 104; break;
            case 2:  mask = 20; break;
            case 3:  mask = 27; break;
            default: mask = 51; break;
         }

         chars[index] = (char) (chars[index] ^ mask);
      }

      return new String(chars).intern();
   }

   private String text;
   /**
    * Static, so it is filled at class load no matter where it is declared relative to the instance
    * field.
    */
   private static final String[] strings = { decode(""), decode("") };
   
}
