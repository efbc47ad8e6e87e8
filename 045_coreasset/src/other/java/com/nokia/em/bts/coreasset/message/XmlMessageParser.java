/*
 * Turns the text of a raw message into a typed message object. The constructor prepares one
 * validating DOM builder whose entity loading is switched off, and parse reuses that builder under
 * a lock for every message. parse checks the root element and reads the request id, reply id and
 * result from a header child. It then builds the message class picked by the first recognised body
 * tag, handing it the request id and the body node. Every failure reaches the caller as
 * InstantiationException, including a built message that has no positive request id.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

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
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ParamsResponseMessage;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.connection.RawMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * This class is used for parsing XML messages.
 */
public class XmlMessageParser implements MessageParser {
	
	private final Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Shared by all parse calls. A DocumentBuilder is not thread-safe, which is why parse is
	 * synchronized. It stays null if construction fails.
	 */
	private DocumentBuilder builder;
	// Parser errors and warnings are ignored
	private final ErrorHandler errorHandler = new ErrorHandler()
	{
		// With empty bodies, recoverable validation errors and warnings are neither logged nor
		// rethrown, so a message that fails DTD validation can still parse.
		public void error(SAXParseException exception) {}
		public void fatalError(SAXParseException exception) {}
		public void warning(SAXParseException exception) {}
	};

	/**
	 * Validation is switched on while external entities are switched off. If configuration fails,
	 * the error is only logged and builder stays null; each later parse then fails inside its try
	 * and comes back as InstantiationException.
	 */
	public XmlMessageParser() 
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);

		try {
			// External entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			builder.setErrorHandler(errorHandler);
			// An external DTD or entity named by a message is read as empty content
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException error) {
			logger.error(lookupStrings[0], error);
		}
	}

	/**
	 * Holds the lock for the whole parse because the builder is shared. requestId, replyId and
	 * msgResult start at 0 and keep that value when the header lacks the matching field.
	 */
	@Override
	public synchronized BtsMessage parse(RawMessage msg) throws InstantiationException {
		
		BtsMessage parsedMessage = null;
		int requestId = 0;
		int replyId = 0;
		int msgResult = 0;
		
		try 
		{
			// The text is turned into bytes with the platform default charset before the parser
			// reads it.
			Document doc = builder.parse(new ByteArrayInputStream(msg.getText().getBytes()));
			Element copy = doc.getDocumentElement();
			// A different root name is not an error: parsedMessage stays null and null is
			// returned.
			if(copy.getNodeName().compareTo(lookupStrings[41]) == 0)
			{
				NodeList elements = copy.getChildNodes();
				// Children are visited in document order, so the header must come before the body
				// tag. A body seen first is built with requestId 0 and is then rejected by the
				// check after the loop.
				nodeLoop: for(int nodeIndex = 0; nodeIndex < elements.getLength(); nodeIndex++)
				{
					if(elements.item(nodeIndex).getNodeName().compareTo(lookupStrings[50]) == 0)
					{
						// Read the request id, reply id and result from the child fields
						NodeList attributes = elements.item(nodeIndex).getChildNodes();
						for(int fieldIndex = 0; fieldIndex < attributes.getLength(); fieldIndex++)
						{
							// Each value is the trimmed text of the field's first child. An empty
							// field element or non-numeric text throws and ends in the generic
							// Exception handler. A repeated field overwrites the earlier value.
							if(attributes.item(fieldIndex).getNodeName().compareTo(lookupStrings[11]) == 0)
							{
								requestId = Integer.parseInt(attributes.item(fieldIndex).getFirstChild().getNodeValue().trim());
							}
							else if(attributes.item(fieldIndex).getNodeName().compareTo(lookupStrings[39]) == 0)
							{
								replyId = Integer.parseInt(attributes.item(fieldIndex).getFirstChild().getNodeValue().trim());
							}
							else if(attributes.item(fieldIndex).getNodeName().compareTo(lookupStrings[68]) == 0)
							{
								msgResult = Integer.parseInt(attributes.item(fieldIndex).getFirstChild().getNodeValue().trim());
							}
						}
					}
					else
					{
						// Every child that is not the header lands here, including whitespace text
						// nodes between elements, and is compared by its node name.
						String tagName = elements.item(nodeIndex).getNodeName();
						Node el = elements.item(nodeIndex);
						
						// The first matching tag wins, and break nodeLoop skips the remaining
						// children, so any later header or body is never read.
						if(tagName.compareTo(lookupStrings[5]) == 0) 
						{
							parsedMessage = new BtsTestMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[32]) == 0) 
						{
							parsedMessage = new LicenceScenarioMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[16]) == 0) 
						{
							parsedMessage = new AssetEntryMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[66]) == 0) 
						{
							parsedMessage = new XmlAlarmMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[45]) == 0) 
						{
							parsedMessage = new CoreAssetMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[67]) == 0) 
						{
							parsedMessage = new TechLogFilesMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[53]) == 0) 
						{
							parsedMessage = new TechLogFilesMessage2(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[55]) == 0) 
						{
							parsedMessage = new TechLogFilesMessage3(requestId, el);
							break nodeLoop;
						}					
						else if(tagName.compareTo(lookupStrings[60]) == 0) 
						{
							parsedMessage = new CoreAssetMessage2(requestId, el);
							break nodeLoop;
						}					
						else if(tagName.compareTo(lookupStrings[22]) == 0) 
						{
							parsedMessage = new ScenarioMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[62]) == 0) 
						{
							parsedMessage = new ScenarioReplyMessage(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[30]) == 0) 
						{
							parsedMessage = new CoreAssetMessage3(requestId, el);
							break nodeLoop;
						}
						else if(tagName.compareTo(lookupStrings[36]) == 0) 
						{
							parsedMessage = new FileTransferMessage(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[47].equals(tagName)) 
						{
							parsedMessage = new FileTransferMessage2(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[18].equals(tagName)) 
						{
							parsedMessage = new TimeoutMessage(requestId, el);
							break nodeLoop; 
						}
						else if(lookupStrings[8].equals(tagName)) 
						{
							parsedMessage = new AckMessage2(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[54].equals(tagName)) 
						{
							parsedMessage = new CoreAssetMessage4(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[72].equals(tagName)) 
						{
							parsedMessage = new ModeCodeMessage(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[28].equals(tagName)) 
						{
							parsedMessage = new HwManagementMessage(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[23].equals(tagName)) 
						{
							parsedMessage = new ProgressMessage(requestId, el);
							break nodeLoop; 
						}
						else if(lookupStrings[6].equals(tagName)) 
						{
							parsedMessage = new ProgressMessage2(requestId, el);
							break nodeLoop; 
						}
						else if(lookupStrings[14].equals(tagName)) 
						{
							parsedMessage = new AckMessage(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[43].equals(tagName)) 
						{
							parsedMessage = new RaeAlarmMessage(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[69].equals(tagName)) 
						{
							parsedMessage = new ScenarioStatusReport(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[13].equals(tagName)) 
						{
							parsedMessage = new ScenarioResultMessage(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[25].equals(tagName)) 
						{
							parsedMessage = new CoreAssetNodeMessage(requestId, el);
							break nodeLoop; 
						}
						else if(lookupStrings[57].equals(tagName)) 
						{
							parsedMessage = new CoreAssetStatusMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[19].equals(tagName)) 
						{
							parsedMessage = new XmlRaeAlarm(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[40].equals(tagName)) 
						{
							parsedMessage = new CoreAssetInfoMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[24].equals(tagName)) 
						{
							parsedMessage = new CoreAssetInfo(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[58].equals(tagName)) 
						{
							parsedMessage = new XmlNotificationMessage(requestId, el);
							break nodeLoop;
						}
						else if(lookupStrings[15].equals(tagName)) 
						{
							parsedMessage = new XmlPriorityMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[46].equals(tagName)) 
						{ 
							parsedMessage = new ResultCodeMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[31].equals(tagName)) 
						{ 
							parsedMessage = new ResultMessage3(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[73].equals(tagName)) 
						{ 
							parsedMessage = new ResultMessage2(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[26].equals(tagName)) 
						{ 
							parsedMessage = new DurationMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[44].equals(tagName)) 
						{ 
							parsedMessage = new FlagMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[59].equals(tagName)) 
						{ 
							parsedMessage = new AssetConfigMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[70].equals(tagName)) 
						{ 
							parsedMessage = new LevelCodeMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[34].equals(tagName)) 
						{ 
							parsedMessage = new ServiceMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[63].equals(tagName)) 
						{ 
							parsedMessage = new LoopMessage(requestId, el);
							break nodeLoop;					
						}					
						else if(lookupStrings[10].equals(tagName)) 
						{ 
							parsedMessage = new ScenarioCompleteMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[42].equals(tagName)) 
						{ 
							parsedMessage = new RaeRequestMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[4].equals(tagName)) 
						{ 
							parsedMessage = new RaeResultMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[12].equals(tagName)) 
						{ 
							parsedMessage = new RaeDataMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[61].equals(tagName)) 
						{ 
							parsedMessage = new RaeSetMessageOrBase(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[20].equals(tagName)) 
						{ 
							parsedMessage = new CoreAssetXmlMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[56].equals(tagName)) 
						{ 
							parsedMessage = new ParamsResponseMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[65].equals(tagName)) 
						{
							parsedMessage = new ChangeResponse(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[52].equals(tagName)) 
						{ 
							parsedMessage = new FloatMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[1].equals(tagName)) 
						{ 
							parsedMessage = new ElementMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[37].equals(tagName)) 
						{ 
							parsedMessage = new NodeMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[7].equals(tagName)) 
						{ 
							parsedMessage = new DomMessage(requestId, el);
							break nodeLoop;					
						}
						else if(lookupStrings[51].equals(tagName)) 
						{						
							// This is the only message type built from the request id alone,
							// without the body node.
							parsedMessage = new KeepAliveMessage(requestId);
							break nodeLoop;
						}
						else 
						{
							// An unrecognised tag is logged at trace level only, and scanning goes
							// on with the next child.
							logger.trace(lookupStrings[9] + tagName + lookupStrings[35]);
						}
					}
				}
								
				// The reply id and result are applied only after the scan, so their header's
				// position does not matter for them. The request id, by contrast, is the value
				// read before the body tag.
				if(parsedMessage != null)
				{
					if(requestId > 0)
					{
						parsedMessage.setReplyId(replyId);
						parsedMessage.setMsgResult(msgResult);
						// The flag is true exactly when the raw message code equals 401.
						parsedMessage.setFlag(msg.getCode() == 401);
					}
					else
					{						
						logger.error(lookupStrings[21]);
						// This exception is thrown inside the try, so the generic Exception
						// handler below catches it, logs it again and throws a new
						// InstantiationException whose text includes this one.
						throw new java.lang.InstantiationException(lookupStrings[3]);
					}						
				}					
			}
		} 
		catch (org.xml.sax.SAXParseException error) 
		{
			// This handler must come before the SAXException handler because SAXParseException is
			// its subclass; the log adds the error's position and system id.
			String location = lookupStrings[33] + error.getLineNumber() + lookupStrings[2] + error.getSystemId();
			logger.error(lookupStrings[17] + location);
			throw new java.lang.InstantiationException(lookupStrings[27] + error + "");
		} 
		catch (org.xml.sax.SAXException error) 
		{
			logger.error(lookupStrings[29], error);
			throw new java.lang.InstantiationException(lookupStrings[38] + error + "");
		} 
		catch (Exception error) 
		{
			// Catches runtime failures such as a null builder, a field without text or
			// NumberFormatException, as well as the InstantiationException thrown above.
			logger.error(lookupStrings[48], error);
			throw new java.lang.InstantiationException(lookupStrings[49] + error + "");
		}
		catch (Throwable error) {
			// Errors are converted too, because InstantiationException is the only checked
			// exception that parse declares.
			logger.error(lookupStrings[71], error);
			throw new java.lang.InstantiationException(lookupStrings[64] + error + "");
		}
		
		// This is null when the root name did not match or no known body tag was found.
		return parsedMessage;
	}
	
	// Decoded together with the lookup table but not read by this class
	private static final String fifthSpareText;
	private static final String thirdSpareText;
	private static final String secondSpareText;
	private static final String fourthSpareText;
	private static final String firstSpareText;
	
	/**
	 * Holds 74 texts, indexed by parse for the root, header, field and body tag names and for its
	 * log and exception messages.
	 */
	private static final String[] lookupStrings;	
	
	static {
		firstSpareText = decodeText("");
		secondSpareText = decodeText("");
		thirdSpareText = decodeText("");
		fourthSpareText = decodeText("");
		fifthSpareText = decodeText("");
		
		// Decoded in array order, so encodedTexts[k] becomes lookupStrings[k]; the indices used in
		// parse depend on this order.
		String[] encodedTexts = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", ""
		};
		String[] texts = new String[encodedTexts.length];
		for (int index = 0; index < encodedTexts.length; index++) {
			texts[index] = decodeText(encodedTexts[index]);
		}
		lookupStrings = texts;
	}
	
	// XORs each character with a five-value repeating key; the first character is always processed
	private static String decodeText(final String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// Key positions restart at 0 for every text, so characters 0, 5 and 10 use 76, while
			// characters 4 and 9 use 62.
			switch (index % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 62;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned, so equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
