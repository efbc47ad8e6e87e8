package com.nokia.em.bts.common.component.xml;

import com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl;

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
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * Utils for manipulating XML data.
 */
public final class XmlUtils
{
    private static final String[] strings;

    private static Logger logger;
    
    private static String   parserAttributeName;
    private static String   sourceAttributeName;
    private static String   parserAttributeValue;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
        };

        strings = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }

        logger = Logger.getLogger(XmlUtils.class);

        parserAttributeName = decode("");
        sourceAttributeName = decode("");
        parserAttributeValue = decode("");
    }


    // Do not allow instances of this class.
    private XmlUtils()
    {
    }


    // Restores a string constant stored in masked form.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int mask;

            switch (i % 5)
            {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 36;
                    break;
                default:
                    mask = 6;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }


    /**
     * Parses an input stream to create an XML Document.
     * 
     * @param inputStream the input stream to parse.
     * 
     * @return the parsed document, or null if it could not be parsed.
     */
    public static Document parseDocument(InputStream inputStream)
    {
        return parseNamespaceDocument(inputStream, false);
    }


    /**
     * Parses an input stream to create an XML Document.
     *
     * @param       inputStream the input stream to use
     * @param       namespaceAware TRUE is namespace aware, FALSE if not
     * 
     * @return the parsed document, or null if it could not be parsed
     */
    public static Document parseNamespaceDocument(InputStream inputStream,
                                                  boolean namespaceAware)
    {
        Document doc = null;

        try
        {
            // Get a parser factory
            DocumentBuilderFactory factory = 
                DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(namespaceAware);
            factory.setValidating(false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);

            // Use the factory to get a parser
            DocumentBuilder builder = factory.newDocumentBuilder();

            // Set the entity resolver
            builder.setEntityResolver(new DtdEntityResolver());

            // Use the parser to parse the document
            doc = builder.parse(inputStream);

            // Normalize the external view of the document structure
            doc.getDocumentElement().normalize();

        }
        catch (Exception e)
        {
            logger.error(strings[9] + inputStream + strings[8], e);
        }

        return doc;
    }
    
 
    
	
    /**
    *
    * Parses an input stream, using the specified handler
    * for handling errors.
    *
    * @param inputStream the input stream to parse
    * @param sourceAttributeValue value of the second parser attribute that is
    * set when a handler is given
    * @param errorHandler the error handler, or null for none
    * 
    * @return the parsed document, or null if it could not be parsed.
    */
    
        public static Document parseDocumentWithHandler(InputStream inputStream, 
                                                        String      sourceAttributeValue,
                                                        final DefaultHandler errorHandler) {

        try {

            // Create a factory and builder
            DocumentBuilderFactory dbf = DocumentBuilderFactoryImpl.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DocumentBuilder        db  = dbf.newDocumentBuilder();

            
            try {
            	if (errorHandler != null) {
            		dbf.setAttribute(parserAttributeName, parserAttributeValue);
            		dbf.setAttribute(sourceAttributeName, sourceAttributeValue);
            		db.setErrorHandler(errorHandler);
            	}
            }
            catch (Exception e)
            {
            	throw e;
            }
            
            return db.parse(new InputSource(inputStream));
        } 
        catch (Exception e) {
        	logger.error(strings[29] + inputStream + strings[30], e);
            return null;
        }
    }


    /**
     * Collects the child values of every element with the given tag name.
     *
     * @param document the document to search
     * @param tagName the tag name of the elements
     *
     * @return one map of child values per element found
     */
    public static Map[] getChildValuesByTagName(Document document, String tagName)
    {
        NodeList nodes = document.getElementsByTagName(tagName);
        Map[]    maps  = new Map[nodes.getLength()];

        for (int i = 0; i < nodes.getLength(); i++)
        {
            maps[i] = getChildValues(nodes.item(i));
        }

        return maps;
    }


    /**
     * Collects the child values and attributes of every element with the
     * given tag name.
     *
     * @param document the document to search
     * @param tagName the tag name of the elements
     *
     * @return one map of child values and attributes per element found
     */
    public static Map[] getChildValuesAndAttributesByTagName(Document document, String tagName)
    {
        NodeList nodes = document.getElementsByTagName(tagName);
        int      count = nodes.getLength();

        return IntStream.range(0, count)
                .mapToObj(nodes::item)
                .map(XmlUtils::getChildValuesAndAttributes)
                .collect(Collectors.toList())
                .toArray(new Map[count]);
    }
    

    /**
     * Returns the child nodes with a given name. The name is not case-sensitive.
     *
     * @param rootNode the node that contains all of the children.
     * @param strName the name of the child nodes to find.
     * 
     * @return The list of child XML nodes
     */
    public static List getChildNodesByName(Node rootNode, String strName)
    {
        List children = new ArrayList();
        NodeList nodes = rootNode.getChildNodes();

        for (int nNodeIdx = 0; nNodeIdx < nodes.getLength(); nNodeIdx++)
        {
            Node child = nodes.item(nNodeIdx);

            if (child.getNodeName().equalsIgnoreCase(strName))
            {
                children.add(child);
            }
        }

        return children;
    }


    /**
     * Iterate the children of an XML Element node and return the values of
     * all child nodes in the form of a Map. May only reliably be called
     * on nodes that contain child nodes.
     *
     * @param       xmlNode The XML node
     *
     * @return A Map<String, String> containing the name/value pairs of the
     * child nodes
     */
    public static Map getChildValues(Node xmlNode)
    {
        NodeList nodeList = xmlNode.getChildNodes();
        Map map = new HashMap();

        for (int i = 0 ; i < nodeList.getLength() ; i++)
        {
            Node nodeInstance    = nodeList.item(i);
            String nodeInstanceName = nodeInstance.getNodeName();

            if ((!nodeInstanceName.startsWith("")) && nodeInstance.hasChildNodes())
            {
                Node attributeNode = nodeInstance.getFirstChild();
                String attributeValue = attributeNode.getNodeValue();
                map.put(nodeInstanceName, attributeValue);
            }
        }

        return map;
    }


    /**
     * Iterate the children of an XML Element node and return the values of
     * all child nodes in the form of a Map, togther with the attribute names
     * and values associated with the parent node. May only reliably be called
     * on nodes that contain child nodes.
     *
     * @param       xmlNode The XML node
     *
     * @return A Map<String, String> containing the name/value pairs of the
     * child nodes
     */
    public static Map<String, String> getChildValuesAndAttributes(Node xmlNode) {
        Map<String,String> props =
            new HashMap<String,String>(getChildValues(xmlNode));
        NamedNodeMap nodeList = xmlNode.getAttributes();

        IntStream.range(0, nodeList.getLength())
                .mapToObj(nodeList::item)
                .forEach(attr -> props.put(attr.getNodeName(), attr.getNodeValue()));

        return props;
    }


    /**
     * Creates a new, empty document.
     *
     * @return the new document, or null if it could not be created
     */
    public static Document createDocument()
    {
        Document doc = null;

        try
        {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            logger.error(strings[31] + e.getMessage());
            logger.debug("", e);
        }

        return doc;
    }
    

    /**
     * Simply converts an existing Document into a tree and appends
     * it to an existing DefaultTreeModel instance.
     *
     *
     * @param xmlDocument
     * @param treeModel
     * @param maxAttrIndex
     */
    public static void populateTree(Document        xmlDocument,
                                    DefaultTreeModel treeModel,
                                    int maxAttrIndex)
    {
        String                 rootName        = xmlDocument.getDocumentElement().getNodeName();
        DefaultMutableTreeNode treeNode        = new DefaultMutableTreeNode(rootName, true);
        Node                   parentNode      = xmlDocument.getDocumentElement();
        NodeList               nodeList        = parentNode.getChildNodes();
        DefaultMutableTreeNode rootNode        = treeNode;

        treeModel.setRoot(rootNode);
        buildTreeNodes(treeModel, rootNode, nodeList, maxAttrIndex);
    }

    /**
     * Save the Document to a Location.
     *
     * @param       fileName The file to write out
     * @param       document The Document to save
     *
     * @return the file that was saved to the path
     *
     * @throws TransformerException
     */
    public static File saveDocumentToPath(Document document, String fileName)
        throws TransformerException
    {
        return saveDocument(document, new File(fileName));
    }


    /**
     * Save the Document to a Location.
     *
     * @param       saveFile The file to write out
     * @param       document The Document to save
     *
     * @return the file that was saved to the path
     *
     * @throws TransformerException
     */
    public static File saveDocument(Document document, File saveFile)
        throws TransformerException
    {
        StreamResult result         = new StreamResult(saveFile);
        DOMSource    domSource      = new DOMSource(document);
        TransformerFactory transFact = TransformerFactory.newInstance();
        Transformer  transformer    = transFact.newTransformer();
        
        transformer.transform(domSource, result);
        
        return saveFile;
    }


    /**
     * Save the Document to a Location.
     *
     * @param     document The Document to save
     * @param     saveFile The file to write out
     * 
     * @return resulting saved file
     *
     * @throws TransformerException
     */
    public static File saveDocumentByAbsolutePath(Document document, File saveFile)
        throws TransformerException
    {
        String       fileName       = saveFile.getAbsolutePath();
        StreamResult result         = new StreamResult(fileName);
        DOMSource    domSource      = new DOMSource(document);
        TransformerFactory transFact = TransformerFactory.newInstance();
        Transformer  transformer    = transFact.newTransformer();

        transformer.transform(domSource, result);

        return saveFile;
    }
    
    
    /**
     * Writes the document to the writer without indentation.
     * 
     * @param document
     * @param writer
     * @return the writer the document was written to
     *
     * @throws TransformerException
     */
    public static Writer writeDocument(Document document, Writer writer)
        throws TransformerException
    {
        return writeDocumentFormatted(document, writer, false);
    }
    

    /**
     * Writes the document to the writer and closes the writer afterwards.
     *
     * @param document
     * @param writer
     * @param indent 
     * @return the writer the document was written to
     *
     * @throws TransformerException
     */
    public static Writer writeDocumentFormatted(Document document, Writer writer, boolean indent)
        throws TransformerException
    {
        try
        {
            StreamResult           result        = new StreamResult(writer);
            DOMSource              domSource     = new DOMSource(document);
            TransformerFactory     transFact     = TransformerFactory.newInstance();
            Transformer            transformer   = transFact.newTransformer();
            String ind = "";
            if (indent) {
            	ind = strings[24];
            } else {
            	ind = strings[22];
            }
            transformer.setOutputProperty(strings[23], ind);

            transformer.transform(domSource, result);
        }
        finally
        {
            FileUtils.close(writer);
        }
        
        return writer;
    }
    

    /**
     * Looks within the first element with the given tag name for a direct
     * child with the given name.
     *
     * @param document the XML document.
     * @param nodeName the name of the child to find.
     * @param attrName the tag name of the parent element.
     *
     * @return the first matching child, or null if none was found.
     */
    public static Node findChildNode(Document document,
                                     String nodeName,
                                     String attrName)
    {
        NodeList    deviceList = document.getElementsByTagName(attrName);
        Node        device     = deviceList.item(0);
        NodeList    nodes      = device.getChildNodes();
        int         numNodes   = nodes.getLength();

        for (int i = 0; i < numNodes; i++)
        {
            Node    currNode = nodes.item(i);

            if (currNode.getNodeName().equalsIgnoreCase(nodeName))
            {
                return currNode;
            }
        }

        return null;
    }

    /**
     * Finds an element within a node with a given name, and that element
     * contains an attribute with a given name and value.  For example,
     * if you were searching
     *
     * <tabs>
     *     <tab id="value1">6</tab>
     *     <tab id="value2">7</tab>
     * </tabs>
     *
     * with the value "value1" as the expected attribute value for an attribute
     * named "id" within an element named "tab" within a node named "tabs", you would
     * return the first node which matched.
     *
     * @param document - the XML document to search.
     * @param parentTagName - the intermediate node name.
     * @param childTagName - the element node name
     * @param attrName - the name of the attribute to find the value on
     * @param attrValue - the value to compare the attribute value to
     *
     * @return the element or null if one could not be found.
     */
    public static Element findElementByAttribute(Document document,
                                                 String parentTagName,
                                                 String childTagName,
                                                 String attrName,
                                                 String attrValue)
    {
        NodeList tabList = document.getElementsByTagName(parentTagName);
        Node     tabs    = tabList.item(0);
        NodeList nodes   = tabs.getChildNodes();
        int      numTabs = nodes.getLength();

        for (int i = 0; i < numTabs; i++)
        {
            Node    currNode = nodes.item(i);
            String  parentTab = currNode.getNodeName();

            if (parentTab.equalsIgnoreCase(childTagName))
            {
                NamedNodeMap attributes = currNode.getAttributes();
                Node         idAttr     = attributes.getNamedItem(attrName);
                String       id         = idAttr.getNodeValue().trim();

                if (id.equalsIgnoreCase(attrValue))
                {
                    return (Element) currNode;
                }
            }
        }

        return null;
    }

    /**
     * Finds an element within a node with a given name, and that element
     * contains an attribute with a given name and value.  For example,
     * if you were searching
     *
     * <tabs>
     *     <tab id="1">6</tab>
     *     <tab id="2">7</tab>
     * </tabs>
     *
     * with the value 1 as the expected attribute value for an attribute
     * named "id" within an element named "tab" within a node named "tabs", you would
     * return the first node which matched.
     *
     * @param document - the XML document to search.
     * @param parentTagName - the intermediate node name.
     * @param childTagName - the element node name
     * @param paramName - the name of the attribute on which the value is held
     * @param paramIdx - the value to compare the attribute value to
     *
     * @return the element or null if it could not be found.
     */
    public static Element findElementByIntAttribute(Document document,
                                                 String parentTagName,
                                                 String childTagName,
                                                 String paramName,
                                                 int paramIdx)
    {
        Node     paramRoot = document.getElementsByTagName(parentTagName).item(0);
        NodeList nodes     = paramRoot.getChildNodes();
        String   idx       = String.valueOf(paramIdx);
        int      numNodes  = (nodes.getLength());

        for (int nodeIdx = 0; nodeIdx < numNodes; nodeIdx++)
        {
            Node    currNode = nodes.item(nodeIdx);
            String  curLabel = currNode.getNodeName();

            if (curLabel.equalsIgnoreCase(childTagName))
            {
                NamedNodeMap attributes = currNode.getAttributes();
                Node         attribute  = attributes.getNamedItem(paramName);
                String       id         = attribute.getNodeValue().trim();

                if (id.equalsIgnoreCase(idx)) {
                    return (Element) currNode;
                }
            }
        }

        return null;
    }


    /**
     * Finds a node within the document which has a given node name and
     * element text and has an attribute with a given name and value.
     * An example case is if you have some XML like this:
     *
     * <note>
     *   <to>You</to>
     *   <from tag="me">Me</from>
     * </note>
     *
     * and you wanted to find the <from> node with the text "Me" and
     * tag attribute of "me", the search would look like this:
     *
     * Node from = findNodeByAttributes(doc, "note", "from", "Me", "tag", "me");
     *
     * @param document - the XML document to search.
     * @param containerNode - the parent node of the node that we are looking for.
     * @param childNode
     * @param text
     * @param attrName
     * @param attrVal
     *
     * @return the matching node or null if one could not be found.
     */
    public static Node findNodeByAttributes(Document document,
                                            String   containerNode,
                                            String   childNode,
                                            String   text,
                                            String   attrName,
                                            String   attrVal)
    {
        NodeList parents   = document.getElementsByTagName(containerNode);
        int      parentCnt = parents.getLength();

        for (int parentIdx = 0; parentIdx < parentCnt; parentIdx++)
        {
            NodeList nodes    = parents.item(parentIdx).getChildNodes();
            int      nodeCount = nodes.getLength();

            for (int nodeIdx = 0; nodeIdx < nodeCount; nodeIdx++)
            {
                Node currNode  = nodes.item(nodeIdx);
                String nodeName = currNode.getNodeName();

                if (nodeName != null)
                {
                    Node       textNode      = currNode.getFirstChild();

                    if (textNode != null)
                    {
                        String     textContent   = textNode.getNodeValue();

                        if (textContent != null)
                        {
                            NamedNodeMap attributes    = currNode.getAttributes();

                            if (attributes != null)
                            {
                                Node         idAttr        = attributes.getNamedItem(attrName);

                                if (idAttr != null)
                                {
                                    String       idValue       = idAttr.getNodeValue();

                                    if (idValue != null)
                                    {
                                        if (nodeName.equalsIgnoreCase(childNode))
                                        {
                                            if (currNode.hasChildNodes())
                                            {
                                                if (textContent.equalsIgnoreCase(text))
                                                {
                                                    idValue = idValue.trim();

                                                    if (idValue.equalsIgnoreCase(attrVal))
                                                    {
                                                        return currNode;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }


    public static Node findNodeByValue(Document       document,
                                       String parentName,
                                       String lookingFor,
                                       String text)
    {
        NodeList parents   = document.getElementsByTagName(parentName);
        int      parentCnt = parents.getLength();

        for (int pIdx = 0; pIdx < parentCnt; pIdx++)
        {
            Node         currParent = parents.item(pIdx);
            NodeList     children   = currParent.getChildNodes();
            int          childCount = children.getLength();

            for (int cIdx = 0; cIdx < childCount; cIdx++)
            {
                Node    currChild = children.item(cIdx);
                String  childName = currChild.getNodeName();

                if (childName.equalsIgnoreCase(lookingFor))
                {
                    if (currChild.hasChildNodes())
                    {
                        String actualVal  = currChild.getFirstChild().getNodeValue();
                        String expectVal  = text;

                        if (actualVal.equalsIgnoreCase(expectVal))
                        {
                            return currChild;
                        }
                    }
                }
            }
        }

        // Didn't find it.
        return null;
    }


    public static Node findChildByValue(Node    parent,
                                        String childName,
                                        String nodeVal)
    {
        NodeList nodes      = parent.getChildNodes();
        int      numNodes   = nodes.getLength();

        for (int i = 0; i < numNodes; i++)
        {
            Node currNode = nodes.item(i);

            if (currNode.getNodeName().equalsIgnoreCase(childName))
            {
                if (currNode.hasChildNodes())
                {
                    String actualVal  = currNode.getFirstChild().getNodeValue();
                    String expectVal  = nodeVal;

                    if (actualVal.equalsIgnoreCase(expectVal))
                    {
                        return currNode;
                    }
                }
            }
        }

        // Didn't find it.
        return null;
    }

    
    /**
     * We are always looking for the first node
     *
     * @param parent
     * @param outerName
     * @param innerName
     *
     * @return the trimmed text of the inner node, or an empty string if it
     *     has no text or could not be found.
     */
    public static String getNestedText(Node   parent,
                                       String outerName,
                                       String innerName)
    {
        try
        {
            Node outer = findNthChild(parent, outerName,1);
            Node inner = findNthChild(outer, innerName,1);

            if (inner.getFirstChild() == null)
            {
                return "";
            }

            return inner.getFirstChild().getNodeValue().trim();
        }
        catch (Exception e)
        {
            logger.error(strings[5] + innerName + strings[4] + e.getMessage());

            logger.debug("", e);
            return "";
        }
    }


    /**
     * Search the child nodes of a specified parent node and return a trimmed
     * String containing the value of the child node text.
     *
     * @param       parent The parent node containing the child
     * @param       name The name of the child node whose value should be returned
     *
     * @return      The value of the child node's text, or an empty string if not found
     */
    public static String getText(Node parent, String name)
    {
        return getTextValue(parent, name, true);
    }


    /**
     * Search the child nodes of a specified parent node and return a trimmed
     * long containing the value of the child node text
     *
     * @param       parent The parent node containing the child
     * @param       name The name of the child node whose value should be returned
     *
     * @return      The value of the child node's text
     */
    public static long getLong(Node parent, String name)
    {
        return Long.valueOf(getTextValue(parent, name, true)).longValue();
    }

 
    /**
     * Search the child nodes of a specified parent node and return a
     * trimmed Integer containing the value of the child node text
     *
     * @param       parent The parent node containing the child
     * @param       name The name of the child node whose value should be returned
     *
     * @return      The value of the child node's text
     */
    public static int getInt(Node parent, String name)
    {
        return Integer.valueOf(getTextValue(parent, name, true)).intValue();
    }

 
    public static String getTextValue(Node    parent,
                                      String name,
                                      boolean   doTrim)
    {
        NodeList nodes      = parent.getChildNodes();
        int      numNodes   = nodes.getLength();

        for (int i = 0; i < numNodes; i++)
        {
            Node currNode = nodes.item(i);

            if (currNode.getNodeName().equalsIgnoreCase(name))
            {
                if (currNode.hasChildNodes())
                {
                    String textVal = currNode.getFirstChild().getNodeValue();

                    if (doTrim)
                    {
                        return textVal.trim();
                    }

                    return textVal;
                }
            }
        }

        return "";
    }


    public static void setChildText(Node    parent,
                                    String name,
                                    String nodeText)
    {
        NodeList nodes      = parent.getChildNodes();
        String   actualText = nodeText;

        if (actualText.length() == 0)
        {
            actualText = " ";
        }

        int      numNodes   = nodes.getLength();

        for (int i = 0; i < numNodes; i++)
        {
            Node currNode = nodes.item(i);

            if (currNode.getNodeName().equalsIgnoreCase(name))
            {
                if (currNode.hasChildNodes())
                {
                    currNode.getFirstChild().setNodeValue(actualText);
                }
            }
        }
    }


    public static void setOrAppendChildText(Node    parent,
                                            String name,
                                            String nodeText)
    {
        NodeList nodes = parent.getChildNodes();
        Document doc   = parent.getOwnerDocument();

        int      numNodes   = nodes.getLength();

        for (int i = 0; i < numNodes; i++)
        {
            Node currNode = nodes.item(i);

            if (currNode.getNodeName().equalsIgnoreCase(name))
            {
                Node textDataNode = currNode.getFirstChild();

                if (textDataNode != null)
                {
                    textDataNode.setNodeValue(nodeText);
                }
                else
                {
                    currNode.appendChild(doc.createTextNode(nodeText));
                }
            }
        }
    }


    public static boolean setNodeText(Document doc,
                                      String   nodeName,
                                      String   textNodeLabel,
                                      String   newValue)
    {
        return setNodeTextAtPosition(doc,
        		                     nodeName,
        		                     1,
        		                     textNodeLabel,
        		                     1,
        		                     newValue);
    }

    public static boolean setNodeTextAt(Document doc,
                                        String   nodeName,
                                        int      index,
                                        String   textNodeLabel,
                                        String   newValue)
    {
        return setNodeTextAtPosition(doc,
        		                     nodeName,
        		                     index,
        		                     textNodeLabel,
        		                     1,
        		                     newValue);
    }


    public static boolean setNodeTextAtIndex(Document doc,
                                             String   nodeName,
                                             String   textNodeLabel,
                                             int      index,
                                             String   newValue)
    {
        return setNodeTextAtPosition(doc,
        		                     nodeName,
        		                     1,
        		                     textNodeLabel,
        		                     index,
        		                     newValue);
    }


    /**
     * Set the text value of an XML node
     * Note that "index" is 1-based
     *
     * @param doc XML document
     * @param nodeName name of the node whose value is to be set
     * @param nameIdx
     * @param textNodeLabel
     * @param index
     * @param newValue
     *
     * @return TRUE if successful, FALSE if not
     */
    public static boolean setNodeTextAtPosition(Document doc,
                                                String   nodeName,
                                                int      nameIdx,
                                                String   textNodeLabel,
                                                int      index,
                                                String   newValue)
    {
        try
        {
            Node textNodeParent = findNodeAtIndex(doc, nodeName, nameIdx, textNodeLabel, index);

            if (textNodeParent != null)
            {
                Node textNode = textNodeParent.getFirstChild();

                if (textNode != null)
                {
                    textNode.setNodeValue(newValue);
                }
                else
                {
                    textNodeParent.appendChild(doc.createTextNode(newValue));
                }

                return true;
            }
        }
        catch (Exception e)
        {
            logger.error(strings[33] + textNodeLabel + strings[32] + e.getMessage());
            logger.debug("", e);
        }

        return false;
    }


    /**
     * Checks to see if a child node has an element with the specified label.
     *
     * @param doc - the document to search
     * @param textDataNodeLabel - the element to find
     * @param parentNodeName - the node to search within
     *
     * @return TRUE or FALSE
     */
    public static boolean hasChildElement(Document doc,
                                          String   textDataNodeLabel,
                                          String   parentNodeName)
    {
        NodeList parents    = doc.getElementsByTagName(parentNodeName);
        int      numParents = parents.getLength();

        for (int pIter = 0; pIter < numParents; pIter++)
        {
            Node parent = parents.item(pIter);

            NodeList children   = parent.getChildNodes();
            int      numChildren= children.getLength();

            for (int cIter = 0; cIter < numChildren; cIter++)
            {
                Node child = children.item(cIter);

                if (child.getNodeName().equalsIgnoreCase(textDataNodeLabel))
                {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Create an XML element in the namespace of the document's root element
     * with a given name and value, and append it to the specified parent node.
     *
     * @param doc the document with which to associate the new element
     * @param parentNode the node to which the new element is to be appended
     * @param elemName document element's name
     * @param elemValue document element's value
     *
     * @return the new element.
     */
    public static Node appendNamespacedElement(Document doc,
                                               Node     parentNode,
                                               String   elemName,
                                               String   elemValue)
    {
        Element newElem = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
                                              elemName);
        Node newNode = parentNode.appendChild(newElem);

        newNode.appendChild(doc.createTextNode(elemValue));
        
        return newNode;
    }


    public static Node appendElement(Document doc,
                                     Node     parentNode,
                                     String   elemName,
                                     String   elemValue)
    {
        Element newElem    = doc.createElement(elemName);
        Node    newNode    = parentNode.appendChild(newElem);
 
        newNode.appendChild(doc.createTextNode(elemValue));

        return newNode;
    }


    public static Node appendElementWithAttributeAndText(Document doc,
                                                         Node parentNode,
                                                         String elemName,
                                                         String elemValue,
                                                         String attribName,
                                                         String attribValue)
    {
        Element newElem = doc.createElement(elemName);

        newElem.setAttribute(attribName, attribValue);

        newElem.appendChild(doc.createTextNode(elemValue));

        parentNode.appendChild(newElem);
        
        return newElem;
    }


    public static Node appendElementWithAttribute(Document doc,
                                                  Node     parentNode,
                                                  String   elemName,
                                                  String   attrName,
                                                  String   attrValue)
    {
        Element newElem = doc.createElement(elemName);

        newElem.setAttribute(attrName, attrValue);
        
        parentNode.appendChild(newElem);
        
        return newElem;
    }


    public static Node appendNamespacedElementWithAttribute(Document doc,
                                                            Node     parentNode,
                                                            String   elemName,
                                                            String   attrName,
                                                            String   attrValue)
    {
        String namespace = doc.getDocumentElement().getNamespaceURI();
        Element newElem  = doc.createElementNS(namespace, elemName);

        newElem.setAttribute(attrName, attrValue);

        parentNode.appendChild(newElem);
        
        return newElem;
    }


    /**
    * Append an empty node to a parent node.
    *
    * @param document XML document to modify
    * @param parentNode node to which the empty node is to be appended
    * @param textDataNodeLabel name of node to add
    *
    * @return the appended node
    */
    public static Node appendEmptyElement(Document document,
                                          Node     parentNode,
                                          String   textDataNodeLabel)
    {
        Element emptyNode = document.createElement(textDataNodeLabel.trim());
        Node    newNode   = parentNode.appendChild(emptyNode);
  
        newNode.appendChild(document.createTextNode(""));

        return newNode;
    }


    public static String getDocumentText(Document doc,
                                         String   nodeName,
                                         String   textNodeLabel)
    {
        return getElementText(doc, nodeName, 1, textNodeLabel, 1);
    }
    
    
    public static String getTextAtIndex(Document doc,
                                        String nodeName,
                                        int nameIdx,
                                        String textNodeLabel)
    {
        return getElementText(doc, nodeName, nameIdx, textNodeLabel, 1);
    }

        
    public static String getTextAtTagIndex(Document doc,
                                           String nodeName,
                                           String textNodeLabel,
                                           int index)
    {
        return getElementText(doc, nodeName, 1, textNodeLabel, index);
    }
    

    /**
     * Return the first child node with a given name, else null if nothing found.
     *
     * @param parent the parent node to search within.
     * @param childName the name of the child to find.
     *
     * @return the child node, or null if one could not be found.
     */
    public static Node getChildNode(Node parent, String childName)
    {
        NodeList children = parent.getChildNodes();
        int      numKids  = children.getLength();

        for (int kidIter = 0; kidIter < numKids; kidIter++)
        {
            Node currKid = children.item(kidIter);

            if (currKid.getNodeName().equalsIgnoreCase(childName))
            {
                return currKid;
            }
        }

        // Child node not found.
        return null;
    }

    /**
     * Return the body text of the child node specified.
     *
     * @param doc the XML document
     * @param nodeName the parent node name
     * @param nameIndex the instance of the parent node we are searching for
     * @param textNodeLabel the name of the node that we are looking for body text in.
     * @param tagIndex the instance of the child node we are searching for
     *
     * @return the trimmed value of the node's first child, or an empty string
     *     if the node or its first child could not be found.
     */
    public static String getElementText(Document doc,
                                        String   nodeName,
                                        int      nameIndex,
                                        String   textNodeLabel,
                                        int      tagIndex)
    {
        try
        {
            Node node = findNodeAtIndex(doc, nodeName, nameIndex, textNodeLabel, tagIndex);

            if (node != null)
            {
                Node firstChild = node.getFirstChild();

                if (firstChild != null)
                {
                    return firstChild.getNodeValue().trim();
                }
            }
        }
        catch (Exception e)
        {
            logger.error(strings[7] + textNodeLabel + strings[6] + e.getMessage());
            logger.debug("", e);
        }

        return "";
    }
    

    /**
     * Finds the first child named rootNode of the given node, then its first
     * child named lookingFor, and returns the trimmed text of every second
     * child node of that element, starting with the second one.
     *
     * @param in the node to search within
     * @param rootNode the name of the outer child
     * @param lookingFor the name of the element whose children are read
     *
     * @return a list containing any text children found for the element
     */
    public static List getChildTexts(Node in,
                                     String rootNode,
                                     String lookingFor)
    {
        List     values = new ArrayList();
        String   value;

        try
        {
            Node root     = findNthChild(in, rootNode,1);
            Node elem     = findNthChild(root, lookingFor,1);
            NodeList kids = elem.getChildNodes();
            int      num  = kids.getLength();

            for (int i = 1; i < num; i += 2)
            {
                Node kid   = kids.item(i);
                Node child = kid.getFirstChild();

                value = "";

                if (child != null)
                {
                    value = child.getNodeValue();
                    value = value.trim();
                }

                values.add(value);
            }
        }
        catch (Exception e)
        {
            logger.error(strings[16] + lookingFor + strings[17] + e.getMessage());
            logger.debug("", e);
        }

        return values;
    }


    /**
     * Change a specified attribute contained within a document and referenced
     * by its node name to a specified value.
     *
     * @param document - document containing the node to change
     * @param nodeName - node containing the attribute to change
     * @param textNodeLabel - name of the child node holding the attribute
     * @param attrName - name of the attribute to re-set
     * @param attrValue - new value of the attribute
     */
    public static boolean setAttributeValue(Document document,
                                            String   nodeName,
                                            String   textNodeLabel,
                                            String   attrName,
                                            String   attrValue)
    {
        return setAttributeValueAtPosition(document,
                                           nodeName,
                                           1,
                                           textNodeLabel,
                                           1,
                                           attrName,
                                           attrValue);
    }


    /**
     * Change a specified attribute contained within a document and referenced
     * by its node name to a specified value.
     *
     * @param document document containing the node to change
     * @param nodeName node containing the attribute to change
     * @param textNodeLabel name of the child node holding the attribute
     * @param index instance of the child node
     * @param attrName name of the attribute to re-set
     * @param attrValue new value of the attribute
     */
    public static boolean setAttributeValueAtIndex(Document document,
                                                   String nodeName,
                                                   String textNodeLabel,
                                                   int index,
                                                   String attrName,
                                                   String attrValue)
    {
        return setAttributeValueAtPosition(document,
                                           nodeName,
                                           1,
                                           textNodeLabel,
                                           index,
                                           attrName,
                                           attrValue);
    }


    /**
     * Change a specified attribute contained within a document and referenced by
     * its node name to a specified value.
     *
     * @param document document containing the node to change
     * @param nodeName node containing the attribute to change
     * @param tagIdx instance of the node
     * @param textNodeLabel name of the child node holding the attribute
     * @param attrName name of the attribute to re-set
     * @param attrValue new value of the attribute
     */
    public static boolean setAttributeValueAtTagIndex(Document document,
                                                      String   nodeName,
                                                      int      tagIdx,
                                                      String   textNodeLabel,
                                                      String   attrName,
                                                      String   attrValue)
    {
        return setAttributeValueAtPosition(document,
                                           nodeName,
                                           tagIdx,
                                           textNodeLabel,
                                           1,
                                           attrName,
                                           attrValue);
    }


    /**
     * We need to have access to all of the levels here.
     *
     * @param in
     * @param nodeName
     * @param tagIdx
     * @param textNodeLabel
     * @param tagIndex
     * @param attrName
     * @param attrValue
     *
     * @return TRUE if the attribute value was set, and FALSE
     *     if it wasn't (e.g. for an error).
     */
    public static boolean setAttributeValueAtPosition(Document in,
                                                      String   nodeName,
                                                      int      tagIdx,
                                                      String   textNodeLabel,
                                                      int      tagIndex,
                                                      String   attrName,
                                                      String   attrValue)
    {
        try
        {
            Node node = findNodeAtIndex(in, nodeName, tagIdx, textNodeLabel, tagIndex);

            if (node != null)
            {
                NamedNodeMap attributes = node.getAttributes();
                Node         attribute  = attributes.getNamedItem(attrName);

                attribute.setNodeValue(attrValue.trim());

                return true;
            }
        }
        catch (Exception e)
        {
            logger.error(strings[11] + attrName + strings[10] + e.getMessage());
            logger.debug("", e);
        }

        return false;
    }


    /**
     * Get the value of an attribute of the first direct child with the given
     * label within the first element with the given node name.
     *
     * @param doc
     * @param nodeName
     * @param textNodeLabel
     * @param attrName
     *
     * @return the value of the attribute, or the empty string ("") if the attribute couldn't be found.
     */
    public static String getAttributeValue(Document doc,
                                           String   nodeName,
                                           String   textNodeLabel,
                                           String   attrName)
    {         
        return getAttributeValueAtPosition(doc, nodeName, 1, textNodeLabel, 1, attrName);
    }


    /**
     * Get the value of an attribute of the first direct child with the given
     * label within the nth element with the given node name.
     *
     * @param doc
     * @param nodeName
     * @param nameIndex
     * @param textNodeLabel
     * @param attrName
     *
     * @return the value of the attribute, or the empty string ("") if the attribute couldn't be found.
     */
    public static String getAttributeValueAtIndex(Document doc,
                                                  String   nodeName,
                                                  int      nameIndex,
                                                  String   textNodeLabel,
                                                  String   attrName)
    {
        return getAttributeValueAtPosition(doc, nodeName, nameIndex, textNodeLabel, 1, attrName);
    }


    /**
     *
     * @param doc
     * @param nodeName
     * @param textNodeLabel
     * @param tagIndex
     * @param attrName
     *
     * @return the value of the attribute, or the empty string ("") if the attribute couldn't be found.
     */
    public static String getAttributeValueAtTagIndex(Document doc,
                                                     String   nodeName,
                                                     String   textNodeLabel,
                                                     int      tagIndex,
                                                     String   attrName)
    {
        return getAttributeValueAtPosition(doc, nodeName, 1, textNodeLabel, tagIndex, attrName);
    }


    /**
     *
     * @param doc
     * @param nodeName
     * @param nameIdx
     * @param textNodeLabel
     * @param tagIndex
     * @param attrName
     *
     * @return the value of the attribute, or the empty string ("") if the attribute couldn't be found.
     */
    public static String getAttributeValueAtPosition(Document doc,
                                                     String   nodeName,
                                                     int      nameIdx,
                                                     String   textNodeLabel,
                                                     int      tagIndex,
                                                     String   attrName)
    {
        try
        {
            Node node = findNodeAtIndex(doc, nodeName, nameIdx, textNodeLabel, tagIndex);

            if (node != null)
            {
                NamedNodeMap attributes = node.getAttributes();
                Node         attribute  = attributes.getNamedItem(attrName);
                String       id         = attribute.getNodeValue();

                id = id.trim();

                return id;
            }
        }
        catch (Exception e)
        {
            logger.error(strings[2] + attrName + strings[3] + e.getMessage());
            logger.debug("", e);
        }

        return "";
    }

    /**
     * Remove the first element named 'parentNode' from the first element
     * named 'childNode' in the Document held in 'doc'.
     *
     * @param doc XML document
     * @param childNode tag name of the element to remove from
     * @param parentNode tag name of the element to remove
     *
     * @return the element the child was removed from, or null if it could not be found
     */
    public static Node removeChild(Document doc,
                                   String   childNode,
                                   String   parentNode)
    {
        NodeList parentList;
        Node     parent = null;

        try
        {
            parentList = doc.getElementsByTagName(childNode.trim());
            parent     = parentList.item(0);
        }
        catch (Exception e)
        {
            logger.error(strings[20] + childNode + strings[21] + e.getMessage());
            logger.debug("", e);
            return null;
        }

        try
        {
            parent.removeChild(doc.getElementsByTagName(parentNode.trim()).item(0));
        }
        catch (Exception e)
        {
            logger.error(strings[18] + parentNode + strings[19] + e.getMessage());
            logger.debug("", e);
        }

        return parent;
    }
    

    /**
     * Return the ith child of the specified parent node with the given label,
     * provided that child has child nodes itself.
     *
     * @param parent
     * @param childLabel
     * @param i 1-based instance of the child
     *
     * @return the child, or null if it could not be found
     */
    private static Node findNthChild(Node   parent,
                                     String childLabel,
                                     int    i)
        throws Exception
    {
        Node  found     = null;
        int   startIdx  = i;
        Node  child     = null;

        try
        {
            NodeList children = parent.getChildNodes();
            int      numKids  = children.getLength();

            for (int cIdx = 0; cIdx < numKids; cIdx++)
            {
                child    = children.item(cIdx);

                try
                {
                    if (child.getNodeName().equalsIgnoreCase(childLabel))
                    {
                        startIdx -= 1;

                        if (child.hasChildNodes() && (startIdx == 0))
                        {
                            found = child;
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
            logger.error(strings[26] + childLabel + strings[25] + startIdx + strings[27]
            		        + e.getMessage());

            logger.debug("", e);
            throw e;
        }
        return found;
    }


    /**
     * This method will find the "nth" node with a given label, then
     * traverse it's children looking for the nth child with a given
     * label.
     *
     * @param document XML Document
     * @param outerLabel name of the parent node to search within (e.g. label of node in which a particular element
     *        is to be found)
     * @param firstElementIndex serialized position of the first element (node) of the specified label type in the
     *        outer label
     * @param innerLabel the target node to find
     * @param secondElementIndex index of the inner node to find
     *
     * @return the found inner node, or null if it could not be found.
     */
    private static Node findNodeAtIndex(Document document,
                                        String   outerLabel,
                                        int      firstElementIndex,
                                        String   innerLabel,
                                        int      secondElementIndex)
        throws Exception
    {
        Node firstElem      = null;
        Node secondElem     = null;

        try
        {
            NodeList nodes  = document.getElementsByTagName(outerLabel);

            firstElem  = nodes.item(firstElementIndex - 1);

            if (firstElem != null)
            {
                secondElem = findNthChild(firstElem, innerLabel, secondElementIndex);
            }
        }
        catch (Exception e)
        {
            logger.error(strings[1] + innerLabel + strings[0] + e.getMessage());
            logger.debug("", e);
            throw e;    
        }

        return secondElem;
    }


    /**
     * Get the first occurence of a named element occurring as a descendant of a 
     * specified parent element.
     *
     * @param parent The element whose first occurring descendant element of the
     *               specified name is to be returned
     * @param childElemName The name of the element to return
     *
     * @return The first occurring element of the specified name below the 
     *         provided parent node, or null if there is none
     */
    public static Element getFirstElementByTagName(Element parent,
                                                   String  childElemName)
    {
        NodeList nodes = parent.getElementsByTagName(childElemName);
        
        if (nodes.getLength() > 0)
        {
            return (Element) nodes.item(0);
        }
    
        return null;
    }

    /**
     * Find the first node of the specified type with a given attribute name and
     * attribute value as a child of a node whose label is specified in the 
     * 'lookFor' parameter.
     *
     * @param doc - the XML document to search.
     * @param lookFor - the parent node name.
     * @param nestedNodeName
     * @param attName
     * @param attValue
     *
     * @return the node or null if one cannot be located.
     */
    public static Node findNodeByAttribute(Document doc,
                                           String   lookFor,
                                           String   nestedNodeName,
                                           String   attName,
                                           String   attValue)
    {
        NodeList parents = doc.getElementsByTagName(lookFor);
        int      numPars = parents.getLength();
        Node     found   = null;

        for (int pIter = 0; pIter < numPars; pIter++)
        {
            Node parent = parents.item(pIter);

            NodeList children   = parent.getChildNodes();
            int      numChildren= children.getLength();

            for (int cIter = 0; cIter < numChildren; cIter++)
            {
                Node child = children.item(cIter);

                if (child.getNodeName().equalsIgnoreCase(nestedNodeName))
                {
                    NamedNodeMap attribs = child.getAttributes();
                    Node         node    = attribs.getNamedItem(attName);
                    String       value   = node.getNodeValue();

                    if (value.trim().equalsIgnoreCase(attValue))
                    {
                        found = child;
                        break;
                    }
                }
            }

            if (found != null)
            {
                break;
            }
        }

        return found;
    }


    /**
     * Checks whether the root element of the given XML document has the
     * expected name.
     *
     * @param doc the Document to check
     *
     * @return TRUE if the root element has the expected name
     */
    public static boolean hasRootElement(Document doc)
    {
        Element rootElem = doc.getDocumentElement();
        return strings[28].equals(rootElem.getNodeName());
    }


    /**
     * Recursively adds tree nodes for the given XML nodes, in document order,
     * below the given tree node.
     *
     * @param tModel
     * @param rootNode
     * @param nodes
     * @param maxAttrIdx maximum number of attributes shown per node
     */
    private static void buildTreeNodes(DefaultTreeModel        tModel,
                                       DefaultMutableTreeNode rootNode,
                                       NodeList               nodes,
                                       int maxAttrIdx)
    {
        for (int nodeIdx = (nodes.getLength() - 1); nodeIdx >= 0; nodeIdx--)
        {
            Node         node        = nodes.item(nodeIdx);
            StringBuilder nodeName    = new StringBuilder(node.getNodeName());
            int           numAttrs    = 0;
            int           numChildren = 0;

            NamedNodeMap attrs = node.getAttributes();

            NodeList children = node.getChildNodes();

            if (attrs != null)
            {
                int attrLen = attrs.getLength();
                numAttrs    = ((attrLen > maxAttrIdx) ? maxAttrIdx : attrLen);
            }

            if (children != null)
            {
                numChildren = children.getLength();
            }

            if ((numAttrs > 0) || (numChildren > 0))
            {
                while (nodeName.indexOf("") > -1)
                {
                    nodeName.setCharAt(nodeName.indexOf(""), ' ');
                }
            }

            if (numAttrs > 0)
            {
                for (int i = 0 ; i < numAttrs ; i++)
                {
                    nodeName.append(strings[15]).append(attrs.item(i).getNodeName());
                    nodeName.append (strings[13]).append (attrs.item(i).getNodeValue());
                    nodeName.append(strings[12]);
                }
            }

            if ((numChildren == 1) && (node.getFirstChild() != null))
            {
                nodeName.append(strings[14])
                        .append(node.getFirstChild().getNodeValue());
            }

            DefaultMutableTreeNode tNode = null;

            if ((numAttrs > 0) || (numChildren > 0))
            {
                tNode = new DefaultMutableTreeNode(nodeName, true);
                tModel.insertNodeInto(tNode, rootNode, 0);
            }

            if (numChildren > 0)
            {
                buildTreeNodes(tModel, tNode, children, maxAttrIdx);
            }
        }
    }


}
