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

import com.nokia.em.bts.rp.master.connection.ConnectionResponse;
import com.nokia.em.bts.rp.master.connection.MessageDecoder;

/**
 *  The XmlMessageParser is class that generates a BaseMessage based on a incoming message from the BTS.
 */
public class XmlMessageParser implements MessageDecoder {

    /**
     * Shared by every decode call; a DocumentBuilder is not thread-safe, which is why decode is
     * synchronized. If configuration fails in the constructor, this stays null and decode ends in
     * a NullPointerException, which the generic handler rethrows as an InstantiationException.
     */
    private DocumentBuilder builder;
    private final Logger log = Logger.getLogger(getClass());
    // Parser diagnostics are deliberately ignored.
    private final ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void warning(SAXParseException exception) {
        }
        @Override
        public void fatalError(SAXParseException exception) {
        }
        @Override
        public void error(SAXParseException exception) {
        }
    };

    /**
     *  Create an instance of a message parser.  Use the <code>decode</code>
     *  method to decode a message from the BTS.
     */

    public XmlMessageParser() {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setValidating(true);
        try {
            // These switch off external general and parameter entities, external DTD loading and
            // XInclude, so the parser does not fetch content named inside the document; secure
            // processing also turns on the JAXP processing limits.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            builderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            builderFactory.setXIncludeAware(false);
            builder = builderFactory.newDocumentBuilder();
            builder.setErrorHandler(errorHandler);
            // Any external entity or DTD the document still refers to is read as empty content,
            // not from its system id.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (ParserConfigurationException e) {
            // The failure is only logged, so the object is still created, with a null builder.
            log.error(lookupStrings[37], e); //$NON-NLS-1$
        }
    }

    /**
     *  Creates an instance of BaseMessage that represents the incoming message
     *  from the BTS.
     *
     *  @param response ConnectionResponse  The ConnectionResponse to decode.
     * @return an instance of BaseMessage that represents the incoming message,
     * or null if no known message node is present.
     *
     * @throws InstantiationException  If a recognised message carries no
     * positive result code, or if there is an error with the parsing
     * the incoming message.
     */

    @Override
    public synchronized BaseMessage decode(ConnectionResponse response)
        throws InstantiationException {
        // result stays null unless a child's name matches a known node. The codes start at 0, so a
        // message with no code child fails the resultCode > 0 check.
        BaseMessage result = null;
        Document document;
        int resultCode = 0;
        int errorCode = 0;
        int detailCode = 0;

        try {
            // String.getBytes() encodes the body with the platform default charset before the
            // parser decodes the bytes.
            document = builder.parse(
                new ByteArrayInputStream(response.getBody().getBytes()));

            Element root = document.getDocumentElement();

            // Any other root name gives null rather than an exception.
            if (root.getNodeName().compareTo(lookupStrings[36]) != 0) {
                return result; // unexpected root element
            }

            NodeList list = root.getChildNodes();

            // Children are handled in document order, and the method returns at the first
            // recognised node, so the code child must come first. For example, if a message node
            // precedes a code node holding 1, resultCode is still 0 when the message node is
            // reached, and decode throws.
            for (int i = 0; i < list.getLength(); i++) {
                // process each child
                if (list.item(i).getNodeName().compareTo(lookupStrings[26]) == 0) {
                    NodeList childList = list.item(i).getChildNodes();

                    for (int j = 0; j < childList.getLength(); j++) {
                        if (childList.item(j).getNodeName().compareTo(lookupStrings[13]) == 0) {
                            // A code element with no child raises NullPointerException, and a
                            // non-numeric value raises NumberFormatException; both reach the
                            // generic Exception handler. A repeated element overwrites the earlier
                            // value.
                            resultCode = Integer.parseInt(childList.item(j).getFirstChild().getNodeValue().trim());
                        } else if (childList.item(j).getNodeName().compareTo(lookupStrings[23]) ==
                                   0) {
                            errorCode = Integer.parseInt(childList.item(j).getFirstChild().getNodeValue().trim());
                        } else if (childList.item(j).getNodeName().compareTo(lookupStrings[1]) == 0) {
                            detailCode = Integer.parseInt(childList.item(j).getFirstChild().getNodeValue().trim());
                        } else {
                            // don't care
                        }
                    }

                    // getLength counts every child of the root, text nodes included. A CodeMessage
                    // is therefore built only when the code element is the root's sole child;
                    // otherwise the loop goes on looking for a message node.
                    if (list.getLength() == 1) {
                        // No other nodes present, only the code node.
                        result = new CodeMessage(resultCode);
                    }
                } else {
                    String nodeName = list.item(i).getNodeName();
                    Node node = list.item(i);

                    // Each recognised name picks one BaseMessage subclass, which receives the
                    // result code read so far and the DOM node. Two names both map to
                    // StatusMessage.
                    if (nodeName.compareTo(lookupStrings[35]) == 0) {
                        result = new ParsedMessage(resultCode, node);
                    } else if (nodeName.compareTo(lookupStrings[24]) == 0) {
                        result = new ItemMessage(resultCode, node);
                    } else if (nodeName.compareTo(lookupStrings[33]) == 0) {
                        result = new ValueMessage(resultCode, node);
                    } else if (lookupStrings[14].equals(nodeName)) {
                        result = new XmlConfigMessage(resultCode, node);
                    } else if (lookupStrings[3].equals(nodeName)) {
                        result = new XmlNodeMessage(resultCode, node);
                    } else if (lookupStrings[29].equals(nodeName)) {
                        result = new XmlTypeMessage(resultCode, node);
                    } else if (lookupStrings[2].equals(nodeName)) {
                        result = new ListItemMessage(resultCode, node);
                    } else if (lookupStrings[30].equals(nodeName)) {
                        result = new TransferArrayMessage(resultCode, node);
                    } else if (lookupStrings[12].equals(nodeName)) {
                        result = new TransferListMessage(resultCode, node);
                    } else if (lookupStrings[31].equals(nodeName)) {
                        result = new AttributeMessage(resultCode, node);
                    } else if (lookupStrings[0].equals(nodeName)) {
                        result = new ConfigMessage(resultCode, node);
                    } else if (lookupStrings[5].equals(nodeName)) {
                        result = new NodeMessage(resultCode, node);
                    } else if (lookupStrings[20].equals(nodeName)) {
                        result = new TextMessage(resultCode, node);
                    } else if (lookupStrings[15].equals(nodeName)) {
                        result = new FileTransferMessage(resultCode, node);
                    } else if (lookupStrings[22].equals(nodeName)) {
                        result = new BinaryMessage(resultCode, node);
                    } else if ((lookupStrings[6].equals(nodeName)) ||
                               (lookupStrings[18].equals(nodeName))) {
                        result = new StatusMessage(resultCode, node);
                    } else if (lookupStrings[9].equals(nodeName)) {
                        // EmptyMessage is the one type built without the node.
                        result = new EmptyMessage(resultCode);
                    } else {
                        // Unknown children are traced and skipped, and the loop moves on to the
                        // next child.
                        log.trace(lookupStrings[21] + nodeName +
                                  lookupStrings[34]);
                    }
                }

                // Also reached right after a code node, so a CodeMessage built there is returned
                // here.
                if (result != null) {
                    if (resultCode > 0) {
                        result.setErrorCode(errorCode);
                        result.setDetailCode(detailCode);
                        // 401 is the HTTP Unauthorized status.
                        result.setUnauthorized(response.getStatusCode() ==
                                               401);
                        return result;
                    } else {
                        log.error(lookupStrings[25]);
                        // InstantiationException is itself an Exception, so this one is caught by
                        // the generic handler below, logged again and rethrown with this
                        // exception's text inside the new message.
                        throw new InstantiationException(lookupStrings[17]);
                    }
                }
            }
        } catch (SAXParseException e) {
            // This handler must come before the SAXException one because SAXParseException is its
            // subclass. The log text adds the line number and system id of the failing input.
            String errorMessage =
                lookupStrings[7] + e.getLineNumber() + lookupStrings[28] +
                e.getSystemId();
            log.error(lookupStrings[27] + errorMessage);
            throw new InstantiationException(lookupStrings[8] + e +
                                             "");
        } catch (SAXException e)
                {
            // Covers SAX failures that carry no position information.
            log.error(lookupStrings[4], e);
            throw new InstantiationException(lookupStrings[11] + e +
                                             "");
        } catch (Exception e) {
            // Catches runtime failures such as the null builder, missing text nodes and bad
            // numbers, as well as the rethrown InstantiationException.
            log.error(lookupStrings[19], e);
            throw new InstantiationException(lookupStrings[16] + e +
                                             "");
        } catch (Throwable e)
                {
            // Errors raised during decoding also leave the method as an InstantiationException.
            log.error(lookupStrings[10], e);
            throw new InstantiationException(lookupStrings[32] + e +
                                             "");
        }

        // Reached when the root has no children or none of them matches a known name.
        return result;
    }


    private static final String keyD;
    private static final String keyE;
    private static final String keyF;
    private static final String keyG;
    private static final String keyH;
    /**
     * decode reads this array by fixed index, so the order of entries must stay aligned with those
     * uses.
     */
    private static final String[] lookupStrings;
    static {
        // Decode the encoded node names and log messages.
        keyD = deobfuscate("");
        keyF = deobfuscate("");
        keyE = deobfuscate("");
        keyH = deobfuscate("");
        keyG = deobfuscate("");
        lookupStrings = new String[] {
            deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
            deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
            deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
            deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
            deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
            deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
            deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
            deobfuscate(""), deobfuscate(""), deobfuscate("")
        };
    }
    /**
     * Returns a string of the same length, mapping each character on its own. Positions i and i +
     * 5 are XORed with the same key value, because the switch chooses the key by i % 5. For
     * example, indices 2 and 7 both fall in case 2.
     */
    private static String deobfuscate(String str) {
        final char[] cA = str.toCharArray();
        final int cALength = cA.length;
        final char[] result = new char[cALength];
        char c = 36;
        for (int i = 0; i < cALength; i++) {
            // XOR each character with a five-byte repeating key
            switch (i%5) {
                case 0: c = 66; break;
                case 1: c = 11; break;
                case 2: c = 11; break;
                case 3: c = 58; break;
                default: c = 79; break;
            }
            result[i] = (char)(cA[i]^c);
        }
        // intern returns the canonical String instance, so equal results share one object.
        return new String(result).intern();
    }

}
