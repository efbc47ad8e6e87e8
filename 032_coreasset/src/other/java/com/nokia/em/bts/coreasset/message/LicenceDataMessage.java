/*
 * Builds a licence data message from a DOM element. The root's attributes go to the base message,
 * one command child sets an integer message type, and each licence item child becomes a
 * LicenceItem that holds a LicencePeriod and LicenceAttributes. The constructor walks the children
 * once and hands item parsing to parsePeriod and parseAttributes, which turn text values into
 * typed fields and codes through parseTypeCode and parseModeCode. Every element name and log text
 * is read from the static lookupStrings table, which decode fills when the class loads, and all
 * timestamps go through one shared static date format built from that table.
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

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAttributes;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceItem;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicencePeriod;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

/**
 * The constructor fills each instance completely, and afterwards only the two getters read the
 * result.
 */
public class LicenceDataMessage extends BaseMessage {

	/**
	 * Stays -1 unless a command element holds one of four recognised texts, which map to 36, 77,
	 * 78 or 83; if there are several command elements, the last recognised one wins.
	 */
	private int messageType;
	/**
	 * Raw list of LicenceItem, one per item element, kept in document order and never null after
	 * construction.
	 */
	private List licenceItems;	
	
	/**
		Constructor
	*/	
	
	public LicenceDataMessage(int sequenceNumber, Node messageNode) throws Exception {

		// sequenceNumber is passed straight to BaseMessage, and the root node's attributes are
		// copied before any child is examined.
		super(sequenceNumber);

		//Parse attributes from root node
		this.setAttributes(XmlUtil.getAttributes(messageNode));

		licenceItems = new ArrayList();
		messageType = -1;

		//Go to child nodes
		NodeList messageElements = messageNode.getChildNodes();

		// Each child is checked against the command name first and then the item name; any other
		// node that is not text, comments included, makes the constructor throw
		// InstantiationException, so whitespace text is the only extra content allowed.
		for(int i=0;i<messageElements.getLength();i++){

			// A command element without a first child fails this test and falls through to the
			// later checks, so it ends in the exception unless its name also matches the item
			// name.
			if (messageElements.item(i).getNodeName().compareTo(LicenceDataMessage.lookupStrings[8]) == 0
				&& messageElements.item(i).getFirstChild() != null) {

				String command = messageElements.item(i).getFirstChild().getNodeValue().trim();

				// An unmatched command text leaves messageType unchanged, so -1 remains when
				// nothing is recognised.
				if (command.compareTo(LicenceDataMessage.lookupStrings[7]) == 0) messageType = 36;
				else if (command.compareTo(LicenceDataMessage.lookupStrings[0]) == 0) messageType = 77;
				else if (command.compareTo(LicenceDataMessage.lookupStrings[1]) == 0) messageType = 78; 				
				else if (command.compareTo(LicenceDataMessage.lookupStrings[4]) == 0) messageType = 83;
			}

			else if (messageElements.item(i).getNodeName().compareTo(LicenceDataMessage.lookupStrings[6]) == 0){

				// A new item is made for each element; a missing period or attribute child leaves
				// that field at the LicenceItem default, and a repeated child overwrites the
				// earlier one.
				LicenceItem licenceItem = new LicenceItem();
				NodeList licenceItemElements = messageElements.item(i).getChildNodes();

				for(int j=0;j<licenceItemElements.getLength();j++){

					Node node = licenceItemElements.item(j);

					// Inside an item, children with any other name are skipped silently, unlike at
					// message level.
					if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[3]) == 0) {

						LicencePeriod period = this.parsePeriod(node.getChildNodes());
						
						licenceItem.setLicencePeriod(period);
					}

					else if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[2]) == 0) licenceItem.setLicenceAttributes(this.parseAttributes(node.getChildNodes()));
			
				}

				licenceItems.add(licenceItem);
			}

			else if ( messageElements.item(i).getNodeType() != Node.TEXT_NODE ) throw new InstantiationException(LicenceDataMessage.lookupStrings[5]);

		}

	}


	public final int getMessageType(){

		return this.messageType;

	}
	
	public final LicenceItem[] getLicenceItems() {

		// toArray with a zero-length array allocates a new array on each call, so callers can
		// reorder it without touching the list, although the items themselves are shared.
		return (LicenceItem[])licenceItems.toArray(new LicenceItem[]{});
	}

	/**
	 * Each child is parsed inside its own try, so one bad value is logged and skipped while the
	 * other fields are still filled; a period is always returned, possibly with some fields unset.
	 */
	private LicencePeriod parsePeriod(NodeList nodes){

		LicencePeriod period = new LicencePeriod(); 

		for(int i=0;i<nodes.getLength();i++){

			try {
				Node node = nodes.item(i);

				// Childless nodes, such as whitespace text between elements, are skipped before
				// any name is compared.
				if (node.getFirstChild() == null) continue;

				if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[34]) == 0) {

					String licenceStatus = node.getFirstChild().getNodeValue().trim();
					period.setStatus(licenceStatus);

				}
				else if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[31]) == 0) {

					String timestamp = node.getFirstChild().getNodeValue().trim();
					// Only the first 14 characters are parsed, so text after them is ignored; a
					// value shorter than 14 characters throws StringIndexOutOfBoundsException,
					// which the generic catch logs.
					Date date = LicenceDataMessage.timestampFormat.parse(timestamp.substring(0,14));
					period.setStartTime( date );
					
				}
				else if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[35]) == 0) {

					String timestamp = node.getFirstChild().getNodeValue().trim();
					Date date = LicenceDataMessage.timestampFormat.parse(timestamp.substring(0,14));	
							
					period.setEndTime( date );
				
				}
				else if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[37]) == 0) {

					String timestamp = node.getFirstChild().getNodeValue();

					// Unlike start and end, this value is null-checked before it is trimmed.
					if ( timestamp != null ) {
						timestamp = timestamp.trim();
						Date date = LicenceDataMessage.timestampFormat.parse(timestamp.substring(0,14));
						period.setChangeTime( date );
					}

				}
				else if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[32]) == 0) {

					// The value is parsed as an int and then widened, so a number outside the int
					// range fails with NumberFormatException and is logged instead of stored.
					long shareOfControl = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
					period.setShareOfControl(shareOfControl);
				}
				else if (node.getNodeName().compareTo(LicenceDataMessage.lookupStrings[33]) == 0) {

					int configId = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
					period.setConfigurationId(configId);
				}

			}
			catch(ParseException e){

				// Date format failures get their own log text; every other failure, such as a bad
				// number or a short timestamp, reaches the second handler.
				this.logger.error(LicenceDataMessage.lookupStrings[36],e);

			}
			catch(Exception e){

				logger.error(LicenceDataMessage.lookupStrings[30],e);

			}

		}

		return period;
	}

	/**
	 * Uses the same per-child try pattern as parsePeriod: each recognised element sets one field
	 * from its trimmed first-child text, an unknown element with content is logged as an error,
	 * and a childless node is logged only at debug level.
	 */
	private LicenceAttributes parseAttributes( NodeList nodes ){

		LicenceAttributes attributes = new  LicenceAttributes();

		for(int i=0;i<nodes.getLength();i++){

			try {
				Node node = nodes.item(i);

				if (node.hasChildNodes()){

					String element = node.getNodeName();
					String content = node.getFirstChild().getNodeValue().trim();

					if (element.compareTo(LicenceDataMessage.lookupStrings[18]) == 0){

						// Long.parseLong throws on non-numeric text; the catch below logs it, the
						// licence id stays unset, and the later children are still read.
						attributes.setLicenceId(Long.parseLong(content));

					}
					else if (element.compareTo(LicenceDataMessage.lookupStrings[23]) == 0){
						attributes.setLicenceKey(content);
					}
					else if (element.compareTo(LicenceDataMessage.lookupStrings[21]) == 0){

						// Type matching ignores case, but the mode matching below is exact.
						int typeCode = this.parseTypeCode( content );
						attributes.setLicenceType( typeCode );						

					}
					else if (element.compareTo(LicenceDataMessage.lookupStrings[17]) == 0) {

						long httpPort = Long.parseLong(content);
						attributes.setHttpPort( httpPort );

					}
					else if (element.compareTo(LicenceDataMessage.lookupStrings[14]) == 0) {

						long ftpPort = Long.parseLong(content);
						attributes.setFtpPort( ftpPort );

					}
					else if (element.compareTo(LicenceDataMessage.lookupStrings[12]) == 0) {

						long telnetPort = Long.parseLong(content);
						attributes.setTelnetPort( telnetPort );

					}
					else if (element.equals(LicenceDataMessage.lookupStrings[13])) {

						int modeCode = this.parseModeCode(content);
						attributes.setAccessMode( modeCode );

					}
					else this.logger.error(LicenceDataMessage.lookupStrings[20] + element + LicenceDataMessage.lookupStrings[19]);

				}
				else this.logger.debug(LicenceDataMessage.lookupStrings[22] + node.getNodeName() + LicenceDataMessage.lookupStrings[16]);

			}
			catch(Exception e){
				
				logger.error(LicenceDataMessage.lookupStrings[15],e);

			}

		}

		return attributes;
	}


	/**
	 * Matches three texts to codes 1 to 3 without regard to case; anything else gives -1 with no
	 * log entry, unlike parseModeCode.
	 */
	private int parseTypeCode(String typeString){

		int typeCode = -1;

		if (typeString.equalsIgnoreCase(LicenceDataMessage.lookupStrings[10]) == true) typeCode = 1;				
		else if (typeString.equalsIgnoreCase(LicenceDataMessage.lookupStrings[9]) == true) typeCode = 2;				
		else if (typeString.equalsIgnoreCase(LicenceDataMessage.lookupStrings[11]) == true) typeCode = 3;				

		return typeCode;

	}


	/**
	 * Matches four texts to codes 1 to 4 with case taken into account; an unknown text is logged
	 * as an error and -1 is returned.
	 */
	private int parseModeCode(String modeString){

		int modeCode = -1;

		if (modeString.equals(LicenceDataMessage.lookupStrings[28])) modeCode = 1;
		else if (modeString.equals(LicenceDataMessage.lookupStrings[27])) modeCode = 2;
		else if (modeString.equals(LicenceDataMessage.lookupStrings[25])) modeCode = 3;
		else if (modeString.equals(LicenceDataMessage.lookupStrings[26])) modeCode = 4; 

		else this.logger.error(LicenceDataMessage.lookupStrings[24] + modeString + LicenceDataMessage.lookupStrings[29]);

		return modeCode;
		
	}	

	// XOR-decodes a stored text with a five-value key cycle
	private static String decode(String s){

		char[] chars = s.toCharArray();
		int i = 0;

		do {
			int key;
			// The key depends only on the index modulo 5: index 7 gives 7 % 5 = 2 and key 3, and
			// index 10 gives key 80 again. XOR is its own inverse, so applying the same cycle
			// twice restores the input.
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);

		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Filled once in the static block with 39 entries; the parsing code uses these indices as
	 * fixed positions, so reordering entries changes what every comparison matches.
	 */
	private static final String[] lookupStrings;
	private static final String textConstant01;
	private static final String textConstant02;
	private static final String textConstant03;
	private static final String textConstant04;
	private static final String textConstant05;
	private static final String textConstant06;
	private static final String textConstant07;
	private static final String textConstant08;
	private static final String textConstant09;
	private static final String textConstant10;
	private static final String textConstant11;
	private static final String textConstant12;
	private static final String textConstant13;
	private static final String textConstant14;
	private static final String textConstant15;
	private static final String textConstant16;
	private static final String textConstant17;
	private static final String textConstant18;
	private static final String textConstant19;
	private static final String textConstant20;
	private static final String textConstant21;
	private static final String textConstant22;
	private static final String textConstant23;
	private static final String textConstant24;
	private static final String textConstant25;
	private static final String textConstant26;
	private static final String textConstant27;
	private static final String textConstant28;

	/**
	 * Built from the last lookup entry and shared by all instances.
	 */
	private static final SimpleDateFormat timestampFormat;
	/**
	 * Each instance gets a logger keyed by its runtime class, so a subclass logs under its own
	 * name.
	 */
	private Logger logger = Logger.getLogger(getClass());

	static{

		textConstant23 = decode("");
		textConstant05 = decode("");
		textConstant14 = decode("");
		textConstant19 = decode("");
		textConstant26 = decode("");
		textConstant16 = decode("");
		textConstant13 = decode("");
		textConstant18 = decode("");
		textConstant07 = decode("");
		textConstant27 = decode("");
		textConstant17 = decode("");
		textConstant15 = decode("");
		textConstant04 = decode("");
		textConstant10 = decode("");
		textConstant24 = decode("");
		textConstant25 = decode("");
		textConstant09 = decode("");
		textConstant02 = decode("");
		textConstant03 = decode("");
		textConstant21 = decode("");
		textConstant12 = decode("");
		textConstant08 = decode("");
		textConstant22 = decode("");
		textConstant28 = decode("");
		textConstant11 = decode("");
		textConstant06 = decode("");
		textConstant01 = decode("");
		textConstant20 = decode("");

		// A size of 39 covers indices 0 to 38; index 38 feeds the date format below and the
		// parsing methods use the others.
		String[] texts = new String[39];
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		texts[3] = decode("");
		texts[4] = decode("");
		texts[5] = decode("");
		texts[6] = decode("");
		texts[7] = decode("");
		texts[8] = decode("");
		texts[9] = decode("");
		texts[10] = decode("");
		texts[11] = decode("");
		texts[12] = decode("");
		texts[13] = decode("");
		texts[14] = decode("");
		texts[15] = decode("");
		texts[16] = decode("");
		texts[17] = decode("");
		texts[18] = decode("");
		texts[19] = decode("");
		texts[20] = decode("");
		texts[21] = decode("");
		texts[22] = decode("");
		texts[23] = decode("");
		texts[24] = decode("");
		texts[25] = decode("");
		texts[26] = decode("");
		texts[27] = decode("");
		texts[28] = decode("");
		texts[29] = decode("");
		texts[30] = decode("");
		texts[31] = decode("");
		texts[32] = decode("");
		texts[33] = decode("");
		texts[34] = decode("");
		texts[35] = decode("");
		texts[36] = decode("");
		texts[37] = decode("");
		texts[38] = decode("");

		lookupStrings = texts;
		// Must come after the lookupStrings assignment, because the pattern is read from it.
		timestampFormat = new SimpleDateFormat(lookupStrings[38]);
	}

}
