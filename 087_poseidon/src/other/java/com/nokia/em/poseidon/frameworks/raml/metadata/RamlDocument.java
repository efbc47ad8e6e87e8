package com.nokia.em.poseidon.frameworks.raml.metadata;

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

import com.nokia.em.poseidon.frameworks.raml.XmlDocumentLoader;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChoiceValueValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DateType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalValueValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NullType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValueValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StringType;

/**
 * Represents a RAML document and provides a mechanism to initialise it
 * from a RAML XML document, independenty of input source.
 */
public class RamlDocument extends XmlDocumentLoader
{
    private static final long serialVersionUID = 1779697591181485545L;

    private static final String[] STRINGS = decodeStrings(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    private static final StringType stringType = new StringType() ;
    private static final ChoiceValueValidator integerType = new ChoiceValueValidator();
    private static final DateType dateType = new DateType();
    private static final DecimalValueValidator booleanType = new DecimalValueValidator() ;
    private static final RangeValueValidator numberType = new RangeValueValidator();
    private static final NullType nullType = new NullType();
    
    private Map<String, MetadataElement> resources;
    private Map<String, RamlNode> actions;
    private DocumentInfo info;
    private Map<String, Condition> typeMap;
    private List<Filter> filters;
    private boolean strict = false ;

    /*
     * Decodes the obfuscated string table in place by XOR-ing each
     * character with a repeating five-value key.
     */
    private static String[] decodeStrings(String[] encoded)
    {
        for(int index=0; index<encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();

            for(int pos=0; pos<chars.length; pos++)
            {
                chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            }

            encoded[index] = new String(chars).intern();
        }

        return encoded;
    }

    private static int keyAt(int pos)
    {
        switch(pos % 5)
        {
            case 0:
                return 63;
            case 1:
                return 115;
            case 2:
                return 95;
            case 3:
                return 6;
            default:
                return 75;
        }
    }
    
    /**
     * Construct document from file of given path.
     *
     * @param path Path to file to read document from
     * @throws Exception on failure
     */
    public RamlDocument(String path) throws Exception, SAXException, IOException
    {
        init();
        loadFromPath(path);
    }

    /**
     * Construct document from input stream with default types.
     *
     * @param is Input stream to read document from
     * @throws Exception on failure
     */
    public RamlDocument(InputStream is) throws Exception, SAXException, IOException
    {
        init();
        loadFromStream(is);
    }
    
    /**
     * Construct document from file with default types.
     * 
     * @param file File to read from
     * @throws Exception on failure
     */
    public RamlDocument(File file) throws Exception, SAXException, IOException
    {
        init();
        loadFromFile(file);
    }
    
    /**
     * Construct document from file with default types and strict parsing
     * @param file the file to parse from
     * @param strict strict parsing flag passed to each resource
     */
    public RamlDocument(File file, boolean strict) throws Exception, SAXException, IOException
    {
        this.strict = strict ;
        init();
        loadFromFile(file);
    }

    /**
     * Construct document from file of given path and type validator objects
     *
     * @param path Path to file to read document from
     * @param types a map containing a group of identifed type validators
     * @throws Exception on failure
     */
    public RamlDocument(String path, Map<String, Condition> types) throws Exception, SAXException, IOException
    {
        init();
        putTypes(types);
        loadFromPath(path);
    }

    /**
     * Construct document from input stream with type validator objects.
     *
     * @param is Input stream to read document from
     * @param types a map containing a group of identifed type validators
     * @throws Exception on failure
     */
    public RamlDocument(InputStream is, Map<String, Condition> types) throws Exception, SAXException, IOException
    {
        init();
        putTypes(types);
        loadFromStream(is);
    }
    
    /**
     * Construct document from file with type validator objects and strict parsing
     * @param file the file to parse from
     * @param types a map containing a group of identifed type validators
     * @param strict strict parsing flag passed to each resource
     */
    public RamlDocument(File file, Map<String, Condition> types, boolean strict) throws Exception, SAXException, IOException
    {
        this.strict = strict ;
        init();
        putTypes(types);
        loadFromFile(file);
    }

    /**
     * Construct document from file with type validator objects.
     * 
     * @param file File to read from
     * @param types a map containing a group of identifed type validators
     * @throws Exception on failure
     */
    public RamlDocument(File file, Map<String, Condition> types) throws Exception, SAXException, IOException
    {
        init();
        putTypes(types);
        loadFromFile(file);
    }

    /**
     * Initialise an new, empty document model.
     */
    public void init()
    {
        resources = new HashMap<String, MetadataElement>();
        actions = new HashMap<String, RamlNode>(); 
        typeMap = new HashMap<String, Condition>() ;
        filters = new ArrayList<Filter>();
        
        registerTypes() ;
    }

    private void registerTypes()
    {
        typeMap.put(STRINGS[5], stringType);
        typeMap.put(STRINGS[8], numberType);
        typeMap.put(STRINGS[7], dateType);
        typeMap.put(STRINGS[4], nullType);
        typeMap.put(STRINGS[3], booleanType);
        typeMap.put(STRINGS[6], integerType);
    }

    /**
     * Adds a list of filters to the document and passes them on
     * to every resource.
     *
     * @param filter the list of filters to apply to the document
     */
    public void applyFilters(Filter... filter)
    {
        filters.clear() ;
        
        /*
         * add filter to internal list of filters
         */
        if(filter != null)
        {
            for(Filter fil: filter)
            {
                filters.add(fil);
            }
        }
        /*
         * add filter/constraints to every resource of the model
         */
        for(MetadataElement resource: getResources())
        {
            resource.setConstraints(filter);
        }
    }

    /**
     * Get resource with given name from document.
     * 
     * @param name Name of resource to get
     * @return Resource, or null if does not exist   
     */
    public MetadataElement getResource(String name)
    {
        return resources.get(name);
    }

    public MetadataElement findRootResource()
    {
        boolean isRoot ;
        List<MetadataElement> resources = getResources() ;
        
        for(MetadataElement base: getResources())
        {
            isRoot = true ;

            for(MetadataElement check: resources)
            {
                for(Parameter child: check.getItems())
                {
                    if(child.getName().equals(base.getName()))
                    {
                        isRoot = false ;
                        break ;
                    }
                }
                if(!isRoot)
                {
                    break ;
                }
            }
            if(isRoot)
            {
                return base ;
            }
        }
        
        return null ;
    }

    public RamlNode getAction(String name)
    {
        return actions.get(name);
    }

    public RamlNode findAction(String resourceName, String method)
    {
        MetadataElement resource = getResource(resourceName);
        return (resource != null)? resource.getMember(method) : null ;
    }
    
    public List<RamlNode> getActions()
    {
        List<RamlNode> retval = new ArrayList(actions.size());
        
        retval.addAll(actions.values());
        
        return retval ;
    }

    public List<MetadataElement>  getResources()
    {
        List<MetadataElement> retval = new ArrayList(resources.size());
        
        retval.addAll(resources.values());
        
        return retval ;
    }
    
    public void putResource(String resourceName, MetadataElement resource)
    {
        if(!resource.getMembers().isEmpty())
        {
            resources.put(resourceName, resource) ;
        }
    }

    public Condition getType(String name)
    {
        return typeMap.get(name);
    }

    public void putType(String name, Condition type)
    {
        typeMap.put(name, type);
    }

    public DocumentInfo getInfo()
    {
        return info;
    }

    private void putTypes(Map<String, Condition> types)
    {
        typeMap.putAll(types);
    }

    private void loadResource(Node node)
    {
        NamedNodeMap attrs = node.getAttributes();
        MetadataElement resource = new MetadataElement(attrs, this);
        
        resource.readNode(node, strict);
        
        putResource(resource.getName(), resource);
    }

    private void loadInfo(Node node)
    {
        info = new DocumentInfo(node);
    }
    
    @Override
    public void processDocument(Document document)
    {
        String name;
        Node node;
        NodeList root = document.getElementsByTagName(STRINGS[11]).item(0).getChildNodes();

        for (int i = 0; i < root.getLength(); i++)
        {
            node = root.item(i);
            name = node.getNodeName();

            if (name.equals(STRINGS[10]))
            {
                loadResource(node);
                continue ;
            }
            if (name.equals(STRINGS[9]))
            {
                loadInfo(node);
            }
        }
    }

    @Override
    public void reset()
    {
        prepare();
        super.reset();
    }
    
    @Override
    protected void prepare()
    {
        resources.clear();
        actions.clear();
    }

    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder() ;

        buffer.append(STRINGS[12]) ;
        buffer.append(info) ;
        buffer.append("\n") ;
        
        for(MetadataElement resource: getResources())
        {
            buffer.append(resource.toString()) ;
            buffer.append("\n") ;
        }
        return buffer.toString() ;
    }

    @Override
    public String toDescriptor()
    {
        StringBuilder buffer = new StringBuilder() ;
        
        buffer.append(STRINGS[1]) ;
        buffer.append("\n") ;
        buffer.append(STRINGS[0]) ;
        buffer.append("\n") ;
        buffer.append(info.getSummary()) ;

        for(MetadataElement resource: resources.values())
        {
            buffer.append(resource.describe());
        }

        buffer.append(STRINGS[2]) ;
        
        return buffer.toString();
    }
}
