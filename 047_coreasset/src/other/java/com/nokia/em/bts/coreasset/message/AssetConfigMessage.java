/*
 * Builds a configuration message of numeric and boolean settings, either from values passed in
 * directly or by walking the child elements of an XML node. In the XML path the constructor
 * compares element names against entries of the static decodedStrings table, and parseElement
 * handles three settings shared by both child groups. Fields start at -1 or false, so anything the
 * input does not supply keeps that value. The static initializer fills decodedStrings through
 * decode when the class loads, before any constructor can read it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * AssetConfigMessage carries configuration attributes, either given directly or
 * parsed from the child elements of an XML node.
 */
public class AssetConfigMessage extends MasterMessage{

    /**
     * Copies nine values straight into fields; resetFlag, ratioLimit, retryCount and maxRetries
     * are not parameters here, so they keep their false or -1 initial values.
     */
    public AssetConfigMessage(int messageType, float scaleFactor, float offsetValue, boolean enabled, boolean active, long sequenceNo,
    		long startTime, long endTime, long intervalLength, long holdTime){
        super(messageType);
        this.scaleFactor = scaleFactor;        
        this.offsetValue = offsetValue;        
        this.enabledFlag = enabled;        
        this.activeFlag = active;        
        this.sequenceNumber = sequenceNo;        
        this.startTime = startTime;        
        this.endTime = endTime;        
        this.intervalLength = intervalLength;       
        this.holdTime = holdTime; 
    }
    
    /**
     * Scans the node's direct children in document order, dispatching on each child's name: a flag
     * element sets activeFlag, and two group elements have their own children parsed into fields;
     * children with other names are skipped.
     */
    public AssetConfigMessage(int messageType, Node node) throws Exception {
        super(messageType);
        
        NodeList nodes = node.getChildNodes();
        String name = "";
        for (int i =0; i<nodes.getLength();i++){
               Node n = nodes.item(i);                 
                   // The flag read sits outside any try, so a missing text child or other failure
                   // here propagates out of the constructor instead of being logged.
                   if ( n.getNodeName().equals(decodedStrings[17]) || n.getNodeName().equals(decodedStrings[13])){
                       activeFlag = Boolean.valueOf( n.getFirstChild().getNodeValue().trim());
                       // With a false flag the constructor stops at once, so only children before
                       // the flag were parsed; for children [flag=false, group] the group is never
                       // read and its fields stay -1.
                       if(isActiveFlag())
                    	   continue;
                       else
                    	   return;
                   }
                   
                   if (  n.getNodeName().equals(decodedStrings[11]) ){ 
                       NodeList n2 = n.getChildNodes();
                       for(int k=0; k < n2.getLength(); k++){
                           try{
                               Node knode = ((Node)n2.item(k));
                               name = knode.getNodeName();
                               // parseElement runs before the name checks below, so scaleFactor,
                               // sequenceNumber and startTime can be filled from either group.
                               parseElement(knode, name);                               
                               if(name.equals(decodedStrings[9])){
                    			   enabledFlag =  Boolean.valueOf( knode.getFirstChild().getNodeValue().trim());
                    	       }else if(name.equals(decodedStrings[16])){
                    	    	   offsetValue =  Float.parseFloat(knode.getFirstChild().getNodeValue().trim());
                               }else if(name.equals(decodedStrings[7])){
                            	   endTime =  Long.parseLong(knode.getFirstChild().getNodeValue().trim());
                               }else if(name.equals(decodedStrings[5])){
                            	   intervalLength =  Long.parseLong(knode.getFirstChild().getNodeValue().trim()); 
                               }else if(name.equals(decodedStrings[21])){
                            	   holdTime =  Long.parseLong(knode.getFirstChild().getNodeValue().trim());                          	   
                               }   
                           }catch (Exception e){
                               // A failure on one grandchild, such as a non-numeric value or no
                               // text child, is logged with that element's name and the loop moves
                               // to the next grandchild; values already set remain.
                               logger.error(decodedStrings[14]+ name + decodedStrings[4] + e.getMessage() + decodedStrings[19]);
                           }
                       }         
                   }                   
                   else if ( n.getNodeName().equals(decodedStrings[15]) ){
                       NodeList n2 = n.getChildNodes();
                       for(int k=0; k < n2.getLength(); k++){
                           try{
                               Node knode = ((Node)n2.item(k));
                               name = knode.getNodeName();
                               parseElement(knode, name);                               
                               if(knode.getNodeName().equals(decodedStrings[12])){
                                   // Boolean.valueOf gives true only for "true" in any letter case
                                   // and false for any other text, so this assignment does not
                                   // throw on bad text.
                                   resetFlag = Boolean.valueOf( knode.getFirstChild().getNodeValue().trim());
                               }else if(name.equals(decodedStrings[6])){
                            	   ratioLimit =  Float.parseFloat(knode.getFirstChild().getNodeValue().trim());
                               }else if(name.equals(decodedStrings[10])){
                            	   retryCount =  Integer.parseInt(knode.getFirstChild().getNodeValue().trim()); 
                               }else if(name.equals(decodedStrings[18])){
                            	   maxRetries =  Integer.parseInt(knode.getFirstChild().getNodeValue().trim());                          	   
                               }   
                           }catch (Exception e)
                           {
                               logger.error(decodedStrings[20]+ name + decodedStrings[8] + e.getMessage() + decodedStrings[3]);
                           }
                       }                                
                   }
        }
        
    }

    
    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getOffsetValue() {
        return offsetValue;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getIntervalLength() {
        return intervalLength;
    }

    public long getHoldTime() {
        return holdTime;
    }    
    
    public boolean isResetFlag() {
		return resetFlag;
	}

	public float getRatioLimit() {
		return ratioLimit;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public float getThresholdLevel() {
		return thresholdLevel;
	}

	public boolean isLockedFlag() {
		return lockedFlag;
	}

	public long getFirstCounter() {
		return firstCounter;
	}

	public long getSecondCounter() {
		return secondCounter;
	}

	public float getLoadFactor() {
		return loadFactor;
	}

	public long getWindowStart() {
		return windowStart;
	}

	public long getWindowEnd() {
		return windowEnd;
	}

	/**
	 * Sets one of three shared fields when the name matches table entries 0 to 2 and does nothing
	 * otherwise; parse exceptions are not caught here but by the caller's try around each
	 * grandchild.
	 */
	private void parseElement(Node n, String name){
        if(name.equals(decodedStrings[0])){
           scaleFactor = Float.parseFloat(n.getFirstChild().getNodeValue().trim());
        }else if(name.equals(decodedStrings[1])){
           sequenceNumber = Long.parseLong(n.getFirstChild().getNodeValue().trim());
        }else if(name.equals(decodedStrings[2])){
           startTime = Long.parseLong(n.getFirstChild().getNodeValue().trim());           
        }
    }
        
    /**
     * -1 marks a numeric setting the message was not given; the XML path relies on this because it
     * assigns only the elements present.
     */
    private float scaleFactor = -1;        
    private float offsetValue = -1;        
    private boolean enabledFlag;        
    private boolean activeFlag;        
    private long sequenceNumber = -1;        
    private long startTime = -1;        
    private long endTime = -1;        
    private long intervalLength = -1;
    private long holdTime = -1; 
    
    /**
     * Filled only by the second XML group, so the direct constructor leaves them at these values.
     */
    private float ratioLimit = -1;    
    private boolean resetFlag;
    private int retryCount = -1;
    private int maxRetries = -1;

    /**
     * Neither constructor assigns this group, so their getters return the initial -1 or false.
     */
    private float thresholdLevel = -1;
    private boolean lockedFlag;
    private long firstCounter = -1;
    private long secondCounter = -1;
    private float loadFactor = -1;
    private long windowStart = -1;
    private long windowEnd = -1;

	 /**
	  * Each static final key is assigned exactly once in the static initializer below.
	  */
	 private static final String keyA;
	 private static final String keyB;
	 private static final String keyC;
	 private static final String keyD;
	 private static final String keyE;
	 private static final String keyF;
	 private static final String keyG;
	 private static final String keyH;
	 private static final String keyI,
								   keyJ,
									keyK,
									   keyL,
										  keyM,
										  keyN,
										   keyO,
												    keyP;

	/**
	 * getClass() names the runtime class, so a subclass instance logs under its own name.
	 */
	private Logger logger = Logger.getLogger(getClass());
												    
			/**
			 * Holds the 22 names and log fragments the constructor compares against, indexed by
			 * position; assigned once the whole array is built.
			 */
			private static final String[] decodedStrings;
		            static {
		                keyH = decode("");
		                keyF = decode("");
		                keyN = decode("");
		                keyO = decode("");
		                keyI = decode("");
		                keyJ = decode("");
		                keyM = decode("");
		                keyL = decode("");
		                keyP = decode("");
		                keyE = decode("");
		                keyD = decode("");
		                keyK = decode("");
		                keyC = decode("");
		                keyB = decode("");
		                keyA = decode("");
		                keyG = decode("");

		                // Built in a local array first so decodedStrings is set only after all 22
		                // entries are decoded.
		                String[] clearData = new String[22];
		                clearData[0] = decode("");
		                clearData[1] = decode("");
		                clearData[2] = decode("");
		                clearData[3] = decode("");
		                clearData[4] = decode("");
		                clearData[5] = decode("");
		                clearData[6] = decode("");
		                clearData[7] = decode("");
		                clearData[8] = decode("");
		                clearData[9] = decode("");
		                clearData[10] = decode("");
		                clearData[11] = decode("");
		                clearData[12] = decode("");
		                clearData[13] = decode("");
		                clearData[14] = decode("");
		                clearData[15] = decode("");
		                clearData[16] = decode("");
		                clearData[17] = decode("");
		                clearData[18] = decode("");
		                clearData[19] = decode("");
		                clearData[20] = decode("");
		                clearData[21] = decode("");
		                decodedStrings = clearData;
		            }

		            // XORs each character with a key chosen by its position modulo 5
		            private static String decode(String s) {
		                // Four key characters cycled by position; XORing with the same key twice
		                // restores the original character, so this one routine both encodes and
		                // decodes.
		                final char k[] = new char[4];
		                k[0] = 10;
		                k[1] = 6;
		                k[2] = 67;
		                k[3] = 113;
		                char[] s2 = s.toCharArray();
		                int length = s2.length;
		                int j = 0;
		                // the first character is decoded before the length is checked
		                do {
		                    char char1;
		                    // Position modulo 5 gives five slots but only four keys, so slot 4
		                    // reuses k[1]; for example j=6 gives 6%5=1, so k[1], and j=9 gives 4,
		                    // so k[1] again.
		                    switch (j % 5){ 
		                      case 0:  char1 = k[0]; break;
		                      case 1:  char1 = k[1]; break;
		                      case 2:  char1 = k[2]; break;
		                      case 3:  char1 = k[3]; break;
		                      default: char1 = k[1];  break;
		                    }
		                    // Each character is changed in place in the copied array; for example
		                    // 'A' (65) XOR 10 gives 75, 'K'.
		                    s2[j] = (char) (s2[j] ^ char1);
		                    j++;
		                } while (j < length);
		                // intern returns the shared canonical String instance for this text, so
		                // equal decoded results are the same object.
		                return new String (s2).intern();
		            }
}
