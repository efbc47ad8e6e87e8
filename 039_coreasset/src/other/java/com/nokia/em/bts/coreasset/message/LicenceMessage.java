/*
 * Turns a licence message's XML tree into a message object that holds a licence type code and a
 * list of LicenceItem objects. The constructor walks the root's children once. It maps a type
 * element's text to a numeric code, and it builds one LicenceItem per bundle element by handing
 * that bundle's children to parseDetails and parseAttributes. Those helpers catch and log the
 * failure of each field, so a bad field is skipped rather than ending the parse. Element names,
 * log texts and the date pattern all come from the static labels table, which must be filled
 * before dateFormat is built.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAttributes;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceItem;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceValidity;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

/**
 * Licence Message
 * Handles BTS Licence Messages
 */
public class LicenceMessage extends MasterMessage
{

	/**
	 * Built once in the static block from labels[38] and shared by every instance; parseDetails
	 * feeds it only the first 14 characters of each date value.
	 */
	private static final SimpleDateFormat dateFormat;
	/**
	 * Stays -1 unless a type element's text matches one of the four known labels.
	 */
	private int licenceType;
	/**
	 * Holds one LicenceItem per bundle element, in document order.
	 */
	private List licences;
	private Logger logger;
	/**
	 * Holds 39 entries indexed 0 to 38, filled by the static block; every element name, log
	 * message and the date pattern are looked up here by index.
	 */
	private static final String[] labels;
    
    
	/**
	 * Constructs a LicenceMessage
	 * @param i_uiMessageID int, message ID
	 * @param i_oData Node, root node of message
	 * @throws Exception
	 */
	public LicenceMessage(int i_uiMessageID, Node i_oData) throws Exception
	{
		super(i_uiMessageID);
		// The logger is assigned before the child loop because parseDetails and parseAttributes
		// log through it while the constructor is still running.
		logger = Logger.getLogger(getClass());
		setHeader(XmlTool.getHeader(i_oData));
		licences = new ArrayList();
		licenceType = -1;
		NodeList l_oChildNodes = i_oData.getChildNodes();
		// Any child that is neither a matched type element nor a bundle, and is not a DOM text
		// node (node type 3), aborts construction with an InstantiationException. Whitespace text
		// between elements is therefore allowed, but a stray element is not.
		for(int  l_uiCounter = 0; l_uiCounter < l_oChildNodes.getLength(); l_uiCounter++)
			// an empty type element falls through to the node type check below
			if(l_oChildNodes.item(l_uiCounter).getNodeName().compareTo(labels[0]) == 0 && l_oChildNodes.item(l_uiCounter).getFirstChild() != null)
			{
				String l_strTmp = l_oChildNodes.item(l_uiCounter).getFirstChild().getNodeValue().trim();
				// Text matching none of the four labels leaves licenceType unchanged. If several
				// type elements appear, the last one that matches sets the value.
				if(l_strTmp.compareTo(labels[7]) == 0)
					licenceType = 36;
				else
				if(l_strTmp.compareTo(labels[3]) == 0)
					licenceType = 77;
				else
				if(l_strTmp.compareTo(labels[4]) == 0)
					licenceType = 78;
				else
				if(l_strTmp.compareTo(labels[6]) == 0)
					licenceType = 83;
			} else
			if(l_oChildNodes.item(l_uiCounter).getNodeName().compareTo(labels[5]) == 0)
			{
				// A bundle with neither a validity child nor an attributes child still adds a
				// LicenceItem, with neither setter called.
				LicenceItem l_oLicenceItem = new LicenceItem();
				NodeList l_oBundleChildNodes = l_oChildNodes.item(l_uiCounter).getChildNodes();
				for(int l_uiCounterBundle = 0; l_uiCounterBundle < l_oBundleChildNodes.getLength(); l_uiCounterBundle++)
				{
					Node l_oTmpChildNode = l_oBundleChildNodes.item(l_uiCounterBundle);
					// Each matching child calls its setter again, so if a bundle repeats a
					// validity or attributes child, the later one is passed last.
					if(l_oTmpChildNode.getNodeName().compareTo(labels[1]) == 0)
					{
						LicenceValidity l_oLicenceValidity = parseDetails(l_oTmpChildNode.getChildNodes());
						l_oLicenceItem.setValidity(l_oLicenceValidity);
					} else
					if(l_oTmpChildNode.getNodeName().compareTo(labels[8]) == 0)
					{
						LicenceAttributes l_oLicenceAttributes = parseAttributes(l_oTmpChildNode.getChildNodes());
						l_oLicenceItem.setAttributes(l_oLicenceAttributes);
					}
				}
				licences.add(l_oLicenceItem);
			} else
			if(l_oChildNodes.item(l_uiCounter).getNodeType() != 3)
				throw new InstantiationException(labels[2]);
	}

	public final int getLicenceType()
	{
		return licenceType;
	}

	/**
	 * Copies the list into a new LicenceItem array of the list's size, so callers can reorder the
	 * returned array without touching the internal list.
	 */
	public final LicenceItem[] getLicences()
	{
		return (LicenceItem[])licences.toArray(new LicenceItem[0]);
	}

	/**
	 * Each child is handled inside its own try block, so one unparsable field is logged and the
	 * remaining fields are still read. Childless nodes are skipped, which covers empty elements
	 * and whitespace text nodes.
	 */
	private LicenceValidity parseDetails(NodeList i_oChildNodes)
	{
		LicenceValidity l_oLicenceValidity = new LicenceValidity();
		for(int l_uiCounter = 0; l_uiCounter < i_oChildNodes.getLength(); l_uiCounter++)
			try
			{
				Node l_oChildNode = i_oChildNodes.item(l_uiCounter);
				if(l_oChildNode.getFirstChild() == null)
					continue;
				if(l_oChildNode.getNodeName().compareTo(labels[10]) == 0)
				{
					l_oLicenceValidity.setLicenceCode(l_oChildNode.getFirstChild().getNodeValue().trim());
					continue;
				}
				if(l_oChildNode.getNodeName().compareTo(labels[13]) == 0)
				{
					String l_strTmpDate = l_oChildNode.getFirstChild().getNodeValue().trim();
					// The value is trimmed and then cut to 14 characters. A 16-character value has
					// its last 2 characters ignored. A 10-character value makes substring throw
					// StringIndexOutOfBoundsException, which the general catch logs with
					// labels[9], and the start date is left unset.
					l_oLicenceValidity.setStartDate(dateFormat.parse(l_strTmpDate.substring(0, 14)));
					continue;
				}
				if(l_oChildNode.getNodeName().compareTo(labels[16]) == 0)
				{
					String l_strTmpDate = l_oChildNode.getFirstChild().getNodeValue().trim();
					l_oLicenceValidity.setEndDate(dateFormat.parse(l_strTmpDate.substring(0, 14)));
					continue;
				}
				if(l_oChildNode.getNodeName().compareTo(labels[15]) == 0)
				{
					// This is the only branch that checks for a null node value, which
					// getNodeValue returns when the first child is an element rather than text.
					// The other branches would throw NullPointerException on trim, and the general
					// catch logs it instead.
					String l_strTmpDate = l_oChildNode.getFirstChild().getNodeValue();
					if(l_strTmpDate == null)
						continue;
					l_strTmpDate = l_strTmpDate.trim();
					l_oLicenceValidity.setExpiryDate(dateFormat.parse(l_strTmpDate.substring(0, 14)));
					continue;
				}
				if(l_oChildNode.getNodeName().compareTo(labels[12]) == 0)
				{
					// Integer.parseInt throws NumberFormatException on non-numeric text. That
					// lands in the general catch, so the period stays unset.
					l_oLicenceValidity.setPeriod(Integer.parseInt(l_oChildNode.getFirstChild().getNodeValue().trim()));
					continue;
				}
				if(l_oChildNode.getNodeName().compareTo(labels[11]) == 0)
					l_oLicenceValidity.setType(Integer.parseInt(l_oChildNode.getFirstChild().getNodeValue().trim()));
			}
			catch(ParseException l_oEx)
			{
				// Only a date string the formatter rejects reaches this catch. Short strings and
				// null values go to the general catch below, so the two log texts tell those cases
				// apart.
				logger.error(labels[14], l_oEx);
			}
			catch(Exception l_oEx)
			{
				logger.error(labels[9], l_oEx);
			}

		return l_oLicenceValidity;
	}

	/**
	 * Reads each child with text into one field of LicenceAttributes. Code, capacity, usage and
	 * limit go through Long.parseLong, while feature mode and status go through the string-to-code
	 * helpers. Any exception in one child is logged with labels[26], and the loop moves on to the
	 * next child.
	 */
	private LicenceAttributes parseAttributes(NodeList i_oChildNodes)
	{
		LicenceAttributes l_oLicenceAttributes = new LicenceAttributes();
		for(int l_uiCounter = 0; l_uiCounter < i_oChildNodes.getLength(); l_uiCounter++)
			try
			{
				Node l_oChildNode = i_oChildNodes.item(l_uiCounter);
				if(l_oChildNode.hasChildNodes())
				{
					String l_strNodeName = l_oChildNode.getNodeName();
					// If the first child is an element, getNodeValue returns null and trim throws.
					// The catch below logs that, and no attribute is set for this child.
					String l_strNodeValue = l_oChildNode.getFirstChild().getNodeValue().trim();
					if(l_strNodeName.compareTo(labels[28]) == 0)
					{
						l_oLicenceAttributes.setCode(Long.parseLong(l_strNodeValue));
						continue;
					}
					if(l_strNodeName.compareTo(labels[24]) == 0)
					{
						l_oLicenceAttributes.setName(l_strNodeValue);
						continue;
					}
					if(l_strNodeName.compareTo(labels[23]) == 0)
					{
						l_oLicenceAttributes.setFeatureMode(parseFeatureMode(l_strNodeValue));
						continue;
					}
					if(l_strNodeName.compareTo(labels[17]) == 0)
					{
						l_oLicenceAttributes.setCapacity(Long.parseLong(l_strNodeValue));
						continue;
					}
					if(l_strNodeName.compareTo(labels[25]) == 0)
					{
						l_oLicenceAttributes.setUsage(Long.parseLong(l_strNodeValue));
						continue;
					}
					if(l_strNodeName.compareTo(labels[27]) == 0)
					{
						l_oLicenceAttributes.setLimit(Long.parseLong(l_strNodeValue));
						continue;
					}
					// Status names are matched case-sensitively here and in parseStatus, whereas
					// parseFeatureMode ignores case.
					if(l_strNodeName.equals(labels[18]))
					{
						l_oLicenceAttributes.setStatus(parseStatus(l_strNodeValue));
						continue;
					}
					// An unrecognised element that has content is logged at error level and
					// otherwise ignored.
					logger.error((new StringBuilder()).append(labels[22]).append(l_strNodeName).append(labels[20]).toString());
					continue;
				}
				// Only childless nodes reach this line, whitespace text nodes included, and they
				// are logged at debug level.
				logger.debug((new StringBuilder()).append(labels[19]).append(l_oChildNode.getNodeName()).append(labels[21]).toString());
			}
			catch(Exception l_oEx)
			{
				logger.error(labels[26], l_oEx);
			}

		return l_oLicenceAttributes;
	}

	/**
	 * Returns 1, 2 or 3 for a case-insensitive match against labels[35], [36] or [37]. Any other
	 * text returns -1 without logging.
	 */
	private int parseFeatureMode(String i_strFeatureMode)
	{
		int l_uiFeatureMode = -1;
		if(i_strFeatureMode.equalsIgnoreCase(labels[35]))
			l_uiFeatureMode = 1;
		else
		if(i_strFeatureMode.equalsIgnoreCase(labels[36]))
			l_uiFeatureMode = 2;
		else
		if(i_strFeatureMode.equalsIgnoreCase(labels[37]))
			l_uiFeatureMode = 3;
		return l_uiFeatureMode;
	}

	/**
	 * Returns 1 to 4 for an exact match against labels[34], [33], [31] or [32], in that order. Any
	 * other text returns -1 and is logged at error level.
	 */
	private int parseStatus(String i_strStatus)
	{
		int l_uiFeatureMode = -1;
		if(i_strStatus.equals(labels[34]))
			l_uiFeatureMode = 1;
		else
		if(i_strStatus.equals(labels[33]))
			l_uiFeatureMode = 2;
		else
		if(i_strStatus.equals(labels[31]))
			l_uiFeatureMode = 3;
		else
		if(i_strStatus.equals(labels[32]))
			l_uiFeatureMode = 4;
		if(l_uiFeatureMode == -1)
			logger.error((new StringBuilder()).append(labels[30]).append(i_strStatus).append(labels[29]).toString());
		return l_uiFeatureMode;
	}

	static 
	{
		// The value -1 selects the default branch of the switch below, so the first string decoded
		// is stored at index 0.
		int next = -1;
		String strings[] = new String[39];
		String target[] = strings;
		int index = 0;
		String encoded = "";
		decode:
		do
		{
			char chars[] = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			// XOR every character with a repeating five-value key; the first character is always processed
			do
			{
				char ch = chars[pos];
				int key;
				switch(pos % 5)
				{
				case 0:
					key = 1;
					break;

				case 1:
					key = 37;
					break;

				case 2:
					key = 1;
					break;

				case 3:
					key = 32;
					break;

				default:
					key = 85;
					break;
				}
				chars[pos] = (char)(ch ^ key);
				pos++;
			} while(pos < length);
			// XOR with the same key undoes itself, so the loop above restores the stored
			// characters. Interning makes repeated label texts share one String instance.
			String decoded = (new String(chars)).intern();
			// Branch k stores into index k+1 and sets next to k+1. For example, default stores at
			// 0, case 0 stores at 1, and case 36 stores at 37. This visits indices 0 to 38 in
			// order.
			switch(next)
			{
			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				next = 0;
				break;

			case 0:
				target[index] = decoded;
				target = strings;
				index = 2;
				encoded = "";
				next = 1;
				break;

			case 1:
				target[index] = decoded;
				target = strings;
				index = 3;
				encoded = "";
				next = 2;
				break;

			case 2:
				target[index] = decoded;
				target = strings;
				index = 4;
				encoded = "";
				next = 3;
				break;

			case 3:
				target[index] = decoded;
				target = strings;
				index = 5;
				encoded = "";
				next = 4;
				break;

			case 4:
				target[index] = decoded;
				target = strings;
				index = 6;
				encoded = "";
				next = 5;
				break;

			case 5:
				target[index] = decoded;
				target = strings;
				index = 7;
				encoded = "";
				next = 6;
				break;

			case 6:
				target[index] = decoded;
				target = strings;
				index = 8;
				encoded = "";
				next = 7;
				break;

			case 7:
				target[index] = decoded;
				target = strings;
				index = 9;
				encoded = "";
				next = 8;
				break;

			case 8:
				target[index] = decoded;
				target = strings;
				index = 10;
				encoded = "";
				next = 9;
				break;

			case 9:
				target[index] = decoded;
				target = strings;
				index = 11;
				encoded = "";
				next = 10;
				break;

			case 10:
				target[index] = decoded;
				target = strings;
				index = 12;
				encoded = "";
				next = 11;
				break;

			case 11:
				target[index] = decoded;
				target = strings;
				index = 13;
				encoded = "";
				next = 12;
				break;

			case 12:
				target[index] = decoded;
				target = strings;
				index = 14;
				encoded = "";
				next = 13;
				break;

			case 13:
				target[index] = decoded;
				target = strings;
				index = 15;
				encoded = "";
				next = 14;
				break;

			case 14:
				target[index] = decoded;
				target = strings;
				index = 16;
				encoded = "";
				next = 15;
				break;

			case 15:
				target[index] = decoded;
				target = strings;
				index = 17;
				encoded = "";
				next = 16;
				break;

			case 16:
				target[index] = decoded;
				target = strings;
				index = 18;
				encoded = "";
				next = 17;
				break;

			case 17:
				target[index] = decoded;
				target = strings;
				index = 19;
				encoded = "";
				next = 18;
				break;

			case 18:
				target[index] = decoded;
				target = strings;
				index = 20;
				encoded = "";
				next = 19;
				break;

			case 19:
				target[index] = decoded;
				target = strings;
				index = 21;
				encoded = "";
				next = 20;
				break;

			case 20:
				target[index] = decoded;
				target = strings;
				index = 22;
				encoded = "";
				next = 21;
				break;

			case 21:
				target[index] = decoded;
				target = strings;
				index = 23;
				encoded = "";
				next = 22;
				break;

			case 22:
				target[index] = decoded;
				target = strings;
				index = 24;
				encoded = "";
				next = 23;
				break;

			case 23:
				target[index] = decoded;
				target = strings;
				index = 25;
				encoded = "";
				next = 24;
				break;

			case 24:
				target[index] = decoded;
				target = strings;
				index = 26;
				encoded = "";
				next = 25;
				break;

			case 25:
				target[index] = decoded;
				target = strings;
				index = 27;
				encoded = "";
				next = 26;
				break;

			case 26:
				target[index] = decoded;
				target = strings;
				index = 28;
				encoded = "";
				next = 27;
				break;

			case 27:
				target[index] = decoded;
				target = strings;
				index = 29;
				encoded = "";
				next = 28;
				break;

			case 28:
				target[index] = decoded;
				target = strings;
				index = 30;
				encoded = "";
				next = 29;
				break;

			case 29:
				target[index] = decoded;
				target = strings;
				index = 31;
				encoded = "";
				next = 30;
				break;

			case 30:
				target[index] = decoded;
				target = strings;
				index = 32;
				encoded = "";
				next = 31;
				break;

			case 31:
				target[index] = decoded;
				target = strings;
				index = 33;
				encoded = "";
				next = 32;
				break;

			case 32:
				target[index] = decoded;
				target = strings;
				index = 34;
				encoded = "";
				next = 33;
				break;

			case 33:
				target[index] = decoded;
				target = strings;
				index = 35;
				encoded = "";
				next = 34;
				break;

			case 34:
				target[index] = decoded;
				target = strings;
				index = 36;
				encoded = "";
				next = 35;
				break;

			case 35:
				target[index] = decoded;
				target = strings;
				index = 37;
				encoded = "";
				next = 36;
				break;

			case 36:
				target[index] = decoded;
				target = strings;
				index = 38;
				encoded = "";
				next = 37;
				break;

			case 37:
				// Case 37 fills index 38, the last slot of the 39-element array, and leaves the
				// loop through the labeled break.
				target[index] = decoded;
				break decode;
			}
		} while(true);
		// labels is assigned before dateFormat because the date pattern is read from labels[38].
		labels = strings;
		dateFormat = new SimpleDateFormat(labels[38]);
	}
}
