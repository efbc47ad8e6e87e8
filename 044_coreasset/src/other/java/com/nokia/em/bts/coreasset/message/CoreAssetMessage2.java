/*
 * Builds a master message from a DOM element by scanning its direct children for two kinds of
 * section, each holding named parameter elements. The trimmed text of each parameter is parsed
 * into a float, long or String field, which the getters expose. The names to match and the log
 * fragments come by fixed index from tagNames, which the static initializer fills once through
 * decode. A parameter that fails to parse is logged and skipped, so a field never found keeps -1,
 * or null for text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents master initiated core asset message.
 */
public class CoreAssetMessage2
   extends MasterMessage
{
   /**
    * Holds the element names the constructor compares against and the fragments it joins into
    * error log lines; filled once in the static block below, before any constructor can read it.
    */
   private static final String[] tagNames;
   
   
   /**
    * Constructor.
    * @param messageIdentifier        message identifier.
    * @param initNode                 init node of current core asset message.
    * @throws Exception               if initialization fails.
    */
   public CoreAssetMessage2(int messageIdentifier, Node initNode)
      throws Exception
   {
      super(messageIdentifier);
      // The logger must be set before the loops because both catch blocks write through it;
      // getClass() gives the runtime class, so a subclass logs under its own name.
      logger = Logger.getLogger(getClass());
      // Only direct children of initNode are examined, and a child whose name matches neither
      // section is passed over. A null initNode throws NullPointerException out of the
      // constructor, since this call sits outside any try.
      NodeList children = initNode.getChildNodes();
      for (int loop=0; loop<children.getLength(); loop++)
      {
         Node child = children.item(loop);
         // First section: its parameters fill primaryFloat, text and the primary to quaternary
         // long fields.
         if (child.getNodeName().equals(tagNames[3]))  
         {
            NodeList parameters = child.getChildNodes();
            for (int iLoop=0; iLoop<parameters.getLength(); iLoop++)
            {
               // name is declared outside the try so the catch can report which parameter failed;
               // if item lookup itself fails it is still empty.
               String name = "";
               try
               {
                  Node parameter = parameters.item(iLoop);
                  name = parameter.getNodeName();
                  if (name.equals(tagNames[5])) 
                  {
                     // Each value is the trimmed text of the parameter's first child, so a child
                     // text of " 42 " becomes "42" and parses to 42. An element with no child
                     // throws NullPointerException and non-numeric text throws
                     // NumberFormatException, both caught below, leaving the field at its earlier
                     // value.
                     primaryFloat = Float.parseFloat(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[6])) 
                  {
                     // text is also set by the second section, so whichever matching element comes
                     // later in document order wins; a repeated parameter likewise overwrites the
                     // earlier one.
                     text = parameter.getFirstChild().getNodeValue().trim();
                  }
                  else if (name.equals(tagNames[14])) 
                  {
                     tertiaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[11])) 
                  {
                     quaternaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[1])) 
                  {
                     primaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[2])) 
                  {
                     secondaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
               }
               
               catch (Exception exception)
               {
                  // Logs and moves on to the next parameter instead of rethrowing, so one bad
                  // value never aborts construction; the line joins the parameter name and
                  // exception message between fixed fragments.
                  logger.error(new StringBuilder(tagNames[10]).append(name)
                     .append(tagNames[19]).append(exception.getMessage()).append(tagNames[20]).toString());
               }
            }
         }
         else if (child.getNodeName().equals(tagNames[16])) 
         {
            // Second section: fills secondaryFloat, tertiaryFloat, text and the quinary to
            // octonary long fields, with the same per-parameter recovery as the first.
            NodeList parameters = child.getChildNodes();
            for (int iLoop=0; iLoop<parameters.getLength(); iLoop++)
            {
               String name = "";
               try
               {
                  Node parameter = parameters.item(iLoop);
                  name = parameter.getNodeName();
                  if (name.equals(tagNames[7])) 
                  {
                     secondaryFloat = Float.parseFloat(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[8])) 
                  {
                     tertiaryFloat = Float.parseFloat(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[18])) 
                  {
                     text = parameter.getFirstChild().getNodeValue().trim();
                  }
                  else if (name.equals(tagNames[9])) 
                  {
                     quinaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[17])) 
                  {
                     senaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[0])) 
                  {
                     septenaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
                  else if (name.equals(tagNames[4])) 
                  {
                     octonaryLong = Long.parseLong(parameter.getFirstChild().getNodeValue().trim());
                  }
               }
               catch (Exception exception)
               {
                  // Same recovery as the first section, but built from its own fragments in
                  // tagNames.
                  logger.error(new StringBuilder(tagNames[15]).append(name)
                     .append(tagNames[12]).append(exception.getMessage()).append(tagNames[13]).toString());
               }
            }
         }
      }
   }
   
   
   /**
    * Gets the primaryFloat value.
    * @return'primaryFloat' value.
    */
   public float getPrimaryFloat()
   {
      // Returns -1.0F if no matching parameter parsed, which callers cannot tell apart from a real
      // value of -1.
      return primaryFloat;
   }
   
   
   /**
    * Gets the primaryLong value.
    * @return'primaryLong' value.
    */
   public long getPrimaryLong()
   {
      return primaryLong;
   }
   
   
   /**
    * Gets the secondaryLong value.
    * @return'secondaryLong' value.
    */
   public long getSecondaryLong()
   {
      return secondaryLong;
   }
   
   
   /**
    * Gets the tertiaryLong value.
    * @return'tertiaryLong' value.
    */
   public long getTertiaryLong()
   {
      return tertiaryLong;
   }
   
   
   /**
    * Gets the quaternaryLong value.
    * @return'quaternaryLong' value.
    */
   public long getQuaternaryLong()
   {
      return quaternaryLong;
   }
   
   
   /**
    * Gets the text value.
    * @return'text' value.
    */
   public String getText()
   {
      // Returns null if neither section supplied a parseable text parameter.
      return text;
   }
   
   
   /**
    * Gets the secondaryFloat value.
    * @return'secondaryFloat' value.
    */
   public float getSecondaryFloat()
   {
      return secondaryFloat;
   }
   
   
   /**
    * Gets the tertiaryFloat value.
    * @return'tertiaryFloat' value.
    */
   public float getTertiaryFloat()
   {
      return tertiaryFloat;
   }
   
   
   /**
    * Gets the quinaryLong value.
    * @return'quinaryLong' value.
    */
   public long getQuinaryLong()
   {
      return quinaryLong;
   }
   
   
   /**
    * Gets the senaryLong value.
    * @return'senaryLong' value.
    */
   public long getSenaryLong()
   {
      return senaryLong;
   }
   
   
   /**
    * Gets the septenaryLong value.
    * @return'septenaryLong' value.
    */
   public long getSeptenaryLong()
   {
      return septenaryLong;
   }
   
   
   /**
    * Gets the octonaryLong value.
    * @return'octonaryLong' value.
    */
   public long getOctonaryLong()
   {
      return octonaryLong;
   }
   
   
   /**
    * Decodes an obfuscated string constant by XOR-ing each character
    * with a five-value rolling key.
    * @param encoded                  encoded string.
    * @return                         decoded, interned string.
    */
   private static String decode(String encoded)
   {
      // toCharArray yields a fresh array, so the argument string is left unchanged.
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         // The key depends on the position modulo 5 and repeats every five characters; for example
         // index 7 gives 7 % 5 = 2 and takes the third case.
         switch (index % 5)
         {
            case 0:
               key = 118;
               break;
            case 1:
               key = 56;
               break;
            case 2:
               key = 36;
               break;
            case 3:
               key = 49;
               break;
            default:
               key = 69;
               break;
         }
         // XOR with the same key twice restores the original character, so this transform is its
         // own inverse.
         chars[index] = (char) (chars[index] ^ key);
      }
      // intern returns the pooled instance, so equal results share one String object.
      return new String(chars).intern();
   }
   
   private Logger logger;
   private static final String stringConst1;
   private static final String stringConst2;
   private static final String stringConst3;
   private static final String stringConst4;
   private static final String stringConst5;
   private static final String stringConst6;
   private static final String stringConst7;
   private static final String stringConst8;
   private static final String stringConst9;
   private static final String stringConst10;
   private static final String stringConst11;
   private static final String stringConst12;
   private static final String stringConst13;
   private static final String stringConst14;

   /**
    * Every numeric field starts at -1 and the constructor overwrites it only after a successful
    * parse, so -1 marks a value not received.
    */
   private float primaryFloat = -1.0F;
   private long primaryLong = -1L;
   private long secondaryLong = -1L;
   private long tertiaryLong = -1L;
   private long quaternaryLong = -1L;
   /**
    * Without an initializer text is null until a matching parameter is read.
    */
   private String text;
   private float secondaryFloat = -1.0F;
   private float tertiaryFloat = -1.0F;
   private long quinaryLong = -1L;
   private long senaryLong = -1L;
   private long septenaryLong = -1L;
   private long octonaryLong = -1L;
   
   /**
    * Runs once when the class is initialized and before any constructor, so tagNames is ready when
    * parsing starts.
    */
   static
   {
      stringConst7 = decode("");
      stringConst4 = decode("");
      stringConst2 = decode("");
      stringConst8 = decode("");
      stringConst11 = decode("");
      stringConst13 = decode("");
      stringConst10 = decode("");
      stringConst9 = decode("");
      stringConst5 = decode("");
      stringConst12 = decode("");
      stringConst14 = decode("");
      stringConst3 = decode("");
      stringConst1 = decode("");
      stringConst6 = decode("");
      // Position matters: the constructor refers to entries by fixed index 0 through 20, so
      // inserting or reordering one shifts every later lookup and log fragment.
      tagNames = new String[]
      {
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode("")
      };
   }
   
}
