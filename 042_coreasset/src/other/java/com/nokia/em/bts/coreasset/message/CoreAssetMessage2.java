/*
 * Builds a message object from a DOM element by scanning its direct children for two section
 * elements whose names come from a static string table, then copying the text of known parameter
 * elements inside each section into typed fields. Numeric fields start at -1 and the label at
 * null, so a caller can tell an absent or unparsable parameter from a parsed one. Each parameter
 * is parsed in its own try block, so a bad number or an element with no text is logged and skipped
 * while the rest still load. Java class initialization runs the static block, which fills the
 * string table, before any constructor can use it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends MasterMessage
{
   /**
    * Only the direct children of contentNode are examined, and children matching neither section
    * name are ignored. Parameters are looked for one level below a section element and no deeper.
    * typeID is handed to MasterMessage unchanged.
    */
   public CoreAssetMessage2(int typeID, Node contentNode) throws Exception
   {
      super(typeID);
 
      // The logger is set first because the catch blocks below use it. getClass() gives the
      // runtime class, so a subclass instance logs under its own category.
      logger = Logger.getLogger(getClass());

      // Declared outside the try blocks so each catch can report which parameter failed.
      String tmpName = "";

      NodeList children = contentNode.getChildNodes();

      for(int i = 0; i < children.getLength(); i++)
      {
         Node child = children.item(i);

         // First section: one float, four longs and the label, each read from the first child
         // node's value with surrounding whitespace trimmed.
         if(child.getNodeName().equals(stringTable[11]))
         {
            NodeList paramList = child.getChildNodes();

            for(int j = 0; j < paramList.getLength(); j++)
            {
               try
               {
                  Node param = paramList.item(j);
                  // Captured before parsing, so the name is already known if the parse throws.
                  tmpName = param.getNodeName();

                  // A repeated parameter overwrites the earlier value, so the last occurrence in
                  // document order wins. The label is matched here by one table entry and in the
                  // second section by another, so whichever section comes later decides the label.
                  if (tmpName.equals(stringTable[15]))
                     scale = Float.parseFloat(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[0]))
                     label = param.getFirstChild().getNodeValue().trim();
                  else if (tmpName.equals(stringTable[14]))
                     startTime = Long.parseLong(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[5]))
                     endTime = Long.parseLong(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[19]))
                     offset = Long.parseLong(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[16]))
                     limit = Long.parseLong(param.getFirstChild().getNodeValue().trim());
               }
               catch(Exception e)
               {
                  // A parameter with no child makes getFirstChild() return null and lands here, as
                  // does a NumberFormatException. The field keeps its previous value, which is -1
                  // or null if nothing was parsed yet.
                  logger.error(stringTable[2] + tmpName + stringTable[10] + e.getMessage() + stringTable[12]);
               }
            }
         }
         else if (child.getNodeName().equals(stringTable[3]))
         {
            // Second section: two floats, four longs and the label, handled the same way as the
            // first section.
            NodeList paramList = child.getChildNodes();

            for(int j = 0; j < paramList.getLength(); j++)
            {
               try
               {
                  Node param = paramList.item(j);
                  tmpName = param.getNodeName();
                  
                  if (tmpName.equals(stringTable[20]))
                     weight = Float.parseFloat(param.getFirstChild().getNodeValue().trim());
                  if (tmpName.equals(stringTable[7]))
                     tolerance = Float.parseFloat(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[18]))
                     label = param.getFirstChild().getNodeValue().trim();
                  else if (tmpName.equals(stringTable[17]))
                     minSize = Long.parseLong(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[4]))
                     maxSize = Long.parseLong(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[6]))
                     count = Long.parseLong(param.getFirstChild().getNodeValue().trim());
                  else if (tmpName.equals(stringTable[9]))
                     total = Long.parseLong(param.getFirstChild().getNodeValue().trim());
               }
               catch(Exception e)
               {
                  // Uses different table entries around the name and message than the first
                  // section's error line.
                  logger.error(stringTable[13] + tmpName + stringTable[1] + e.getMessage() + stringTable[8]);
               }
            }
         }
      }
   }

   /**
    * Getters return the raw fields, so -1 (or null for the label) means the parameter never parsed
    * successfully.
    */
   public float getScale(){return scale;}
   public long getOffset(){return offset;}
   public long getLimit(){return limit;}
   public long getStartTime(){return startTime;}
   public long getEndTime(){return endTime;}
   public String getLabel(){return label;}
   public float getWeight(){return weight;}
   public float getTolerance(){return tolerance;}
   public long getMinSize(){return minSize;}
   public long getMaxSize(){return maxSize;}
   public long getCount(){return count;}
   public long getTotal(){return total;}

   /**
    * -1 serves as the "not set" marker for every numeric field. A legitimately parsed -1 cannot be
    * told apart from an absent parameter.
    */
   private float scale = -1;
   private long offset = -1;
   private long limit = -1;
   private long startTime = -1;
   private long endTime = -1;
   private String label;
   private float weight = -1;
   private float tolerance = -1;
   private long minSize = -1;
   private long maxSize = -1;
   private long count = -1;
   private long total = -1;

   /**
    * Per instance rather than static because it is created from the runtime class in the
    * constructor.
    */
   private Logger logger;

   private static final String textKeyA;
   private static final String textKeyB;
   private static final String textKeyC;
   private static final String textKeyD;
   private static final String textKeyE;
   private static final String textKeyF;
   private static final String textKeyG;
   private static final String textKeyH;
   private static final String textKeyI;
   private static final String textKeyJ;
   private static final String textKeyK;
   private static final String textKeyL;
   private static final String textKeyM;
   private static final String textKeyN;
   /**
    * Holds 21 entries, indexed 0 to 20. The constructor reads them as element names and
    * log-message fragments.
    */
   private static final String[] stringTable;

   static 
   {
      // XOR-decodes the string constants: the first 14 go to the constant fields, the next 21 fill the string table
      String[] tmpTable = new String[21];
      // Receives the 14 strings that are later copied into the constant fields.
      String[] tmpKeys = new String[14];
      String tmpString = "";
      // n is the state of the loop below and b the next free slot in tmpTable. Starting at 20
      // sends the first decoded strings to tmpKeys before any reach tmpTable.
      int n = 20;
      int b = 0;

      decodeLoop:
      do
      {
         // Each pass decodes the current character array in place.
         char[] chars = tmpString.toCharArray();
         int l = chars.length;
         int pos = 0;

         do
         {
            char encoded = chars[pos];
            char key;

            // The key byte repeats with period five over the character position. For example,
            // position 7 gives 7 % 5 = 2 and uses the case-2 key.
            switch (pos % 5)
            {
                case 0: 
                    key = '\115';
                    break;

                case 1: 
                    key = '\112';
                    break;

                case 2: 
                    key = '\024';
                    break;

                case 3: 
                    key = '#';
                    break;

                default: 
                    key = ',';
                    break;
            }

            // XOR with the same key is its own inverse, so one pass restores each character.
            chars[pos] = (char)(encoded ^ key);
            pos++;
        } while (pos < l);

        // Interning makes equal decoded strings share one instance.
        String tmpString2 = (new String(chars)).intern();

        // States 20 to 33 store into tmpKeys[n - 20] and advance n. State 33 sets n to -1, which
        // falls to the default case and stores tmpTable[0]. States 0 to 18 then store tmpTable[b]
        // and set b = n + 2 and n = n + 1. For example, n = 0 stores at b = 1 and leaves b = 2 and
        // n = 1.
        switch(n)
        {
          case 0:   
                    tmpTable[b] = tmpString2;
                    b = 2;
                    tmpString = "";
                    n = 1;

                    break;

          case 1:   
                    tmpTable[b] = tmpString2;
                    b = 3;
                    tmpString = "";
                    n = 2;

                    break;

          case 2:   
                    tmpTable[b] = tmpString2;
                    b = 4;
                    tmpString = "";
                    n = 3;

                    break;

          case 3:   
                    tmpTable[b] = tmpString2;
                    b = 5;
                    tmpString = "";
                    n = 4;

                    break;

          case 4:   
                    tmpTable[b] = tmpString2;
                    b = 6;
                    tmpString = "";
                    n = 5;

                    break;

          case 5:   
                    tmpTable[b] = tmpString2;
                    b = 7;
                    tmpString = "";
                    n = 6;

                    break;

          case 6:   
                    tmpTable[b] = tmpString2;
                    b = 8;
                    tmpString = "";
                    n = 7;

                    break;

          case 7:   
                    tmpTable[b] = tmpString2;
                    b = 9;
                    tmpString = "";
                    n = 8;

                    break;

          case 8:   
                    tmpTable[b] = tmpString2;
                    b = 10;
                    tmpString = "";
                    n = 9;

                    break;

          case 9:   
                    tmpTable[b] = tmpString2;
                    b = 11;
                    tmpString = "";
                    n = 10;

                    break;

          case 10:   
                    tmpTable[b] = tmpString2;
                    b = 12;
                    tmpString = "";
                    n = 11;

                    break;

          case 11:   // '\013'
                    tmpTable[b] = tmpString2;
                    b = 13;
                    tmpString = "";
                    n = 12;

                    break;

          case 12:   // '\f'
                    tmpTable[b] = tmpString2;
                    b = 14;
                    tmpString = "";
                    n = 13;

                    break;

          case 13:   // '\r'
                    tmpTable[b] = tmpString2;
                    b = 15;
                    tmpString = "";
                    n = 14;

                    break;

          case 14:   // '\016'
                    tmpTable[b] = tmpString2;
                    b = 16;
                    tmpString = "";
                    n = 15;

                    break;

          case 15:   // '\017'
                    tmpTable[b] = tmpString2;
                    b = 17;
                    tmpString = "";
                    n = 16;

                    break;

          case 16:   // '\020'
                    tmpTable[b] = tmpString2;
                    b = 18;
                    tmpString = "";
                    n = 17;

                    break;

          case 17:   // '\021'
                    tmpTable[b] = tmpString2;
                    b = 19;
                    tmpString = "";
                    n = 18;

                    break;

          case 18:   // '\022'
                    tmpTable[b] = tmpString2;
                    b = 20;
                    tmpString = "";
                    n = 19;

                    break;

          case 19:   // '\023'
                    // State 19 stores the last table slot, index 20.
                    tmpTable[b] = tmpString2;

                    // The labeled break is the only way out of the enclosing do-while(true).
                    break decodeLoop;

          case 20:   
                    tmpKeys[0] = tmpString2;
                    tmpString = "";
                    n = 21;

                    break;

          case 21:   // '\025'
                    tmpKeys[1] = tmpString2;
                    tmpString = "";
                    n = 22;

                    break;

          case 22:   
                    tmpKeys[2] = tmpString2;
                    tmpString = "";
                    n = 23;

                    break;

          case 23:   
                    tmpKeys[3] = tmpString2;
                    tmpString = "";
                    n = 24;

                    break;

          case 24:   // '\030'
                    tmpKeys[4] = tmpString2;
                    tmpString = "";
                    n = 25;

                    break;

          case 25:   // '\031'
                    tmpKeys[5] = tmpString2;
                    tmpString = "";
                    n = 26;

                    break;

          case 26:   // '\032'
                    tmpKeys[6] = tmpString2;
                    tmpString = "";
                    n = 27;

                    break;

          case 27:   // '\033'
                    tmpKeys[7] = tmpString2;
                    tmpString = "";
                    n = 28;

                    break;

          case 28:   // '\034'
                    tmpKeys[8] = tmpString2;
                    tmpString = "";
                    n = 29;

                    break;

          case 29:   // '\035'
                    tmpKeys[9] = tmpString2;
                    tmpString = "";
                    n = 30;

                    break;

          case 30:   // '\036'
                    tmpKeys[10] = tmpString2;
                    tmpString = "";
                    n = 31;

                    break;

          case 31:   
                    tmpKeys[11] = tmpString2;
                    tmpString = "";
                    n = 32;

                    break;

          case 32:   
                    tmpKeys[12] = tmpString2;
                    tmpString = "";
                    n = 33;

                    break;

          case 33:   
                    tmpKeys[13] = tmpString2;
                    tmpString = "";
                    n = -1;

                    break;

          // Reached only from state 33 via n = -1. It stores the first table slot and starts the 0
          // to 19 sequence.
          default:   
                    tmpTable[b] = tmpString2;
                    b = 1;
                    tmpString = "";
                    n = 0;

                    break;

        }
      } while(true);

      // Published only after all 21 slots are filled, because the loop exits only from state 19.
      stringTable = tmpTable;

      // The copy order is not alphabetical: tmpKeys[0] goes to textKeyF, tmpKeys[9] to textKeyA,
      // and so on. Any change must keep each field paired with the index shown here.
      textKeyF = tmpKeys[0];
      textKeyE = tmpKeys[1];
      textKeyG = tmpKeys[2];
      textKeyD = tmpKeys[3];
      textKeyK = tmpKeys[4];
      textKeyC = tmpKeys[5];
      textKeyH = tmpKeys[6];
      textKeyM = tmpKeys[7];
      textKeyB = tmpKeys[8];
      textKeyA = tmpKeys[9];
      textKeyL = tmpKeys[10];
      textKeyJ = tmpKeys[11];
      textKeyN = tmpKeys[12];
      textKeyI = tmpKeys[13];
   }
}
