/*
 * A message whose description is one fixed label, computed once by `decode` at class load and
 * shared by every instance. The second constructor first runs the id-only constructor and then
 * records the given source node type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class LabelMessage extends BtsMessage
{

   /**
    *  Constructor
    */
   public LabelMessage(int id)
   {
      super(id);

   }

   /**
    *  Constructor
    */
   public LabelMessage(int id, NodeType source)
   {
      this(id);

      // Set after `this(id)` returns, so it overrides whatever the id-only path left in `source_`.
      source_ = source;

   }

   /**
    *  Describes the message by its label
    */
   public String describe()
   {
      // Returns the same interned string whatever the id or source of the instance.
      return label;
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
            case 0:  mask = 30; break;
            case 1:  mask = 122; break;
            case 2:  mask = 13; break;
            case 3:  mask = 97; break;
            default: mask = 44; break;
         }

         chars[index] = (char) (chars[index] ^ mask);
      }

      return new String(chars).intern();
   }
private static final String label = decode("");
}
