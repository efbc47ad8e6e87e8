package com.nokia.em.bts.common.component.xml;

import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class to help with more complex parsing of XML structure
 */
public final class XmlTools {

    private static Logger theLogger = Logger.getLogger(XmlTools.class);

    private static String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    private static String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    private static String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    /**
     * Private constructor to hide the implicit public one
     */
    private XmlTools() {
    }

    /**
     * Constructs a new Document from the specified InputStream of the XML data.
     * The document is namespace unaware by default.
     *
     * @param myStream InputStream containing the XML data.
     * @return Document Returns the DOM Document object.
     */
    public static Document parseDoc(final InputStream myStream) {
        return parseDoc(myStream, false);
    }

    /**
     * Constructs a new Document from the specified InputStream of the XML data.
     *
     * @param   myStream inputStream containing the XML data.
     * @param   nameSpaceAware 'true' if document is namespace aware, otherwise
     *                         'false'.
     * @return Document Returns the DOM Document obejct.
     */
    public static Document parseDoc(final InputStream myStream, boolean nameSpaceAware) {
        Document doc = null;

        try {

            DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();

            docBF.setNamespaceAware(nameSpaceAware);

            // turn of validation in the parser...
            docBF.setValidating(false);
            // Tells parser to not resolve external entities.
            docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBF.newDocumentBuilder();

            //Prevent loading DTD from a external source.
            docBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId,
                                                 String systemId/*required parameter, not used*/) {
                    // Any system id containing ".dtd" after its first character resolves to an
                    // empty XML stream, so the parser never opens the DTD. All other ids return
                    // null, and the parser then uses its default resolution.
                    if (systemId.indexOf(".dtd")>0) {
                        // getBytes() uses the platform charset. The literal is ASCII, so its bytes
                        // match the declared UTF-8.
                        return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
                    }
                    else return null;
                }
            });

            // now parse the inputStream to get the xml elements.
            doc = docBuilder.parse(myStream);
            // normalize() merges adjacent text nodes. Later getFirstChild().getNodeValue() reads
            // then see the whole text of an element as a single node.
            doc.getDocumentElement().normalize();

        } catch (Exception e) {
            // On any failure this logs and returns null, so callers must check the result for
            // null.
            theLogger.error("Failed to parse XML file <" + myStream + "> to document.", e);
        }
        return doc;
    }

    /**
     * Constructs a new Document from the specified InputStream of the XML data
     * and enables the schema validation.
     * @param   myStream inputStream containing the XML data.
     * @param   schema file path for validation.
     * @param   handler DefaultHandler
     * @return Document Returns the DOM Document obejct.
     */
    public static Document parseDoc(final InputStream myStream, final String schema, final DefaultHandler handler) {

        try {
            // create factory instance
            DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
            docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            if (handler != null) {
                docBF.setNamespaceAware(true);
                docBF.setValidating(true);
                docBF.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
                docBF.setAttribute(JAXP_SCHEMA_SOURCE, schema);
            }
            DocumentBuilder docBuilder = docBF.newDocumentBuilder();
            if (handler != null) {
                docBuilder.setErrorHandler(handler);
            }
            return (docBuilder.parse(new InputSource(myStream)));
        } catch (Exception e) {
            theLogger.error("Failed to parse XML file <" + myStream + "> to document with schema.", e);
            return null;
        }
    }
    
    /**
     * Constructs an array of Maps from the specified element in a given XML document.
     * Each Node of an element is added to the Map with its name as a key and its value as a value.
     *
     * @param   doc Document object
     * @param   nodeName name of the node from which the values will be extracted
     * @return  A map of nodes with their values from a given XML document and node name.
     */
    public static Map[] getNodes(Document doc, String nodeName) {
        NodeList nodes = doc.getElementsByTagName(nodeName);
        int numberOfNodes = nodes.getLength();
        Map[] result = new Map[numberOfNodes];

        for (int n = 0; n < nodes.getLength(); n++) {
            Node node = nodes.item(n);
            result[n] = createNodeMap(node);
        }
        return result;
    }

    /**
     * Constructs an array of Maps from the specified element in a given XML document and include the node attribute.
     * Each Node of an element is added to the Map with its name as a key and its value as a value.
     *
     * @param   doc Document object
     * @param   nodeName name of the node from which the values will be extracted
     * @return  A map of nodes with their values with the node attributes from a given XML document and node name.
     */
    public static Map[] getNodesWithAttr(Document doc, String nodeName) {
        final NodeList nodes = doc.getElementsByTagName(nodeName);
        final int length = nodes.getLength();

        // Generate a map for every item in the NodeList, using the item's child values and attributes
        return IntStream.range(0, length).mapToObj(nodes::item).map(XmlTools::createNodeMapWithAttr).collect(Collectors.toList())
                // Extract an array from the list with a proper type
                .toArray(new Map[length]);

    }

    /**
     * Return a List that contains all occurences of the Node.
     * @param parentNode parent node
     * @param strNodeName node name
     * @return List list
     */
    public static List getNodeList(final Node parentNode, final String strNodeName) {

        List toReturn = new ArrayList();

        NodeList children = parentNode.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeName().equalsIgnoreCase(strNodeName)) {
                toReturn.add(n);
            }
        }

        return toReturn;
    }

    /**
     * Constructs a Map of Nodes from the DOM Node.
     *
     * @param node DOM Node object
     * @return Map of nodes with their values
     */
    public static Map createNodeMap(final Node node) {

        NodeList nodes = node.getChildNodes();
        Map result = new HashMap();

        for (int n = 0; n < nodes.getLength(); n++) {
            Node childNode = nodes.item(n);
            String tag = childNode.getNodeName();                               //tagName: (a) node type name is "#text"
            // Names starting with "#" are text, comment or CDATA nodes, so only elements become
            // keys. A later sibling with the same name overwrites an earlier one. The stored value
            // is the first child's node value, which is null when that child is an element.
            if (!tag.startsWith("#") && childNode.hasChildNodes()) {            //tagValue: (1) node "#text" value is null
                result.put(tag, childNode.getFirstChild().getNodeValue());      //(2) node "new line" value is 'new line'
            }
        }
        return result;
    }

    /**
     * Constructs a Map of Nodes from the DOM Node. This version also includes node's
     * attributes in a Map
     * @param node DOM Node object
     * @return Map of nodes with their values
     */
    public static Map createNodeMapWithAttr(final Node node) {

        // First handle normal values
        final Map result = new HashMap(createNodeMap(node));

        // Then handle attribute values
        final NamedNodeMap attributes = node.getAttributes();
        // getAttributes() is null for non-element nodes, so the node passed in must be an element.
        IntStream.range(0, attributes.getLength()).mapToObj(attributes::item)
                .forEach(item -> result.put(item.getNodeName(), item.getNodeValue()));

        return result;
    }

    /**
    * Generates a new empty Document XML document
    * @return generated empty XML document
    */
    public static Document createEmptyDocument() {
        Document doc = null;
        try {
            DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBF.newDocumentBuilder();
            // create empty document
            doc = docBuilder.newDocument();
        } catch (Exception ex) {
            theLogger.error("Failed to create empty document : " + ex.getMessage());
            theLogger.debug("", ex);
        }
        return doc;
    }

    /**
     * update a {@link DefaultTreeModel} tree model with the passed {@link Document} xml document
     * @param doc the {@link Document} specifies the xml document to be modelled
     * @param model the {@link DefaultTreeModel} speicifies the tree model DOM instance
     * @param attribDepth the depth of attributes
     */
    public static void updateTreeModel(final Document doc, final DefaultTreeModel model, final int attribDepth) {
        //root node
        final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(doc.getDocumentElement().getNodeName(), true);
        model.setRoot(rootNode);
        updateTreeNodesFromXml(model, rootNode, doc.getDocumentElement().getChildNodes(), attribDepth);
    }

    /**
     * Writes the XML document to the specific file given by an String object as a file name. The file
     * will be saved to the location defined by a String file name.
     * @param   doc - XML document to be saved.
     * @param   strFileName - full name of the file (with path or relative)
     * @return  File instance
     * @throws  TransformerException exception
     */
    public static File saveXmlDocInFile(Document doc, String strFileName)
                        throws TransformerException {

        return saveXmlDocInFile(doc, new File(strFileName));
    }

    /**
     * Writes the XML document to the specific file given by an File object. The file
     * will be saved to the location defined by a File file-handle.
     * @param   doc - XML document to be saved.
     * @param   file - {@link File} object pointing to the file in question
     * @return  File instance
     * @throws  TransformerException exception
     */
    public static File saveXmlDocInFile(final Document doc, final File file) throws TransformerException {
        final StreamResult result = new StreamResult(file);
        final DOMSource source = new DOMSource(doc);
        final Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(source, result);
        return file;
    }
    
    /**
     * Save the XML document in the target file, identified by its name.
     * @param   doc - XML document to be saved.
     * @param   file - {@link File} object pointing to the file in question
     * @return  target File instance
     * @throws  TransformerException exception
     */
    public static File saveXmlDocInTargetFile(final Document doc, final File file) throws TransformerException {
        final String systemid = file.getAbsolutePath();
        // The absolute path is passed as a system id string, so the transformer opens the file
        // from the path rather than from the File object.
        final StreamResult result = new StreamResult(systemid);
        final DOMSource source = new DOMSource(doc);
        final Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(source, result);
        return file;
    }
    
    /**
     * Save the XML document in the target writer
     * @param doc XML document to be saved
     * @param writer Handle to target writer
     * @return target writer
     * @throws TransformerException 
     */
    public static Writer saveXmlDocInTargetWriter(final Document doc, final Writer writer) throws TransformerException {
        return saveXmlDocInTargetWriter(doc, writer, false);
    }
    
    /**
     * Save the XML document in the target writer
     * @param doc XML document to be saved
     * @param writer Handle to target writer
     * @param isIndented if true JAXP properties are set to indent the document.
     * @return target writer
     * @throws TransformerException 
     */
    public static Writer saveXmlDocInTargetWriter(final Document doc, final Writer writer, final boolean isIndented) throws TransformerException {
        try {
            final StreamResult result = new StreamResult(writer);
            final DOMSource source = new DOMSource(doc);
            final TransformerFactory transformerFactory = TransformerFactory.newInstance();
            final Transformer transformer = transformerFactory.newTransformer();
            final String indented = isIndented ? "yes" : "no";
            // "indent" is the standard output property. "no" is set explicitly so the output is
            // never indented by default.
            transformer.setOutputProperty("indent", indented);
            transformer.transform(source, result);
        } finally {
            // The writer is always closed, even on success, so callers cannot write to the
            // returned writer afterwards.
            IOUtils.closeQuietly(writer);
        }
        return writer;
    }
    
    /**
     * Return a node defined by its name and parent name, in a given XML document.
     * @param doc Document object
     * @param strName name of the node
     * @param strParent name of the parent node, in which a node should be located
     * @return node defined by its name and parent name.
     */
    public static Node getNode(Document doc, String strName, String strParent) {
        Node n1 = null;                 // Node to search
        Node nChildren;
        // Only the first strParent element is searched. If there is none, item(0) is null and this
        // throws a NullPointerException.
        NodeList nodes = doc.getElementsByTagName(strParent).item(0).getChildNodes();
        int numNodes = nodes.getLength();

        for (int j = 0; j < numNodes; j++) {
            nChildren = nodes.item(j);
            if (nChildren.getNodeName().equalsIgnoreCase(strName)) {
                n1 = nChildren;
                break;
            }
        }
        return n1;
    }

    /**
     * Return an element defined by its name and attribute name and value. The element is searched
     * among the children of the first strElementRoot element.
     * @param doc Document object
     * @param strElementRoot parent node for the node which will be extracted
     * @param strElementName element identifier
     * @param strAttrName attribute identifier
     * @param strAttrValue attribute value
     * @return element defined by its name and attribute name and value.
     */
    public static Element getElemByAttribute(Document doc, String strElementRoot, String strElementName,
                                 String strAttrName, String strAttrValue) {
        Node n1, n2;                    // Nodes to search
        NodeList nodes;
        int numNodes;
        
        // Only the first root element is searched. A missing root throws a NullPointerException,
        // and so does a matching child that lacks strAttrName.
        nodes = doc.getElementsByTagName(strElementRoot).item(0).getChildNodes();
        numNodes = nodes.getLength();
        
        for ( int j = 0; j < numNodes; j++) {
            n2 = nodes.item(j);
            if (n2.getNodeName().equalsIgnoreCase(strElementName)){
                NamedNodeMap attrList = n2.getAttributes();
                n1 = attrList.getNamedItem(strAttrName);
                if (n1.getNodeValue().trim().equalsIgnoreCase(strAttrValue)) {
                    return (Element) n2;
                }
            }
        }
        return null;
    }

    /**
     * Return an element defined by its name and attribute name and value. The element is searched
     * among the children of the first strElementRoot element.
     * @param doc Document object
     * @param strElementRoot parent node for the node which will be extracted
     * @param strElementName element identifier
     * @param strAttrName attribute identifier
     * @param attrValue attribute value
     * @return element defined by its name and attribute name and value.
     */
    public static Element getElemByAttribute(Document doc, String strElementRoot, String strElementName,
                                 String strAttrName, int attrValue) {

        Node n1, n2;                    // Node to search
        NodeList nodes;
        String  strAttrValue = String.valueOf(attrValue);
        int numNodes;

        // This works the same as the String overload. The int is compared in decimal text form, so
        // an attribute value of " 07 " does not match 7.
        nodes = doc.getElementsByTagName(strElementRoot).item(0).getChildNodes();
        numNodes = nodes.getLength();

        for (int j = 0; j < numNodes; j++) {
            n2 = nodes.item(j);
            if (n2.getNodeName().equalsIgnoreCase(strElementName)) {
                NamedNodeMap attrList = n2.getAttributes();
                n1 = attrList.getNamedItem(strAttrName);
                if (n1.getNodeValue().trim().equalsIgnoreCase(strAttrValue)) {
                    return (Element) n2;
                }
            }
        }
        return null;
    }

    /**
     * Return a Node defined by its value and attribute name and value. The Node from which the other nodes will be extracted
     * also has an attribute name and value.
     * @param doc Document object
     * @param strElementRoot parent node for the node which will be extracted
     * @param strElementName element identifier
     * @param strElementValue element value
     * @param strAttrName attribute identifier
     * @param strAttrValue attribute value
     * @return element defined by its value and attribute name and value.
     */
    public static Node getNodeByValues(Document doc, String strElementRoot, String strElementName,
                                           String strElementValue, String strAttrName, String strAttrValue) {
        NodeList nChildren, nodes;
        Node n1, n2;                    // Nodes to search
        NamedNodeMap attrList;
        int j, numNodes;
        String chName, firstValue, namedValue;
        
        nodes = doc.getElementsByTagName(strElementRoot);
        int intLength = nodes.getLength();

        for (int i = 0; i < intLength; i++) {
            nChildren = nodes.item(i).getChildNodes();
            numNodes = nChildren.getLength();
            for (j = 0; j < numNodes; j++) {
                n1 = nChildren.item(j);
                // Every link in the chain must be non-null. Children without text or without the
                // attribute are skipped instead of throwing.
                if((chName = n1.getNodeName()) != null &&
                   (n2 = n1.getFirstChild()) != null  &&                //check if node has value
                   (firstValue = n2.getNodeValue()) != null &&
                   (attrList = n1.getAttributes()) != null &&           //check if node has the attribute
                   (n2 = attrList.getNamedItem(strAttrName)) != null &&
                   (namedValue = n2.getNodeValue()) != null){

                    // The element value is compared untrimmed, while the attribute value is
                    // trimmed before comparing.
                    if (chName.equalsIgnoreCase(strElementName) &&      //check if it is intended node, with value
                        n1.hasChildNodes() &&
                        firstValue.equalsIgnoreCase(strElementValue) &&
                        namedValue.trim().equalsIgnoreCase(strAttrValue))
                        return n1;
                }
            }
        }
        return null;
    }

    /**
     * Return a Node defined by its name and value, searched among the children of all
     * strElementRoot elements.
     * @param doc Document object
     * @param strElementRoot parent node for the node which will be extracted
     * @param strElementName element identifier
     * @param strElementValue element value
     * @return node defined by its name and value.
     */
    public static Node getNodeByValue(Document doc, String strElementRoot, String strElementName,
                                       String strElementValue) {
        NodeList nChildren, nodes;
        Node n1;                        // Node to search
        int j, numNodes;
        
        nodes = doc.getElementsByTagName(strElementRoot);
        int intLength = nodes.getLength();

        for (int i = 0; i < intLength; i++) {
            nChildren = nodes.item(i).getChildNodes();
            numNodes = nChildren.getLength();
            for (j = 0; j < numNodes; j++) {
                n1 = nChildren.item(j);
                // If the first child has no value (for example, it is an element), getNodeValue()
                // is null and equalsIgnoreCase throws a NullPointerException.
                if (n1.getNodeName().equalsIgnoreCase(strElementName) &&
                    n1.hasChildNodes() &&
                    n1.getFirstChild().getNodeValue().equalsIgnoreCase(strElementValue))
                    return n1;
            }
        }
        return null;
    }

    /**
     * Return a Node defined by its name and value, searched among the children of the given node.
     * @param elementRoot parent node for the node which will be extracted
     * @param strElementName element identifier
     * @param strElementValue element value
     * @return Node defined by its name, node value.
     */
    public static Node getNodeByValue(Node elementRoot, String strElementName, String strElementValue) {
        NodeList nChildren = elementRoot.getChildNodes();
        Node n1;                        // Node to search
        int j, numNodes;
        
        numNodes = nChildren.getLength();
        for (j = 0; j < numNodes; j++) {
            n1 = nChildren.item(j);
            // A first child without a value throws a NullPointerException here, as in the Document
            // overload.
            if (n1.getNodeName().equalsIgnoreCase(strElementName) &&
            n1.hasChildNodes() &&
            n1.getFirstChild().getNodeValue().equalsIgnoreCase(strElementValue)) {
                return n1;
            }
        }
        return null;
    }

    /**
     * Return the child node value defined by parent and child name.
     * @param node node defined by name
     * @param firstSubNodeName child node name
     * @param secondSubNodeName child node name
     * @return node value or empty string (no node found).
     */
    public static String getNodeValue(Node node, String firstSubNodeName, String secondSubNodeName) {
        Node n1;
        Node n2;                    //Node to search
        String strValue = "";
        try {
            // Index 1 means the first same-named child that has children, so an empty first
            // occurrence gives null, and the next call then throws.
            n1 = searchChildByIndex(node, firstSubNodeName, 1 );
            n2 = searchChildByIndex(n1, secondSubNodeName, 1 );
            if (n2.getFirstChild() == null) {
                return "";  // the node has no value
            }
            // This reads only the first child, so text split by a comment or CDATA is cut short.
            // Any failure is logged and returns "".
            strValue = n2.getFirstChild().getNodeValue().trim();
        } catch (Exception e) { // if node was not found
            theLogger.error("Failed to read subnode <" + secondSubNodeName + "> in XML-file : " + e.getMessage());
            theLogger.debug("", e);
            return "";
        }
        return strValue;
    }

    /**
     * Return node value defined by parent node and node name.
     * @param   nodeParent parent node
     * @param   strNodeName child node name
     * @return  node value or null string(node value is empty or node is absent)
     */
    public static String getNodeValue(Node nodeParent, String strNodeName) {
		return getNodeValue(nodeParent, strNodeName, true);
	}
	
    public static long getLongNodeValue(Node nodeParent, String strNodeName) {
		// An empty or missing node gives "", which Long.valueOf rejects with a
		// NumberFormatException.
		return Long.valueOf(getNodeValue(nodeParent, strNodeName, true));
	}
	
    public static int getIntNodeValue(Node nodeParent, String strNodeName) {
		// An empty or missing node gives "", which Integer.valueOf rejects with a
		// NumberFormatException.
		return Integer.valueOf(getNodeValue(nodeParent, strNodeName, true));
	}
	
	public static String getNodeValue(Node nodeParent, String strNodeName, boolean trim) {
        NodeList children = nodeParent.getChildNodes();
        Node n, retVal;
        String retString;
        int i, numChildren;
        numChildren = children.getLength();
        for (i = 0; i < numChildren; i++) {
            n = children.item(i);
            // Only the first matching child that has content is read. Empty matches are skipped,
            // and if none has content the result is "".
            if (n.getNodeName().equalsIgnoreCase(strNodeName) && n.hasChildNodes()) {
                retVal = n.getFirstChild(); // get child of : "<CellRef>Sector1_UC</CellRef>"
                retString = retVal.getNodeValue();
                // If the first child is an element, its value is null, and trimming throws a
                // NullPointerException.
                return trim ? retString.trim() : retString;
            }
        }
        return "";
    }

    /**
     * Set node value defined by parent node and node name.
     * @param   nodeParent parent node
     * @param   strNodeName child node name
     * @param   nodeValue nodeValue
     */
    public static void setNodeValueToExistChild(Node nodeParent, String strNodeName, String nodeValue){

        String strNodeValue = nodeValue;
        Node n1;
        NodeList children;
        int i, numChildren;

        children = nodeParent.getChildNodes();

        // An empty value is stored as one space instead. All matching children that have content
        // are updated, and empty ones are left unchanged.
        if (strNodeValue.length() == 0) {
            strNodeValue = " ";
        }
        numChildren = children.getLength();
        for (i = 0; i < numChildren; i++) {
            n1 = children.item(i);
            if (n1.getNodeName().equalsIgnoreCase(strNodeName) && n1.hasChildNodes()) {
                n1.getFirstChild().setNodeValue(strNodeValue);
            }
        }
    }
    
    /**
     * Set node value defined by parent node and node name.
     * If the node has no first child, the value is stored as a new text node.
     * @see #setNodeValueToExistChild(org.w3c.dom.Node, java.lang.String, java.lang.String) setNodeValueToExistChild
     * @param   nodeParent parent node
     * @param   strNodeName child node name
     * @param   strNodeValue nodeValue
     */
    public static void setNodeValue(Node nodeParent, String strNodeName, String strNodeValue) {
        final NodeList children = nodeParent.getChildNodes();
        Document doc = nodeParent.getOwnerDocument();
        int numChildren = children.getLength();
        for (int i = 0; i < numChildren; i++) {
            final Node n1 = children.item(i);
            // Every matching child is updated, not just the first. An empty element gets a new
            // text node.
            if (n1.getNodeName().equalsIgnoreCase(strNodeName)) {
               Node child = n1.getFirstChild();
               if (child != null) {
                   child.setNodeValue(strNodeValue);
               } else {
                   n1.appendChild(doc.createTextNode(strNodeValue));
               }
            }
        }
    }

    /**
     * Set value of the 1 index node in a 1 index parent node.
     * @param   doc Document
     * @param   strParentNode parent node name
     * @param   strNodeName child node name
     * @param   strValue value to set
     * @return true in case of success, otherwise false.
     */
    public static boolean setNodeValue(Document doc, String strParentNode, 
                                          String strNodeName, String strValue) {
        return setNodeValue(doc, strParentNode, 1, strNodeName, 1, strValue);
    }

    /**
     * Set value of the 1 index node in a intParentIndex index parent node.
     * @param   doc Document
     * @param   strParentNode parent node
     * @param   intParentIndex index of the strParentNode node
     * @param   strNodeName child node name
     * @param   strValue value to set
     * @return true in case of success, otherwise false.
     */
    public static boolean setNodeValue( Document doc, String strParentNode, 
                              int intParentIndex, String strNodeName, String strValue) {
        return setNodeValue(doc, strParentNode, intParentIndex, strNodeName, 1, strValue);
    }

    /**
     * Set value of the intNodeIndex index node in a 1 index parent node.
     * @param   doc Document
     * @param   strParentNode parent node
     * @param   strNodeName child node name
     * @param   intNodeIndex index of the node in the parent node.
     * @param   strValue value to set
     * @return true in case of success, otherwise false.
     */
    public static boolean setNodeValue( Document doc, String strParentNode, String strNodeName, 
                                           int intNodeIndex, String strValue) {
       return setNodeValue(doc, strParentNode, 1, strNodeName, intNodeIndex, strValue);
    }

    /**
     * Set node value defined by parent node and node name.
     * If the node has no first child, the value is stored as a new text node.
     * @param   doc Document
     * @param   strParentNode parent node
     * @param   intParentIndex index of the parent node
     * @param   strNodeName child node name
     * @param   intNodeIndex index of the node in the parent node.
     * @param   strValue value to set
     * @return  true in case of success, otherwise false.
     */
    public static boolean setNodeValue( Document doc, String strParentNode, int intParentIndex,
                                           String strNodeName, int intNodeIndex, String strValue) {

        try {

            //get the child node
            final Node node = searchNode(doc, strParentNode, intParentIndex, strNodeName, intNodeIndex); //node

            if (node == null) { //node was not found
                return false;
            }

            final Node child = node.getFirstChild();
            // Only an existing first child is overwritten. If that child is an element, setting
            // its node value has no effect under the DOM rules.
            if (child != null) {
                child.setNodeValue(strValue);
            } else {
                node.appendChild(doc.createTextNode(strValue));
            }
            return true;

        } catch (Exception e) { //node was not found
            theLogger.error("Failed to modify node <" + strNodeName + "> :" + e.getMessage());
            theLogger.debug("", e);
            return false;
        }
    }
    /**
     * Check if a node exist in XML document.
     * @param   doc Document
     * @param   strChild child node name
     * @param   strParent  name of the parent node for which the child should be checked
     * @return true if exists, false if doesn't
     */
    public static boolean doesNodeExist(Document doc, String strChild, String strParent) {
        Node n1;
        NodeList children;
        NodeList nodes;
        Node nParent;
        int numParents;
        int numChildren;
        int i;
        int j;

        nodes = doc.getElementsByTagName(strParent);
        numParents = nodes.getLength();

        for (i = 0; i < numParents ; i++) {
            nParent = nodes.item(i);

            children = nParent.getChildNodes();
            numChildren = children.getLength();

            for(j = 0; j < numChildren; j++) {
                n1 = children.item(j);
                if (n1.getNodeName().equalsIgnoreCase(strChild)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Create a new element with some value and append it to the parent node with namespace.
     * @param   doc Document
     * @param   parentNode parent node
     * @param   strElement name of the node which will be appended.
     * @param   strValue value to set
     * @return  Node object
     */
    public static Node makeNodeNS(Document doc, Node parentNode, String strElement, String strValue) {
        // The new element uses the root element's namespace. In a document parsed without
        // namespace awareness this is null, and the element has no namespace.
        Node node = parentNode.appendChild (doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), strElement));
        node.appendChild(doc.createTextNode(strValue));
        return node;
    }

    /**
     * Create a new element with some value and append it to the parent node without namespace.
     * @param doc Document object
     * @param parentNode arent node
     * @param strElement name of the node which will be appended.
     * @param strValue value to set
     * @return Node object
     */
    public static Node makeNode(Document doc, Node parentNode, String strElement, String strValue) {
        Node node = parentNode.appendChild (doc.createElement(strElement));
        node.appendChild(doc.createTextNode(strValue));
        return node;
    }

    /**
     * Create a new element with some value and attribute and append it to the parent node.
     * @param doc Document object
     * @param parentNode arent node
     * @param nodeName name of the node which will be appended.
     * @param nodeValue value to set
     * @param attributeName attribute name
     * @param attributeValue attribute value
     * @return Node object
     */
    public static Node makeNodeWithAttribute(Document doc, Node parentNode, String nodeName, String nodeValue, String attributeName, String attributeValue) {
        Element node = doc.createElement(nodeName);
        node.setAttribute(attributeName, attributeValue);
        node.appendChild(doc.createTextNode(nodeValue));
        parentNode.appendChild(node);

        return node;
    }

    /**
     * Create a new element with some attribute and append it to the parent node.
     * @param doc Document object
     * @param parentNode arent node
     * @param nodeName name of the node which will be appended.
     * @param attributeName attribute name
     * @param attributeValue attribute value
     * @return Node object
     */
    public static Node makeNodeWithAttribute(Document doc, Node parentNode, String nodeName, String attributeName, String attributeValue) {
        Element node = doc.createElement(nodeName);
        node.setAttribute(attributeName, attributeValue);
        parentNode.appendChild(node);

        return node;
    }

    /**
     * Create a new element with some attribute and append it to the parent node with namespace.
     * @param doc Document object
     * @param parentNode parent node
     * @param nodeName name of the node which will be appended.
     * @param attributeName attribute name
     * @param attributeValue attribute value
     * @return Node object
     */
    public static Node makeNodeNSWithAttribute(Document doc, Node parentNode, String nodeName, String attributeName, String attributeValue) {
        // The namespace is taken from the root element here too. The attribute is set without a
        // namespace.
        Element node = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), nodeName);
        node.setAttribute(attributeName, attributeValue);
        parentNode.appendChild(node);
        return node;
    }

    /**
     * Create new empty node calling <strNodeName></strNodeName> and append to the parent node.
     * @param   doc Document
     * @param   parentNode parent node
     * @param   strNodeName nwly created node name.
     * @return  Node object
     */
    public static Node makeEmptyNode(Document doc, Node parentNode, String strNodeName) {
        Node newNode = parentNode.appendChild(doc.createElement(strNodeName.trim()));
        // The empty text node gives the element a first child. Setters that overwrite
        // getFirstChild() can then change its value in place.
        newNode.appendChild(doc.createTextNode(""));  // make it empty node<> </>
        return newNode;
    }

    /**
     * Return a node value defined by its name and a parents name. The node will be extracted from a
     * XML document that is specified in the first parameter.
     * @param   doc xml document
     * @param   strParentNode parent node
     * @param   strNodeName child node name
     * @return  node value
     */
    public static String getNodeValue(Document doc, String strParentNode, String strNodeName) {
        return getNodeValue(doc, strParentNode, 1, strNodeName, 1);
    }

    /**
     * @see     #getNodeValue(org.w3c.dom.Document, java.lang.String, java.lang.String) getNodeValue
     * @param   doc
     * @param   strParentNode
     * @param   intParentIndex
     * @param   strNodeName
     * @return
     */
    public static String getNodeValue(Document doc, String strParentNode, int intParentIndex,
                          String strNodeName) {
        return getNodeValue(doc, strParentNode, intParentIndex, strNodeName, 1);
    }

    /**
     * @see     #getNodeValue(org.w3c.dom.Document, java.lang.String, java.lang.String) getNodeValue
     * @param   doc
     * @param   strParentNode
     * @param   strNodeName
     * @param   intNodeIndex
     * @return
     */
    public static String getNodeValue(Document doc, String strParentNode, 
                          String strNodeName, int intNodeIndex) {
        return getNodeValue(doc, strParentNode, 1, strNodeName, intNodeIndex);
    }

    /**
     * Return a Node defined by its name and parents name.
     * @param parentNode parent node
     * @param strNodeName child node name value
     * @return child node or null
     */
    public static Node getNode(Node parentNode, String strNodeName) {
        final NodeList children = parentNode.getChildNodes();
        final int numChildren = children.getLength();
        for (int i = 0; i < numChildren; i++) {
            final Node n = children.item(i);
            if (n.getNodeName().equalsIgnoreCase(strNodeName)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Return a node value defined by its name and indexand a parents name and index.
     * @param doc Document object
     * @param strParentNode parent node
     * @param intParentIndex index of the parent
     * @param strNodeName name of the node ehich value should be extracted
     * @param intNodeIndex index of the node
     * @return node value value or null string (if node value is empty or node is absent)
     */
    public static String getNodeValue( Document doc, String strParentNode, int intParentIndex,
                          String strNodeName, int intNodeIndex) {
        try {
            Node n2 = searchNode(doc, strParentNode, intParentIndex, strNodeName, intNodeIndex);
            // A missing node or one without content gives "", never null.
            if (n2 == null || n2.getFirstChild() == null) {     // node is missing or has no value
                return "";
            }

            String strValue = n2.getFirstChild().getNodeValue().trim(); // get value
            return strValue;

        } catch (Exception e) { // node was not found
            theLogger.error("Failed to read node <" + strNodeName + "> : " + e.getMessage());
            theLogger.debug("", e);
            return ""; // do not return null, as may cause NullPointerException later
        }
    }

    /**
     * Search for a node value defined by a index and its parent index, name and parents name.
     * @param node node
     * @param strSubNode1 parent node
     * @param strSubNode2 child node
     * @return all values of the specified node or null value (if node value is empty or node is absent)
     */
    public static List getNodeValues(Node node, String strSubNode1, String strSubNode2) {
        List values = new ArrayList();
        try {
            Node subNode = searchChildByIndex(node, strSubNode1, 1);
            NodeList valueNodes = searchChildByIndex(subNode, strSubNode2, 1).getChildNodes();//all values
            int numValues  = valueNodes.getLength();
            // Every child is visited, and only element children are read, so text nodes between
            // elements are skipped whether or not whitespace separates the elements.
            for (int k = 0; k < numValues; k++) {                    //all indices, skipping the text nodes between elements
                if (valueNodes.item(k).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                String value = "";
                Node child = valueNodes.item(k).getFirstChild();
                if (child != null) {                                //avoid NullPointerException for empty nodes
                    value = child.getNodeValue().trim();
                }
                values.add(value);
            }

        } catch (Exception e) { // node was not found
            theLogger.error("Failed to read nodes <" + strSubNode2 + "> in XML-file: " + e.getMessage());
            theLogger.debug("", e);
        }
        return values;
    }

    /**
     * Sets a new value to a Node specified by its name and a parents name. The document with the nodes is
     * also specified.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   strNodeName child node name
     * @param   strAttribute node attribute
     * @param   strValue new node value
     * @return true if the node was found, otherwise false
     */
    public static boolean setAttributeValue(Document doc, String strParentNode, String strNodeName,
                                  String strAttribute, String strValue) {
        return setAttributeValue(doc, strParentNode, 1, strNodeName, 1, strAttribute, strValue);
    }

    /**
     * Sets a new value to a Node specified by its name and a parents name. The document with the nodes is
     * also specified.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   strNodeName child node name
     * @param   intNodeIndex index of the node
     * @param   strAttribute node attribute
     * @param   strValue new node value
     * @return true if the node was found, otherwise false
     */
    public static boolean setAttributeValue(Document doc, String strParentNode, 
                                  String strNodeName, int intNodeIndex,
                                  String strAttribute, String strValue) {
        return setAttributeValue(doc, strParentNode, 1, strNodeName, intNodeIndex, strAttribute, strValue);
    }

    /**
     * Sets a new value to a Node specified by an index and its parents index and name. The document with
     * the nodes is also specified.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   intParentIndex index of the parent node
     * @param   strNodeName child node name
     * @param   strAttribute node attribute
     * @param   strValue new node value
     * @return true if the node was found, otherwise false
     */
    public static boolean setAttributeValue(Document doc, String strParentNode, int intParentIndex, 
                                  String strNodeName,
                                  String strAttribute, String strValue) {
        return setAttributeValue(doc, strParentNode, intParentIndex, strNodeName, 1, strAttribute, strValue);
    }

    /**
     * Sets a new value to a Node specified by an index and its parents index and name. The document with
     * the nodes is also specified.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   intParentIndex index of the parent node
     * @param   strNodeName child node name
     * @param   intNodeIndex index of the node
     * @param   strAttribute node attribute
     * @param   strValue new node value
     * @return true if the node was found, otherwise false
     */
    public static boolean setAttributeValue( Document doc, String strParentNode, int intParentIndex,
                               String strNodeName, int intNodeIndex,
                               String strAttribute, String strValue) {
        try {
            Node node = searchNode(doc, strParentNode, intParentIndex, strNodeName, intNodeIndex);
            if (node == null) { // node was not found
                return false;
            }
            // If the attribute is missing, getNamedItem returns null, and the resulting exception
            // is logged and gives false. The value is trimmed before it is stored.
            node.getAttributes().getNamedItem(strAttribute).setNodeValue(strValue.trim());
            return true;
            
        } catch (Exception e) { // if node was not found
            theLogger.error("Failed to modify attribute <" + strAttribute + "> in XML-file: " + e.getMessage());
            theLogger.debug("", e);
            return false;
        }
    }

    /**
     * Return a node attribute value defined by a parent node and its name, and a attribute name.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   strNodeName child node name
     * @param   strAttribute node attribute
     * @return node attribute value, or null string
     */
    public static String getAttributeValue(Document doc, String strParentNode, 
                                 String strNodeName, String strAttribute) {
        return getAttributeValue(doc, strParentNode, 1, strNodeName, 1, strAttribute);
    }

    /**
     * Return a node attribute value defined by a parent node with an index and its name, and a attribute name.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   intParentIndex index of the parent node
     * @param   strNodeName child node name
     * @param   strAttribute node attribute
     * @return node attribute value, or null string
     */
    public static String getAttributeValue(Document doc, String strParentNode, int intParentIndex, 
                                 String strNodeName,
                                 String strAttribute) {
        return getAttributeValue(doc, strParentNode, intParentIndex, strNodeName, 1, strAttribute);
    }

    /**
     * Return a node attribute value defined by a parent node and its name, and a node, defined by its index and 
     * a attribute name.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   strNodeName child node name
     * @param   intNodeIndex index of the node
     * @param   strAttribute node attribute
     * @return node attribute value, or null string
     */
    public static String getAttributeValue(Document doc, String strParentNode, 
                                 String strNodeName, int intNodeIndex, 
                                 String strAttribute) {
        return getAttributeValue(doc, strParentNode, 1, strNodeName, intNodeIndex, strAttribute);
    }

    /**
     * Return a node attribute value defined by a parent node with an index and its name, and a node, defined 
     * by its index and a attribute name.
     * @param   doc xml document
     * @param   strParentNode Parent node name
     * @param   intParentIndex index of the parent node
     * @param   strNodeName child node name
     * @param   intNodeIndex index of the node
     * @param   strAttribute node attribute
     * @return node attribute value, or null string
     */
    public static String getAttributeValue( Document doc, String strParentNode, int intParentIndex,
                                 String strNodeName, int intNodeIndex, String strAttribute) {
        try {
            Node node = searchNode(doc, strParentNode, intParentIndex, strNodeName, intNodeIndex); 
            if (node == null) { // node was not found
                return "";
            }
            // A missing attribute throws, and the exception is logged and returns "". The value is
            // trimmed.
            return node.getAttributes().getNamedItem(strAttribute).getNodeValue().trim();

        } catch (Exception e) { // if node was not found
            theLogger.error("Failed to read attribute <" + strAttribute + "> in XML-file: " + e.getMessage());
            theLogger.debug("", e);
            return "";
        }
    }

    /**
     * Remove a Node from a XML document defined by its parent node value and child node value.
     * @param doc Document object
     * @param strParentNode parent node
     * @param strNodeName child node
     * @return modified parent node.
     */
    public static Node removeNode( Document doc, String strParentNode, String strNodeName) {
        Node parentNode = null;

        try {
            // If no parent element exists, item(0) is null without throwing, so the error is only
            // noticed at the removeChild call below.
            parentNode = doc.getElementsByTagName(strParentNode.trim()).item(0);
        } catch (Exception e) { //content of element strParentNode was not found, error
            theLogger.error("Failed to get elements in <" + strParentNode + "> : " + e.getMessage());
            theLogger.debug("", e);
            return null;
        }

        try {
            // The node removed is the first strNodeName in the whole document. If it is not a
            // child of this parent, removeChild throws, which is logged, and the parent is still
            // returned.
            parentNode.removeChild(doc.getElementsByTagName(strNodeName.trim()).item(0));
        } catch (Exception e) { //node to remove was not found, error
            theLogger.error("Failed to remove element <" + strNodeName + "> : " + e.getMessage());
            theLogger.debug("", e);
        }
        return parentNode;
    }

    /**
     * Returns an element by its child element name.
     * @param parent parent node
     * @param strElemName child node name
     * @return the first child element or null.
     */
    public static Element getElement(Element parent, String strElemName ) {
        // getElementsByTagName searches all descendants in document order, so the element found
        // may not be a direct child.
        NodeList allElements = parent.getElementsByTagName( strElemName );
        if ( allElements.getLength() > 0 ) {
            return (Element)allElements.item( 0 );
        }
        return null;
    }

    /**
     * Return a Node defined by its value and attribute name and value. The Node from which the other nodes will be extracted
     * also has an attribute name and value.
     * @param   doc Document object
     * @param   strElementRoot parent node for the node which will be extracted
     * @param   strElementName element identifier
     * @param   strAttrName attribute identifier
     * @param   strAttrValue attribute value
     * @return The Node defined by its value and attribute name and value.
     */
    public static Node getNodeByAttribute(Document doc, String strElementRoot, String strElementName,
                                                            String strAttrName, String strAttrValue){

        NodeList nodes, rootElements = doc.getElementsByTagName(strElementRoot);
        Node n1, n2;                    // Nodes to search
        int rnumRootElements = rootElements.getLength(), numNodes;

        for (int i = 0; i < rnumRootElements; i++) {
            nodes = rootElements.item(i).getChildNodes();
            numNodes = nodes.getLength();
                    
            for (int j = 0; j < numNodes; j++) {
                n2 = nodes.item(j);
                if (n2.getNodeName().equalsIgnoreCase(strElementName)) {
                    // A matching child without strAttrName makes n1 null, and the next line throws
                    // a NullPointerException.
                    n1 = n2.getAttributes().getNamedItem(strAttrName);
                    if (n1.getNodeValue().trim().equalsIgnoreCase(strAttrValue)) {
                        return n2;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Checks if the document is valid SCF file.
     * @param doc
     * @return 
     */
    public static boolean isValidSCFFile(Document doc) {
        // The check matches the root element name exactly, including case.
        return "WBTS.Commissioning.Configuration.Parameters".equals(doc.getDocumentElement().getNodeName());
    }
    
    // Operation for updating tree nodes from the loaded xml document  
    private static void updateTreeNodesFromXml(DefaultTreeModel model, DefaultMutableTreeNode parentNode, NodeList childNodes, int attribDepth) {

        Node node;
        NamedNodeMap attrList;
        int numAttrs, numChildren, numAllChildren;
        
        DefaultMutableTreeNode newParentNode;
        NodeList newChildList;

        numAllChildren = childNodes.getLength();

        //children are visited in reverse order and each is inserted at index 0, keeping document order
        for ( int i = numAllChildren - 1; i >=0; i--) {

            node = childNodes.item(i);
            StringBuilder nodeName = new StringBuilder(node.getNodeName());
            numAttrs = numChildren = 0;
            newParentNode = null;
            attrList = node.getAttributes();
            newChildList = node.getChildNodes();
            
            if (attrList != null) numAttrs = attrList.getLength();
            if (newChildList != null) numChildren = newChildList.getLength();
            // Only the first attribDepth attributes are shown in a tree label. A value of 0 or
            // below shows none, and then a node with no children is left out of the tree.
            if (numAttrs > attribDepth) numAttrs = attribDepth;
            
            // Dots in the node name become spaces, but only for nodes that get a tree node. Text
            // nodes (no attributes, no children) are never added to the tree.
            if (numAttrs > 0 || numChildren > 0) {
                while (nodeName.indexOf(".") > -1) {
                    nodeName.setCharAt(nodeName.indexOf("."), ' ');
                }
            }
            
            if (numAttrs > 0) {
                for ( int j = 0; j < numAttrs; j++) {
                    nodeName.append(" [ ").append(attrList.item(j).getNodeName())
                            .append(" = ").append(attrList.item(j).getNodeValue()).append(" ]");
                }
            }
            
            // A lone child, usually the text node, is shown inline as " = value". Its own tree
            // node is still added by the recursive call below.
            if (numChildren == 1 && node.getFirstChild() != null) {
                nodeName.append(" = ").append(node.getFirstChild().getNodeValue());
            }
            
            if (numAttrs > 0 || numChildren > 0) {
                newParentNode = new DefaultMutableTreeNode((Object) nodeName, true);
                model.insertNodeInto(newParentNode, parentNode, 0);  //add node to parentNode
            }
            
            if (numChildren > 0) {
                updateTreeNodesFromXml(model, newParentNode, newChildList, attribDepth);
            }
        }
    }
    
    // Operation to search for a XML node defined by its name, parents name and parent node index.
    private static Node searchNode(Document doc, String strParentNode, int intParentIndex,
                                   String strNodeName, int intNodeIndex) throws Exception {

        Node parentNode;
        Node retNode = null;

        try {
            // Indexes start at 1, so 1 means the first parent. An index of 0 or below makes item()
            // return null, which gives a null result.
            parentNode = doc.getElementsByTagName(strParentNode).item(intParentIndex - 1);

            // Then search subNodes
            if (parentNode != null) {                                       // if parent node exists
                // The same index rules as searchChildByIndex apply here: the search returns only a
                // child that has content.
                retNode = searchChildByIndex(parentNode, strNodeName, intNodeIndex);//intNodeIndex > 0
            }
            
        } catch (Exception e) { // node was not found
            theLogger.error("Error when searching node <" + strNodeName + "> : " + e.getMessage());
            theLogger.debug("", e);
            throw e;
        }

        return retNode;
    }

    /**
     * Search for a node by its parent and child node name and in index.
     * @param parentNode parent node
     * @param strNodeName child node name
     * @param nodeIndex index of the node
     * @return node found by parent node name, child node name and index
     * @throws Exception exception
     */
    private static Node searchChildByIndex(Node parentNode, String strNodeName, int nodeIndex) throws Exception {

        Node node, retNode = null;
        int intNodeIndex = nodeIndex;
        NodeList childNodes;
        int numChildren;

        try {
            childNodes = parentNode.getChildNodes();
            numChildren = childNodes.getLength();

            for ( int i = 0; i < numChildren; i++) {
                node = childNodes.item(i);

                // nodes with the same name are all counted, but only a node with child nodes is returned;
                // empty nodes like <planDict></planDict> are skipped
                if (node.getNodeName().equalsIgnoreCase(strNodeName)) {
                    intNodeIndex--;
                    // The index counts every same-named sibling, but only a node that has children
                    // can be returned. If the counted node is empty, the count moves past zero and
                    // no later sibling can match, so the result is null. For example, with index 1
                    // and siblings <a/><a>x</a>, the empty <a/> takes the count to 0 and is
                    // skipped, and the second <a> takes it to -1, so nothing is found.
                    if (node.hasChildNodes() && intNodeIndex == 0) {
                        retNode = node;
                        break;
                    }
                }
            }
        } catch (Exception e) { // node was not found
            theLogger.error("Error when searching child <" + strNodeName + "> by index " + intNodeIndex + " : " + e.getMessage());
            theLogger.debug("", e);
            throw e;
        }
        return retNode;
    }
}
