/*
 * Turns incoming text messages that carry XML into typed BtsMessage objects. The constructor sets
 * up one DOM DocumentBuilder with external entity and DTD loading switched off and an entity
 * resolver that returns empty input, and parseMessage reuses that builder under the instance lock.
 * parseMessage checks the root element's name, reads three integers from a header child, then
 * builds a message object from the first child whose name matches an entry of a static string
 * table, and stamps it with the header values. Every element name and log text comes from that
 * table, which the static initializer fills once when the class loads. Any parse or build failure
 * is logged and rethrown as an InstantiationException.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigNodeMessage;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.XmlNodeMessage;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoData;
import com.nokia.em.bts.rp.master.connection.IncomingMessage;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Each instance owns one DocumentBuilder, so calls on the same instance are serialized by
 * parseMessage's lock, while separate instances share only the static string table.
 */
public class XmlMessageParser implements MessageParser {

    /**
     * The logger is per instance and keyed by the runtime class, so a subclass logs under its own
     * class name.
     */
    private final Logger log = Logger.getLogger(getClass());
    /**
     * All three callbacks are empty, so warnings and recoverable validation errors reported here
     * never abort a parse on their own.
     */
    private final ErrorHandler errorHandler;
    /**
     * Assigned once in the constructor and left null if builder creation fails; in that case every
     * parseMessage call ends in the catch-all handler as an InstantiationException.
     */
    private DocumentBuilder documentBuilder;
    

    /**
     * Factory settings must all be applied before newDocumentBuilder, because the builder takes
     * its configuration from the factory when it is created; the handler and resolver are then set
     * on the builder itself.
     */
    public XmlMessageParser() {
        errorHandler = new ErrorHandler() {
            
            @Override
            public void warning(final SAXParseException exception) {}
            
            @Override
            public void fatalError(final SAXParseException exception) {}
            
            @Override
            public void error(final SAXParseException exception) {}
        };
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With validation on, a document that declares a DTD is validated, but the resulting
        // errors go to errorHandler, which ignores them, so invalid documents still produce a
        // tree.
        factory.setValidating(true);
        // XInclude processing is off, so include elements stay as ordinary elements and pull in no
        // other files.
        factory.setXIncludeAware(false);
        // Incoming messages must not pull in external entities or external DTDs
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        // Parameter entities are switched off separately from general entities, since the two are
        // distinct parser features.
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        // This feature is separate from the entity features above and controls only whether the
        // external DTD subset is fetched.
        disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        try {
            // Secure processing asks the JAXP parser to enforce its limits, such as caps on entity
            // expansion; an unsupported feature leaves the factory unchanged.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (final ParserConfigurationException e) {
            // The parser keeps its defaults when the feature is unsupported
        }
        try {
            documentBuilder = factory.newDocumentBuilder();
            // The ignoring handler must be installed here, or the builder's default handling would
            // apply to validation errors.
            documentBuilder.setErrorHandler(errorHandler);
            // Any external entity or DTD reference resolves to an empty stream, whatever its
            // public or system id, so nothing outside the message is read, even where one of the
            // features above was unsupported.
            documentBuilder.setEntityResolver(new EntityResolver() {

                @Override
                public InputSource resolveEntity(final String publicId, final String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (final ParserConfigurationException e) {
            // Only logged; the builder stays null and the failure shows up later as an exception
            // from parseMessage.
            log.error(strings[0], e);
        }
    }

    /**
     * Each feature gets its own try, so one unsupported feature does not stop the remaining ones
     * from being set.
     */
    private static void disableFeature(final DocumentBuilderFactory factory, final String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (final ParserConfigurationException e) {
            // The parser keeps its defaults when the feature is unsupported
        }
    }

    /**
     * Synchronized because a DocumentBuilder is not thread-safe and this instance shares one.
     * Returns null when the root name does not match or no child matches a known name; otherwise
     * it returns the first matching child's message or throws.
     */
    @Override
    public synchronized BtsMessage parseMessage(final IncomingMessage message) throws InstantiationException {

        // Stays null unless a body child matches, which is what the final return hands back.
        BtsMessage ret = null;
        try {

            // The content string is turned into bytes with the platform default charset before
            // parsing; malformed XML surfaces as a SAXParseException in the first handler below.
            final Document document = documentBuilder.parse(new ByteArrayInputStream(
                    message.getContent().getBytes()));
            final Element documentElement = document.getDocumentElement();
            // compareTo returning 0 means exact, case-sensitive equality; any other root name
            // skips the whole body and the method returns null.
            if ((documentElement.getNodeName().compareTo(strings[24])) == 0) {

                // All three default to 0, so a message without a header keeps messageType 0 and is
                // rejected as soon as a body child matches.
                int messageType = 0;
                int messageVersion = 0;
                int userData = 0;
                // Children are visited in document order and include text and comment nodes, not
                // only elements.
                final NodeList nodeList = documentElement.getChildNodes();
                for (int counter = 0; counter < nodeList.getLength(); counter++) {
                    // Read the three numeric values of the header element
                    if ((nodeList.item(counter).getNodeName().compareTo(strings[10])) == 0) {

                        // Each recognised tag overwrites its variable, so if a tag appears twice
                        // the later value wins; unrecognised header tags are ignored.
                        final NodeList headerNodeList = nodeList.item(counter).getChildNodes();
                        for (int i = 0; i < headerNodeList.getLength(); i++) {
                            if ((headerNodeList.item(i).getNodeName().compareTo(strings[76])) == 0) {

                                // The first child must be a text node: an empty element gives null
                                // and a NullPointerException, and non-numeric text gives a
                                // NumberFormatException, both of which reach the general Exception
                                // handler.
                                final Node messageTypeNode = headerNodeList.item(i).getFirstChild();
                                // trim lets the number carry surrounding whitespace, so text " 12
                                // " followed by a newline parses to 12.
                                messageType = Integer.parseInt(messageTypeNode.getNodeValue().trim());
                            } else if ((headerNodeList.item(i).getNodeName().compareTo(strings[49])) == 0) {

                                final Node messageVersionNode = headerNodeList.item(i).getFirstChild();
                                messageVersion = Integer.parseInt(messageVersionNode.getNodeValue().trim());
                            } else if ((headerNodeList.item(i).getNodeName().compareTo(strings[6])) == 0) {

                                final Node userDataNode = headerNodeList.item(i).getFirstChild();
                                userData = Integer.parseInt(userDataNode.getNodeValue().trim());
                            }
                        }
                        // The header element itself is never a body candidate, and skipping it
                        // here also bypasses the ret check further down.
                        continue;
                    }
                    final String messageNodeName = nodeList.item(counter).getNodeName();
                    final Node messageNode = nodeList.item(counter);

                    // Every branch tests for exact name equality, whether written with compareTo
                    // or equals; the first branch that matches decides the type, so order matters
                    // only if the table holds duplicate names.
                    if (messageNodeName.compareTo(strings[52]) == 0) {
                        // Most message types receive the DOM node and read their own content from
                        // it; messageType is passed in before version and user data are stamped on
                        // afterwards.
                        ret = new NodeStatusMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[11]) == 0) {

                        ret = new FileTransferMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[26]) == 0) {

                        ret = new CoreAssetConfigMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[47]) == 0) {

                        ret = new FileTransferMessage2(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[57]) == 0) {

                        ret = new FileOfferMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[39]) == 0) {

                        ret = new ConfigEntry(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[32]) == 0) {

                        ret = new ResultCodeMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[79]) == 0) {

                        ret = new FileTransferMessage3(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[22]) == 0) {

                        ret = new NodeContentMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[31]) == 0) {

                        ret = new ProgressMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[14]) == 0) {

                        ret = new NodeDataMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[82]) == 0) {

                        ret = new FloatValueMessage(messageType, messageNode);

                    } else if (messageNodeName.compareTo(strings[46]) == 0) {

                        ret = new Config(messageType, messageNode);

                    } else if (strings[41].equals(messageNodeName)) {

                        ret = new CellStatusMessage(messageType, messageNode);

                    } else if (strings[23].equals(messageNodeName)) {

                        ret = new CellAdminStatusMessage(messageType, messageNode);

                    } else if (strings[53].equals(messageNodeName)) {

                        ret = new IntValueMessage(messageType, messageNode);

                    } else if (strings[60].equals(messageNodeName)) {

                        ret = new LongValueMessage(messageType, messageNode);

                    } else if (strings[1].equals(messageNodeName)) {

                        ret = new ResetStatusResponse(messageType, messageNode);

                    } else if (strings[58].equals(messageNodeName)) {

                        ret = new CoreAssetMessage2(messageType, messageNode);

                    } else if (strings[12].equals(messageNodeName)) {
                        ret = new CoreAssetMessage3(messageType, messageNode);

                    } else if (strings[64].equals(messageNodeName)) {

                        ret = new BtsTestListMessage(messageType, messageNode);

                    } else if (strings[63].equals(messageNodeName)) {

                        ret = new ElementMessage(messageType, messageNode);

                    } else if (strings[75].equals(messageNodeName)) {

                        ret = new FileListMessage(messageType, messageNode);

                    } else if (strings[35].equals(messageNodeName)) {

                        ret = new CoreAssetStatusMessage(messageType, messageNode);

                    } else if (strings[56].equals(messageNodeName)) {

                        ret = new LicenceMessage(messageType, messageNode);

                    } else if (strings[36].equals(messageNodeName)) {

                        ret = new CoreAssetTypeMessage(messageType, messageNode);

                    } else if (strings[19].equals(messageNodeName)) {

                        ret = new ParsedNodeMessage(messageType, messageNode);

                    } else if (strings[40].equals(messageNodeName)) {

                        ret = new ScenarioResultMessage(messageType, messageNode);

                    } else if (strings[78].equals(messageNodeName)) {

                        ret = new CoreAssetFlagMessage(messageType, messageNode);

                    } else if (strings[37].equals(messageNodeName)) {

                        ret = new SetRndMessage(messageType, messageNode);

                    } else if (strings[30].equals(messageNodeName)) {

                        ret = new TypeCodeMessage(messageType, messageNode);

                    } else if (strings[7].equals(messageNodeName)) {

                        ret = new AntennaStatusMessage(messageType, messageNode);

                    } else if (strings[25].equals(messageNodeName)) {

                        ret = new CoreAssetFileListMessage(messageType, messageNode);
                    } else if (strings[77].equals(messageNodeName)) {

                        ret = new CoreAssetMessage(messageType, messageNode);
                    } else if (strings[66].equals(messageNodeName)) {
                        ret = new ChildNodesMessage(messageType, messageNode);
                    } else if (strings[8].equals(messageNodeName)) {
                        ret = new XmlElementMessage(messageType, messageNode);
                    } else if (strings[44].equals(messageNodeName)) {
                        ret = new ElementDataMessage(messageType, messageNode);
                    } else if (strings[28].equals(messageNodeName)) {
                        // This type and a few others below are built from messageType alone, so
                        // the content of the matched node is not used.
                        ret = new HeaderOnlyMessage(messageType);
                    } else if (strings[17].equals(messageNodeName)) {
                        ret = new ScenarioStatusRequest(messageType);
                    } else if (strings[70].equals(messageNodeName)) {
                        ret = new ScenarioStatusMessage(messageType, messageNode);
                    } else if (strings[48].equals(messageNodeName)) {
                        ret = new EmptyBodyMessage(messageType);
                    } else if (strings[54].equals(messageNodeName)) {
                        ret = new BareMessage(messageType);
                    } else if (strings[73].equals(messageNodeName)) {
                        ret = new NodeHolderMessage(messageType, messageNode);
                    } else if (strings[43].equals(messageNodeName)) {
                        ret = new BtsEntry(messageType, messageNode);
                    } else if (strings[81].equals(messageNodeName)) {
                        ret = new SetTestLevelResponse(messageType, messageNode);
                    } else if (strings[61].equals(messageNodeName)) {
                        ret = new TechLogConfigMessage(messageType, messageNode);
                    } else if (strings[50].equals(messageNodeName)) {
                        ret = new ParamsMessage(messageType, messageNode);
                    } else if (strings[9].equals(messageNodeName)) {
                        ret = new StatusMessage(messageType, messageNode);
                    } else if (strings[62].equals(messageNodeName)) {
                        ret = new HwManagementMessage(messageType, messageNode);
                    } else if (strings[27].equals(messageNodeName)) {
                        ret = new ValueMessage(messageType, messageNode);
                    } else if (strings[65].equals(messageNodeName)) {
                        ret = new NodeMessage(messageType, messageNode);
                    } else if (strings[69].equals(messageNodeName)) {
                        ret = new VswrReportMessage(messageType, messageNode);
                    } else if (strings[18].equals(messageNodeName)) {
                        ret = new XmlNodeMessage(messageType, messageNode);
                    } else if (strings[72].equals(messageNodeName)) {
                        ret = new AntennaConfigMessage(messageType, messageNode);
                    } else if (strings[13].equals(messageNodeName)) {
                        ret = new AntennaConfigMessage2(messageType, messageNode);
                    } else if (strings[38].equals(messageNodeName)) {
                        ret = new RaeDataReply(messageType, messageNode);
                    } else if (strings[55].equals(messageNodeName)) {
                        ret = new RaeStatusNotice(messageType, messageNode);
                    } else if (strings[68].equals(messageNodeName)) {
                        ret = new RaeSetMapMessage(messageType, messageNode);
                    } else if (strings[59].equals(messageNodeName)) {
                        ret = new PlainMessage(messageType);
                    } else if (strings[2].equals(messageNodeName)) {
                        ret = new ItemListMessage(messageType, messageNode);
                    } else if (strings[4].equals(messageNodeName)) {
                        // Types from the scenario packages are dispatched the same way as those in
                        // this package.
                        ret = new ConfigNodeMessage(messageType, messageNode);
                    } else if (strings[71].equals(messageNodeName)) {
                        ret = new ParameterMessage2(messageType, messageNode);
                    } else if (strings[29].equals(messageNodeName)) {
                        ret = new BtsInfoData(messageType, messageNode);
                    } else {
                        // Unmatched names, which include DOM text and comment nodes unless a table
                        // entry equals them, are logged at trace level only and skipped.
                        log.trace(new StringBuilder(strings[21]).append(messageNodeName).append(
                                strings[3]).toString());
                        // Skipping here keeps any earlier null ret from being checked and lets the
                        // scan move on to the next sibling.
                        continue;
                    }

                    // The first recognised message node is the result
                    if (ret != null) {
                        // The header has to come before the body in document order: if a body
                        // child appears first, messageType is still 0 at this point and the
                        // message is rejected even though a valid header follows. A header that
                        // carries 0 or a negative type is rejected the same way.
                        if (messageType > 0) {

                            // Version and user data are applied only after construction, so
                            // constructors cannot depend on them.
                            ret.setMessageVersion(messageVersion);
                            ret.setUserData(userData);
                            // The flag depends only on the incoming message's own type value, 401
                            // giving true, and not on anything in the XML.
                            ret.setFlag(message.getType() == 401);
                            // Returning at once means any later siblings are never inspected.
                            return ret;
                        }

                        else {
                            log.error(strings[34]);
                            // This exception is thrown inside the try, so the general Exception
                            // handler below catches it, logs a second time, and throws a new
                            // InstantiationException whose text is table entry 80 followed by this
                            // exception.
                            throw new InstantiationException(strings[67]);
                        }
                    }
                }
            }
        } catch (final SAXParseException e) {
            // The text combines the failing line number and the system id; when parsing from a
            // bare byte stream the system id is null and is appended as the word null.
            final String error = new StringBuilder(strings[5]).append(
                    e.getLineNumber()).append(strings[51]).append(e.getSystemId()).toString();
            log.error(new StringBuilder(strings[20]).append(error).toString());

            throw new InstantiationException(new StringBuilder(
                    strings[45]).append(e).append(
                    "").toString());
        } catch (final SAXException e) {
            // Covers SAX failures other than parse exceptions, such as those raised while building
            // the tree.
            log.error(strings[74], e);
            throw new InstantiationException(new StringBuilder(
                    strings[33]).append(e).append(
                    "").toString());
        } catch (final Exception e) {
            // Catches runtime failures such as NumberFormatException, a NullPointerException from
            // a missing header text or a null builder, and the InstantiationException thrown
            // above.
            log.error(strings[15], e);
            throw new InstantiationException(new StringBuilder(
                    strings[80]).append(e).append(
                    "").toString());
        } catch (final Throwable e) {
            // Errors are converted too, so callers see a single checked exception type for every
            // failure inside the try.
            log.error(strings[42], e);
            throw new InstantiationException(new StringBuilder(
                    strings[16]).append(e).append(
                    "").toString());
        }
        // Reached only when the root name did not match or no child matched a known name, so the
        // result is null in both cases.
        return ret;
    }
    
    /**
     * Holds 83 entries that parseMessage indexes directly for element names and log texts; the
     * static initializer assigns it only once every slot has been written.
     */
    private static String[] strings;
    /**
     * Receive the first five strings produced by the static initializer, before the table is
     * filled.
     */
    private static String firstDecodedText, secondDecodedText, fifthDecodedText, thirdDecodedText, fourthDecodedText;
    
    static {
        // Sized 83 so that slots 0 through 82, the largest index used in parseMessage, all exist.
        String[] decodedTable = new String[83];
        String[] table = decodedTable;
        // Slot 0 is written by the default branch; the numbered cases then advance it one step at
        // a time.
        int slot = 0;
        String buffer = "";
        // Starting at 82 makes the five text fields come first: cases 82 to 86 fill them, case 86
        // sets the key to -1, the default branch writes slot 0, cases 0 to 80 write slots 1 to 81,
        // and case 81 writes slot 82.
        int caseKey = 82;
        // Each pass converts the current buffer into one string, and the switch at the end stores
        // it and picks the next target; case 81 is the only way out.
        decode: while (true) {
            int state = caseKey;
            char[] chars = buffer.toCharArray();
            int length = chars.length;
            int start = 0;
            int end = length;
            char[] work = chars;
            // A value of 0 means the next character is transformed; a one-character buffer goes
            // straight to that branch, and longer ones reach it through the bound check below.
            int needsXor = (length <= 1) ? 0 : 1;
            while (true) {
                if (needsXor == 0) {
                    char[] chunk = work;
                    int pos = start;
                    // Because end is non-zero, the body runs once per entry and transforms exactly
                    // one character before control returns to the bound check.
                    do {
                        char ch = chunk[pos];
                        int mask;
                        // The mask is chosen by position modulo 5 and cycles through five
                        // constants, so positions 0 and 5 share a mask; a three-character buffer
                        // gets masks 82, 118 and 95.
                        switch (start % 5) {
                            case 0: mask = 82; break;
                            case 1: mask = 118; break;
                            case 2: mask = 95; break;
                            case 3: mask = 111; break;
                            default: mask = 88; break;
                        }
                        chunk[pos] = (char) (ch ^ mask);
                        start++;
                    } while ((end = end) == 0);
                    // Control passes back to the bound check, which decides whether another
                    // character remains.
                    needsXor = 1;
                    continue;
                }
                // Characters remain while start is below end; once they meet, the inner loop ends
                // and the array holds the transformed text.
                if ((end = end) > start) {
                    needsXor = 0;
                    continue;
                }
                break;
            }
            // Interning lets identical values share a single instance across the table and the
            // fields.
            String value = new String(work).intern();
            // The case value chosen in the previous pass decides where this string goes and which
            // case the next pass runs.
            switch (state) {
                // Each numbered case stores into the current slot and then advances both slot and
                // key by one, so case k writes slot k+1; case 0 writes slot 1.
                case 0: table[slot] = value; table = decodedTable; slot = 2; buffer = ""; caseKey = 1; break;
                case 1: table[slot] = value; table = decodedTable; slot = 3; buffer = ""; caseKey = 2; break;
                case 2: table[slot] = value; table = decodedTable; slot = 4; buffer = ""; caseKey = 3; break;
                case 3: table[slot] = value; table = decodedTable; slot = 5; buffer = ""; caseKey = 4; break;
                case 4: table[slot] = value; table = decodedTable; slot = 6; buffer = ""; caseKey = 5; break;
                case 5: table[slot] = value; table = decodedTable; slot = 7; buffer = ""; caseKey = 6; break;
                case 6: table[slot] = value; table = decodedTable; slot = 8; buffer = ""; caseKey = 7; break;
                case 7: table[slot] = value; table = decodedTable; slot = 9; buffer = ""; caseKey = 8; break;
                case 8: table[slot] = value; table = decodedTable; slot = 10; buffer = ""; caseKey = 9; break;
                case 9: table[slot] = value; table = decodedTable; slot = 11; buffer = ""; caseKey = 10; break;
                case 10: table[slot] = value; table = decodedTable; slot = 12; buffer = ""; caseKey = 11; break;
                case 11: table[slot] = value; table = decodedTable; slot = 13; buffer = ""; caseKey = 12; break;
                case 12: table[slot] = value; table = decodedTable; slot = 14; buffer = ""; caseKey = 13; break;
                case 13: table[slot] = value; table = decodedTable; slot = 15; buffer = ""; caseKey = 14; break;
                case 14: table[slot] = value; table = decodedTable; slot = 16; buffer = ""; caseKey = 15; break;
                case 15: table[slot] = value; table = decodedTable; slot = 17; buffer = ""; caseKey = 16; break;
                case 16: table[slot] = value; table = decodedTable; slot = 18; buffer = ""; caseKey = 17; break;
                case 17: table[slot] = value; table = decodedTable; slot = 19; buffer = ""; caseKey = 18; break;
                case 18: table[slot] = value; table = decodedTable; slot = 20; buffer = ""; caseKey = 19; break;
                case 19: table[slot] = value; table = decodedTable; slot = 21; buffer = ""; caseKey = 20; break;
                case 20: table[slot] = value; table = decodedTable; slot = 22; buffer = ""; caseKey = 21; break;
                case 21: table[slot] = value; table = decodedTable; slot = 23; buffer = ""; caseKey = 22; break;
                case 22: table[slot] = value; table = decodedTable; slot = 24; buffer = ""; caseKey = 23; break;
                case 23: table[slot] = value; table = decodedTable; slot = 25; buffer = ""; caseKey = 24; break;
                case 24: table[slot] = value; table = decodedTable; slot = 26; buffer = ""; caseKey = 25; break;
                case 25: table[slot] = value; table = decodedTable; slot = 27; buffer = ""; caseKey = 26; break;
                case 26: table[slot] = value; table = decodedTable; slot = 28; buffer = ""; caseKey = 27; break;
                case 27: table[slot] = value; table = decodedTable; slot = 29; buffer = ""; caseKey = 28; break;
                case 28: table[slot] = value; table = decodedTable; slot = 30; buffer = ""; caseKey = 29; break;
                case 29: table[slot] = value; table = decodedTable; slot = 31; buffer = ""; caseKey = 30; break;
                case 30: table[slot] = value; table = decodedTable; slot = 32; buffer = ""; caseKey = 31; break;
                case 31: table[slot] = value; table = decodedTable; slot = 33; buffer = ""; caseKey = 32; break;
                case 32: table[slot] = value; table = decodedTable; slot = 34; buffer = ""; caseKey = 33; break;
                case 33: table[slot] = value; table = decodedTable; slot = 35; buffer = ""; caseKey = 34; break;
                case 34: table[slot] = value; table = decodedTable; slot = 36; buffer = ""; caseKey = 35; break;
                case 35: table[slot] = value; table = decodedTable; slot = 37; buffer = ""; caseKey = 36; break;
                case 36: table[slot] = value; table = decodedTable; slot = 38; buffer = ""; caseKey = 37; break;
                case 37: table[slot] = value; table = decodedTable; slot = 39; buffer = ""; caseKey = 38; break;
                case 38: table[slot] = value; table = decodedTable; slot = 40; buffer = ""; caseKey = 39; break;
                case 39: table[slot] = value; table = decodedTable; slot = 41; buffer = ""; caseKey = 40; break;
                case 40: table[slot] = value; table = decodedTable; slot = 42; buffer = ""; caseKey = 41; break;
                case 41: table[slot] = value; table = decodedTable; slot = 43; buffer = ""; caseKey = 42; break;
                case 42: table[slot] = value; table = decodedTable; slot = 44; buffer = ""; caseKey = 43; break;
                case 43: table[slot] = value; table = decodedTable; slot = 45; buffer = ""; caseKey = 44; break;
                case 44: table[slot] = value; table = decodedTable; slot = 46; buffer = ""; caseKey = 45; break;
                case 45: table[slot] = value; table = decodedTable; slot = 47; buffer = ""; caseKey = 46; break;
                case 46: table[slot] = value; table = decodedTable; slot = 48; buffer = ""; caseKey = 47; break;
                case 47: table[slot] = value; table = decodedTable; slot = 49; buffer = ""; caseKey = 48; break;
                case 48: table[slot] = value; table = decodedTable; slot = 50; buffer = ""; caseKey = 49; break;
                case 49: table[slot] = value; table = decodedTable; slot = 51; buffer = ""; caseKey = 50; break;
                case 50: table[slot] = value; table = decodedTable; slot = 52; buffer = ""; caseKey = 51; break;
                case 51: table[slot] = value; table = decodedTable; slot = 53; buffer = ""; caseKey = 52; break;
                case 52: table[slot] = value; table = decodedTable; slot = 54; buffer = ""; caseKey = 53; break;
                case 53: table[slot] = value; table = decodedTable; slot = 55; buffer = ""; caseKey = 54; break;
                case 54: table[slot] = value; table = decodedTable; slot = 56; buffer = ""; caseKey = 55; break;
                case 55: table[slot] = value; table = decodedTable; slot = 57; buffer = ""; caseKey = 56; break;
                case 56: table[slot] = value; table = decodedTable; slot = 58; buffer = ""; caseKey = 57; break;
                case 57: table[slot] = value; table = decodedTable; slot = 59; buffer = ""; caseKey = 58; break;
                case 58: table[slot] = value; table = decodedTable; slot = 60; buffer = ""; caseKey = 59; break;
                case 59: table[slot] = value; table = decodedTable; slot = 61; buffer = ""; caseKey = 60; break;
                case 60: table[slot] = value; table = decodedTable; slot = 62; buffer = ""; caseKey = 61; break;
                case 61: table[slot] = value; table = decodedTable; slot = 63; buffer = ""; caseKey = 62; break;
                case 62: table[slot] = value; table = decodedTable; slot = 64; buffer = ""; caseKey = 63; break;
                case 63: table[slot] = value; table = decodedTable; slot = 65; buffer = ""; caseKey = 64; break;
                case 64: table[slot] = value; table = decodedTable; slot = 66; buffer = ""; caseKey = 65; break;
                case 65: table[slot] = value; table = decodedTable; slot = 67; buffer = ""; caseKey = 66; break;
                case 66: table[slot] = value; table = decodedTable; slot = 68; buffer = ""; caseKey = 67; break;
                case 67: table[slot] = value; table = decodedTable; slot = 69; buffer = ""; caseKey = 68; break;
                case 68: table[slot] = value; table = decodedTable; slot = 70; buffer = ""; caseKey = 69; break;
                case 69: table[slot] = value; table = decodedTable; slot = 71; buffer = ""; caseKey = 70; break;
                case 70: table[slot] = value; table = decodedTable; slot = 72; buffer = ""; caseKey = 71; break;
                case 71: table[slot] = value; table = decodedTable; slot = 73; buffer = ""; caseKey = 72; break;
                case 72: table[slot] = value; table = decodedTable; slot = 74; buffer = ""; caseKey = 73; break;
                case 73: table[slot] = value; table = decodedTable; slot = 75; buffer = ""; caseKey = 74; break;
                case 74: table[slot] = value; table = decodedTable; slot = 76; buffer = ""; caseKey = 75; break;
                case 75: table[slot] = value; table = decodedTable; slot = 77; buffer = ""; caseKey = 76; break;
                case 76: table[slot] = value; table = decodedTable; slot = 78; buffer = ""; caseKey = 77; break;
                case 77: table[slot] = value; table = decodedTable; slot = 79; buffer = ""; caseKey = 78; break;
                case 78: table[slot] = value; table = decodedTable; slot = 80; buffer = ""; caseKey = 79; break;
                case 79: table[slot] = value; table = decodedTable; slot = 81; buffer = ""; caseKey = 80; break;
                case 80: table[slot] = value; table = decodedTable; slot = 82; buffer = ""; caseKey = 81; break;
                // strings is assigned only after slot 82 has been written, so this block never
                // publishes a partly filled table.
                case 81: table[slot] = value; strings = decodedTable; break decode;
                // Storing into a field leaves slot unchanged, so it is still 0 when the default
                // branch first writes to the table.
                case 82: firstDecodedText = value; buffer = ""; caseKey = 83; break;
                case 83: secondDecodedText = value; buffer = ""; caseKey = 84; break;
                case 84: thirdDecodedText = value; buffer = ""; caseKey = 85; break;
                case 85: fourthDecodedText = value; buffer = ""; caseKey = 86; break;
                // The key -1 matches no numbered case, which is how control reaches the default
                // branch exactly once.
                case 86: fifthDecodedText = value; buffer = ""; caseKey = -1; break;
                // Writes slot 0 and then starts the numbered sequence at case 0 with slot 1.
                default: table[slot] = value; table = decodedTable; slot = 1; buffer = ""; caseKey = 0; break;
            }
        }
    }
}
