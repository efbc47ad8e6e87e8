/*
 * Builds an antenna configuration message from an XML node by scanning its direct children. One
 * child's text becomes the operation, and another child's serialized XML becomes the target, both
 * held in an AntennaSettings. getKind maps the operation to 36, 37 or -1, and isValid accepts only
 * kind 37 with a target that is set and differs from a third lookup string. The static initializer
 * fills every lookup string once, through decode, before any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaSettings;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import org.w3c.dom.Node;

/**
 * Antenna configuration message.
 *
 */
public class AntennaConfigMessage2 extends BaseMessage {

    /**
     * Created eagerly, so the getters never meet a null settings object, but the operation and
     * target stay unset until matching children appear.
     */
    private AntennaSettings antennaSettings = new AntennaSettings();

	private static final String nameTag, typeTag;

	static final String valueTag, rootTag;

	private static final String[] lookupStrings;

	/* Decode and load lookup strings */
	static {
		rootTag = decode("");
		nameTag = decode("");
		valueTag = decode("");
		typeTag = decode("");
		lookupStrings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/* Each character is XOR-ed with a rolling five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			// The key depends on the index modulo 5; for example, index 7 gives 7 % 5 = 2, so that
			// character is XOR-ed with 11.
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 34 : (i % 5 == 1) ? 111 : (i % 5 == 2) ? 11 : (i % 5 == 3) ? 62 : 68));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	
	/**
	 * Constructor from XML Node.
	 * 
	 * @param receivedId Message ID.
	 * @param antennaMessage The node containing encoded antenna settings.
	 * @throws Exception
	 */
	public AntennaConfigMessage2(int receivedId, Node antennaMessage) throws Exception {

		super(receivedId);
		
		// A later child with a matching name overwrites the value set by an earlier one, so the
		// last match wins.
		for (int i = 0; i < antennaMessage.getChildNodes().getLength(); i++) {
            Node node = antennaMessage.getChildNodes().item(i);
            if (node == null) {
            	continue;
            }

            try {

                if (node.getNodeName().equals(lookupStrings[1])) {
                    antennaSettings.setOperation(node.getTextContent());
                }
                
                if (node.getNodeName().equals(lookupStrings[0])) {
                    antennaSettings.setTarget(XmlUtils.nodeToString(node));
                }

            } catch (Exception e) {
                throw e;

            }
		}
	}
	
	/**
	 * Returns antenna settings.
	 * @return Antenna settings.
	 */
	public AntennaSettings getSettings() {
		
		return antennaSettings;
	}

	public boolean isValid() {
		if (getKind() == 37 &&
			antennaSettings.getTarget() != null &&
			!lookupStrings[2].equals(antennaSettings.getTarget())) {
				return true;
		}
		
		return false;
	}

	public int getKind() {
		
		int kind = -1;
		
		// The operation is compared case-insensitively and recomputed on each call; the second
		// check runs last, so if both strings matched, 37 would win.
		if (lookupStrings[3].equalsIgnoreCase(antennaSettings.getOperation())) {
			kind = 36;
		}
		
		if (lookupStrings[4].equalsIgnoreCase(antennaSettings.getOperation())) {
			kind = 37;
		}
		
		return kind;
	}

	public String getTarget() {
		return antennaSettings.getTarget();
	}
}
