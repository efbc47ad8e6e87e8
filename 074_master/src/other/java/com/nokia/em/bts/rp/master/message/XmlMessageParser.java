package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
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

import com.nokia.em.bts.rp.master.connection.MessageDecoder;
import com.nokia.em.bts.rp.master.connection.RawMessage;

public class XmlMessageParser implements MessageDecoder {
	private final Logger logger = Logger.getLogger(getClass());
	private DocumentBuilder builder;
	private final ErrorHandler errorHandler = new ErrorHandler() {
	 
		@Override
		public void error(SAXParseException exception) {
		}

		@Override
		public void fatalError(SAXParseException exception) {
		}

		@Override
		public void warning(SAXParseException exception) {
		}
	};

	/**
	 * Creates the validating 'DocumentBuilder' instance used later on in the
	 * 'decode' method. Parse errors and warnings are ignored by its error handler.
	 */
	public XmlMessageParser() {
	  // Build a DocumentBuilder instance
	  DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	  builderFactory.setValidating(true);
	  // Limit entity expansion and do not resolve external entities or
	  // external DTDs declared in incoming documents
	  try {
	    builderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
	  } catch (ParserConfigurationException e1) {
	    // The parser does not support this feature; go on with its defaults
	  }
	  try {
	    builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  } catch (ParserConfigurationException e1) {
	    // The parser does not support these features; go on with its defaults
	  }
	  try {
	    builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	  } catch (ParserConfigurationException e1) {
	    // The parser does not support this feature; go on with its defaults
	  }
	  builderFactory.setXIncludeAware(false);
	  try {
	    builder = builderFactory.newDocumentBuilder();
	    builder.setErrorHandler(errorHandler);
	    // The parser validates, so it would still read an external DTD: read it as empty content
	    builder.setEntityResolver(new EntityResolver() {
	      @Override
	      public InputSource resolveEntity(String publicId, String systemId) {
	        return new InputSource(new StringReader(""));
	      }
	    });
  	} catch (ParserConfigurationException e1) {
  	  logger.error(lookupStrings[0], e1);
  	}
	}
	
	/**
	 * Parses the contents of the specified 'RawMessage' with the cached
	 * 'DocumentBuilder' instance.
	 * The header child supplies the primary, secondary and tertiary codes;
	 * the first recognized child element determines the message type that
	 * is instantiated and returned.
	 * 
	 * @see RawMessage
	 * @see BaseMessage
	 * @see MessageDecoder#decode(RawMessage)
	 * 
	 * @param msg Raw message containing either a request message or a header
	 * 
	 * @return The decoded message, or null if no known message was found
	 * 
	 * @throws InstantiationException if the message cannot be parsed or has
	 *         no valid primary code
	 */
	@Override
	public synchronized BaseMessage decode(RawMessage msg) throws InstantiationException {
		BaseMessage message = null;
		int primaryCode = 0;
		int secondaryCode = 0;
		int tertiaryCode = 0;
		try {
      ByteArrayInputStream tSource = new ByteArrayInputStream(msg.getContent().getBytes());
			
			// Read XML from the string, to a new Document
			Document doc;
      Element elem;
  
      doc = builder.parse(tSource);
  		elem = doc.getDocumentElement();
  		if(! (elem.getNodeName().compareTo(lookupStrings[25]) == 0)) {
  			return null;
  		}
  		
  		NodeList list1 = elem.getChildNodes();
  		for(int tIndex = 0; tIndex < list1.getLength(); tIndex += 1) {
  			if(list1.item(tIndex).getNodeName().compareTo(lookupStrings[1]) == 0) {
  				NodeList tHeaderChildren = list1.item(tIndex).getChildNodes();
  				for(int tHCIndex = 0; tHCIndex < tHeaderChildren.getLength(); tHCIndex += 1) {
  					if(tHeaderChildren.item(tHCIndex).getNodeName().compareTo(lookupStrings[35]) == 0) {
  						primaryCode = Integer.parseInt(tHeaderChildren.item(tHCIndex).getFirstChild().getNodeValue().trim());
  					} else if(tHeaderChildren.item(tHCIndex).getNodeName().compareTo(lookupStrings[3]) == 0) {
  						secondaryCode = Integer.parseInt(tHeaderChildren.item(tHCIndex).getFirstChild().getNodeValue().trim());
  					} else if(tHeaderChildren.item(tHCIndex).getNodeName().compareTo(lookupStrings[23]) == 0) {
  						tertiaryCode = Integer.parseInt(tHeaderChildren.item(tHCIndex).getFirstChild().getNodeValue().trim());
  					}
  				}
  				if(list1.getLength() == 1) {
  				  message = new EmptyMessage(primaryCode);
  				}
  			} else {
  			  String root = list1.item(tIndex).getNodeName();
  			  Node child = list1.item(tIndex);
  			  
  			  if(root.compareTo(lookupStrings[17]) == 0)
  			    message = new XmlValueMessage(primaryCode, child);
  			  else if(root.compareTo(lookupStrings[34]) == 0)
  			    message = new AlarmMessage(primaryCode, child);
  			  else if(root.compareTo(lookupStrings[26]) == 0)
  			    message = new FileListMessage(primaryCode, child);
  			  else if(lookupStrings[18].equals(root))
  			    message = new XmlMessage(primaryCode, child);
  			  else if(lookupStrings[5].equals(root))
  			    message = new ResultCodeMessage(primaryCode, child);
			    else if(lookupStrings[14].equals(root))
			      message = new StatusCodeMessage(primaryCode, child);
			    else if(lookupStrings[27].equals(root))
			      message = new XmlCountMessage(primaryCode, child);
			    else if(lookupStrings[33].equals(root))
			      message = new FileEntriesMessage(primaryCode, child);
			    else if(lookupStrings[22].equals(root))
			      message = new XmlMessage2(primaryCode, child);
			    else if(lookupStrings[28].equals(root))
			      message = new TextValueMessage(primaryCode, child);
			    else if(lookupStrings[21].equals(root))
			      message = new NodeFlagMessage(primaryCode, child);
			    else if(lookupStrings[12].equals(root))
			      message = new LinkMessage(primaryCode, child);
			    else if(lookupStrings[24].equals(root))
			      message = new ListMessage(primaryCode, child);
			    else if(lookupStrings[9].equals(root))
			      message = new FileTransferMessage(primaryCode, child);
			    else if(lookupStrings[7].equals(root))
			      message = new SyncMessage(primaryCode, child);
			    else if(lookupStrings[36].equals(root) || lookupStrings[37].equals(root))
			      message = new FaultMessage(primaryCode, child);
			    else if(lookupStrings[2].equals(root))
			      message = new HeaderMessage(primaryCode);
			  else
			    logger.trace(new StringBuilder(lookupStrings[31]).append(root).append(lookupStrings[20]).toString());
  			}
  		
  			// Has a message instance been created yet?
  			if(message == null) {
  				continue;
  			}
  			// Is the returned message instance valid?
  			if(primaryCode > 0) {
  				// Yes, copy the header codes into the message
  				message.setSecondaryCode(secondaryCode);
  				message.setTertiaryCode(tertiaryCode);

  				// Does the raw message carry status 401 (authentication required)?
  				message.setAuthRequired(msg.getStatusCode() == 401);
  				return message;
  			}
  			// No, abort with an error message
  			logger.error(lookupStrings[10]);
  			throw new InstantiationException(lookupStrings[16]);
  		}
      
    } catch(SAXParseException e1) {
      String tInfo = new StringBuilder(lookupStrings[11]).append(e1.getLineNumber()).append(lookupStrings[30]).append(e1.getSystemId()).toString();
      
      logger.error(new StringBuilder(lookupStrings[6]).append(tInfo).toString());
      throw new InstantiationException(new StringBuilder(lookupStrings[19]).append(e1).append("").toString());
    } catch(SAXException e1) {
      logger.error(lookupStrings[15], e1);
      throw new InstantiationException(new StringBuilder(lookupStrings[8]).append(e1).append("").toString());
    } catch(Exception e1) {
      logger.error(lookupStrings[32], e1);
      throw new InstantiationException(new StringBuilder(lookupStrings[4]).append(e1).append("").toString());
    } catch(Throwable e1) {
      logger.error(lookupStrings[13], e1);
      throw new InstantiationException(new StringBuilder(lookupStrings[29]).append(e1).append("").toString());
    }
		return message;
	}

  private static final String fourthSpareString; private static final String thirdSpareString; private static final String firstSpareString;
  private static final String secondSpareString; private static final String fifthSpareString; private static final String[] lookupStrings; 
  static {
    String[] s = new String[38];
    firstSpareString = decode("");
    secondSpareString = decode("");
    thirdSpareString = decode("");
    fourthSpareString = decode("");
    fifthSpareString = decode("");
    s[0] = decode("");
    s[1] = decode("");
    s[2] = decode("");
    s[3] = decode("");
    s[4] = decode("");
    s[5] = decode("");
    s[6] = decode("");
    s[7] = decode("");
    s[8] = decode("");
    s[9] = decode("");
    s[10] = decode("");
    s[11] = decode("");
    s[12] = decode("");
    s[13] = decode("");
    s[14] = decode("");
    s[15] = decode("");
    s[16] = decode("");
    s[17] = decode("");
    s[18] = decode("");
    s[19] = decode("");
    s[20] = decode("");
    s[21] = decode("");
    s[22] = decode("");
    s[23] = decode("");
    s[24] = decode("");
    s[25] = decode("");
    s[26] = decode("");
    s[27] = decode("");
    s[28] = decode("");
    s[29] = decode("");
    s[30] = decode("");
    s[31] = decode("");
    s[32] = decode("");
    s[33] = decode("");
    s[34] = decode("");
    s[35] = decode("");
    s[36] = decode("");
    s[37] = decode("");
    lookupStrings = s;
  }

  // XORs each character with a repeating five-value key
  private static String decode(String encoded) {
    char[] c = encoded.toCharArray();
    for (int m=0; m < c.length; ++m) c[m] ^= (m%5) == 0 ? 0x79 : (m%5) == 1 ? 0x7 : (m%5) == 2 ? 0x51 : (m%5) == 3 ? 0x1a : 0x19;
    return new String(c).intern();
  }

}
