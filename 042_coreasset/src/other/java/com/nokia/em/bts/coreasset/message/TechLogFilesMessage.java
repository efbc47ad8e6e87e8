/*
 * Builds a message from an XML configuration node. The constructor reads a destination, then walks
 * each child entry, pairing a name field with a type field. The type field's text is mapped to an
 * integer code through the static typeCodes table. Each pair is appended to techLogFiles and
 * stored in typeByName, where a later type for the same name replaces the earlier one. The two
 * query methods inspect typeByName for code 36, and both answer true when no entry was recorded.
 * The static block must fill strings before buildTypeCodes runs, because the table keys come from
 * it.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFilesMessage extends com.nokia.em.bts.rp.master.message.MasterMessage {

	public TechLogFilesMessage(int messageID, Node configNode) throws Exception {
		super(messageID);
		logger = Logger.getLogger(this.getClass());
		setDestination(MasterTools.readDestination(configNode));
		NodeList entryNodeList = configNode.getChildNodes();
		for (int i = 0; i < entryNodeList.getLength(); i++) {
			try {
				NodeList fieldNodeList = entryNodeList.item(i).getChildNodes();
				String name = null;
				for (int j = 0; j < fieldNodeList.getLength(); j++) {
					Node fieldNode = fieldNodeList.item(j);
					// Reset for every field, so only a type field itself can satisfy the check
					// below. The name is kept across fields, so two type fields after one name
					// record two entries.
					currentType = -1;
					if (fieldNode.hasChildNodes()) {
						if (fieldNode.getNodeName().equals(strings[5])) {
							name = fieldNode.getFirstChild().getNodeValue().trim();
						}
						else if (fieldNode.getNodeName().equals(strings[8])) {
							currentType = parseType(fieldNode);
						}
						else {
							logger.error(new StringBuilder(strings[9]).append(fieldNode.getNodeName()).toString());
						}
					}
					// an entry is recorded when a type field follows its name field
					if (name != null && currentType != -1) {
						logger.trace(new StringBuilder(strings[7]).append(name).append(strings[6]).append(currentType).toString());
						typeByName.put(name, currentType);
						techLogFiles.add(new TechLogEntry(name, currentType));
					}
				}
			} 
			catch (Exception e) {
				logger.error(strings[4], e);
			}
		}
	}
	
	public List<TechLogEntry> getTechLogFiles() {
		return techLogFiles;
	}

	/**
	 * Scans distinct names rather than list entries. For example, names with codes 36 and 37
	 * return true, and names with only code 36 return false.
	 */
	public boolean hasOtherTypes() {
		if (techLogFiles.isEmpty()) 
			return true;
		Iterator i = typeByName.keySet().iterator();
		while (i.hasNext()) {
			Object tmp1 = i.next();
			String name = (String)tmp1;
			int type = (Integer)typeByName.get(name);
			if (type != 36) 
				return true;
		}
		return false;
	}

	/**
	 * True unless some name maps to 36, so an empty list also counts as having none.
	 */
	public boolean hasNoMarkedTypes() {
		if (techLogFiles.isEmpty()) 
			return true;
		Iterator i = typeByName.keySet().iterator();
		while (i.hasNext()) {
			Object tmp1 = i.next();
			if ((Integer)typeByName.get((String)tmp1) == 36) 
				return false;
		}
		return true;
	}

	private List<TechLogEntry> techLogFiles = new ArrayList<TechLogEntry>();
	private static final String FIRST_TEXT;
	private static final String SECOND_TEXT;
	private static final String THIRD_TEXT;
	private static final String FOURTH_TEXT;
	private static final String FIFTH_TEXT;
	private static final String SIXTH_TEXT;
	private static final String strings[];

	static {
		SIXTH_TEXT = decode("");
		FOURTH_TEXT = decode("");
		FIFTH_TEXT = decode("");
		FIRST_TEXT = decode("");
		THIRD_TEXT = decode("");
		SECOND_TEXT = decode("");
		String[] decoded = new String[10];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		decoded[9] = decode("");
		strings = decoded;
		typeCodes = buildTypeCodes();
	}

	// XORs each character with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key index restarts every five characters, so position 7 uses the same key as
			// position 2.
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 59;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private int parseType(Node configNode)  {
		String value = configNode.getFirstChild().getNodeValue().trim();
		// Unboxing throws a NullPointerException when the text is not a key of typeCodes. The
		// constructor's catch logs it and drops the remaining fields of that entry.
		return typeCodes.get(value);
	}

	private Map<String, Integer> typeByName = new HashMap<String, Integer>();
	private int currentType;
	private Logger logger;

	private static Map<String, Integer> buildTypeCodes() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put(strings[0], 36);
		map.put(strings[3], 37);
		map.put(strings[2], 122);
		map.put(strings[1], 123);
		// Wrapped read-only because every instance shares this one static table.
		return Collections.unmodifiableMap(map);
	}

	private static final Map<String, Integer> typeCodes;

}
