/*
 * Turns the XML body of an HttpResponse into a single BtsMessage. The constructor builds one
 * DocumentBuilder, configured so external entities, DTDs and XInclude are not followed, and
 * parse() reuses it for every call. parse() walks the root element's children in document order. A
 * header child fills the response id and batch counters, and the first child whose name matches a
 * known message element is wrapped in the matching message class and returned. Element names and
 * log texts come from lookupStrings, which the static initializer fills when the class is loaded,
 * before any constructor or parse() call can read it.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.HttpResponse;
import com.nokia.em.bts.rp.master.connection.MessageHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Parses the XML content of HTTP responses into BtsMessage objects.
 */
public class XmlMessageParser implements MessageHandler {

    /**
     * Shared by every parse() call and left null if newDocumentBuilder() fails in the constructor;
     * in that case parse() hits a NullPointerException that its catch (Exception) turns into an
     * InstantiationException.
     */
    private DocumentBuilder documentBuilder;
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private final Logger logger = Logger.getLogger(this.getClass());

    /**
     * All three callbacks return without doing anything, so parse errors and validation warnings
     * reported to this handler are neither logged nor rethrown by it.
     */
    private final ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void fatalError(SAXParseException exception) { }
        @Override
        public void error(SAXParseException exception) { }
        @Override
        public void warning(SAXParseException exception) { }
    };

    /**
     * Answers every external entity or DTD lookup with an empty reader, so the parser reads no
     * content from the referenced location.
     */
    private final EntityResolver entityResolver = new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * Each feature is set in its own try block, so one unsupported feature only logs a warning and
     * the remaining settings are still applied.
     */
    public XmlMessageParser() {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Validation is requested, but the errors it reports go to errorHandler, which ignores
        // them.
        documentBuilderFactory.setValidating(true);
        try {
            // external general entities are not resolved in received documents
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException ex) {
            logger.warn("External general entities could not be disabled", ex);
        }
        try {
            // external parameter entities are not resolved in received documents
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ex) {
            logger.warn("External parameter entities could not be disabled", ex);
        }
        try {
            // external DTDs are not loaded for received documents
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ex) {
            logger.warn("Loading of external DTDs could not be disabled", ex);
        }
        try {
            // Asks the JAXP parser to apply its processing limits, such as caps on entity
            // expansion.
            documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (ParserConfigurationException ex) {
            logger.warn("Secure processing could not be enabled", ex);
        }
        // Keeps XInclude elements from pulling other documents into the parsed tree.
        documentBuilderFactory.setXIncludeAware(false);
        try {
            // The handler and resolver are set only when the builder is created, so they apply to
            // every later parse() on this instance.
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            documentBuilder.setErrorHandler(errorHandler);
            documentBuilder.setEntityResolver(entityResolver);
        } catch (ParserConfigurationException ex) {
            // A failure here is only logged: the object is still constructed, and documentBuilder
            // stays null.
            logger.error(lookupStrings[61], ex);
        }
    }

    /** 
     * Parses the XML document contained in an HTTP response.
     * @param contentsOfHttp BTS contents
     * @return the first parsed message, or null if none was found
     * @throws InstantiationException if parsing fails or the message has no valid response id
    */
    @Override
    public synchronized BtsMessage parse(HttpResponse contentsOfHttp) throws InstantiationException {
        // Stays null until a child element matches a message name, and it is returned as null when
        // none does.
        BtsMessage msg = null;
        int i = 0;

        // Defaults of 0 persist when the header child is missing or lacks an entry; a response id
        // left at 0 makes a matched message fail the check below.
        int nExpectedIdInResponse = 0;
        int nBatchSequenceNumber = 0;
        int nBatchSizeLeft = 0;

        // The method is synchronized because a DocumentBuilder instance cannot be used by two
        // threads at once, and this one is shared.
        try {
            // String.getBytes() with no argument encodes the content with the platform default
            // charset before the parser reads it.
            ByteArrayInputStream httpResponseInput = new ByteArrayInputStream(contentsOfHttp.getContent().getBytes());
            // Malformed input throws SAXParseException here, which the first catch reports with
            // its line number and system id.
            Document document = documentBuilder.parse(httpResponseInput);

            Element element = document.getDocumentElement();

            //check that we have a valid message
            String rootName = element.getNodeName();
            // When the root name does not match, no child is examined and the method falls through
            // to return null.
            if (rootName.compareTo(lookupStrings[6]) == 0) {
                // getChildNodes() also returns text and comment nodes, such as whitespace between
                // elements; their names match nothing, so they end up in the trace branch.
                NodeList btsMessages = element.getChildNodes();
                for (i = 0; i < btsMessages.getLength(); i++) {
                    // The header must come before the message element in document order. For
                    // children [header with id 5, sequence 2, left 3; message], the message is
                    // built with id 5 and gets sequence 2 and 3 left. If the message comes first,
                    // it is built while the id is still 0 and the call fails.
                    if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[46]) == 0) {
                        // header element: response id and batch counters
                        NodeList conditionAttrList = btsMessages.item(i).getChildNodes();
                        int j=0;
                        // A repeated entry overwrites the value read earlier, and unknown entries
                        // are skipped. An entry with no child node causes a NullPointerException,
                        // and text that is not an integer causes a NumberFormatException; both end
                        // in the catch (Exception) branch.
                        for (j = 0; j < conditionAttrList.getLength(); j++) {
                            if (conditionAttrList.item(j).getNodeName().compareTo(lookupStrings[44]) == 0) {
                                // response id
                                nExpectedIdInResponse = Integer.parseInt(
                                        conditionAttrList.item(j).getFirstChild().getNodeValue().trim());
                            } else if (conditionAttrList.item(j).getNodeName().compareTo(lookupStrings[45]) == 0) {
                                // batch sequence number
                                nBatchSequenceNumber = Integer.parseInt(
                                        conditionAttrList.item(j).getFirstChild().getNodeValue().trim());
                            } else if (conditionAttrList.item(j).getNodeName().compareTo(lookupStrings[50]) == 0) {
                                // remaining batch size
                                nBatchSizeLeft = Integer.parseInt(
                                        conditionAttrList.item(j).getFirstChild().getNodeValue().trim());
                            }
                        }
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[51]) == 0) {
                        // Every branch below passes the response id read so far along with the
                        // element node itself, and the message class reads its own fields from
                        // that node.
                        msg = new ChildNodeCodeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[15]) == 0) {
                        msg = new FileTransferMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[32]) == 0) {
                        msg = new XmlConfigMessage2(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[31]) == 0) {
                        msg = new FileTransferMessage3(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[7]) == 0) {
                        msg = new ResponseMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[58]) == 0) {
                        msg = new ResourceValueMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[2]) == 0) {
                        msg = new TagCodeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[1]) == 0) {
                        msg = new FileTransferMessage4(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[12]) == 0) {
                        msg = new FlagMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[37]) == 0) {
                        msg = new ResourceNodeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[40]) == 0) {
                        msg = new AssetEntryMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[3]) == 0) {
                        msg = new XmlFloatMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (btsMessages.item(i).getNodeName().compareTo(lookupStrings[4]) == 0) {
                        msg = new XmlConfigMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[24].equals(btsMessages.item(i).getNodeName())) {
                        msg = new StatusMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[25].equals(btsMessages.item(i).getNodeName())) {
                        msg = new EventMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[59].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ValueListMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[38].equals(btsMessages.item(i).getNodeName())) {
                        msg = new SettingMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[17].equals(btsMessages.item(i).getNodeName())) {
                        msg = new XmlIdMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[56].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ResourceConfigMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[35].equals(btsMessages.item(i).getNodeName())) {
                        msg = new CoreAssetMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[36].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ParameterMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[53].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ChannelMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[43].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ConfigListMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[28].equals(btsMessages.item(i).getNodeName())) {
                        msg = new StateMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[60].equals(btsMessages.item(i).getNodeName())) {
                        msg = new LicenceMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[34].equals(btsMessages.item(i).getNodeName())) {
                        msg = new CodeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[39].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ConfigMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[57].equals(btsMessages.item(i).getNodeName())) {
                        msg = new MessageBatch(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[0].equals(btsMessages.item(i).getNodeName())) {
                        msg = new VswrStartResponse(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[55].equals(btsMessages.item(i).getNodeName())) {
                        msg = new InfoMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[47].equals(btsMessages.item(i).getNodeName())) {
                        msg = new TimeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[8].equals(btsMessages.item(i).getNodeName())) {
                        msg = new SignalMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[52].equals(btsMessages.item(i).getNodeName())) {
                        msg = new FileTransferMessage2(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[27].equals(btsMessages.item(i).getNodeName())) {
                        msg = new CoreAssetXmlMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[48].equals(btsMessages.item(i).getNodeName())) {
                        msg = new EncodedNodeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[23].equals(btsMessages.item(i).getNodeName())) {
                        msg = new DataMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[21].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ListMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[13].equals(btsMessages.item(i).getNodeName())) {
                        msg = new NodeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[20].equals(btsMessages.item(i).getNodeName())) {
                        msg = new ItemMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[49].equals(btsMessages.item(i).getNodeName())) {
                        msg = new TableMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[19].equals(btsMessages.item(i).getNodeName())) {
                        msg = new CounterMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[5].equals(btsMessages.item(i).getNodeName())) {
                        msg = new TechLogFileParser(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[33].equals(btsMessages.item(i).getNodeName())) {
                        msg = new SummaryMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[11].equals(btsMessages.item(i).getNodeName())) {
                        msg = new HardwareSettingsMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[29].equals(btsMessages.item(i).getNodeName())) {
                        msg = new NodeValueMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[54].equals(btsMessages.item(i).getNodeName())) {
                        msg = new XmlNodeMessage(nExpectedIdInResponse, btsMessages.item(i));
                    } else if (lookupStrings[22].equals(btsMessages.item(i).getNodeName())) {
                        msg = new VswrMeasurementReport(nExpectedIdInResponse, btsMessages.item(i));
                    } else {
                        // Unmatched children are only traced and the loop moves to the next child,
                        // so one unknown element does not abort the parse.
                        logger.trace(lookupStrings[26] + btsMessages.item(i).getNodeName() + lookupStrings[30]);
                    }
                    // msg is set only by the branch for the current child, and it is returned or
                    // thrown right away, so a value from an earlier child never reaches this
                    // check.
                    if (msg != null) {
                        // Only a positive response id is accepted; 0, from a missing header or one
                        // that comes after the message, and negative values both take the error
                        // branch.
                        if (nExpectedIdInResponse > 0) {
                            // copy sequence numbers for batches
                            msg.setSequenceNumber(nBatchSequenceNumber);
                            msg.setNumbersLeftInBatch(nBatchSizeLeft);
                            // flag responses with HTTP status 401
                            boolean unauthorized = contentsOfHttp.getStatusCode() == 401;
                            msg.setUnauthorized(unauthorized);
                            return msg;
                        } else {
                            logger.error(lookupStrings[14]);
                            // InstantiationException is a subclass of Exception, so this throw is
                            // caught by the catch (Exception) below, logged a second time and
                            // rethrown with a new message that wraps this one.
                            throw new InstantiationException(lookupStrings[18]);
                        }
                    }
                }
            }
        } catch (SAXParseException ex) {
            // The SAXParseException clause sits before the SAXException clause because it is the
            // subclass; in the reverse order it could never be reached and would not compile.
            String exceptionText = lookupStrings[10]
                + ex.getLineNumber()
                + lookupStrings[16]
                + ex.getSystemId();
            logger.error(lookupStrings[9] + exceptionText);
            throw new InstantiationException(lookupStrings[41] + ex + "");
        } catch (SAXException ex) {
            logger.error(lookupStrings[9], ex);
            throw new InstantiationException(lookupStrings[41] + ex + "");
        } catch (Exception ex) {
            // Catches runtime failures from the header parsing and the message constructors, a
            // null documentBuilder, and the InstantiationException thrown above.
            logger.error(lookupStrings[9], ex);
            throw new InstantiationException(lookupStrings[41] + ex + "");
        } catch (Throwable ex) {
            // Errors such as OutOfMemoryError are also turned into InstantiationException, so
            // callers only need to handle the checked exception.
            logger.error(lookupStrings[42], ex);
            throw new InstantiationException(lookupStrings[41] + ex + "");
        }

        // Reached only when the root name did not match or no child named a known message.
        return msg;
    }

    /**
     * Assigned once in the static initializer and read by index everywhere else; the highest index
     * used is 61, the last of the 62 entries.
     */
    private static final String[] lookupStrings;

    static {
        // encrypted literals, decoded with a rotating XOR key
        String[] encodedStrings = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        // The output array has exactly as many entries as the input table, so every index that is
        // read is set.
        lookupStrings = new String[encodedStrings.length];
        for (int dataIndex = 0; dataIndex < encodedStrings.length; dataIndex++) {
            // toCharArray() returns a fresh copy, so the XOR below changes only that copy and not
            // the table's literals.
            char[] toCharArray = encodedStrings[dataIndex].toCharArray();
            for (int k = 0; k < toCharArray.length; k++) {
                int key;
                // The key depends only on the character's position modulo 5, so the cycle of five
                // keys restarts every five characters. For example, position 7 gives 7 % 5 = 2 and
                // uses 69.
                switch (k % 5) {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 51;
                        break;
                }
                // XOR with the same key reverses itself, so applying it once per character turns
                // each table entry into its text.
                toCharArray[k] = (char) (toCharArray[k] ^ key);
            }
            // intern() returns the canonical String instance, so entries equal to other literals
            // in the program share one object.
            lookupStrings[dataIndex] = new String(toCharArray).intern();
        }
    }

}
