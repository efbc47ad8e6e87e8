package com.nokia.em.launcher.utils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Utilities for dealing with XML documents.
 * Contains methods for creating XML documents and performing some handy functionality
 *
 */
public class XmlUtils implements ErrorHandler
{
   
   /** xml schema for xsd files */
   private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
   
   /** The one and only instance of this class */
   private static XmlUtils theInstance;
   
   /** if an error occured in the parsing */
   private boolean myErrorOccurred = false;
   /** The schemafactory */
   private SchemaFactory mySchemaFactory;
   /** Logger to use */
   private Logger myLogger = null;
   /** Name -> schema map */
   private Map<String, Schema> mySchemas = null;
   
   /**
    * Get the instance of the class
    * @return instance
    */
   public static synchronized XmlUtils getInstance()
   {
      if (theInstance == null)
      {
         theInstance = new XmlUtils();
      }
      return theInstance;
   }

   /**
    * Creates a new XmlUtils.
    * Private since this is a singleton
    */
   private XmlUtils()
   {
      myLogger = Logger.getLogger(this.getClass());
      mySchemaFactory = SchemaFactory.newInstance(W3C_XML_SCHEMA);
      mySchemas = new HashMap<String, Schema>();
   }
   
   /**
    * Parses document
    * @param document document as string to be parsed
    * @param schemaName name of the schema resource to validate against
    * @return parsed document
    */
   public synchronized Document parseDoc(String document, String schemaName)
   {
      InputSource input = new InputSource(new StringReader(document));
      DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
      docBF.setNamespaceAware(true);
      DocumentBuilder docBuilder = null;
      Document doc = null;
      try
      {
          // External entities and external DTD loading are disabled before the builder is made;
          // the settings only take effect on builders created afterwards.
          docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
          docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          docBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          // Compiled schemas are cached per name, so each schema resource is loaded only once per
          // process.
          Schema schema = mySchemas.get(schemaName);
          if (schema == null)
          {
              // The schema name is looked up on the class path; if the resource is missing, the
              // failure is logged and null is returned.
              schema = mySchemaFactory.newSchema(getClass().getClassLoader().getResource(schemaName));
              mySchemas.put(schemaName, schema);
          }
          docBF.setSchema(schema);
          docBuilder = docBF.newDocumentBuilder();
          // Warnings and errors go to this object's handlers, which only set a flag; the flag is
          // checked once parsing finishes.
          docBuilder.setErrorHandler(this);
          doc = docBuilder.parse(input);
      }
      catch (Exception x)
      {
          // The whole document text is written to the log on failure.
          myLogger.error("Could not parse document: " + document, x);
          doc = null;
      }
      
      // If any errors occured can not trust the validity of the created document
      
      if (myErrorOccurred)
      {
          // Even a warning discards the document. The flag is reset so the next call starts clean;
          // this relies on parseDoc being synchronized, since the flag is shared.
          doc = null;
          myErrorOccurred = false;
      }
      return doc;
   }
   
   /**
    * Creates new document
    * @return created document
    */
   public Document createDoc()
   {
       DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
       DocumentBuilder docBuilder = null;
       Document doc = null;
       try
       {
           docBuilder = docBF.newDocumentBuilder();
           doc = docBuilder.newDocument();
       }
       catch (Exception x)
       {
           myLogger.error("error: ", x);
           doc = null;
       }
       return doc;
   }
   
   /**
    * Gets attribute value from node
    * @param node where attribute is search from
    * @param attributeName name of attribute
    * @return attribute value
    */
   public String getAttributeValue(Node node, String attributeName)
   {
     // Returns null when the node has no attributes or no attribute with that name.
     if (node.hasAttributes())
     {
         NamedNodeMap map = node.getAttributes();
         Node attribute = null;
         if (map != null)
         {
             attribute = map.getNamedItem(attributeName);
         }
         if ( attribute != null )
         {
            return attribute.getNodeValue();
         }
     }
     return null;
   }

   /**
    * Creates a new node with the specified parent
    * @param doc document
    * @param parentNode parent node
    * @param strElement name of element
    * @param strValue value of element
    * @return node created from element
    */
   public Node makeNode(Document doc, Node parentNode, String strElement, String strValue)
   {
      Node node = parentNode.appendChild(doc.createElement(strElement));
      node.appendChild(doc.createTextNode(strValue));
      return node;
   }
   
   /**
    * Gets node value
    * @param nodeParent parent node
    * @param strNodeName name of sub node of parent node
    * @return sub node's value
    */
   public final String getNodeValue(Node nodeParent,String strNodeName)
   {
      // Returns the trimmed value of the first child node whose name matches, ignoring case, and
      // which has children; otherwise an empty string. The first child must be a text node, or the
      // value may be null.
      NodeList children = nodeParent.getChildNodes();
      int numChildren = children.getLength();
      for (int i=0;i<numChildren;i++)
      {
         Node child = children.item(i);
         if(child.getNodeName().equalsIgnoreCase(strNodeName)&&child.hasChildNodes())
         {
            String retVal = child.getFirstChild().getNodeValue();
            return retVal.trim();
         }
      }
      return "";
   }
   
   /**
    * Gets sub node 
    * @param parentNode parent node
    * @param strNodeName name of sub node
    * @return sub node
    */
   public final Node getNode(Node parentNode, String strNodeName)
   {
      // Returns the first direct child whose name matches, ignoring case, or null if there is
      // none.
      NodeList children = parentNode.getChildNodes();
      int numChildren = children.getLength();
      for (int i=0;i<numChildren;i++)
      {
         Node child = children.item(i);
         if (child.getNodeName().equalsIgnoreCase(strNodeName))
         {
            return child;
         }
      }
      return null;
   }

    /**
     * @param exception is parsing warning
     */
    public void warning(SAXParseException exception)
    {
        myLogger.warn("warning for parsing document.", exception);
        // A warning counts as a failure just like an error, so parseDoc returns null for it.
        myErrorOccurred = true;
    }

    /**
     * @param exception is parsing error
     */
    public void error(SAXParseException exception)
    {
        myLogger.error("error for parsing document.", exception);
        myErrorOccurred = true;
    }

    /**
     * @param exception is fatal parsing error
     */
    public void fatalError(SAXParseException exception)
    {
        myLogger.error("fatalError for parsing document.", exception);
        myErrorOccurred = true;
    }
}
