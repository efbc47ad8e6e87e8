/*
 * Holds an integer result code, either passed in directly or read from XML. The first element with
 * a given tag anywhere in the owning document supplies text that maps to 29, 30, 31 or 50. The
 * code is 34 when no such element exists and -1 when the text matches none of them.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CoreAssetResultMessage extends BaseMessage{   
   private int   code;
   
   public CoreAssetResultMessage(int cpsIdentifier,int code)
   {
      super(cpsIdentifier);
      this.code=code;   
   }
   
   public CoreAssetResultMessage(int cpsIdentifier,Node msgNode) throws Exception
   {
      super(cpsIdentifier);
      code=-1;
      
      // Searches the whole owning document, not just msgNode's subtree, so any element with this
      // tag counts, and only the first one in document order is read.
      NodeList resultNodeList = msgNode.getOwnerDocument().getElementsByTagName(tagNames[3]);
      try
      {
         if(resultNodeList.getLength()==0)
         { 
            code=34; return;
         }
         
            // If the matched element has no child node, getFirstChild returns null and a
            // NullPointerException is thrown, which the catch passes on to the caller.
            String val = resultNodeList.item(0).getFirstChild().getNodeValue().trim();
            if(val.compareTo(tagNames[2])==0) { code=29; return; }
            else if(val.compareTo(tagNames[1])==0) { code=30; return; }
            else if(val.compareTo(tagNames[0])==0) { code=31; return; }
            else if(val.compareTo(tagNames[4])==0) { code=50; return; }
         
      }
      catch(Exception e)
      {
         throw e;
      }
   }
   
   public int getCode()
   {
      return code;   
   }

   // strings are stored XOR-encoded with a repeating five-value key
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      // Each character is XORed with a key picked by its position modulo five. For example, index
      // 7 gives 7%5=2, so key 77 is used. Applying the same call twice restores the input.
      for(int i=0;i<chars.length;i++)
      {
         int key;
         switch(i%5)
         {
            case 0: key=89; break;
            case 1: key=116; break;
            case 2: key=77; break;
            case 3: key=15; break;
            default: key=124; break;
         }
         chars[i]=(char)(chars[i]^key);
      }
      return new String(chars).intern();
   }
 
   /**
    * Declared above the static block so that the array already exists when the block fills it.
    */
   private static final String[] tagNames=new String[5];
   
      private static final String valueA;    
      private static final String valueB;
      private static final String valueC;
      private static final String valueD;
      private static final String valueE;

  static{
      valueA=decode("");
      valueB=decode("");
      valueE=decode("");
      valueC=decode("");
      valueD=decode("");

      tagNames[0]=decode("");
      tagNames[1]=decode("");
      tagNames[2]=decode("");
      tagNames[3]=decode("");
      tagNames[4]=decode("");
   }
 
}
