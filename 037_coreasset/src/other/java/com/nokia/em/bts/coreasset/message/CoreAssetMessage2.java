/*
 * Holds a group of numeric and boolean settings for a message and fills them either directly from
 * constructor arguments or by walking the child elements of a DOM node. The node-based constructor
 * matches each child name against entries of lookupNames and parses the child's text into the
 * matching field. The helper parseField handles three fields for both nested groups. Numeric
 * fields start at -1, so a getter returning -1 shows that no value was set. Both constructors also
 * read MessageFlags.mode, which decides whether a match stops further name checks and whether each
 * loop body runs before its length test.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends BaseMessage {

	
	private float minLevel = -1;
	private float maxLevel = -1;
	private boolean autoMode;
	private boolean active;
	private long period = -1;
	private long offset = -1;
	private long timeout = -1;
	private long interval = -1;
	private long count = -1;
	private float ratio = -1;
	private boolean flagB;
	private int priority = -1;
	private int index = -1;
	private float weight = -1;
	private boolean locked;
	private long startTime = -1;
	private long endTime = -1;
	private float gain = -1;
	private long maxSize = -1;
	private long minSize = -1;	
	
	/**
	 * Created per instance and keyed on the runtime class, so a subclass logs under its own class
	 * name.
	 */
	private Logger logger = Logger.getLogger(this.getClass());
	
	/**
     * Encoded string constants, decoded when the class is loaded.
     */
    private static final String[] lookupNames = new String[] {
        decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
        decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
        decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
        decrypt(""), decrypt(""), decrypt(""), decrypt("")
    };
	
    // Not referenced by this class
    private static final String UNUSED_CONSTANT_1 = decrypt("");
    private static final String UNUSED_CONSTANT_2 = decrypt("");
    private static final String UNUSED_CONSTANT_3 = decrypt("");
    private static final String UNUSED_CONSTANT_4 = decrypt("");
    private static final String UNUSED_CONSTANT_5 = decrypt("");
    private static final String UNUSED_CONSTANT_6 = decrypt("");
    private static final String UNUSED_CONSTANT_7 = decrypt("");
    private static final String UNUSED_CONSTANT_8 = decrypt("");
    private static final String UNUSED_CONSTANT_9 = decrypt("");
    private static final String UNUSED_CONSTANT_10 = decrypt("");
    private static final String UNUSED_CONSTANT_11 = decrypt("");
    private static final String UNUSED_CONSTANT_12 = decrypt("");
    private static final String UNUSED_CONSTANT_13 = decrypt("");
    private static final String UNUSED_CONSTANT_14 = decrypt("");
    private static final String UNUSED_CONSTANT_15 = decrypt("");
    private static final String UNUSED_CONSTANT_16 = decrypt("");
    
	
	/**
	 * CoreAssetMessage constructor
	 * @param mid messageId
	 */
	public CoreAssetMessage2(int mid, float minLevel, float maxLevel, boolean autoMode, boolean active, long period, long offset, long timeout, long interval, long count) {

		// Only the nine passed settings are stored here; every other numeric field keeps -1 and
		// every other boolean keeps false.
		super(mid);
		
        int mode = MessageFlags.mode;
		
    	this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.autoMode = autoMode;
        this.active = active;
        this.period = period;
        this.offset = offset;
        this.timeout = timeout;
        this.interval = interval;
        this.count = count;
        
        // The shared static counter in CoreAssetFactory is raised once per instance, and only when
        // mode is nonzero.
        if (mode != 0) {
            CoreAssetFactory.activeCount++;
        }
	}

	
	/**
	 * Builds the message from the children of the given node.
	 * @param mid messageId
	 * @param list parent node
	 * @throws Exception
	 */
	public CoreAssetMessage2(int mid, Node list) throws Exception {
		
		super(mid);
		
        int mode = MessageFlags.mode;
        
        NodeList nl = list.getChildNodes();

        Node node;
        NodeList nl2;
        int k;
        Node node2 ;
        String name2 = "";
        boolean firstChild;
		
        // When mode is set, each loop runs its first pass before checking the length
        boolean firstPass = mode != 0;
        // This outer loop has no try block, so a child without a text child makes getFirstChild()
        // return null, and the resulting exception leaves the constructor.
        for (int j = 0; firstPass || j < nl.getLength(); j++) {
            firstPass = false;

            node = nl.item(j);
            
            if (node.getNodeName().equals(lookupNames[8]) || node.getNodeName().equals(lookupNames[3])) {
                // Boolean.valueOf yields true only for the text "true" in any letter case, so
                // "yes" or "1" both give false.
                this.active = Boolean.valueOf(node.getFirstChild().getNodeValue().trim()).booleanValue();
                // An active node needs no more checks. With mode 0, the return means children
                // after an inactive node are never read, and their fields keep -1 or false.
                if (isActive()) {
                    continue;
                }
                // An inactive node ends the parsing
                if (mode == 0) {
                    return;
                }
            }

            // This group sets autoMode, maxLevel, timeout, interval and count, plus the three
            // fields handled in parseField.
            if (node.getNodeName().equals(lookupNames[14])) {
                nl2 = node.getChildNodes();
                firstChild = mode != 0;
                for (k = 0; firstChild || k < nl2.getLength(); k++) {
                    firstChild = false;

                    try {
                        node2 = nl2.item(k);
                        name2 = node2.getNodeName();
                        // parseField runs before the local checks for every child, so minLevel,
                        // period and offset are read whether they sit in this group or in the next
                        // one.
                        parseField(node2, name2);

                        // With mode 0, the first matching name skips the remaining comparisons.
                        // With any other mode, the child is tested against every later name as
                        // well.
                        if (name2.equals(lookupNames[1])) {
                            this.autoMode = Boolean.valueOf(node2.getFirstChild().getNodeValue().trim()).booleanValue();
                            if(mode == 0) {
                                continue;
                            }
                        }
                    
                        if (name2.equals(lookupNames[15])) {
                            this.maxLevel = Float.parseFloat(node2.getFirstChild().getNodeValue().trim());
                            if(mode == 0) {
                                continue;
                            }
                        }
                    
                        if (name2.equals(lookupNames[17])) {
                            this.timeout = Long.parseLong(node2.getFirstChild().getNodeValue().trim());
                            if(mode == 0) {
                                continue;
                            }
                        }
                    
                        if (name2.equals(lookupNames[16])) {
                            this.interval = Long.parseLong(node2.getFirstChild().getNodeValue().trim());
                            if(mode == 0) {
                                continue;
                            }
                        }
                    
                        if (name2.equals(lookupNames[2])) {
                            this.count = Long.parseLong(node2.getFirstChild().getNodeValue().trim());
                        }
                    } catch (Exception e) {
                        // A parse failure affects only this child. The field keeps its earlier
                        // value, the message wraps the child name and the exception text, and the
                        // loop goes on to the next child.
                        logger.error(lookupNames[9] + name2 + lookupNames[13] + e.getMessage() + lookupNames[11]);
                    }
                } 
                // With mode 0, a node handled as this group is not tested against the second
                // group's name as well.
                if (mode == 0) {
                    continue;
                }
            }
        
            // This group sets flagB, ratio, priority and index, plus the fields handled in
            // parseField.
            if(node.getNodeName().equals(lookupNames[4])) {
                nl2 = node.getChildNodes();
                firstChild = mode != 0;
                for (k = 0; firstChild || k < nl2.getLength(); k++) {    
                   firstChild = false;

                   try {
                       node2 = nl2.item(k);
                       name2 = node2.getNodeName();
                       parseField(node2, name2);
                  
                       if(name2.equals(lookupNames[12])) {
                          this.flagB = Boolean.valueOf(node2.getFirstChild().getNodeValue().trim()).booleanValue();
                          if(mode == 0) {
                            continue;
                          }
                       }

                       if(name2.equals(lookupNames[5])) {
                          this.ratio = Float.parseFloat(node2.getFirstChild().getNodeValue().trim());
                          if(mode == 0) {
                            continue;
                           }
                       }

                       if(name2.equals(lookupNames[6])) {
                          // Integer.parseInt rejects text such as "1.5" or a value outside the int
                          // range, and the catch below logs that case.
                          this.priority = Integer.parseInt(node2.getFirstChild().getNodeValue().trim());
                          if(mode == 0) {
                             continue;
                          }    
                       }
                       
                       if(name2.equals(lookupNames[7])) {
                          this.index = Integer.parseInt(node2.getFirstChild().getNodeValue().trim());
                       }    
                   } catch (Exception e) {
                       // The error text for this group is built from different lookupNames entries
                       // than the first group, so the two groups can be told apart in the log.
                       logger.error(lookupNames[10] + name2 + lookupNames[0] + e.getMessage() + lookupNames[18]);
                   }
                }
            }
        }
	}

	/**
	 * Returns -1 unless a constructor argument or a parsed child set this value.
	 */
	public float getMinLevel() {
		return minLevel;
	}


	public float getMaxLevel() {
		return maxLevel;
	}


	public boolean isAutoMode() {
		return autoMode;
	}


	public boolean isActive() {
		return active;
	}


	public long getPeriod() {
		return period;
	}


	public long getOffset() {
		return offset;
	}


	public long getTimeout() {
		return timeout;
	}


	public long getInterval() {
		return interval;
	}


	public long getCount() {
		return count;
	}


	public boolean isFlagB() {
		return flagB;
	}


	public float getRatio() {
		return ratio;
	}


	public int getPriority() {
		return priority;
	}


	public int getIndex() {
		return index;
	}


	public float getWeight() {
		return weight;
	}


	public boolean isLocked() {
		return locked;
	}


	public long getStartTime() {
		return startTime;
	}


	public long getEndTime() {
		return endTime;
	}


	public float getGain() {
		return gain;
	}


	public long getMaxSize() {
		return maxSize;
	}


	public long getMinSize() {
		return minSize;
	}

	/**
	 * Any failure here, such as a missing text child or a non-numeric value, reaches the caller's
	 * catch block, so one bad child never stops the loop. For example, the text " 2.5 " is trimmed
	 * and stored as 2.5f.
	 */
	private void parseField(Node node, String name1) {

        int mode = MessageFlags.mode;
        
        if (name1.equals(lookupNames[19])) {
            this.minLevel = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
            // With mode 0, a name that matches skips the later checks. With any other mode, all
            // three comparisons run.
            if (mode == 0) {
                return;
            }
        }

        if (name1.equals(lookupNames[21])) {
            this.period = Long.parseLong(node.getFirstChild().getNodeValue().trim());
            if (mode == 0) {
                return;
            }
        }

        if (name1.equals(lookupNames[20])) {
            this.offset = Long.parseLong(node.getFirstChild().getNodeValue().trim());
        }
    }

	/**
	 * Undoes the XOR encoding of a string constant.
	 */
	private static String decrypt(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, so the keys 55, 82,
        // 55, 60 and 105 repeat. Index 7 gets key 55 because 7 % 5 = 2. Applying the same XOR
        // twice restores the input, and intern() returns the shared canonical instance of the
        // result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
