/*
 * Reads the children of a DOM node and, when a child named keywords[3] has content, marks the
 * response not valid and maps its trimmed text to a numeric result code. The constructor does all
 * the parsing, and getValid and getResultCode only report what it found. The static block fills
 * the keywords array, and class initialization runs it before any constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetResponseParser extends MasterMessage
{
   private boolean valid = true;
   /**
    * Stays -1 unless a matching child's text equals one of the five compared keywords.
    */
   private int resultCode = -1;

   /**
    * Index 3 holds the child name searched for; the other five are compared against that child's
    * text.
    */
   private static final String[] keywords = new String[6];

   private static final String keyFirst;
   private static final String keySecond;
   private static final String keyThird;
   private static final String keyFourth;
   private static final String keyFifth;
   private static final String keySixth;
   
   public CoreAssetResponseParser(int messageType, Node node) throws Exception
   {
      super(messageType);
      NodeList nodeList = node.getChildNodes();

      // Every child is checked, so with several matches valid stays false once any has content,
      // and the last recognised text decides resultCode.
      for (int i = 0; i < nodeList.getLength(); ++i)
      {
         if (nodeList.item(i).getNodeName().compareTo(keywords[3]) == 0)
         {
            if(nodeList.item(i).getFirstChild() != null)
            {
               valid = false;
               // Only the first child's value is read and trimmed; unrecognised text leaves
               // resultCode as it was.
               String ResultString = nodeList.item(i).getFirstChild().getNodeValue().trim();

               // For example, text equal to keywords[2] gives resultCode 28.
               if (ResultString.compareTo(keywords[4]) == 0)       { resultCode = 27;
               } else if (ResultString.compareTo(keywords[2]) == 0) { resultCode = 28;
               } else if (ResultString.compareTo(keywords[1]) == 0) { resultCode = 29;
               } else if (ResultString.compareTo(keywords[5]) == 0) { resultCode = 30;
               } else if (ResultString.compareTo(keywords[0]) == 0) { resultCode = 31;
               }
            }
         }
      }
   }

   public boolean getValid()
   {
      return valid;
   }

   public int getResultCode()
   {
      return resultCode;
   }

   // Decodes the class's string constants.
   static
   {
      keySecond = decode("");
      keyThird = decode("");
      keyFourth = decode("");
      keyFifth = decode("");
      keySixth = decode("");
      keyFirst = decode("");
      keywords[0] = decode("");
      keywords[1] = decode("");
      keywords[2] = decode("");
      keywords[3] = decode("");
      keywords[4] = decode("");
      keywords[5] = decode("");
   }

   // XORs each character with a repeating five-value key; the first character is always processed.
   private static String decode(String savedString)
   {
      int key = 0;
      char keyChar = 0;
      char[] c = savedString.toCharArray();
      int len = c.length;
      int n = 0;
      do
      {
         keyChar = c[n];
         // The key repeats every five characters, so positions 0 and 5 both use 117.
         switch (n % 5)
         {
         case 0:
            key = 117;
            break;

         case 1:
            key = 111;
            break;

         case 2:
            key = 4;
            break;

         case 3:
            key = 11;
            break;

         default:
            key = 119;
            break;
         }

         c[n] = (char)(keyChar ^ key);
         n++;
      }
      while (n < len);

      // Interning lets equal decoded strings share one instance.
      return new String(c).intern();
   }
}
