package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

/**
 * Represents the TechLogFileList. 
 */
public class TechLogFileListMessage extends com.nokia.em.bts.rp.master.message.MasterMessage {

	private final static String[] stringTable;
	private final static Map<String, Integer> codeMap;

	static {
		String[] encoded = {
		"e",
		"qGH(GEC_",
		"C&myd@{\u0002n{z}\u0001K$",
		":\u001cJHGEC_ :\u0010lnd:-M6P'bb\u0001",
		"\t\u0001 F4\n\n FCB[]",
		"SDXXYS",
		"\\HZMEgXZN%TQIoMSR.",
		"]]",
		"\\JWRVZQ",
		"YMDSDOT\\YEFD.ZEEMdoUSUPC"};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		stringTable = decoded;
		codeMap = buildCodeMap();
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 0x68;
					break;
				case 1:
					key = 0x3E;
					break;
				case 2:
					key = 0x58;
					break;
				case 3:
					key = 0x1F;
					break;
				default:
					key = 0x53;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private int currentCode;

	private int readCode(Node entry) {
		String value = entry.getFirstChild().getNodeValue().trim();
		return codeMap.get(value);
	}

    private static Map<String, Integer> buildCodeMap() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put(stringTable[6], 36);
        map.put(stringTable[7], 37);
        map.put(stringTable[9], 122);
        map.put(stringTable[8], 123);
        
        return Collections.unmodifiableMap(map);
    }
    
	private List<TechLogFile> entries = new ArrayList<TechLogFile>();
	private Map<String, Integer> codesByName = new HashMap<String, Integer>();

	private Logger logger;
	
	public TechLogFileListMessage(int transactionId, Node xml) throws Exception {
		super(transactionId);
		logger = Logger.getLogger(getClass());
    	
		setCheckResult(com.nokia.em.bts.rp.master.tool.FileTypeChecker.check(xml));
		
		NodeList techLogFileList = xml.getChildNodes();
		for (int i = 0; i < techLogFileList.getLength(); i++) {
			try {
				String techLogFileName = null;
				NodeList rows = techLogFileList.item(i).getChildNodes();
				for (int j = 0; j < rows.getLength(); j++) {
					Node entry = rows.item(j);
					currentCode = -1;
					if (entry.hasChildNodes()) {
						if (entry.getNodeName().equals(stringTable[1]) ) {
							techLogFileName = entry.getFirstChild().getNodeValue().trim();
						} else if (entry.getNodeName().equals(stringTable[4]) ) {
							currentCode = readCode(entry);
						} else 
							logger.error(stringTable[5]+entry.getNodeName());
					}
					if (techLogFileName != null && currentCode != -1) {
						logger.trace(stringTable[2] + techLogFileName+stringTable[0]+currentCode);
						codesByName.put(techLogFileName, currentCode);
						entries.add(new TechLogFile(techLogFileName, currentCode));
					}
				}
			} catch (Exception ex) {
				logger.error(stringTable[3],ex);
			}
		}
	}
	
	/**
	 * Gets all parsed entries
	 * 
	 * @return list of entries
	 */
	public List<TechLogFile> getEntries() {
		return entries;
	}

	/**
	 * Checks if at least one received entry has a code other than 36;
	 * when no entries -> it's true, too
	 * 
	 * @return boolean, true when an entry has a code other than 36 or there is no entry at all
	 */
	public boolean hasNonTerminalEntry(){
		if(entries.isEmpty()) {
			return true;
		}
		for(Iterator<String> fileName = codesByName.keySet().iterator(); fileName.hasNext();){
			String str = (String)fileName.next();
			if(((Integer)codesByName.get(str)).intValue() != 36){
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if no received entry has the code 36;
	 * when no entries -> it's true, too
	 * 
	 * @return boolean, true when no entry has the code 36 or there is no entry at all
	 */
	public boolean hasNoTerminalEntry(){
		if(entries.isEmpty()) {
			return true;
		}		
		for(Iterator<String> fileName = codesByName.keySet().iterator(); fileName.hasNext();){
			String str = (String)fileName.next();
			if(((Integer)codesByName.get(str)).intValue() == 36){
				{
					return false;
				}
			}
		}
		return true;
	}
}
