/*
 * Parses an asset status reply from a DOM node into three values: a state code, a type code and a
 * description text. The DOM constructor walks the node's direct children once. It tests each
 * child's element name against entries of tagNames and reads that child's first trimmed text
 * value. The other constructor takes the state directly, and both pass the transaction id to
 * MasterMessage. The name table is built in the static initializer, which class initialization
 * completes before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reads the state, type and description of an asset from the child
 * elements of a message node.
 */

public class AssetStatusMessage extends MasterMessage {
    private int state;
    private int type;
    private String description;
 
    /**
     * Only state is assigned here, so type stays 0 and description stays null, their Java field
     * defaults.
     */
    public AssetStatusMessage(int transactionId, int stateArg){
    	super(transactionId);
    	
    	state = stateArg;
    }
     
    public AssetStatusMessage(int transactionId, org.w3c.dom.Node messageNode) throws Exception{
      super(transactionId);

      // -1 means absent or unrecognized, and it remains when no matching child with known text is
      // found.
      state =  -1;
      type =  -1;
      org.w3c.dom.NodeList nodeList = messageNode.getChildNodes();

     
      for(int i = 0; i < nodeList.getLength(); i++){

	   // The status element name is matched case-sensitively, while the type and description names
	   // below ignore case; an element without child text is skipped and keeps the earlier value.
	   if(nodeList.item(i).getNodeName().compareTo(tagNames[0]) == 0){
		 if(nodeList.item(i).getFirstChild() != null){
	    	   String status = nodeList.item(i).getFirstChild().getNodeValue().trim();
	    	   // Only two status texts are recognized, mapped to 36 and 37; any other text leaves
	    	   // the state unchanged, and when several status elements appear, the last recognized
	    	   // one wins.
	    	   if(status.compareTo(tagNames[5]) ==  0){
	    	       state = 36;
	    	   }
	    	   else if(status.compareTo(tagNames[4]) == 0){
	    	       state =  37;
	    	   }
	      }
	   }
	   // each element name is checked independently of the others
	   if(nodeList.item(i).getNodeName().equalsIgnoreCase(tagNames[2])){
	   	if(nodeList.item(i).getFirstChild() != null){	     
	   	   String typeString = nodeList.item(i).getFirstChild().getNodeValue().trim();

	   	   // Four type texts map to codes 2, 1, 3 and 4 in this test order, and the first matching
	   	   // branch decides.
	   	   if(typeString.equalsIgnoreCase(tagNames[7])){
	   	       type =  2;
	   	   }
	   	   else if(typeString.equalsIgnoreCase(tagNames[3])){
	   	     type =  1;
	   	   }
	   	   else if(typeString.equalsIgnoreCase(tagNames[1])){
	   	     type =  3;
	   	   }
	   	   else if(typeString.equalsIgnoreCase(tagNames[6])){
	   	       type =  4;
	   	   }
    	   }
	   }
	   if(nodeList.item(i).getNodeName().equalsIgnoreCase(tagNames[8])){
	    	if(nodeList.item(i).getFirstChild() != null){
	    	  // A later description element overwrites an earlier one.
	    	  description = nodeList.item(i).getFirstChild().getNodeValue().trim();
	    	}
	    }
       }
    }
    

    
    public final int getState(){
    	return state;
    }
    
    public final int getType(){
    	return type;
    }

    public final String getDescription(){
      return description;
    }
    
    private final static String text0;
    
    private final static String text1;
    
    private final static String text2;
    
    private final static String text3;
    
    private final static String text4;
    
    private final static String text5;
    
    private final static String text6;
    
    private final static String text7;
    
    private final static String text8;

    // element names
    private static final String[] tagNames;

    private static final int[] KEY = {
        32, 22, 102, 93, 87
    };
    
    static {
        text6 = decode("");
        text8 = decode("");
        text4 = decode("");
        text3 = decode("");
        text7 = decode("");
        text2 = decode("");
        text1 = decode("");
        text0 = decode("");
        text5 = decode("");

        String[] names = new String[9];
        for(int i = 0; i < names.length; i++){
            names[i] = decode("");
        }
        tagNames = names;
    }

    // XORs each character with a repeating five-value key; the first character is always processed
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            // The key position cycles with the index, so index 7 uses KEY[2]; interning the result
            // lets equal names share one instance.
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
            i++;
        } while(i < chars.length);
        return new String(chars).intern();
    }
}
