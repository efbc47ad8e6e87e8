/*
 * Reads an XML node describing tech log files into name/type-code pairs and answers whether type
 * code 36 is among them. The constructor keeps the node's serialized text as the message body,
 * then walks each child element's own children. It collects a file name and a type, which a static
 * table maps from text to an integer code. The static initializer must fill the literal strings
 * before it builds that table, because the table's keys come from those strings.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogConfigMessage extends BaseMessage{

	private int fileType;
	private Logger log;
	private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();
	private Map<String,Integer> fileTypes = new HashMap<String, Integer>();
	
	/**
	 * Each child of node is handled inside its own try block, so a failure in one child is logged
	 * and the remaining children are still read.
	 */
	public TechLogConfigMessage( int i_messageId,Node node ) throws Exception {
		
		super(i_messageId);
		log = Logger.getLogger(this.getClass());
		this.setBody( XmlUtils.nodeToString(node));
		Node nodeLogFile;
		NodeList nl = node.getChildNodes();
		
		for(int i=0;i<nl.getLength();i++){
			try{
			nodeLogFile = nl.item(i);
			NodeList nl2 = nodeLogFile.getChildNodes();
			String fName= null;
			for ( int j=0;j<nl2.getLength();j++){
				
				Node n  =  nl2.item(j);
				// The code is reset for every inner child, so a pair is recorded only while the
				// type element itself is processed, using a name seen earlier in the same parent.
				fileType = -1;
				if(n.hasChildNodes()){
					if(n.getNodeName().equals(literals[5])){
						fName = n.getFirstChild().getNodeValue().trim();
					}else if(n.getNodeName().equals(literals[0])){
						fileType = parseFileType(n);
					}else{
					  log.error(literals[3]+n.getNodeName());
						continue;
					}
					if(fName==null||fileType==-1){
						continue;
					}else{
						log.trace(literals[2]+fName+literals[1]+fileType);
						// A repeated name overwrites its code in the map but adds a second entry
						// to the list.
						fileTypes.put(fName, fileType);
						techLogFiles.add(new TechLogFile(fName,fileType));
					}
				}				
			}
			}catch(Exception e){
				// Logging here skips the rest of the failing child only.
				log.error(literals[4],e);
			}			
		}
	}
	
	private int parseFileType(Node node){
		String fType = node.getFirstChild().getNodeValue().trim();
		// For type text missing from the table, get returns null and unboxing it to int throws,
		// which the constructor's catch logs.
		return typeCodes.get(fType) ;
	}
	private static final Map<String,Integer> typeCodes;
	/**
	 * @return the techLogFiles
	 */
	public List<TechLogFile> getTechLogFiles() {
		return techLogFiles;
	}
	
	/**
	 * Codes 36, 37, 122 and 123 are keyed by entries 9, 6, 7 and 8 of literals.
	 */
	private static Map<String,Integer> buildTypeCodes(){
		Map<String,Integer> result = new HashMap<String, Integer>();
		result.put(literals[9],36);
		result.put(literals[6],37);
		result.put(literals[7],122);
		result.put(literals[8],123);
		return Collections.unmodifiableMap(result );
	}
	/**
	 * An empty list counts as true. Otherwise any mapped code other than 36 gives true: {a=36,
	 * b=37} yields true, {a=36} yields false.
	 */
	public boolean hasFilesOtherThanCode36(){
		if(techLogFiles.isEmpty()){
			return true;
		}
		else {
			Iterator<String> it = fileTypes.keySet().iterator();
			while (it.hasNext()){
				String key = it.next();
				Integer value =fileTypes.get(key);
				if(value.intValue()!=36){
					return true;
				}else continue;
			}
		}
		return false;
	}
	
	/**
	 * An empty list counts as true, and any mapped code equal to 36 gives false.
	 */
	public boolean hasNoFilesWithCode36(){
		if(techLogFiles.isEmpty()){
			return true;
		}
		else {
			Iterator<String> it = fileTypes.keySet().iterator();
			while (it.hasNext()){
				String key = it.next();
				Integer value =fileTypes.get(key);
				if(value.intValue()==36){
					return false;
				}else continue;
			}
			return true;
		}
	}
	private static final String[] literals;
	private static final String stringKeyOne;
	private static final String stringKeyTwo;
	private static final String stringKeyThree;
	private static final String stringKeyFour;
	private static final String stringKeyFive;
	private static final String stringKeySix;
	static {
		final String[] vals = new String[10];
		stringKeyFour = decode("");
		stringKeyTwo = decode("");
		stringKeyOne = decode("");
		stringKeySix = decode("");
		stringKeyThree = decode("");
		stringKeyFive = decode("");
		vals[0] = decode("");
		vals[1] = decode("");
		vals[2] = decode("");
		vals[3] = decode("");
		vals[4] = decode("");
		vals[5] = decode("");
		vals[6] = decode("");
		vals[7] = decode("");
		vals[8] = decode("");
		vals[9] = decode("");
		literals = vals;
		// This runs after literals is assigned, since buildTypeCodes reads it.
		typeCodes = buildTypeCodes();
	}

	// Stored strings are XOR-masked with a repeating five-value mask.
	private static String decode(String s){
		char[] a = s.toCharArray();
		for(int k=0;k<a.length;k++){
			int mask;
			// The mask cycles by position, so index 7 uses 7 % 5 = 2 and is XORed with 25. XOR
			// with the same mask undoes itself.
			switch(k % 5){
				case 0: mask = 39; break;
				case 1: mask = 59; break;
				case 2: mask = 25; break;
				case 3: mask = 127; break;
				default: mask = 76; break;
			}
			a[k] = (char)(a[k] ^ mask);
		}
		// Interning returns the pooled instance for equal text.
		return new String(a).intern();
	}
}
