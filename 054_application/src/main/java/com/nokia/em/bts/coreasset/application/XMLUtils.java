package com.nokia.em.bts.coreasset.application;


import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Static DOM helpers. Child element names are matched case-insensitively, and below a given node
 * only its direct children are searched.
 */
public class XMLUtils
{
	/**
	 * Parsing of XML file to DOM
	 *  
	 * @param strXML String of xml file.
	 * @return Document if XML file is parsed without errors, otherwise null.
	 */
	public static synchronized Document parseDoc(String strXML)
    {
        // The input source below is built outside the try, so a null string throws
        // NullPointerException to the caller rather than returning null. getBytes uses the
        // platform default charset, while the parser takes the encoding from the XML declaration,
        // or UTF-8 when there is none.
        Document doc = null;
                         
        // Wrap the xml string as an input source
        InputSource inputSource = new InputSource (new ByteArrayInputStream(strXML.getBytes()));
        DocumentBuilderFactory docBF = null;
        
        docBF = DocumentBuilderFactory.newInstance();
        // The parse is not namespace-aware and does not validate. External entities are not
        // resolved.
        docBF.setNamespaceAware(false);
        DocumentBuilder docBuilder = null;                
        try
        {
            // Do not resolve external entities
            docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilder = docBF.newDocumentBuilder();
            // Errors and warnings are only printed. After a fatal error the parser still throws,
            // and the catch below turns that into a null result.
            docBuilder.setErrorHandler(new ErrorHandler()
            {
                public void error(SAXParseException exception)
                    throws SAXException
                {                	
                    System.out.println("XML error" + exception.getLocalizedMessage());
                }
    
                public void fatalError(SAXParseException exception)
                    throws SAXException
                {
                	System.out.println("XML fatalError" + exception.getLocalizedMessage());
                	
                }
    
                public void warning(SAXParseException exception)
                    throws SAXException
                {
                    System.out.println("XML warning" + exception.getLocalizedMessage());
                }
            }
            );
            doc = docBuilder.parse(inputSource);            
        }
        catch(Exception x)
        {            	
            // The whole input text is printed with the error.
            System.out.println("Could not parse document: " + strXML + " error: " + x);
            doc = null;
            
        }
        return doc;
                
    }
	
    /**
     * Gets value of attribute in XML
     * 
     * @param node of attribute
     * @param attributeName what to find 
     * @return attribute value or if not found null
     */
    public static String getAttributeValue(Node node, String attributeName){
        Node attribute = null;
        if (node.hasAttributes()){
            NamedNodeMap map = node.getAttributes();
            if(map != null)
            {
                attribute = map.getNamedItem(attributeName);
            }
            if (attribute != null)
            {
                return attribute.getNodeValue();
            }
        }
        return null;
    }
    
    /**
     * Gets node value by tree of nodes and node name
     * 
     * @param nodeParent parent of node
     * @param strNodeName what to look for
     * @return Returns node value if found otherwise empty string
     */
	public static String getNodeValue(Node nodeParent, String strNodeName){
		// Returns the trimmed value of the first child of the first matching element that has
		// children. Empty matches are skipped, so a later element of the same name can win. When
		// nothing matches the result is "", never null. The match's first child must be a text
		// node.
		NodeList children = nodeParent.getChildNodes();
		int numChildren = children.getLength();
		
		for (int i = 0; i < numChildren; i++){
			Node node = children.item(i);
			
			if (node.getNodeName().equalsIgnoreCase(strNodeName) && node.hasChildNodes()){
				//Target node is found
				String retVal = node.getFirstChild().getNodeValue();
				return retVal.trim();			
			}
		}
		return "";

	}
	
	/**
	 * Get node by parent node an name
	 * @param parentNode node whose children are searched
	 * @param strNodeName name of the child node
	 * @return Returns node if found otherwise null.
	 */
	public static Node getNode(Node parentNode, String strNodeName){
		
		// Returns the first direct child with that name, even one with no content.
		NodeList children = parentNode.getChildNodes();
		int numChildren = children.getLength();
		
		for (int i = 0; i < numChildren; i++){
			Node node = children.item(i);			
			if (node.getNodeName().equalsIgnoreCase(strNodeName)){
				//Target node is found
				return node;				
			}
		}
		return null;
	}
	
	public final static String getAttributeValue(Document doc, String strParentNode, String strNodeName,
            int intNodeIndex, String strAttribute){
        // Uses the first element named strParentNode. Both indices are 1-based.
        return getAttributeValue(doc, strParentNode, 1, strNodeName, intNodeIndex, strAttribute);
       
	}
	
	/**
     * Returns node by root node and return node value, if there are / will be duplicate names they
     * will be needed to distinguished by other properties like attribute in that case
     * NOTE! First one which passes the properties is returned
     * 
     * null is returned if not found.
     * @param doc Document
     * @param strElementRoot Root element name
     * @param strElementName Element name
     * @param strAttrName Attribute name for what we are looking for
     * @param strAttrValue Value of attribute that we are looking from mentioned element.
     * @return Returns node of found criteria else null.
     */
    public final static Node getNodeByAttribute(Document doc, String strElementRoot, String strElementName,
            String strAttrName, String strAttrValue) {

    	Node retNode = null;
        NodeList rootList = doc.getElementsByTagName(strElementRoot);
        int numRootList = rootList.getLength();

        for (int iRootList = 0; iRootList < numRootList; iRootList++){
        	NodeList children = rootList.item(iRootList).getChildNodes();
            int numChildren = children.getLength();

            for (int i = 0; i < numChildren; i++){
            	Node node = children.item(i);

            	if (node.getNodeName().equalsIgnoreCase(strElementName)){
            		
            		String attrValue = getAttributeValue(node, strAttrName);
            		// The trimmed attribute value only has to contain strAttrValue, ignoring case,
            		// so name="FlexiBTS" matches "BTS".
            		if(attrValue != null && attrValue.trim().toUpperCase().contains(strAttrValue.toUpperCase()))
            			return node;
            			
            	}
            }
        }


        return retNode;
    }
    
    /**
     * Gets the value of a sibling element of the element whose text matches the given value.
     * 
     * @param doc Document
     * @param strElementRoot Root element name
     * @param strElementName Element name
     * @param strElementValue Value of the element name (the text inside the node)
     * @param strTargetElement Element where we need to get the value
     * @return Target element value if found, otherwise empty string
     */
    public final static String getNodeValueByNodeValue(Document doc, String strElementRoot, String strElementName,
            String strElementValue, String strTargetElement) {
    
        String strRetValue = "";
        
        NodeList rootList = doc.getElementsByTagName(strElementRoot);
        int numRootList = rootList.getLength();
    
        for (int iRootList = 0; iRootList < numRootList; iRootList++){
            NodeList children = rootList.item(iRootList).getChildNodes();
            int numChildren = children.getLength();
    
            for (int i = 0; i < numChildren; i++){
                Node node = children.item(i);
    
                if (node.getNodeName().equalsIgnoreCase(strElementName)){
                    // The element's text is compared whole, ignoring case, but is not trimmed
                    // first.
                    if(node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null && node.getFirstChild().getNodeValue().equalsIgnoreCase(strElementValue)){                    
                        int numN = children.getLength();
                        // Searches all siblings of the match, the match itself included, and
                        // returns the first one with the target name. Its text is not trimmed.
                        for (int n = 0; n < numN; n++){
                            if(children.item(n).getNodeName().equalsIgnoreCase(strTargetElement)){
                                strRetValue = children.item(n).getFirstChild() == null ? "" : children.item(n).getFirstChild().getNodeValue();
                                return strRetValue;
                            }
                        }                    
                    }
                }
            }
        }
    
    
        return strRetValue;
    }

	/**
	 * 
	 * Gets attribute value from XML document
	 * 
	 * @param doc Document
     * @param strParentNode Parent node of target node 
     * @param intParentIndex Parent node index 
     * @param strNodeName Target node where attribute is
     * @param intNodeIndex Target node index 
     * @param strAttribute Target node attribute name    
     * @return Attribute value on success otherwise empty string ("")
     */  
    
    public final static String getAttributeValue(Document doc, String strParentNode, int intParentIndex,
            String strNodeName, int intNodeIndex, String strAttribute){
    
        try
        {
            // Indices are 1-based. A missing attribute throws inside the try and, like any other
            // failure, yields "".
            Node node = searchNode(doc, strParentNode, intParentIndex, strNodeName, intNodeIndex);
            
            if(node == null)
            	return "";
            	
            NamedNodeMap attrMap = node.getAttributes();
            
            String strValue = attrMap.getNamedItem(strAttribute).getNodeValue();
            
        	return strValue.trim();
        	        
        }
        catch (Exception e)
        {
            System.out.println ("Failed to read attribute " + strAttribute + " in XML-file: " + e);
        }
       
        return "";
    
    }
    
    /**
     * Gets node value from XML document
     * 
     * @param doc Document
     * @param strParentNode Parent node of target node 
     * @param intParentIndex Parent node index 
     * @param strNodeName Target node what is searched
     * @return Node value on success otherwise empty string ("")
     */
    public final static String getNodeValue(Document doc, String strParentNode, int intParentIndex,
            String strNodeName){
        // Takes the first matching child.
        return getNodeValue(doc, strParentNode, intParentIndex, strNodeName, 1);
    }
    
    /**
     * Gets node value from XML document
     * 
     * @param doc Document
     * @param strParentNode Parent node of target node 
     * @param intParentIndex Parent node index 
     * @param strNodeName Target node what is searched
     * @param intNodeIndex Target nodes index
     * @return Node value on success otherwise empty string ("")
     */
    public final static String getNodeValue(Document doc, String strParentNode, int intParentIndex,
            String strNodeName, int intNodeIndex){
    
        try
        {
            Node node = searchNode(doc, strParentNode, intParentIndex, strNodeName, intNodeIndex);
            // A matching element with no children yields "".
            if(node == null || node.getFirstChild() == null)
                return "";
            
            String strValue = node.getFirstChild().getNodeValue();

            return strValue.trim();
        }
        catch (Exception e)
        {
              System.out.println ("Failed to read node " + strNodeName + ". Exception : " + e);
        }
        return "";
    
    }

    /**
     * Parses value of the node from given parent node with given tag.
     * 
     * @param nodeParent Parent node whose direct children are searched. 
     * @param strNodeName Target node name.
     * @param trim Whether the value is trimmed.
     * @return Empty if not found otherwise nodes value.
     */
    public final static String getNodeValue(Node nodeParent, String strNodeName, boolean trim){
        NodeList children = nodeParent.getChildNodes();
        int numChildren = children.getLength();
        
        for (int i = 0; i < numChildren; i++){
            Node node = children.item(i);
            
            if (node.getNodeName().equalsIgnoreCase(strNodeName) && node.hasChildNodes()){
                //Target node is found
                String retVal = node.getFirstChild().getNodeValue();
                // Same lookup as getNodeValue(Node, String), but trimming is optional.
                return trim ? retVal.trim() : retVal;           
            }
        }
        return "";

    }


	/**
	 * 
	 * @param myStream XML File in input stream
	 * @param schema Schema content as a string
	 * @param handler ErrorHandler to handle parsing errors
	 * @return Parsed document or null if failure.
	 */
	public final static Document parseDoc(InputStream myStream, String schema, DefaultHandler handler){

		try
		{			
			DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();

			// Do not resolve external entities
			docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			DocumentBuilder docBuilder;
			
			// Namespace awareness and schema validation are turned on only when a handler is
			// given. Without one, the document is parsed as is, with the parser's default error
			// handling.
			if (handler != null)
			{
				docBF.setNamespaceAware(true);
				docBF.setValidating(true);
				docBF.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
				docBF.setAttribute(JAXP_SCHEMA_SOURCE, schema);
			}
			
			docBuilder = docBF.newDocumentBuilder();
			
			if (handler != null)
			{
				docBuilder.setErrorHandler(handler);
			}

			// The stream is not closed here, because the caller owns it.
			Document doc = docBuilder.parse(new InputSource(myStream));
					
			return doc;
			
		}catch(Exception e){
			// Any failure, including a validation error the handler throws, is printed and yields
			// null.
			e.printStackTrace();			
		}
		return null;
	}
	
	private final static Node searchNode(Document doc, String strParentNode, int intParentIndex,
	        String strNodeName, int intNodeIndex) throws Exception{

        Node retNode = null;
	    try
	    {
	        // intParentIndex is 1-based. NodeList.item returns null for 0, negative or too large
	        // indices, which gives a null result.
	        Node parentNode = doc.getElementsByTagName(strParentNode).item(intParentIndex - 1);
    
            if(parentNode != null)
            {
                retNode = searchChildByIndex(parentNode,strNodeName,intNodeIndex);
            }    
            return retNode;
	    
	    }
	    catch (Exception e)
	    {
		    System.out.println ("Error when searching node " + strNodeName + ". Exception: " + e);

		    throw e;
	    }
	}
	
	private final static Node searchChildByIndex(Node parentNode, String strNodeName, int intNodeIndex) throws Exception{
		
	    Node retNode = null;
		try
		{
			NodeList childNodes = parentNode.getChildNodes();
			
			int numChildNodes = childNodes.getLength();
	
			for (int i = 0; i < numChildNodes; i++){
				
				Node node = childNodes.item(i);
				
				if (node.getNodeName().equalsIgnoreCase(strNodeName)){
					// Counts down once per same-named child, so index 2 returns the second such
					// child. An index of 0 or less never reaches 0 and gives null.
					intNodeIndex--;
					
					if (intNodeIndex == 0){					
						retNode = node;
						break;

					}
				}				
			}	
			
			return retNode;
		
		}
		catch (Exception e)
		{
			System.out.println ("Error when searching child " + strNodeName + e);
			throw e;
		}
	}

    
	private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    

    /**
     * Builds a RAML plan holding the given managed object, with a header log entry that names the
     * application, and returns it as XML text.
     */
    public static String createRamlMessage(RAMLManagedObject managedObject, String appInfo) {
        RAMLFile ramlFile = new RAMLFile();
        RAMLCMData cmData = ramlFile.createCMData();
        RAMLLogEntry log = new RAMLLogEntry();
        log.setAction("created");
        log.setAppInfo(appInfo);
        // The timestamp is Date.toString text in the default time zone.
        log.setDateTime(new Date().toString());
        cmData.getHeader().addLog(log);
        cmData.addMO(managedObject);
        return ramlFile.toXmlString();
    }
}
