/*
 * Reads RAML configuration XML into an in-memory model and writes that model back out as XML. On
 * the DOM path, buildModel walks the raml root down to cmData blocks, their header logs and their
 * managed objects with parameters, lists and extensions, creating model objects as it goes.
 * writeTo always rebuilds the shared myDOMDocument from scratch and then serializes it, so each
 * write reflects the model as it is at that moment. A separate SAX path, parseSiteWithSax, streams
 * one site's data into the first CM data block through a RAMLSaxHandler. Metadata is held
 * alongside the model and can be merged from several sources.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Holds the list of CM data blocks, the RAML version and optional metadata on top of the attribute
 * store it inherits, and converts between that model and DOM documents.
 */
public class RAMLFile extends RAMLFileBase
{
	private static final long serialVersionUID = 8023331666913775452L;
	// Contains site classes which are still pending for parsing
	private SortedSet<String> mySitesToBeParsed = new TreeSet<String>();

    /**
     * CM data blocks in document order; created by init, emptied by clear and set to null by
     * destroy, so the object must not be used after destroy.
     */
    private List<RAMLCMData> myCMData;
    /**
     * Scratch DOM used only while writing; createEmptyDOM replaces it on every write, and it is
     * transient so it is not kept when the object is serialized.
     */
    protected transient Document myDOMDocument;
    /**
     * Defaults to 2.1; buildModel overwrites it from the file, and addRAMLModelToDOM writes it as
     * the version attribute and turns it into the schema name.
     */
    private double myVersion = 2.1;
    /**
     * Stays null until a constructor, addMetaData or a caller sets it; clearMetaData drops it
     * again.
     */
    private RAMLMetaDataFile myMetaData;

    /**
     * Builds an empty model with one empty CM data list and no metadata.
     */
    public RAMLFile()
    {
        super();
        init();
    }

    /**
     * init runs before readFrom so the CM data list exists before anything is read into it.
     */
    public RAMLFile(String fileName) throws Exception, SAXException, IOException {
        super();
        init();
        readFrom(fileName);
    }

    public RAMLFile(Document doc) throws Exception, SAXException, IOException {
        super();
        init();
        readFrom(doc);
    }

    public RAMLFile(InputStream is) throws Exception, SAXException, IOException {
        super();
        init();
        readFrom(is);
    }

    public RAMLFile(File file) throws Exception, SAXException, IOException {
        super();
        init();
        readFrom(file);
    }

    /**
     * metaData is assigned after this(), because init inside that constructor resets myMetaData to
     * null and would otherwise wipe it.
     */
    public RAMLFile(RAMLMetaDataFile metaData)
    {
        this();
        myMetaData = metaData;
    }

    /**
     * The file is read before the metadata is attached, so metadata is not available while
     * reading; it is set only once reading has finished.
     */
    public RAMLFile(String fileName, RAMLMetaDataFile metaData) throws Exception,
            SAXException, IOException
    {
        this(fileName);
        myMetaData = metaData;
    }

    public RAMLFile(InputStream is, RAMLMetaDataFile metaData) throws Exception,
            SAXException, IOException
    {
        this(is);
        myMetaData = metaData;
    }

    public RAMLFile(File file, RAMLMetaDataFile metaData) throws Exception,
            SAXException, IOException
    {
        this(file);
        myMetaData = metaData;
    }

    /**
     * Replaces the CM data list without destroying the old entries and drops the metadata; calling
     * it on a filled model discards its content.
     */
    public void init()
    {
        myCMData = new ArrayList<RAMLCMData>();
        myMetaData = null;
    }

    /**
     * The order matters: createEmptyDOM must come first because it replaces myDOMDocument, then
     * the model is added, then the result is written.
     */
    public void writeTo(String fileName) throws Exception
    {
        createEmptyDOM();
        addRAMLModelToDOM();
        saveDOMToFile(fileName);
    }

    /**
     * Same steps as the file variant; the caller keeps ownership of os, and saveDOMToFile does not
     * close it.
     */
    public void writeTo(OutputStream os) throws Exception
    {
        createEmptyDOM();
        addRAMLModelToDOM();
        saveDOMToFile(os);
    }

    /**
     * The new block is bound to this file and appended at the end, then returned so the caller can
     * fill it.
     */
    public RAMLCMData createCMData()
    {
        RAMLCMData cmData = new RAMLCMData(this);
        myCMData.add(cmData);
        return cmData;
    }

    /**
     * Appends the given block and points it back at this file; the same block added twice appears
     * twice in the list.
     */
    public void addCMData(RAMLCMData cmData)
    {
        myCMData.add(cmData);
        cmData.setRAMLFile(this);
    }

    /**
     * clear must run while myCMData is still set, since it walks the list to destroy each block
     * before the fields are nulled.
     */
    @Override
    public void destroy()
    {
        clear();
        myCMData = null;
        myDOMDocument = null;
        super.destroy();
    }

    public List<RAMLCMData> getCMData()
    {
        return myCMData;
    }

    /**
     * Destroys each block first so its own resources are released, then empties the list, which
     * stays usable afterwards.
     */
    @Override
    protected void clear()
    {
        for (int i = 0; i < myCMData.size(); i++)
        {
            myCMData.get(i).destroy();
        }
        myCMData.clear();
    }

    public void setVersion(double version) {
        myVersion = version;
    }

    public double getVersion() {
        return myVersion;
    }

    protected void saveDOMToFile(String fileName) throws TransformerException,
            IllegalArgumentException
    {
        try
        {
            // The stream is closed also if the transform throws. Only a missing or unopenable path
            // is turned into IllegalArgumentException.
            FileOutputStream os = new FileOutputStream(fileName);
            try
            {
                saveDOMToFile(os);
            }
            finally
            {
                IOUtils.closeQuietly(os);
            }
        }
        catch (FileNotFoundException e)
        {
            // Turns a path that cannot be opened into an unchecked IllegalArgumentException that
            // keeps the original exception as its cause.
            throw new IllegalArgumentException("Given file name (" + fileName
                    + ") is invalid.", e);
        }
    }

    /**
     * Serializes whatever myDOMDocument currently holds, so createEmptyDOM and addRAMLModelToDOM
     * must run first; output is indented XML with a text/xml media type.
     */
    protected void saveDOMToFile(OutputStream os) throws TransformerException,
            IllegalArgumentException
    {
        TransformerFactory transFact = TransformerFactory.newInstance();
        Transformer transformer = transFact.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
        transformer.transform(new DOMSource(myDOMDocument), new StreamResult(os));
    }

    /**
     * build all root level objects by checking some data from RAML XML top node
     * first, check if (file) version matches to readable ("2.0") checking
     * root element of xml
     * 
     * @param doc
     */
    @Override
    public void buildModel(Document doc)
    {
        // Takes the first element named raml anywhere in the document; the document must contain
        // one, because the cast and attribute lookup below need a node.
        Node ramlNode = doc.getElementsByTagName("raml").item(0);
        Node ramlChildNode = null;
        NodeList ramlChildNodes = null;
        Attr versionElement = ((Element) ramlNode).getAttributeNode("version");
        // Used when the root has no version attribute, so such files are treated as 2.1.
        Double version = new Double("2.1");

        if (versionElement != null)
        {
            // Parsed with Double, so a non-numeric version attribute throws NumberFormatException
            // and stops the build.
            version = new Double(versionElement.getValue());
        }

        /* checking version of raml ("2.0" or above) */
        if (ramlNode.getNodeName().equals("raml") && version >= 2.0)
        {
            // Only reached for version 2.0 or higher; for a file marked 1.5, for example, nothing
            // is built and myVersion keeps its previous value.
            myVersion = version;
            // Stored through Double.toString, so a file attribute of "2" is recorded as "2.0".
            setAttribute("version", version.toString());
            ramlChildNodes = ramlNode.getChildNodes();
            int size = ramlChildNodes.getLength();
            for (int i = 0; i < size; i++)
            {
                ramlChildNode = ramlChildNodes.item(i);

                // Only cmData children are taken; whitespace text nodes and any other elements
                // under raml are skipped.
                if (ramlChildNode.getNodeName().equals("cmData"))
                {
                    createRAMLCMData(ramlChildNode);
                }
            }
        }
    }

    /**
     * create RAMLCMData object if exists in the buildmodel
     * 
     * @param ramlChildNode
     */
    private void createRAMLCMData(Node ramlChildNode)
    {
        // The block is created and registered with this file before its attributes and children
        // are read, so it is in the list even if the node has no content.
        RAMLCMData cmData = createCMData();

        if (ramlChildNode.hasAttributes())
        {
            NamedNodeMap nodeAttributes = ramlChildNode.getAttributes();
            int size = nodeAttributes.getLength();
            for (int i = 0; i < size; i++)
            {
                Node tempChildNode = nodeAttributes.item(i);
                // Every attribute of the cmData element is copied as is, with no filtering by
                // name.
                cmData.setAttribute(tempChildNode.getNodeName(), tempChildNode.getNodeValue());
            }
        }
        
        NodeList cmDataChildNodes = ramlChildNode.getChildNodes();
        int size = cmDataChildNodes.getLength();
        // Children are handled in document order; only managedObject and header elements are read,
        // and any other node is skipped.
        for (int j = 0; j < size; j++)
        {
            Node tempChildNode = cmDataChildNodes.item(j);
            if (tempChildNode.getNodeName().equals("managedObject"))
            {                      
                createRAMLManagedObject(tempChildNode, cmData);
            } else if (tempChildNode.getNodeName().equals("header")){
            	createRAMLHeader(tempChildNode, cmData);
            }
        }
    }
    
    /**
     * Create RAMLHeader from the header node of the dom document
     * @param headerNode header node
     * @param cmData CM data the header belongs to
     */
    private void createRAMLHeader(Node headerNode, RAMLCMData cmData){
    	// A header object is created even when the header element is empty, so the block always
    	// gets one when a header element is present.
    	cmData.createHeader();    	

    	if (headerNode.hasChildNodes()){
    		NodeList allLogNodes = headerNode.getChildNodes();
    		RAMLHeader header = cmData.getHeader();
    		RAMLLogEntry logEntry = null;
    		for (int i = 0; i < allLogNodes.getLength(); i++){
    			// Only log children become entries; whitespace text and other elements between
    			// them are ignored.
    			if (allLogNodes.item(i).getNodeName().equals("log")){
    			logEntry = new RAMLLogEntry();	
    			
    			Node logNode = allLogNodes.item(i);
    			NamedNodeMap logAttributes = logNode.getAttributes();
    			
    			/*Loop through all logNode's attributes and set the values to RAMLlog*/
    				for (int j = 0; j < logAttributes.getLength(); j++){
    					Node attributeNode = logAttributes.item(j);
    					String nodeName = attributeNode.getNodeName();
    					// Only the six known attribute names are mapped to the entry; any other
    					// attribute on a log element is dropped.
    					if (nodeName.equals("action")){
    						logEntry.setAction(attributeNode.getNodeValue());
    					} else if (nodeName.equals("appInfo")){
    						logEntry.setAppInfo(attributeNode.getNodeValue());
    					} else if (nodeName.equals("dateTime")){
    						logEntry.setDateTime(attributeNode.getNodeValue());
    					} else if (nodeName.equals("user")){
    						logEntry.setUser(attributeNode.getNodeValue());
    					} else if (nodeName.equals("adaptationVersionMinor")){
    						logEntry.setAdaptationVersionMinor(attributeNode.getNodeValue());
    					} else if (nodeName.equals("appVersion")){
    						logEntry.setAppVersion(attributeNode.getNodeValue());
    					}
    				} 
    				/* If log node has a child node, set its value to the content*/
    				if (logNode.hasChildNodes()){
    					// Only the first child's value is used as content; for a log that starts
    					// with a text node this is that text.
    					Node textNode = logNode.getFirstChild();
    					logEntry.setContent(textNode.getNodeValue());
    				}
    				// Each log is added to the header in document order, after all its attributes
    				// and content have been set.
    				header.addLog(logEntry);
    			}
    		}
    	}
    }

    /**
     * @param managedObjectNode
     * @param cmData
     */
    private void createRAMLManagedObject(Node managedObjectNode, RAMLCMData cmData)
    {
        // distName and class must be present, since their nodes are read without a null check;
        // operation is optional and only decides which constructor is used.
        RAMLManagedObject managedObject;

        NamedNodeMap moAttributes = managedObjectNode.getAttributes();
        if (moAttributes.getNamedItem("operation") != null)
        {
            managedObject = new RAMLManagedObject(
                moAttributes.getNamedItem("distName").getNodeValue(),
                moAttributes.getNamedItem("class").getNodeValue(), moAttributes.getNamedItem(
                    "operation").getNodeValue(), cmData);
        }
        else
        {
            managedObject = new RAMLManagedObject(
                moAttributes.getNamedItem("distName").getNodeValue(),
                moAttributes.getNamedItem("class").getNodeValue(), cmData);
        }
        // Every attribute, including distName, class and operation, is also stored in the generic
        // attribute store, which setAttributes later uses when writing.
        for (int i = 0; i < moAttributes.getLength(); i++)
        {
            Node attribute = moAttributes.item(i);
            managedObject.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }

        if (managedObjectNode.hasChildNodes())
        {
            NodeList childNodes = managedObjectNode.getChildNodes();
            for (int j = 0; j < childNodes.getLength(); j++)
            {
                Node childNode = childNodes.item(j);
                // p becomes a direct parameter, list a named list and extension a named extension;
                // other child nodes such as whitespace text are skipped.
                if (childNode.getNodeName().equals("p"))
                {
                    RAMLParameter parameter = createRAMLParameter(childNode);
                    managedObject.setParameter(parameter);
                }
                else if (childNode.getNodeName().equals("list"))
                {
                    createRAMLList(childNode, managedObject);
                }
                else if (childNode.getNodeName().equals("extension"))
                {
                    createExtension(childNode, managedObject);
                }
            }
        }
    }

    /**
     * Four cases: name and text give a named parameter, text only uses the single-argument
     * constructor, name only gives value "", and neither gives name and value both "".
     */
    private RAMLParameter createRAMLParameter(Node parameterNode)
    {
        RAMLParameter parameter;
        if (parameterNode.hasChildNodes())
        {
            // The value is taken from the first child node only, which for a p element holding
            // plain text is that text.
            Node childTextNode = parameterNode.getFirstChild();
            if (((Element) parameterNode).getAttributeNode("name") != null)
            {
                parameter = new RAMLParameter(((Element) parameterNode).getAttributeNode(
                    "name").getNodeValue(), childTextNode.getNodeValue());
            }
            else
            {
                parameter = new RAMLParameter(childTextNode.getNodeValue());
            }
        }
        else
        {
            if (((Element) parameterNode).getAttributeNode("name") != null)
            {
                parameter = new RAMLParameter(((Element) parameterNode).getAttributeNode(
                    "name").getNodeValue(), "");
            }
            else
            {
                parameter = new RAMLParameter("", "");
            }
        }
        return parameter;
    }

    /**
     * Decides the list kind from its children. In indented XML the first child is a whitespace
     * text node, so when a sibling exists the second node is checked instead; for example, a line
     * break and then a p element makes a parameter list.
     */
    private void createRAMLList(Node listNode, RAMLManagedObject managedObject)
    {
        if (listNode.hasChildNodes())
        {
            Node firstNode = listNode.getFirstChild();
            if (firstNode.getNextSibling() != null)
                firstNode = firstNode.getNextSibling();
            if (firstNode.getNodeName().equals("p"))
            {
                // A list whose checked node is p is read as a parameter list, one whose checked
                // node is item as an item list; anything else, or no children at all, gives an
                // empty item list.
                createRAMLParaList(listNode, managedObject);
            }
            else if (firstNode.getNodeName().equals("item"))
            {
                createRAMLItemList(listNode, managedObject);
            }
            else
            {
                createEmptyRAMLItemList(listNode, managedObject);
            }
        }
        else
        {
            createEmptyRAMLItemList(listNode, managedObject);
        }
    }

    /**
     * The list element must carry a name attribute; the result has that name and no items.
     */
    private void createEmptyRAMLItemList(Node listNode, RAMLManagedObject managedObject)
    {
        RAMLItemList emptyList = new RAMLItemList();
        emptyList.setName(((Element) listNode).getAttributeNode("name")
                .getNodeValue());
        managedObject.addList(emptyList);
    }

    /**
     * Same detection as createRAMLList, but when children exist and the checked node is neither p
     * nor item, no list is added to the extension.
     */
    private void createRAMLListForExtension(Node listNode, RAMLExtension extension)
    {
        if (listNode.hasChildNodes())
        {
            Node firstNode = listNode.getFirstChild();
            if (firstNode.getNextSibling() != null)
                firstNode = firstNode.getNextSibling();
            if (firstNode.getNodeName().equals("p"))
            {
                createRAMLParaListForExtension(listNode, extension);
            }
            else if (firstNode.getNodeName().equals("item"))
            {
                createRAMLItemListForExtension(listNode, extension);
            }
        }
        else
        {
            RAMLItemList emptyList = new RAMLItemList();
            emptyList.setName(((Element) listNode).getAttributeNode("name")
                    .getNodeValue());
            extension.addList(emptyList);
        }
    }

    /**
     * The extension element must have a name attribute; an extension without children is still
     * added, with only its name.
     */
    private void createExtension(Node extensionNode, RAMLManagedObject managedObject)
    {
        if (extensionNode.hasChildNodes())
        {
            RAMLExtension extension = new RAMLExtension();
            extension.setName(((Element) extensionNode)
                    .getAttributeNode("name").getNodeValue());
            NodeList childNodes = extensionNode.getChildNodes();
            for (int j = 0; j < childNodes.getLength(); j++)
            {
                Node childNode = childNodes.item(j);
                // Only p and list children are read inside an extension; nested extensions and
                // other nodes are skipped.
                if (childNode.getNodeName().equals("p"))
                {
                    RAMLParameter parameter = createRAMLParameter(childNode);
                    extension.setParameter(parameter);
                }
                else if (childNode.getNodeName().equals("list"))
                {
                    createRAMLListForExtension(childNode, extension);
                }
            }
            managedObject.addExtension(extension);
        }
        else
        {
            RAMLExtension extension = new RAMLExtension();
            extension.setName(((Element) extensionNode)
                    .getAttributeNode("name").getNodeValue());
            managedObject.addExtension(extension);
        }

    }

    /**
     * Each parameter is linked both to the owning managed object and to this list before being
     * added, and the whole list is attached to the object once it is complete.
     */
    private void createRAMLParaList(Node listNode, RAMLManagedObject managedObject)
    {
        RAMLParameterList parameterList = new RAMLParameterList();
        parameterList.setName(((Element) listNode).getAttributeNode("name")
                .getNodeValue());
        NodeList parameterNodes = listNode.getChildNodes();
        for (int i = 0; i < parameterNodes.getLength(); i++)
        {
            if (parameterNodes.item(i).getNodeName().equals("p"))
            {
                RAMLParameter parameter = createRAMLParameter(parameterNodes.item(i));
                parameter.setRAMLManagedObject(managedObject);
                parameter.setParent(parameterList);
                parameterList.add(parameter);
            }
        }
        managedObject.addList(parameterList);
    }

    /**
     * Unlike the managed-object variant, parameters here are linked only to their parent list, not
     * to a managed object.
     */
    private void createRAMLParaListForExtension(Node listNode, RAMLExtension extension)
    {
        RAMLParameterList parameterList = new RAMLParameterList();
        parameterList.setName(((Element) listNode).getAttributeNode("name")
                .getNodeValue());
        NodeList parameterNodes = listNode.getChildNodes();
        for (int i = 0; i < parameterNodes.getLength(); i++)
        {
            if (parameterNodes.item(i).getNodeName().equals("p"))
            {
                RAMLParameter parameter = createRAMLParameter(parameterNodes.item(i));
                parameter.setParent(parameterList);
                parameterList.add(parameter);
            }
        }
        extension.addList(parameterList);
    }

    /**
     * Item attributes are copied one by one and each p under an item becomes a parameter linked to
     * the managed object; items are added in document order.
     */
    private void createRAMLItemList(Node listNode, RAMLManagedObject managedObject)
    {
        RAMLItemList itemList = new RAMLItemList();
        itemList.setName(((Element) listNode).getAttributeNode("name")
                .getNodeValue());
        NodeList itemNodes = listNode.getChildNodes();
        for (int j = 0; j < itemNodes.getLength(); j++)
        {
            if (itemNodes.item(j).getNodeName().equals("item"))
            {
                RAMLItem item = new RAMLItem();
                Node itemNode = itemNodes.item(j);
                NamedNodeMap itemAttributes = itemNode.getAttributes();
                for (int i = 0; i < itemAttributes.getLength(); i++)
                {
                    Node attribute = itemAttributes.item(i);
                    item.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
                }
                if (itemNode.hasChildNodes())
                {
                    NodeList itemListNodes = itemNode.getChildNodes();
                    for (int k = 0; k < itemListNodes.getLength(); k++)
                    {
                        Node tempNode = itemListNodes.item(k);
                        if (tempNode.getNodeName().equals("p"))
                        {
                            RAMLParameter itemParameter = createRAMLParameter(tempNode);
                            itemParameter.setRAMLManagedObject(managedObject);
                            item.addParameter(itemParameter);
                        }
                    }
                }
                itemList.add(item);
            }
        }
        managedObject.addList(itemList);
    }

    /**
     * Unlike the managed-object variant, item attributes are not copied and parameters are not
     * linked to a managed object.
     */
    private void createRAMLItemListForExtension(Node listNode, RAMLExtension extension)
    {
        RAMLItemList itemList = new RAMLItemList();
        itemList.setName(((Element) listNode).getAttributeNode("name")
                .getNodeValue());
        NodeList itemNodes = listNode.getChildNodes();
        for (int j = 0; j < itemNodes.getLength(); j++)
        {
            if (itemNodes.item(j).getNodeName().equals("item"))
            {
                RAMLItem item = new RAMLItem();
                Node itemNode = itemNodes.item(j);
                if (itemNode.hasChildNodes())
                {
                    NodeList itemListNodes = itemNode.getChildNodes();
                    for (int k = 0; k < itemListNodes.getLength(); k++)
                    {
                        Node tempNode = itemListNodes.item(k);
                        if (tempNode.getNodeName().equals("p"))
                        {
                            RAMLParameter itemParameter = createRAMLParameter(tempNode);
                            item.addParameter(itemParameter);
                        }
                    }
                }
                itemList.add(item);
            }
        }
        extension.addList(itemList);
    }
    
    /**
     * Replaces myDOMDocument with a new empty document, dropping anything built by an earlier
     * write.
     */
    private void createEmptyDOM() throws FactoryConfigurationError,
            ParserConfigurationException
    {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;

        docBuilder = docBuilderFactory.newDocumentBuilder();
        myDOMDocument = docBuilder.newDocument();
    }

    private void addRAMLModelToDOM()
    {
        // Convert RAMLFile (and CMData, RAMLMO...) to DOM Document
        Element typeElement = myDOMDocument.createElement("raml");
        // Example: myVersion 2.1 gives version="2.1" and xmlns="raml21.xsd", because
        // getRamlVersionWithoutDot removes the dot.
        typeElement.setAttribute("version", Double.toString(myVersion));
        typeElement.setAttribute("xmlns", ("raml").concat(getRamlVersionWithoutDot()).concat(
                ".xsd"));
        myDOMDocument.appendChild(typeElement);
        // Each CM data block becomes a cmData element holding its attributes, then its header,
        // then its managed objects in list order.
        for (int i = 0; i < myCMData.size(); i++)
        {
            RAMLCMData cmData = myCMData.get(i);
            List<RAMLManagedObject> ramlMOs = cmData.getMOs();
            Element cmDataElement = myDOMDocument.createElement("cmData");
            setAttributes(cmDataElement, cmData);
            typeElement.appendChild(cmDataElement);
            // Every block's getHeader must return a header here, because ramlHeaderToDOM reads its
            // logs without a null check.
            cmDataElement.appendChild(ramlHeaderToDOM(cmData));
            Iterator<RAMLManagedObject> ite = ramlMOs.iterator();
            while (ite.hasNext())
            {
                cmDataElement.appendChild(ramlMOToDOM(ite.next()));
            }
        }
    }

    /**
     * Removes the character at index 1, which is the dot only for a one-digit major version; 2.0
     * gives "20" and 2.1 gives "21".
     */
    private String getRamlVersionWithoutDot()
    {
        StringBuffer versionBuffer = new StringBuffer(Double.toString(myVersion));
        versionBuffer.deleteCharAt(1);
        return versionBuffer.toString();
    }

    /**
     * Writes one log element per entry in list order; dateTime, action, user, appInfo and
     * appVersion are always set as attributes.
     */
    private Element ramlHeaderToDOM(RAMLCMData cmData)
    {
    	RAMLHeader header = cmData.getHeader();
    	Element headerElement = myDOMDocument.createElement("header");
    	List<RAMLLogEntry> logs = header.getLogs();
    	Iterator<RAMLLogEntry> ite = logs.iterator();
    	while (ite.hasNext())
    	{
    		RAMLLogEntry log = ite.next();
    		Element logElement = myDOMDocument.createElement("log");
    		logElement.setAttribute("dateTime", log.getDateTime());
    		logElement.setAttribute("action", log.getAction());
    		logElement.setAttribute("user", log.getUser());
    		logElement.setAttribute("appInfo", log.getAppInfo());
    		logElement.setAttribute("appVersion", log.getAppVersion());
    		// adaptationVersionMinor and the text content are written only when they are not the
    		// empty string, so empty values leave no attribute or text node.
    		if (!"".equals(log.getAdaptationVersionMinor())){
    			logElement.setAttribute("adaptationVersionMinor", log.getAdaptationVersionMinor());
    		}
    		if (!"".equals(log.getContent())){
    			Text contentText = myDOMDocument.createTextNode(log.getContent());
    			logElement.appendChild(contentText);
    		}
    		headerElement.appendChild(logElement);
    	}
    	return headerElement;
    }
    
    
    /**
     * Copies each key from the object's attribute store onto the element, in the order
     * getAttributeKeys returns them.
     */
    private void setAttributes(Element element, RAMLObject object)
    {
        List<String> attributeKeySet = object.getAttributeKeys();
        Iterator<String> ite = attributeKeySet.iterator();
        while (ite.hasNext())
        {
            String tempKey = ite.next();
            element.setAttribute(tempKey, object.getAttribute(tempKey));
        }

    }

    /**
     * Writes extensions first, then direct parameters, then lists, so child order in the output
     * can differ from the order they had in the file that was read.
     */
    private Element ramlMOToDOM(RAMLManagedObject managedObject)
    {
        Element moElement = myDOMDocument.createElement("managedObject");
        setAttributes(moElement, managedObject);
        List<RAMLExtension> ramlExtensions = managedObject.getExtensions();
        Iterator<RAMLExtension> extIte = ramlExtensions.iterator();
        while (extIte.hasNext())
        {
            moElement.appendChild(ramlExtensionToDOM(extIte.next()));
        }
        List<RAMLParameter> ramlParaList = managedObject.getParameters();
        Iterator<RAMLParameter> paraIte = ramlParaList.iterator();
        while (paraIte.hasNext())
        {
            moElement.appendChild(ramlParameterToDOM(paraIte.next()));
        }

        // Each list becomes a list element with its name; a list that is neither an item list nor
        // a parameter list gets no element at all.
        List<RAMLList<?>> ramlItemList = managedObject.getLists();
        Iterator<RAMLList<?>> itemIte = ramlItemList.iterator();
        while (itemIte.hasNext())
        {
            RAMLList<?> list = itemIte.next();
            Element listElement = myDOMDocument.createElement("list");
            listElement.setAttribute("name", list.getName());
            // deal with ItemList
            if (list instanceof RAMLItemList)
            {
                List<RAMLItem> itemList = ((RAMLItemList) list).getItems();
                Iterator<RAMLItem> ite = itemList.iterator();
                while (ite.hasNext())
                {
                    listElement.appendChild(ramlItemToDOM(ite.next()));
                }
                moElement.appendChild(listElement);
            }
            // deal with Para List
            else if (list instanceof RAMLParameterList)
            {
                List<RAMLParameter> paramList = ((RAMLParameterList) list).getParameters();
                Iterator<RAMLParameter> iter = paramList.iterator();
                while (iter.hasNext())
                {
                    // Parameters inside a parameter list are written without a name attribute,
                    // while item parameters and direct parameters keep theirs.
                    listElement.appendChild(ramlParameterListParameterToDOM(iter.next()));
                }
                moElement.appendChild(listElement);
            }
        }

        return moElement;
    }
    
    /**
     * Same layout as a managed object but with no attributes other than name and no nested
     * extensions: parameters first, then lists.
     */
    private Element ramlExtensionToDOM(RAMLExtension extension)
    {
        Element extensionElement = myDOMDocument.createElement("extension");
        extensionElement.setAttribute("name", extension.getName());
        
        List<RAMLParameter> ramlParaList = extension.getParameters();
        Iterator<RAMLParameter> paraIte = ramlParaList.iterator();
        while (paraIte.hasNext())
        {
            extensionElement.appendChild(ramlParameterToDOM(paraIte.next()));
        }

        List<RAMLList<?>> ramlItemList = extension.getLists();
        Iterator<RAMLList<?>> itemIte = ramlItemList.iterator();
        while (itemIte.hasNext())
        {
            RAMLList<?> list = itemIte.next();
            Element listElement = myDOMDocument.createElement("list");
            listElement.setAttribute("name", list.getName());
            // deal with ItemList
            if (list instanceof RAMLItemList)
            {
                List<RAMLItem> itemList = ((RAMLItemList) list).getItems();
                Iterator<RAMLItem> ite = itemList.iterator();
                while (ite.hasNext())
                {
                    listElement.appendChild(ramlItemToDOM(ite.next()));
                }
                extensionElement.appendChild(listElement);
            }
            // deal with Para List
            else if (list instanceof RAMLParameterList)
            {
                List<RAMLParameter> paramList = ((RAMLParameterList) list).getParameters();
                Iterator<RAMLParameter> iter = paramList.iterator();
                while (iter.hasNext())
                {
                    listElement.appendChild(ramlParameterListParameterToDOM(iter.next()));
                }
                extensionElement.appendChild(listElement);
            }
        }

        return extensionElement;
    }
    
    /**
     * A parameter whose value is "" is written as an empty element with only its name, which reads
     * back as value "" through createRAMLParameter.
     */
    private Element ramlParameterToDOM(RAMLParameter parameter)
    {
        Element paraElement = myDOMDocument.createElement("p");
        paraElement.setAttribute("name", parameter.getName());
        if (!"".equals(parameter.getValue()))
        {
            Text paraValue = myDOMDocument.createTextNode(parameter.getValue());
            paraElement.appendChild(paraValue);
        }
        return paraElement;
    }

    /**
     * Writes only the value; reading it back uses the single-argument RAMLParameter constructor
     * because no name attribute is present.
     */
    private Element ramlParameterListParameterToDOM(RAMLParameter parameter)
    {
        Element paraElement = myDOMDocument.createElement("p");
        if (!"".equals(parameter.getValue()))
        {
            Text paraValue = myDOMDocument.createTextNode(parameter.getValue());
            paraElement.appendChild(paraValue);
        }
        return paraElement;
    }

    /**
     * Item attributes come first from the attribute store, then each parameter as a named p
     * element.
     */
    private Element ramlItemToDOM(RAMLItem item)
    {
        Element itemElement = myDOMDocument.createElement("item");
        setAttributes(itemElement, item);
        List<RAMLParameter> itemParameters = item.getParameters();
        Iterator<RAMLParameter> ite = itemParameters.iterator();
        while (ite.hasNext())
        {
            itemElement.appendChild(ramlParameterToDOM(ite.next()));
        }
        return itemElement;
    }

    @Override
    public String toString()
    {
        // Starts with the inherited attribute text, then appends each CM data block's own text on
        // its own line.
        StringBuilder builder = new StringBuilder();
        builder.append("RAMLFile Content: \n");
        builder.append("Attributes: \n");
        builder.append(super.toString());
        Iterator<RAMLCMData> iter = getCMData().iterator();
        while (iter.hasNext())
        {
            builder.append(iter.next().toString() + "\n");
        }
        return builder.toString();
    }

    @Override
    public String toXmlString()
    {
        BufferedInputStream f = null;
        File tempFile = null;
        try
        {
            // Produces the XML by writing the whole model to a temporary file and reading the file
            // back into memory.
            tempFile = File.createTempFile("tempRAML", ".xml");
            writeTo(tempFile.getAbsolutePath());
            // The buffer is sized from the file length, which is cast to int, so the whole file is
            // read into one array.
            byte[] buffer = new byte[(int) tempFile.length()];

            f = new BufferedInputStream(new FileInputStream(tempFile));
            f.read(buffer);
            // Closed before the delete, which can fail while the file is open.
            f.close();
            // If the delete fails, the file is removed when the JVM exits instead.
            if (!tempFile.delete())
            {
                tempFile.deleteOnExit();
            }
            return new String(buffer);
        }
        catch (Exception e)
        {
            // On any failure the stream is closed, the temporary file is removed if it was
            // created, and null is returned.
            IOUtils.closeQuietly(f);
            if (tempFile != null)
            {
                if (!tempFile.delete())
                {
                    tempFile.deleteOnExit();
                }
            }
        }
        return null;
    }

    public RAMLMetaDataFile getMetaData()
    {
        return myMetaData;
    }

    /**
     * With no metadata yet the given object is adopted as is, so later calls merge into that same
     * object; otherwise each of its meta managed objects is added under its class name.
     */
    public void addMetaData(RAMLMetaDataFile metaData)
    {
        if (myMetaData != null)
        {
            Iterator<RAMLMetaManagedObject> iterMOs = metaData.getMetaManagedObjects()
                    .iterator();
            RAMLMetaManagedObject metaMO;
            while (iterMOs.hasNext())
            {
                metaMO = iterMOs.next();
                myMetaData.addMetaManagedObject(metaMO.getClassName(), metaMO);
            }
        }
        else
        {
            myMetaData = metaData;
        }
    }

    /**
     * Only drops the reference; the metadata object itself is left unchanged.
     */
    public void clearMetaData()
    {
        myMetaData = null;
    }

    /**
     * Validates each CM data block in list order, all of them sharing the same validation context.
     */
    public void validate(RAMLValidationContext validationContext)
    {
        for (int i = 0; i < myCMData.size(); i++)
        {
            RAMLCMData tmp = myCMData.get(i);
            tmp.validate(validationContext);
        }
    }

    // Parse without need to have parsing lock.
    public void parseSiteWithSax(TreeSet<String> sites,InputStream is,
			boolean planInOptimisedOrder, RAMLPrevalidationDeltaWatcher changeFinder)
					throws SAXException, IOException {
    	// Sites are added to the pending set, which is sorted and ignores duplicates; parsing
    	// below then uses this set because no lock is passed.
    	mySitesToBeParsed.addAll(sites);
    	
    	parseSiteWithSax(is, planInOptimisedOrder, null, changeFinder);
    }
    
    public void parseSiteWithSax(TreeSet<String> sites,InputStream is,
			boolean planInOptimisedOrder) throws SAXException, IOException {
    	// Same as the four-argument variant with no change watcher.
    	parseSiteWithSax(sites, is, planInOptimisedOrder, null);
    }
    
    /**
     * Parses one site: its class name is taken from the first pending site, either from the lock
     * or from this object's own set, which must not be empty.
     */
    public void parseSiteWithSax(InputStream is, boolean planInOptimisedOrder, RAMLSaxParserLock parserLock, 
    		RAMLPrevalidationDeltaWatcher changeFinder)
    throws SAXException, IOException
    {
    	String siteClass = null;
    	if(parserLock != null){
    		siteClass = parserLock.getSitesToBeParsed().first();
    	}else{
    		siteClass = mySitesToBeParsed.first();
    	}
    	// Keeps the text between the last '/' and the last '-'; for example "a/b/SITE-7" gives
    	// "SITE". A name without '-' makes substring throw.
    	siteClass = siteClass.substring(siteClass.lastIndexOf('/')+1, siteClass.lastIndexOf('-'));
    	// Makes sure at least one CM data block exists, since the handler always fills the first
    	// one.
    	if(myCMData.size() == 0) createCMData();
        XMLReader parser = XMLReaderFactory.createXMLReader();
        parser.setEntityResolver(getEntityResolver());
        if(parserLock != null){
        	// With a lock the handler gets the lock; without one it gets this object's pending set
        	// instead.
        	parser.setContentHandler(new RAMLSaxHandler(planInOptimisedOrder, siteClass, myCMData.get(0), parserLock, changeFinder));
        }else{
        	parser.setContentHandler(new RAMLSaxHandler(planInOptimisedOrder, siteClass, mySitesToBeParsed, myCMData.get(0), changeFinder));
        }
        try{
        	// A SAXException ends parsing without being rethrown; whatever the handler built
        	// before it is kept, and the stream is still closed below.
        	parser.parse(new InputSource(is));
        }catch(SAXException e){
        	Logger.getLogger(getClass()).debug("Stopping RAML model parsing ", e);
        }
        Logger.getLogger(getClass()).debug("RAML model parsed. ");
        if(is != null) is.close();
        // The lock is notified only after the stream is closed, and only when the parse did not
        // end with an IOException.
        if(parserLock != null){
        	parserLock.notifyParsingReady();
        }
    }
}
