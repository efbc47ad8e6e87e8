/*
 * Builds a message either from values passed straight to the constructor or by walking the child
 * elements of a DOM node. The DOM path reads an active flag, which can end parsing early, and
 * scans two kinds of section elements child by child. Each child first goes to parseElement for
 * the fields both sections share, then to the section's own tags. Per-child parse errors are
 * logged and skipped, so fields not read keep their defaults. Element names come from a static
 * array built when the class loads, before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends MasterMessage {

	/**
	 * Decoded element names, looked up by fixed index; the order of the encoded array must match
	 * the indices the constructor and parseElement use.
	 */
	private static final String[] tagNames;

	/**
	 * Numeric fields start at -1 and booleans at false, so a getter returning -1 means the value
	 * was not supplied or did not parse.
	 */
	private float scale = -1;
	private float threshold = -1;
	private boolean enabled;
	private boolean active;
	private long startTime = -1;
	private long endTime = -1;
	private long interval = -1;
	private long timeout = -1;
	private long period = -1;
	private float ratio = -1;
	private boolean locked;
	private int count = -1;
	private int limit = -1;
	private float margin = -1;
	private boolean debug;
	private long offset = -1;
	private long size = -1;
	private float weight = -1;
	private long capacity = -1;
	private long budget = -1;

	/**
	 * Created from getClass(), so a subclass logs under its own class name.
	 */
	private Logger logger = Logger.getLogger(getClass());

	/**
     * Constructor with parameters
     */
	public CoreAssetMessage(int messageId, float scale, float threshold, boolean enabled,
			boolean active, long startTime, long endTime, long interval, long timeout,
			long period) {

		// Only these fields are set here; locked, ratio, count, limit and the remaining fields
		// keep their defaults.
		super(messageId);
		this.scale = scale;
		this.threshold = threshold;
		this.enabled = enabled;
		this.active = active;
		this.startTime = startTime;
		this.endTime = endTime;
		this.interval = interval;
		this.timeout = timeout;
		this.period = period;

	}

	/**
     * Parses the message content from the child elements of the given node.
     * Parsing stops as soon as an inactive state is read.
     */
	public CoreAssetMessage(int messageId, Node contentNode) throws Exception {
		super(messageId);

        NodeList elements = contentNode.getChildNodes();
        
        // Children are handled in document order, which matters because the active check can stop
        // parsing part way through.
        for (int i = 0; i < elements.getLength(); i++) {
        	
        	Node item = elements.item(i);
        	
        	// Either of two element names sets the active flag. Any text other than true, ignoring
        	// case, reads as false. This branch is outside any try, so an element with no child
        	// node throws out of the constructor.
        	if (item.getNodeName().equals(tagNames[4]) || item.getNodeName().equals(tagNames[21])) {
        		
        		active = Boolean.valueOf(item.getFirstChild().getNodeValue().trim()).booleanValue();
        		if (!isActive()) {
        			
        			// Sections read before this point stay set; later children are never visited.
        			return;
        		}
        		continue;
        	}
        	
        	if (item.getNodeName().equals(tagNames[16])) {
        		
        		NodeList config = item.getChildNodes();
        		for (int j = 0; j < config.getLength(); j++) {
        			
            		Node object = config.item(j);
            		String tag = object.getNodeName();
            		
            		// Each child has its own try, so one bad value is logged and the loop moves on
            		// to the next child.
            		try {
            			
            			// Shared fields are tried first, then the chain below handles this
            			// section's own tags; a name matching neither, such as a whitespace text
            			// node, changes nothing.
            			parseElement(object, tag);
            			
            			if (tag.equals(tagNames[9])) {
            				
            				enabled = Boolean.valueOf(object.getFirstChild().getNodeValue()
            						.trim()).booleanValue();
            			}
            			else if (tag.equals(tagNames[18])) {
            				
            				threshold = Float.parseFloat(object.getFirstChild().getNodeValue().trim());
            			}
            			else if (tag.equals(tagNames[19])) {
            				
            				interval = Long.parseLong(object.getFirstChild().getNodeValue().trim());
            			}
            			else if (tag.equals(tagNames[12])) {
            				
            				timeout = Long.parseLong(object.getFirstChild().getNodeValue().trim());
            			}
            			else if (tag.equals(tagNames[5])) {
            				
            				period = Long.parseLong(object.getFirstChild().getNodeValue().trim());
            			}
            		}
            		catch (Exception e) {
            			
            			// The log text is built from decoded fragments around the tag name and the
            			// exception message.
            			logger.error(tagNames[10] + tag + tagNames[11] + e.getMessage() + tagNames[15]);
            		}
        		}
        	}
        	else if (item.getNodeName().equals(tagNames[14])) {
        		
        		NodeList config = item.getChildNodes();
        		for (int j = 0; j < config.getLength(); j++) {
        			
            		Node object = config.item(j);
            		String tag = object.getNodeName();
            		
            		try {
            			
            			parseElement(object, tag);
            			
            			if (tag.equals(tagNames[6])) {
            				
            				locked = Boolean.valueOf(object.getFirstChild().getNodeValue()
            						.trim()).booleanValue();
            			}
            			else if (tag.equals(tagNames[17])) {
            				
            				ratio = Float.parseFloat(object.getFirstChild().getNodeValue().trim());
            			}
            			else if (tag.equals(tagNames[3])) {
            				
            				count = Integer.parseInt(object.getFirstChild().getNodeValue().trim());
            			}
            			else if (tag.equals(tagNames[13])) {
            				
            				limit = Integer.parseInt(object.getFirstChild().getNodeValue().trim());
            			} 
            		}
            		catch (Exception e) {
            			
            			logger.error(tagNames[20] + tag + tagNames[8] + e.getMessage() + tagNames[7]);
            		}
        		}
        	}
        }
		
	}

	/**
	 * @return the scale
	 */
	public float getScale() {

		return scale;
	}

	/**
	 * @return the threshold
	 */
	public float getThreshold() {

		return threshold;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {

		return enabled;
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {

		return active;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime() {

		return startTime;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {

		return endTime;
	}

	/**
	 * @return the interval
	 */
	public long getInterval() {

		return interval;
	}

	/**
	 * @return the timeout
	 */
	public long getTimeout() {

		return timeout;
	}

	/**
	 * @return the period
	 */
	public long getPeriod() {

		return period;
	}

	/**
	 * @return the locked
	 */
	public boolean isLocked() {

		return locked;
	}

	/**
	 * @return the ratio
	 */
	public float getRatio() {

		return ratio;
	}

	/**
	 * @return the count
	 */
	public int getCount() {

		return count;
	}

	/**
	 * @return the limit
	 */
	public int getLimit() {

		return limit;
	}

	/**
	 * @return the margin
	 */
	public float getMargin() {

		return margin;
	}

	/**
	 * @return the debug
	 */
	public boolean isDebug() {
	
		return debug;
	}

	/**
	 * @return the offset
	 */
	public long getOffset() {
	
		return offset;
	}

	/**
	 * @return the size
	 */
	public long getSize() {
	
		return size;
	}

	/**
	 * @return the weight
	 */
	public float getWeight() {
	
		return weight;
	}
	
	/**
	 * @return the capacity
	 */
	public long getCapacity() {
	
		return capacity;
	}

	/**
	 * @return the budget
	 */
	public long getBudget() {
	
		return budget;
	}
	
	/**
	 * Called for children of both section kinds, so scale, startTime and endTime can come from
	 * either; if both carry the same tag, the one read later wins.
	 */
	private void parseElement(Node node, String tag) {

		if (tag.equals(tagNames[2])) {
			
			scale = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
		}
		else if (tag.equals(tagNames[0])) {
			
			startTime = Long.parseLong(node.getFirstChild().getNodeValue().trim());
		}
		else if (tag.equals(tagNames[1])) {
			
			endTime = Long.parseLong(node.getFirstChild().getNodeValue().trim());
		}
	}

	// Tag names are stored XOR-encoded and decoded once when the class is loaded.
	static {
		// Twenty-two entries, one per slot of names, in index order.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };

		String[] names = new String[22];
		for (int index = 0; index < names.length; index++) {

			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {

				int key;
				// The key cycles with character position: position 7 gives 7 % 5 = 2 and uses 126,
				// and position 10 starts over at 15.
				switch (i % 5) {
					case 0:
						key = 15;
						break;
					case 1:
						key = 115;
						break;
					case 2:
						key = 126;
						break;
					case 3:
						key = 83;
						break;
					default:
						key = 75;
						break;
				}
				// XOR with the same key is its own inverse, so this recovers the stored character.
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interning makes equal strings share one instance; the comparisons still use equals,
			// so they do not rely on this.
			names[index] = new String(chars).intern();
		}
		// Assigned only after every entry is built, so the final field is set exactly once.
		tagNames = names;
	}
}
