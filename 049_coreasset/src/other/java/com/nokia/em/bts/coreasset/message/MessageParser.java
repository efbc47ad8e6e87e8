/*
 * Turns the text of an incoming connection message into one typed BTS message object. The
 * constructor builds a single validating DOM parser whose external entities read as empty input
 * and whose error callbacks do nothing. parseMessage reuses that parser under the object's lock
 * and walks the root element's children in document order. A header child supplies the id and two
 * sequence numbers, and the first other child whose name matches a table entry selects the message
 * class. Element names and log texts come from a static string table built once at class load.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.connection.MessageDeserializer;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class MessageParser implements MessageDeserializer
{
	private final Logger log;
	/**
	 * Built once by the constructor and shared by every parseMessage call, which is synchronized
	 * so that two calls never use it at the same time. If configuration fails, the field stays
	 * unset and the failure is only logged.
	 */
	private DocumentBuilder documentBuilder;
	private final ErrorHandler errorHandler;

	public MessageParser()
	{
		this.log = Logger.getLogger(getClass());
		
		// All three callbacks are empty, so warnings and recoverable errors, such as validation
		// errors, are dropped. Parsing then goes on, and only fatal errors reach parseMessage as a
		// SAXParseException.
		this.errorHandler = new ErrorHandler()
		{
			public void error(SAXParseException argSaxParseException)
			{
			}

			public void fatalError(SAXParseException argSaxParseException)
			{
			}

			public void warning(SAXParseException argSaxParseException)
			{
			}
		};
		
		DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
		// With validation on, each document is checked against its DTD. Any external DTD resolves
		// to empty content through the resolver set below.
		localDocumentBuilderFactory.setValidating(true);
		try
		{
			// Do not resolve external entities from incoming messages
			localDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			localDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Secure processing makes the JAXP parser apply its limits on entity expansion and
			// other resource use.
			localDocumentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			localDocumentBuilderFactory.setXIncludeAware(false);
			this.documentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
			this.documentBuilder.setErrorHandler(this.errorHandler);
			// An external DTD or entity named by a message is read as empty content
			this.documentBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		}
		catch (ParserConfigurationException localParserConfigurationException)
		{
			// The constructor does not rethrow, so the object is still created after this error.
			this.log.error(lookupStrings[66], localParserConfigurationException);
		}
	}

	/**
	 * Returns the first message built from a recognised payload element, or null when none is
	 * found. Any failure is logged and rethrown as InstantiationException.
	 */
	public synchronized BtsMessage parseMessage(ConnectionMessage argConnectionMessage)
			throws InstantiationException
			{
		BtsMessage btsMessage = null;

		// All three start at 0. The id must be raised above 0 by a header element before a message
		// can be returned.
		int id = 0;
		int mSeqNum = 0;
		int tSeqNum = 0;
		try
		{

			// getBytes encodes with the platform default charset before the parser decodes the
			// bytes again.
			InputStream localInputStream = new ByteArrayInputStream(argConnectionMessage.getContent().getBytes());
			Document localDocument = this.documentBuilder.parse(localInputStream);
			Element localElement = localDocument.getDocumentElement();
			// If the root element has a different name, the loop is skipped and the method returns
			// null.
			if(localElement.getNodeName().compareTo(lookupStrings[26]) == 0)
			{
				NodeList localNodeList1 = localElement.getChildNodes();

				// Order matters: a message is returned as soon as a payload element matches. For
				// example, if the payload comes before the header, id is still 0 at that point,
				// and the call throws InstantiationException.
				for (int i = 0; i < localNodeList1.getLength(); i++)
				{
					if (localNodeList1.item(i).getNodeName().compareTo(lookupStrings[58]) == 0)
					{
						NodeList localNodeList2 = localNodeList1.item(i).getChildNodes();
						for (int j = 0; j < localNodeList2.getLength(); j++)
						{
							if (localNodeList2.item(j).getNodeName().compareTo(lookupStrings[40]) == 0)
							{
								// An empty element has no first child and throws
								// NullPointerException, and non-numeric text throws
								// NumberFormatException. Both reach the Exception handler below.
								id = Integer.parseInt(localNodeList2.item(j).getFirstChild().getNodeValue().trim());
								continue;
							}

							if (localNodeList2.item(j).getNodeName().compareTo(lookupStrings[17]) == 0)
							{
								mSeqNum = Integer.parseInt(localNodeList2.item(j).getFirstChild().getNodeValue().trim());
								continue;
							}

							// Children that match none of the three header names, including
							// whitespace text nodes, are skipped.
							if (localNodeList2.item(j).getNodeName().compareTo(lookupStrings[63]) != 0)
								continue;
							tSeqNum = Integer.parseInt(localNodeList2.item(j).getFirstChild().getNodeValue().trim());
						}
					}
					else
					{
						// Create the message object matching the element name
						String lookupName = localNodeList1.item(i).getNodeName();
						Node resultNode = localNodeList1.item(i);
						// Names are compared exactly and the first match wins. An unknown name is
						// only traced, btsMessage stays null, and the scan moves on to the next
						// sibling.
						if(lookupName.compareTo(lookupStrings[25])==0) {btsMessage = new MultiFlagMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[21])==0) {btsMessage = new FileTransferMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[0])==0) {btsMessage = new CoreAssetSettingsParser(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[51])==0) {btsMessage = new XmlMessageVariant04(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[3])==0) {btsMessage = new ResetResponse(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[30])==0) {btsMessage = new CellConfigMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[19])==0) {btsMessage = new ChannelMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[55])==0) {btsMessage = new CoreAssetMessage2(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[62])==0) {btsMessage = new CoreAssetModeMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[1])==0) {btsMessage = new IntValueMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[24])==0) {btsMessage = new CoreAssetXmlMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[10])==0) {btsMessage = new FloatParamMessage(id, resultNode);}
						else if(lookupName.compareTo(lookupStrings[15])==0) {btsMessage = new XmlMessageVariant13(id, resultNode);}
						else if(lookupStrings[54].equals(lookupName)) {btsMessage = new CodeParamMessage(id, resultNode);}
						else if(lookupStrings[60].equals(lookupName)) {btsMessage = new CoreAssetCodeMessage(id, resultNode);}
						else if(lookupStrings[16].equals(lookupName)) {btsMessage = new FlagMessage2(id, resultNode);}
						else if(lookupStrings[61].equals(lookupName)) {btsMessage = new XmlMessageVariant17(id, resultNode);}
						else if(lookupStrings[47].equals(lookupName)) {btsMessage = new CodeValueMessage(id, resultNode);}
						else if(lookupStrings[14].equals(lookupName)) {btsMessage = new CoreAssetMessage3(id, resultNode);}
						else if(lookupStrings[13].equals(lookupName)) {btsMessage = new CoreAssetMessage4(id, resultNode);}
						else if(lookupStrings[42].equals(lookupName)) {btsMessage = new XmlMessageVariant21(id, resultNode);}
						else if(lookupStrings[59].equals(lookupName)) {btsMessage = new XmlMessageVariant22(id, resultNode);}
						else if(lookupStrings[27].equals(lookupName)) {btsMessage = new FileEntryListMessage(id, resultNode);}
						else if(lookupStrings[64].equals(lookupName)) {btsMessage = new CarrierTypeMessage(id, resultNode);}
						else if(lookupStrings[9].equals(lookupName)) {btsMessage = new LicenceMessage(id, resultNode);}
						else if(lookupStrings[31].equals(lookupName)) {btsMessage = new CarrierStateMessage(id, resultNode);}
						else if(lookupStrings[65].equals(lookupName)) {btsMessage = new StatusCodeMessage(id, resultNode);}
						else if(lookupStrings[43].equals(lookupName)) {btsMessage = new CabinetTestsMessage(id, resultNode);}
						else if(lookupStrings[39].equals(lookupName)) {btsMessage = new FlagMessage(id, resultNode);}
						else if(lookupStrings[22].equals(lookupName)) {btsMessage = new LongMapMessage(id, resultNode);}
						else if(lookupStrings[4].equals(lookupName)) {btsMessage = new IntCodeMessage(id, resultNode);}
						else if(lookupStrings[18].equals(lookupName)) {btsMessage = new XmlMessageVariant32(id, resultNode);}
						else if(lookupStrings[28].equals(lookupName)) {btsMessage = new FileTransferPayloadParser(id, resultNode);}
						else if(lookupStrings[7].equals(lookupName)) {btsMessage = new CoreAssetMessage(id, resultNode);}
						else if(lookupStrings[52].equals(lookupName)) {btsMessage = new XmlMessageVariant35(id, resultNode);}
						else if(lookupStrings[35].equals(lookupName)) {btsMessage = new XmlMessageVariant36(id, resultNode);}
						else if(lookupStrings[36].equals(lookupName)) {btsMessage = new CarrierModeMessage(id, resultNode);}
						else if(lookupStrings[50].equals(lookupName)) {btsMessage = new NodeHolderMessage(id, resultNode);}
						else if(lookupStrings[56].equals(lookupName)) {btsMessage = new TestProgressIndication(id, resultNode);}
						else if(lookupStrings[11].equals(lookupName)) {btsMessage = new TestLevelResponse(id, resultNode);}
						else if(lookupStrings[33].equals(lookupName)) {btsMessage = new TechLogFilesMessage(id, resultNode);}
						else if(lookupStrings[37].equals(lookupName)) {btsMessage = new TechLogFilesMessage2(id, resultNode);}
						else if(lookupStrings[38].equals(lookupName)) {btsMessage = new TechLogMetricsMessage(id, resultNode);}
						else if(lookupStrings[6].equals(lookupName)) {btsMessage = new HwManagementXmlMessage(id, resultNode);}
						else if(lookupStrings[32].equals(lookupName)) {btsMessage = new CoreAssetConfigItem(id, resultNode);}
						else if(lookupStrings[20].equals(lookupName)) {btsMessage = new NodeMessage(id, resultNode);}
						else if(lookupStrings[48].equals(lookupName)) {btsMessage = new ScenarioUpdateMessage(id, resultNode);}
						else log.trace(lookupStrings[46] + lookupName + lookupStrings[34]);
					}

					// A message built in this iteration either returns here or throws, so at most
					// one payload element is ever used.
					if (btsMessage != null)
					{
						// A header that gives id 0 or a negative value counts the same as a
						// missing one.
						if (id > 0)
						{
							btsMessage.setMessageSeqNum(mSeqNum);
							btsMessage.setTransactionSeqNum(tSeqNum);
							// Only HTTP-style status 401 marks the message as unauthorized. Every
							// other status clears the flag.
							btsMessage.setUnauthorized(argConnectionMessage.getStatusCode() == 401);
							return btsMessage;
						}
						this.log.error(lookupStrings[5]);
						throw new InstantiationException(lookupStrings[2]);
					}
				}
			}
		}
		catch (SAXParseException localSAXParseException)
		{
			// Adds the failing line number and the system id to the log entry.
			String str = lookupStrings[53] + localSAXParseException.getLineNumber() + lookupStrings[41] + localSAXParseException.getSystemId();
			this.log.error(lookupStrings[8] + str);
			throw new InstantiationException(lookupStrings[12] + localSAXParseException + "");

		}
		catch (SAXException localSAXException)
		{
			this.log.error(lookupStrings[45], localSAXException);
			throw new InstantiationException(lookupStrings[49] + localSAXException + "");
		}
		catch (Exception localException)
		{
			this.log.error(lookupStrings[23], localException);
			throw new InstantiationException(lookupStrings[44] + localException + "");
		}
		catch (Throwable localThrowable)
		{
			this.log.error(lookupStrings[29], localThrowable);
			throw new InstantiationException(lookupStrings[57] + localThrowable + "");
		}
		// Reached only when the root name does not match or no child produced a message, so the
		// result is null.
		return btsMessage;
			}

	/**
	 * Filled once by the static initializer and read by index throughout parseMessage, so each
	 * index is tied to one element name or log text.
	 */
	private static final String[] lookupStrings;

	static
	{
		String[] encodedStrings = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		String[] decodedStrings = new String[encodedStrings.length];
		for (int index = 0; index < encodedStrings.length; index++)
		{
			// Each entry is decoded on its own, and its index is kept.
			decodedStrings[index] = decode(encodedStrings[index]);
		}
		lookupStrings = decodedStrings;
	}

	// Reverses the XOR obfuscation applied to the string table
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++)
		{
			int key;
			// The key repeats every five characters and depends only on position. For example, the
			// character at index 7 gives 7 % 5 = 2 and uses key 52.
			switch (k % 5)
			{
			case 0:
				key = 48;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 14;
				break;
			}
			// XOR with the same key reverses itself, so applying this loop once restores each
			// character.
			chars[k] = (char)(chars[k] ^ key);
		}
		// Interning makes equal table texts share one instance. The comparisons in parseMessage
		// still use compareTo and equals, not identity.
		return new String(chars).intern();
	}
}
