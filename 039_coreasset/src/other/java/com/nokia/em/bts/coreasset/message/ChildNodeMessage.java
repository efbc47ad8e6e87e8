/*
 * Builds a message whose code and validity come from the child elements of a DOM node. Each child
 * with a matching name and some content has its trimmed text compared with five table entries,
 * which map to codes 27 to 31. The constructor's code argument goes only to the MasterMessage
 * superclass. The code field starts at -1 and changes only on a match.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChildNodeMessage extends MasterMessage{
    
    public ChildNodeMessage (int code, Node node) throws Exception{
        super(code);
        NodeList nodeList=node.getChildNodes();
        // the bounds check is skipped for the first child unless validationMode is 0
        boolean validate = true;
        int i = 0;
        try {
            validate = TypedMessage.validationMode==0;
        }
        catch (Exception e) {
            throw e;
        }
        // The loop ends only through the return below, once i reaches the child count, and a later
        // matching child overwrites the code set by an earlier one.
        while(true){
            if(validate) {
              if(i>=nodeList.getLength()) return;
            }
            status: {
                if(nodeList.item(i).getNodeName().
                        compareTo(decodedStrings[2])!=0){
                    break status;
                }
                // A child with the matching name and a first child marks the message invalid, even
                // when its text matches none of the five entries.
                if(nodeList.item(i).getFirstChild()!=null){
                    valid = false;
                    String value=nodeList.item(i).getFirstChild().getNodeValue().trim();
                    if(value.compareTo(decodedStrings[0]) == 0){
                        this.code = 27;
                        // In mode 0 a hit skips the remaining comparisons for this child; in other
                        // modes they still run and the last hit wins.
                        if (TypedMessage.validationMode == 0) break status;
                    }
                    if(value.compareTo(decodedStrings[4]) == 0){
                        this.code = 28;
                        if (TypedMessage.validationMode == 0) break status;
                    }
                    if(value.compareTo(decodedStrings[3]) == 0){
                        this.code = 29;
                        if (TypedMessage.validationMode == 0) break status;
                    }
                    if(value.compareTo(decodedStrings[1])==0){
                        this.code = 30;
                        if (TypedMessage.validationMode == 0) break status;
                    }
                    if(value.compareTo(decodedStrings[5])==0){
                        this.code = 31;
                    }
                }
            }
            i++;
            validate = true;
        }
    }
    public boolean getValid(){return valid;}
    public int getCode(){return code;}

    
    
    
    /**
     * Stays true unless some child with the matched name has a first child.
     */
    private boolean valid=true;
    private int code=-1;
    
    private static final String[] decodedStrings;

        static {
          String[] str = new String[6];
          str[0] = decode("");
          str[1] = decode("");
          str[2] = decode("");
          str[3] = decode("");
          str[4] = decode("");
          str[5] = decode("");
          decodedStrings = str;
      }

        // XOR-decodes a string with this class's five-value key
        private static String decode(String encoded) {
          // Each character is XORed with a key picked by its position modulo 5, so position 7 uses
          // key 27, and the result is interned.
          char[] chars = encoded.toCharArray();
          int length = chars.length;
          int i = 0;
          do {
              int key;
              switch (i % 5) {
                  case 0: key = 30; break;
                  case 1: key = 64; break;
                  case 2: key = 27; break;
                  case 3: key = 3; break;
                  default: key = 28; break;
              }
              chars[i] = (char)(chars[i] ^ key);
              i++;
          } while (i < length);
          return (new String(chars)).intern();
      }
    
}
