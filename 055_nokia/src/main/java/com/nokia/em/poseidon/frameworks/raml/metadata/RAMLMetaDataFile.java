/*
 * Parses a RAML metadata XML document into managed-object descriptions keyed by class name plus
 * one header, and can write them back as XML. Each constructor first calls init to create the maps
 * and register the six default validators under type names. Some constructors then let custom
 * validators replace or extend those defaults, and every constructor then reads the given source.
 * buildModel walks the children of the first pdmeta element, turning managedObject nodes into
 * RAMLMetaManagedObject instances, which receive this file, and the header node into a
 * RAMLMetaHeader. Interface filters set here are also pushed to each managed object already held.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLFileBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLIntegerValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLStringValidator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RAMLMetaDataFile extends RAMLFileBase
{

    private static final long serialVersionUID = 1779697591181485545L;

    private static final RAMLStringValidator VALIDATOR_STRING = new RAMLStringValidator();
    private static final RAMLEnumValidator VALIDATOR_ENUM = new RAMLEnumValidator();
    private static final RAMLBitValidator VALIDATOR_BIT = new RAMLBitValidator();
    private static final RAMLDecimalValidator VALIDATOR_DECIMAL = new RAMLDecimalValidator();
    private static final RAMLIntegerValidator VALIDATOR_INTEGER = new RAMLIntegerValidator();
    private static final RAMLBooleanValidator VALIDATOR_BOOLEAN = new RAMLBooleanValidator();
    
    private Map<String, RAMLMetaManagedObject> myMetaManagedObjects;
    private Map<String, RAMLMetaParameter> myMetaParameters;

    private RAMLMetaHeader myHeader;
    private Map<String, RAMLValidator> myValidators;
    private List<RAMLInterfaceFilter> myInterfaceFilters;

    /**
     * Passed to readManagedObject for every managed object node read. The constructors that take
     * it assign it before reading starts, and init leaves it untouched.
     */
    private boolean myReadDeletedParameters = false;

    /**
     * init must run before reading so that the maps and default validators already exist when the
     * document is processed.
     */
    public RAMLMetaDataFile(String fileName) throws Exception, SAXException, IOException
    {
        init();
        readFrom(fileName);
    }

    public RAMLMetaDataFile(InputStream is) throws Exception, SAXException, IOException
    {
        init();
        readFrom(is);
    }

    public RAMLMetaDataFile(File file) throws Exception, SAXException, IOException
    {
        init();
        readFrom(file);
    }
    
    public RAMLMetaDataFile(File file, boolean readDeletedObjects) throws Exception, SAXException, IOException
    {
        this.myReadDeletedParameters = readDeletedObjects;
        init();
        readFrom(file);
    }

    public RAMLMetaDataFile(String fileName, Map<String, RAMLValidator> customValidators) throws Exception, SAXException,
            IOException
    {
        init();
        // Custom validators go in after the defaults, so a custom entry keyed "string" or
        // "integer" replaces the built-in one, while any new key simply adds a type.
        insertCustomValidators(customValidators);
        readFrom(fileName);
    }

    public RAMLMetaDataFile(InputStream is, Map<String, RAMLValidator> customValidators) throws Exception, SAXException,
            IOException
    {
        init();
        insertCustomValidators(customValidators);
        readFrom(is);
    }
    
    public RAMLMetaDataFile(File file, Map<String, RAMLValidator> customValidators, boolean readDeletedObjects) throws Exception,
    SAXException, IOException
    {
        myReadDeletedParameters = readDeletedObjects;
        init();
        insertCustomValidators(customValidators);
        readFrom(file);
    }
    
    public RAMLMetaDataFile(File file, Map<String, RAMLValidator> customValidators) throws Exception, SAXException,
            IOException
    {
        init();
        insertCustomValidators(customValidators);
        readFrom(file);
    }

    public void init()
    {
        this.myMetaManagedObjects = new HashMap<String, RAMLMetaManagedObject>();
        this.myMetaParameters = new HashMap<String, RAMLMetaParameter>();
        this.myValidators = new HashMap<String, RAMLValidator>();
        this.myInterfaceFilters = new ArrayList<RAMLInterfaceFilter>();
        initDefaultValidators();
    }

    private void initDefaultValidators()
    {
        myValidators.put("string", VALIDATOR_STRING);
        myValidators.put("integer", VALIDATOR_INTEGER);
        myValidators.put("bit", VALIDATOR_BIT);
        myValidators.put("boolean", VALIDATOR_BOOLEAN);
        myValidators.put("decimal", VALIDATOR_DECIMAL);
        myValidators.put("enumeration", VALIDATOR_ENUM);
    }

	/**
	 * Clears the previous filters first, so each call replaces rather than adds to them. A null
	 * array leaves the list empty and is still handed on to every managed object. Only objects
	 * present at call time receive the filters, because the loop runs over a snapshot of the
	 * current map.
	 */
	public void setInterfaceFilters(RAMLInterfaceFilter... filters)
	{
        myInterfaceFilters.clear();
        if (null != filters)
        {
        	for (RAMLInterfaceFilter filter : filters)
        	{
        		myInterfaceFilters.add(filter);
        	}
        }
        for (RAMLMetaManagedObject metaM : getMetaManagedObjects())
        {
        	metaM.setInterfaceFilters(filters);
        }
	}

    public RAMLMetaManagedObject getMetaManagedObject(String className)
    {
        return myMetaManagedObjects.get(className);
    }

    /**
     * Returns the first managed object whose class name appears as no child of any managed object,
     * checked in the map's iteration order. For A with child B and B with child C, only A
     * qualifies. Returns null when the map is empty or when every class is some object's child.
     */
    public RAMLMetaManagedObject getRootMetaManagedObject()
    {
        List<RAMLMetaManagedObject> tmp = getMetaManagedObjects();
        boolean isRoot = true;
        for (RAMLMetaManagedObject mo : getMetaManagedObjects())
        {
            isRoot = true;
            for (RAMLMetaManagedObject comp : tmp)
            {
                for (RAMLChildManagedObject ch : comp.getChildManagedObjects())
                {
                    if (ch.getClassName().equals(mo.getClassName()))
                    {
                        isRoot = false;
                    }
                }
            }

            if (isRoot)
            {
                return mo;
            }
        }
        return null;
    }

    /**
     * Looks only in the file-level parameter map. The two-argument form instead asks the named
     * managed object and yields null for an unknown class name.
     */
    public RAMLMetaParameter getMetaParameter(String pName)
    {
        return myMetaParameters.get(pName);
    }

    public RAMLMetaParameter getMetaParameter(String className, String pName)
    {
        RAMLMetaManagedObject tmp = getMetaManagedObject(className);
        return tmp != null ? tmp.getMetaParameter(pName) : null;
    }

    /**
     * Builds a new list on each call, so changing it does not touch the map, and its order follows
     * the hash map.
     */
    public List<RAMLMetaParameter> getMetaParameters()
    {
        List<RAMLMetaParameter> tmp = new ArrayList<RAMLMetaParameter>(myMetaParameters.size());
        tmp.addAll(myMetaParameters.values());
        return tmp;
    }

    public List<RAMLMetaManagedObject> getMetaManagedObjects()
    {
        List<RAMLMetaManagedObject> tmp = new ArrayList<RAMLMetaManagedObject>(myMetaManagedObjects.size());
        tmp.addAll(myMetaManagedObjects.values());
        return tmp;
    }
    
    /**
     * A later object with the same class name replaces the earlier one.
     */
    public void addMetaManagedObject(String className, RAMLMetaManagedObject object)
    {
        // Managed objects without any parameters are skipped
        if (!object.getMetaParameters().isEmpty())
        {
            myMetaManagedObjects.put(className, object);
        }
    }

    public RAMLValidator getValidator(String validatorType)
    {
        return myValidators.get(validatorType);
    }

    public void setValidator(String key, RAMLValidator validator)
    {
        myValidators.put(key, validator);
    }

    public RAMLMetaHeader getHeader()
    {
        return this.myHeader;
    }

    private void insertCustomValidators(Map<String, RAMLValidator> customValidators)
    {
        myValidators.putAll(customValidators);
    }

    private void createMetaManagedObject(Node managedObject)
    {
        NamedNodeMap moAttributes = managedObject.getAttributes();
        RAMLMetaManagedObject mo = new RAMLMetaManagedObject(moAttributes, this);
        
        // The object is keyed by its own class name only after reading, so one that ends up with
        // no parameters is dropped by addMetaManagedObject.
        mo.readManagedObject(managedObject, myReadDeletedParameters);
        addMetaManagedObject(mo.getClassName(), mo);
    }

    private void createHeader(Node header)
    {
        this.myHeader = new RAMLMetaHeader(header);
    }

    @Override
    public void buildModel(Document doc)
    {
        // Only the first pdmeta element is used, and only its direct children are examined, so
        // text nodes and other element names are ignored. If several header children occur, the
        // last one read becomes the header.
        Node ramlNode = doc.getElementsByTagName("pdmeta").item(0);

        Node ramlChildNode = null;

        NodeList ramlChildNodes = ramlNode.getChildNodes();

        for (int i = 0; i < ramlChildNodes.getLength(); i++)
        {

            ramlChildNode = ramlChildNodes.item(i);

            if (ramlChildNode.getNodeName().equals("managedObject"))
            {
                createMetaManagedObject(ramlChildNode);
            }
            else if (ramlChildNode.getNodeName().equals("header"))
            {
                createHeader(ramlChildNode);
            }
        }
    }

    @Override
    public void destroy()
    {
        clear();
        super.destroy();
    }

    @Override
    protected void clear()
    {
        // Empties only the managed-object and parameter maps; the header, validators and interface
        // filters stay as they are.
        this.myMetaManagedObjects.clear();
        this.myMetaParameters.clear();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("Metadata file content:\n");
        // A file read without a header element prints "null" here.
        sb.append(myHeader);
        sb.append("\n");
        for (RAMLMetaManagedObject mo : getMetaManagedObjects())
        {
            sb.append(mo.toString());
            sb.append("\n");
        }

        return sb.toString();
    }
    
    @Override
    public String toXmlString()
    {
    	StringBuilder tagData = new StringBuilder();
    	// Writes a fixed XML declaration and a pdmeta root with version 2.2, then the header and
    	// then each managed object in hash-map order. myHeader must be set, meaning a header
    	// element must have been read, before this is called.
    	tagData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    	tagData.append("\n");
    	tagData.append("<pdmeta version=\"2.2\">");
    	tagData.append("\n");
    	
    	tagData.append(myHeader.toXmlString());
    	
    	for (RAMLMetaManagedObject metaMO : myMetaManagedObjects.values())
    	{
    		tagData.append(metaMO.toXmlString());
		}
    	
    	tagData.append("</pdmeta>");

    	return tagData.toString();
    }
}
