/*
 * Collects tech log file entries, each a file name with a numeric status, from a two-level XML
 * tree. The constructor walks the children of the given node, and within each one its child
 * elements supply a name and a status text. The status text is mapped through a fixed table to a
 * code. Each recorded pair goes into an ordered list and into a map keyed by file name, which
 * hasOnlyDefaultStatus inspects. Tag names, log texts and status strings come from a table built
 * by decode when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class TechLogFilesMessage extends BaseMessage {

	public TechLogFilesMessage(int msgType, Node xmlNode) throws Exception{
		super(msgType);
		
		log = Logger.getLogger(getClass());
		loadTags(XmlUtil.parse(xmlNode));
		NodeList testCaseNodes = xmlNode.getChildNodes();
		
		for(int idx = 0; idx < testCaseNodes.getLength(); idx++){
			try{
				// The file name carries across the children of one test case and starts over at
				// the next.
				String fileName = null;
				NodeList testStepNodesPerTestCase = testCaseNodes.item(idx).getChildNodes();
				for(int j=0; j<testStepNodesPerTestCase.getLength(); j++){
					Node techLogFileNode = testStepNodesPerTestCase.item(j);
					try{
						// Reset for every child, so a pair is recorded only on the child that
						// supplies the status, and only if a name child came earlier in the same
						// test case; a status child that comes before its name is lost.
						status = -1;
						if(techLogFileNode.hasChildNodes()){
							if(techLogFileNode.getNodeName().equals(tagNames[3])){
								fileName = techLogFileNode.getFirstChild().getNodeValue().trim();
							}else if(techLogFileNode.getNodeName().equals(tagNames[5])){
								status = parseStatus(techLogFileNode);
							}else{
								log.error(tagNames[1] + techLogFileNode.getNodeName());
							}
						}
					}catch(Exception e){
						throw e;
					}
					if(fileName != null && status != -1){
						log.trace(tagNames[2] + fileName + tagNames[0] + status);
						// A repeated file name overwrites its map value but still adds another
						// list entry.
						statusByName.put(fileName, status);
						entries.add(new TechLogFile2(fileName, status));
					}
				}
			}catch(Exception e){
				// Any failure here, including an unknown status text, ends the current test case.
				// Entries already added are kept, and the loop moves on to the next test case.
				log.error(tagNames[4], e);
			}
		}
	}

	public List<TechLogFile2> getEntries(){
		
		return entries;
	}
	
	/**
	 * @return true if there are no entries or any tech log file has a status other than 36
	 */
	public boolean hasOnlyDefaultStatus(){
		
		if(entries.isEmpty()) return true;
		
		// Checks only the last status kept per file name in the map, not every list entry.
		for(String fileName: statusByName.keySet()){
			if(statusByName.get(fileName) != 36) return true;
		}
		
		return false;
	}
	
	private int parseStatus(Node techLogFileNode){
		String techLogStatus;
		techLogStatus = techLogFileNode.getFirstChild().getNodeValue().trim();
		// A status text missing from the table yields null, whose unboxing throws and ends the
		// current test case.
		return statusCodes.get(techLogStatus);
	}
	
	private static Map<String, Integer> buildStatusMap(){
		Map<String, Integer> res = new HashMap<String, Integer>();
		res.put(tagNames[9], 36);
		res.put(tagNames[7], 37);
		res.put(tagNames[6], 122);
		res.put(tagNames[8], 123);
		return Collections.unmodifiableMap(res);
	}
	
	/**
	 * Restores each stored string by XOR-ing every character with a key that cycles through five
	 * values by position, then interns the result.
	 */
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 16; break;
				case 1: key = 78; break;
				case 2: key = 112; break;
				case 3: key = 65; break;
				default: key = 1; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private int status;
	private List<TechLogFile2> entries = new ArrayList<TechLogFile2>();
	private Map<String, Integer> statusByName = new HashMap<String, Integer>();
	private Logger log;
	
	private static final String tagFirst  = decode("");
	private static final String tagSecond = decode("");
	private static final String tagThird = decode("");
	private static final String tagFourth = decode("");
	private static final String tagFifth = decode("");
	private static final String tagSixth = decode("");
    
	private static final String[] tagNames = { decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("") };
	
	/**
	 * Declared after tagNames so that buildStatusMap reads an already filled table, since static
	 * fields initialize in textual order.
	 */
	private static final Map<String, Integer> statusCodes = buildStatusMap();
}
