package com.nokia.em.poseidon.util.xml;

import com.nokia.em.poseidon.util.file.PFileOutputStream;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * A singleton wrapper class for a document.
 */
public final class XmlUtils implements ErrorHandler {

    private static final String DEFAULT_ENCODING = "ISO-8859-15";

    private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    private static final int ONE_BYTE = 1;

    private static XmlUtils theInstance;

    private boolean myErrorOccurred = false;

    private Logger myLogger = null;

    /**
     * Get singleton instance 
     * @return XmlUtils 
     */
    public static XmlUtils getInstance() {
        // check if instance has been created
        if (theInstance != null) {
            // Lazy creation without synchronization: two threads calling this at the same time can
            // each build a separate instance.
            return theInstance;
        }
        theInstance = new XmlUtils();
        return theInstance;
    }

    /**
     * Private contructor
     * 
     */
    private XmlUtils() {
        // init logger
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Parse input stream to Document. NOTE: Inputstream is not closed.
     * 
     * @param stream
     *            inputstream for XML
     * @return Document if parsed ok,
     */
    public Document parseDoc(InputStream stream) {

        Document doc = null;
        try {
            // Get parser
            DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();

            // Namespace awareness and the external-entity features are set on a new factory for
            // every call, so settings never carry over between parses.
            docBF.setNamespaceAware(true);
            docBF.setValidating(false);

            // Do not resolve external entities.
            docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder docBuilder = docBF.newDocumentBuilder();

            // Disable DTD validation.
            docBuilder.setEntityResolver(new EntityResolver() {

                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // If the system identifier contains ".dtd" ...
                    if (systemId.indexOf(".dtd") > 0) {

                        // ...return a stream that contains the correct
                        // encoding.
                        // In this case return UTF-8.
                        return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>"
                                .getBytes()));
                    }

                    // Use the default behaviour for all other inputs.
                    return null;
                }
            });

            // Parse file to XML document.
            doc = docBuilder.parse(stream);

            // Normalize text representation
            doc.getDocumentElement().normalize();

        }
        catch (Exception e) {
            // Parse failures are logged, not thrown; callers get null and must check for it. The
            // stream appears in the message only through its toString.
            myLogger.error("Failed to parse file <" + stream + "> to xml document.", e);
        }

        return doc;
    }

    /**
     * Parse document as a String to XML
     * 
     * @param document
     * @param schemaLocation
     * @return Document if parsed ok,
     */
    public synchronized Document parseDoc(String document, String schemaLocation) {
        // The string is handed to the parser as characters, so no charset is used to decode it,
        // whatever encoding the XML declaration may name.
        InputSource inputSource = new InputSource(new StringReader(document));

        // Get parser
        DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();

        docBF.setNamespaceAware(true);

        // Validation is enabled together with the schema attributes below, so the parser checks
        // the input against the XML Schema given by schemaLocation, not against a DTD.
        docBF.setValidating(true);

        DocumentBuilder docBuilder = null;
        Document doc = null;

        try {

            // Do not resolve external entities.
            docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            docBF.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
            docBF.setAttribute(JAXP_SCHEMA_SOURCE, schemaLocation);

            docBuilder = docBF.newDocumentBuilder();
            docBuilder.setErrorHandler(this);

            // Parse Input Stream to Document
            doc = docBuilder.parse(inputSource);

        }
        catch (Exception x) {
            myLogger.error("Could not parse document: " + document + " error: " + x);
            doc = null;
        }

        // Any warning, error or fatal error reported to this instance during the parse discards
        // the result, even when parse itself returned a document.
        if (myErrorOccurred) {
            doc = null;
        }

        // reset error occured flag
        myErrorOccurred = false;

        return doc;
    }

    /**
     * Create new Document. Use this kind of instance when you do not have valid
     * xml as a string but you still want to create valid xml.
     * 
     * @return Document if created OK, otherwise null
     */
    public Document createDoc() {

        // Get parser
        DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();

        DocumentBuilder docBuilder = null;
        Document doc = null;

        try {
            docBuilder = docBF.newDocumentBuilder();
            // Create empty parseable Document
            doc = docBuilder.newDocument();
        }
        catch (Exception x) {
            myLogger.error(" error: " + x);
            doc = null;
        }

        return doc;
    }

    /**
     * Read attribute from document if such attribute exists.
     * 
     * @param node
     *            from where attribute is looked up
     * @param attributeName
     *            name of the attribute
     * @return String attribute value, if does not exists - null
     */
    public String getAttributeValue(Node node, String attributeName) {

        // Non-element nodes have no attributes, so this returns null for them rather than failing.
        // An attribute that is present but empty gives "".
        if (node.hasAttributes()) {
            NamedNodeMap map = node.getAttributes();
            Node attribute = null;
            if (map != null) {
                // Read the value of the specified attribute
                attribute = map.getNamedItem(attributeName);
            }
            if (attribute != null) {
                return attribute.getNodeValue();
            }
        }
        return null;
    }

    /**
     * Creates a new node with value. Adds given node to given parent node. For
     * example makeNode(doc, doc, "text", "value") will result new sibling text
     * element to root element. For example this kind of XML: <root> <text>
     * value </text> </root>
     * 
     * @param doc
     * @param parentNode
     * @param strElement
     * @param strValue
     * 
     * @return new node
     */
    public Node makeNode(Document doc, Node parentNode, String strElement, String strValue) {

        // The text node is appended even when strValue is empty, so the new element always has one
        // text child.
        Node node = parentNode.appendChild(doc.createElement(strElement));
        node.appendChild(doc.createTextNode(strValue));
        return node;

    }

    /**
     * Get node value by element name.
     * 
     * @param nodeParent
     * @param strNodeName
     * 
     * @return String with text value of the node. Empty string if node not found.
     **/
    public String getNodeValue(Node nodeParent, String strNodeName) {

        NodeList children = nodeParent.getChildNodes();
        int numChildren = children.getLength();

        for (int i = 0; i < numChildren; i++) {
            Node n = children.item(i);
            // Names are compared ignoring case and include any namespace prefix. Only the first
            // matching child that has children counts, and its first child's value is returned.
            // That value is null when the first child is an element rather than text.
            if (n.getNodeName().equalsIgnoreCase(strNodeName)) {
                if (n.hasChildNodes()) {
                    return n.getFirstChild().getNodeValue();
                }
            }
        }
        return "";
    }

    /**
     * Get child node by name.
     * 
     * @param strNodeName
     *            name of the node
     * @param parentNode
     *            parent of the node
     * @return node if found, null if not.
     **/
    public Node getNode(Node parentNode, String strNodeName) {

        NodeList children = parentNode.getChildNodes();

        int numChildren = children.getLength();

        for (int i = 0; i < numChildren; i++) {
            Node n = children.item(i);
            // The first child whose name matches ignoring case is returned, including text or
            // comment nodes whose names match.
            if (n.getNodeName().equalsIgnoreCase(strNodeName)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Get value from a string element bounded by ";" and delimited by "=". For
     * example given a key "domain" and string
     * "foo;bar;domain=schedule;fubar;" will return "schedule".
     * 
     * @param node
     *            node whose trimmed text content is searched
     * @param key
     *            String key which is searched.
     * 
     * @return the value paired to given key.
     */
    public static String getValue(Node node, String key) {
        String value = node.getTextContent().trim();
        return getValue(value, key); 
    }

    public static String getValue(String values, String key) {
        if (values != null) {
            // Example: "foo;bar;domain=schedule;" with key "domain" gives "schedule". Entries
            // without "=" are skipped. For "a=b=c" only "b" is returned, and "a=" is skipped
            // because split drops the trailing empty part. Keys are compared exactly, and a null
            // or missing key gives "".
            String[] entries = values.split(";");
            for (String entry : entries) {
                String[] keyValuePair = entry.split("=");
                if (keyValuePair.length > 1) {
                    if (keyValuePair[0].equals(key)) {
                        return keyValuePair[1];
                    }
                }
            }
            // nothing found with given key
            return "";
        }
        return "";
    }

    /**
     * overide warnings
     */
    @Override
    public void warning(SAXParseException exception) {

        // Only the first problem of a parse is logged; later ones are dropped until the flag is
        // reset. Warnings count as failures here just like errors.
        if (!myErrorOccurred) {
            myLogger.warn("Warning when parsing message: " + exception);
            myErrorOccurred = true;
        }
    }

    /**
     * overide error
     */
    @Override
    public void error(SAXParseException exception) {

        if (!myErrorOccurred) {
            myLogger.error("Error parsing message: " + exception);
            myErrorOccurred = true;
        }
    }

    /**
     * overide fatal error
     */
    @Override
    public void fatalError(SAXParseException exception) {

        if (!myErrorOccurred) {
            myLogger.error("Fatal error parsing message: " + exception);
            myErrorOccurred = true;
        }
    }

    /**
     * Makes a empty node. Adds given node to given parent node. For example
     * makeEmptyNode(doc, doc, "text") will result new sibling text element to
     * root element. For example this kind of XML: <root> <text></text>
     * </root>
     * 
     * @param doc
     *            document to add new node
     * @param parentNode
     *            parent node of new node.
     * @param strNodeName
     *            name of the new node.
     * @return new node
     */
    public Node makeEmptyNode(Document doc, Node parentNode, String strNodeName) {

        // The name is trimmed first because createElement rejects names that contain whitespace.
        Node newNode = parentNode.appendChild(doc.createElement(strNodeName.trim()));

        return newNode;
    }

    /**
     * Writes Document to given OutputStream.
     * 
     * @param output
     *            where to write the xml tree.
     * @param doc
     *            xml tree
     * @throws TransformerException
     * @throws IOException
     */
    public void writeDocToStream(OutputStream output, Document doc) throws TransformerException, IOException {

        Transformer transformer = null;
        TransformerFactory tFactory = TransformerFactory.newInstance();
        StreamResult myResult = new StreamResult(output);
        transformer = tFactory.newTransformer();
        // The declared and written encoding is ISO-8859-15; characters outside that charset depend
        // on how the transformer escapes them.
        transformer.setOutputProperty(OutputKeys.ENCODING, DEFAULT_ENCODING);
        DOMSource source = new DOMSource(doc);
        transformer.transform(source, myResult);
        // The caller's stream is flushed but not closed; writeDocToFile closes its own stream.
        output.flush();
    }

    /**
     * Writes DOM Document to File after creating the file.
     * 
     * @param destFile
     *            Output File of the dom tree
     * @param docTobeWritten
     *            to be written
     * @throws IOException
     * @throws TransformerException
     */
    public void writeDocToFile(File destFile, Document docTobeWritten) throws TransformerException, IOException {

        PFileOutputStream outStream = null;
        try {

            // The space check runs before the stream is created, so a full disk fails before an
            // empty or partly written file is left behind.
            DiskSpaceChecker.checkDiskSpaceException(destFile, ONE_BYTE);
            outStream = new PFileOutputStream(destFile);

            writeDocToStream(outStream, docTobeWritten);
        }
        finally {
            // The stream is null when the space check or the stream constructor threw, and then
            // there is nothing to close.
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    /**
     * Just encodes string so that problem caused by xml conflicting
     * characters are handled.
     * @param toEncode String to be encoded.
     * 
     * @return String encoded. 
     */
    
    public static String encode(final String toEncode) {
        // The ampersand must be replaced first; done later, it would double-escape the entities
        // made by the following replacements.
        String result = toEncode.replace("&", "&amp;");
        result = result.replace("<", "&lt;");
        result = result.replace(">", "&gt;");
        result = result.replace("\"", "&quot;");
        return result.replace("'", "&apos;");
    }

}
