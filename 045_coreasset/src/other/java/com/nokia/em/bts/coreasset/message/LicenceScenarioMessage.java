/*
 * Builds a licence message from an XML DOM node. The message carries an integer type code and an
 * ordered list of licence entries, and each entry holds config flags and licence features. The
 * constructor walks the node's children: name elements set the type, and entry elements are split
 * into detail and feature children that parseDetails and parseFeatures turn into objects.
 * parseKind and parseMode map text values to small integer codes. The static initializer must
 * finish first, because every element-name comparison and the shared date format read the texts
 * table it fills.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.ConfigFlags;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeatures;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.NodeTools;

public class LicenceScenarioMessage extends BaseMessage {
	
	/**
	 * Instance field initializers run after super(messageVersion) returns but before the
	 * constructor body, so the parse helpers called from the constructor can already log.
	 */
	private Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Holds one of 36, 77, 78 or 83, or -1 when no recognised name value was found.
	 */
	private int type;	
	
	/**
	 * Holds only LicenceEntry objects, appended in document order by the constructor.
	 */
	private List entries;
	
	/**
	 * Shared by every instance and built at the end of the static block from texts[38].
	 */
	private static final SimpleDateFormat dateFormat;
	
	public LicenceScenarioMessage(int messageVersion, Node messageNode) throws Exception{
		super(messageVersion);		
		
		NodeList general = NodeTools.getChildList(messageNode);
		parseFeatures(general);
		
		entries = new ArrayList();
		// If several name elements match, the last one wins; an unrecognised value leaves the
		// previous result unchanged.
		type = -1;
		
		NodeList licence = messageNode.getChildNodes();
		for(int i = 0; i < licence.getLength(); i++){
			// The first-child test is needed because getFirstChild().getNodeValue() is read next.
			// A name element without a child skips this branch and falls to the entry, text-node
			// and exception branches below.
			if(licence.item(i).getNodeName().compareTo(texts[11]) == 0 
					&& licence.item(i).getFirstChild() != null){
				String messageName = licence.item(i).getFirstChild().getNodeValue().trim();											
				if(messageName.compareTo(texts[17]) == 0){				
					type = 36;					
				}else if(messageName.compareTo(texts[12]) == 0){				
					type = 77;					
				}else if(messageName.compareTo(texts[18]) == 0){				
					type = 78;					
				}else if(messageName.compareTo(texts[14]) == 0){
					type = 83;					
				}				
			}else if(licence.item(i).getNodeName().compareTo(texts[13]) == 0){				
				// One entry is added per entry element. If that element has no detail or feature
				// children, the entry is added with neither flags nor features set by this code.
				LicenceEntry entry = new LicenceEntry();
				NodeList info = licence.item(i).getChildNodes();					
				for(int k = 0; k < info.getLength(); k++){
					Node current = info.item(k);
					if(current.getNodeName().compareTo(texts[16]) == 0){
						ConfigFlags flags = parseDetails(current.getChildNodes());
						entry.setFlags(flags);
					}
					else if(current.getNodeName().compareTo(texts[15]) == 0){
						LicenceFeatures features = parseFeatures(current.getChildNodes());
						entry.setFeatures(features);						
					}
				}
				entries.add(entry);				
			}else if(licence.item(i).getNodeType() == Node.TEXT_NODE){
				continue;
			}else{
				throw new InstantiationException(texts[19]);				
			}
		}		
	}	
	
	public final int getType(){
		return this.type;
	}	
	
	public final LicenceEntry[] getEntries(){
		// toArray with a zero-length typed array allocates a new array of the right size on each
		// call, so callers get entries in document order.
		return (LicenceEntry[])entries.toArray(new LicenceEntry[0]);
	}	
	
	private ConfigFlags parseDetails(NodeList details){
		
		ConfigFlags flags = new ConfigFlags();
		
		// Each child has its own try block, so a malformed value is only logged. The matching flag
		// field stays unset and the remaining children are still read.
		for(int i = 0; i < details.getLength(); i++){
			try{
				Node current = details.item(i);
								
				if(current.getFirstChild() == null){
					continue;
				}
				
				if(current.getNodeName().compareTo(texts[4]) == 0){					
					flags.setName(current.getFirstChild().getNodeValue().trim());					
				}
				
				else if(current.getNodeName().compareTo(texts[5]) == 0){
					// Only the first 14 characters after trimming are parsed; for example, a
					// 20-character value loses its last 6. A value shorter than 14 throws
					// StringIndexOutOfBoundsException, which the generic handler logs with
					// texts[8].
					Date startDate = dateFormat.
							parse(current.getFirstChild().getNodeValue().trim().substring(0, 14));
					flags.setStart(startDate);					
				}
				
				else if(current.getNodeName().compareTo(texts[10]) == 0){
					Date endDate = dateFormat.
					parse(current.getFirstChild().getNodeValue().trim().substring(0, 14));
					flags.setEnd(endDate);
				}
				
				else if(current.getNodeName().compareTo(texts[6]) == 0){
					// getNodeValue can return null for non-text first children, so the deadline is
					// left unset in that case instead of failing on trim.
					String value = current.getFirstChild().getNodeValue();
					if(value != null){
						value = value.trim();
						Date deadlineDate = dateFormat.parse(value.substring(0, 14));
						flags.setDeadline(deadlineDate);
					}					
				}				
				
				else if(current.getNodeName().compareTo(texts[7]) == 0){
					// The value is parsed as an int and then widened to long. Text beyond the int
					// range therefore throws NumberFormatException and is logged rather than
					// stored.
					flags.setCapacity((long) Integer.parseInt(current.getFirstChild().getNodeValue().trim()));					
				}				
			
				else if(current.getNodeName().compareTo(texts[9]) == 0){
					flags.setFlagCount(Integer.parseInt(current.getFirstChild().getNodeValue().trim()));
				}
				
			}catch(ParseException pe){
				logger.error(texts[3], pe);
			}catch(Exception exc){
				logger.error(texts[8], exc);
			}						
		}	
		
		return flags;
	}
	
	private LicenceFeatures parseFeatures(NodeList details){
		
		LicenceFeatures features = new LicenceFeatures();
		
		for(int i = 0; i < details.getLength(); i++){
			try{
				Node current = details.item(i);
				// Whitespace text nodes have no children, so they are also logged at debug level
				// and skipped here.
				if(!current.hasChildNodes()){
					logger.debug(texts[26] + current.getNodeName() + texts[33]);
					continue;
				}
				String curNodeName = current.getNodeName();
				// Every later branch reads this trimmed value, so a child whose first child has a
				// null value throws here and is logged by the catch below.
				String nodeValue = current.getFirstChild().getNodeValue().trim();
				
				if(curNodeName.compareTo(texts[30]) == 0){
					features.setFeatureId(Long.parseLong(nodeValue));					
				}else if(curNodeName.compareTo(texts[31]) == 0){
					features.setName(nodeValue);					
				}else if(curNodeName.compareTo(texts[28]) == 0){
					features.setKind(parseKind(nodeValue));
				}else if(curNodeName.compareTo(texts[35]) == 0){
					features.setMaxValue(Long.parseLong(nodeValue));					
				}else if(curNodeName.compareTo(texts[37]) == 0){
					features.setCurrentValue(Long.parseLong(nodeValue));					
				}else if(curNodeName.compareTo(texts[29]) == 0){
					features.setMinValue(Long.parseLong(nodeValue));					
				}else if(curNodeName.equals(texts[34])){
					features.setMode(parseMode(nodeValue));					
				}else{
					// Unknown element names are logged as errors, but the loop carries on with the
					// next child.
					logger.error(texts[27] + curNodeName + texts[36]);
				}					
			}catch(Exception exc){
				logger.error(texts[32], exc);
			}
		}				
		
		return features;
	}
	
	private int parseKind(String value){
		// The match ignores case. An unmatched value returns -1 without any log, unlike parseMode.
		int kind = -1;
		
		if(value.equalsIgnoreCase(texts[0])){
			kind = 1;
		}
		
		else if(value.equalsIgnoreCase(texts[2])){
			kind = 2;
		}
		
		else if(value.equalsIgnoreCase(texts[1])){
			kind = 3;
		}		
		
		return kind;		
	}
	
	private int parseMode(String value){
		
		int mode = -1;

		// The match is case-sensitive. Unmatched values return -1 and are logged below.
		if (value.equals(texts[24])) {
			mode = 1;
		}
		
		else if (value.equals(texts[23])) {
			mode = 2;
		}
		
		else if (value.equals(texts[25])) {
			mode = 3;
		}
		
		else if (value.equals(texts[20])) {
			mode = 4;
		}
		
		if(mode == -1){
			logger.error(texts[21] + value + texts[22]);
		}
		
		return mode;
	}
	
	private static final String firstSpareText;
	
	private static final String secondSpareText;
	
	private static final String thirdSpareText;
	
	private static final String fourthSpareText;
	
	private static final String fifthSpareText;
	
	private static final String sixthSpareText;
	
	private static final String seventhSpareText;
	
	private static final String eighthSpareText;
	
	private static final String ninthSpareText;
	
	private static final String tenthSpareText;
	
	private static final String eleventhSpareText;
	
	private static final String twelfthSpareText;
	
	private static final String thirteenthSpareText;
	
	private static final String fourteenthSpareText;
	
	private static final String fifteenthSpareText;
	
	private static final String sixteenthSpareText;
	
	private static final String seventeenthSpareText;
	
	private static final String eighteenthSpareText;
	
	private static final String nineteenthSpareText;
	
	private static final String twentiethSpareText;
	
	private static final String twentyFirstSpareText;
	
	private static final String twentySecondSpareText;
	
	private static final String twentyThirdSpareText;
	
	private static final String twentyFourthSpareText;
	
	private static final String twentyFifthSpareText;
	
	private static final String twentySixthSpareText;
	
	private static final String twentySeventhSpareText;
	
	private static final String twentyEighthSpareText;
	
	private static final String texts[];
	
	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		// toCharArray works on a copy, so the input string is not changed. Each position picks its
		// key from i % 5; for example, index 6 gives 6 % 5 = 1 and uses 122. Applying the same XOR
		// twice restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the canonical pooled instance, so equal decoded texts share one object.
		return new String(chars).intern();
	}
	
	static {
		fifteenthSpareText = decode("");
		twentySixthSpareText = decode("");
		fifthSpareText = decode("");
		firstSpareText = decode("");
		eighteenthSpareText = decode("");
		twelfthSpareText = decode("");
		twentyFifthSpareText = decode("");
		seventeenthSpareText = decode("");
		sixthSpareText = decode("");
		eighthSpareText = decode("");
		tenthSpareText = decode("");
		twentyFourthSpareText = decode("");
		eleventhSpareText = decode("");
		thirteenthSpareText = decode("");
		seventhSpareText = decode("");
		secondSpareText = decode("");
		twentyEighthSpareText = decode("");
		twentiethSpareText = decode("");
		twentySeventhSpareText = decode("");
		thirdSpareText = decode("");
		sixteenthSpareText = decode("");
		ninthSpareText = decode("");
		nineteenthSpareText = decode("");
		fourteenthSpareText = decode("");
		twentyThirdSpareText = decode("");
		twentySecondSpareText = decode("");
		fourthSpareText = decode("");
		twentyFirstSpareText = decode("");
		
		// The table has 39 slots, indices 0 to 38. That covers the highest index read elsewhere,
		// texts[38].
		String textArray[] = new String[39];
		textArray[0] = decode("");
		textArray[1] = decode("");
		textArray[2] = decode("");
		textArray[3] = decode("");
		textArray[4] = decode("");
		textArray[5] = decode("");
		textArray[6] = decode("");
		textArray[7] = decode("");
		textArray[8] = decode("");
		textArray[9] = decode("");
		textArray[10] = decode("");
		textArray[11] = decode("");
		textArray[12] = decode("");
		textArray[13] = decode("");
		textArray[14] = decode("");
		textArray[15] = decode("");
		textArray[16] = decode("");
		textArray[17] = decode("");
		textArray[18] = decode("");
		textArray[19] = decode("");
		textArray[20] = decode("");
		textArray[21] = decode("");
		textArray[22] = decode("");
		textArray[23] = decode("");
		textArray[24] = decode("");
		textArray[25] = decode("");
		textArray[26] = decode("");
		textArray[27] = decode("");
		textArray[28] = decode("");
		textArray[29] = decode("");
		textArray[30] = decode("");
		textArray[31] = decode("");
		textArray[32] = decode("");
		textArray[33] = decode("");
		textArray[34] = decode("");
		textArray[35] = decode("");
		textArray[36] = decode("");
		textArray[37] = decode("");
		textArray[38] = decode("");
		texts = textArray;
		// This must come after texts is assigned, because the pattern is read from the table.
		// Reversing the two lines would throw NullPointerException during class initialization.
		dateFormat = new SimpleDateFormat(texts[38]);
	}	
}
