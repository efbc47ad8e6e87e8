package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the OC's managed object in meta data. As it is read
 * from XML and therefore is generic.
 */
public class RAMLMetaManagedObject
{
    private String myClass;

    private String myVersion;

    private LoggerWrapper myLogger;

    private List<RAMLChildManagedObject> myChildManagedObjects;

    private Map<String, RAMLMetaParameter> myMetaParameters;

    private List<RAMLInterface> myInterfaces;

    private RAMLDescription myDescription;

    private RAMLMetaDataFile myMetaFile;

    private List<RAMLInterfaceFilter> myInterfaceFilters;

    private ResourceBundle myResourceBundle;

    private Map myProperties;

    /**
     * 
     * Creates a new instance of <code>RAMLMetaManagedObject</code>.
     * 
     * @param aClass
     *            <code>String</code> class name.
     * 
     * @param aMetaFile
     *            the meta data this managed object belongs to
     */
    public RAMLMetaManagedObject(String aClass, RAMLMetaDataFile aMetaFile)
    {
        super();

        myClass = aClass;

        myMetaFile = aMetaFile;

        myLogger = LoggerWrapper.getLogger();

        myInterfaces = new ArrayList<RAMLInterface>();

        myInterfaceFilters = new ArrayList<RAMLInterfaceFilter>();

        myChildManagedObjects = new ArrayList<RAMLChildManagedObject>();

        myMetaParameters = new HashMap<String, RAMLMetaParameter>();

        myResourceBundle = I18n.getI18n().getBundle(getClass());

        myProperties = new HashMap();
    }

    /**
     * Sets the interface filters for this meta mo
     * 
     * @param interfaceFilters interface filters, or <code>null</code> to only clear them
     */
    public void setInterfaceFilters(RAMLInterfaceFilter... interfaceFilters)
    {
        // Existing filters are always cleared first; null or no arguments leave the list empty,
        // which means every interface matches.
        myInterfaceFilters.clear();

        if (interfaceFilters != null)
        {
            for (RAMLInterfaceFilter ramlInterfaceFilter : interfaceFilters)
            {
                myInterfaceFilters.add(ramlInterfaceFilter);
            }
        }
    }

    /**
     * Returns meta parameter with given <code>aName</code>
     * 
     * @param aName
     *            name of meta parameter
     * @return parameter with given name or <code>null</code> if no such
     *         parameter exists in this managed object
     */
    public RAMLMetaParameter getMetaParameter(String aName)
    {
        return myMetaParameters.get(aName);
    }
    
    /**
     * Returns instance parameter, if exists
     * @return instance parameter
     */
    public RAMLMetaParameter getInstanceParameter()
    {
    	// HashMap iteration order decides which one is returned if several non-deleted instance
    	// parameters exist.
    	for( RAMLMetaParameter p : myMetaParameters.values())
    	{
    		if( p.isInstanceParameter() && !p.isDeleted())
    		{
    			return p;
    		}
    	}
    	return null;
    }
    

    /**
     * Returns meta parameter with given name which belong to a list parameter.
     * List is identified with <code>aListName</code> and meta parameter with
     * the unique <code>aName</code> within the list.<br>
     * <br>
     * All meta parameters belonging to a list parameter can be used for
     * validation of the values in the list.
     * 
     * @param aListName
     *            name of the list parameter
     * @param aName
     *            name of meta parameter belonging to the list.
     * 
     * @return the parameter or <code>null</code> if no parameter with such
     *         architectural name exists in this MO
     */
    public RAMLMetaParameter getMetaParameterFromList(String aListName,
            String aName)
    {
        RAMLMetaParameter parameter = (RAMLMetaParameter) myMetaParameters
                .get(aListName);
        // A simple-type parameter has no nested parameters, so only complex types can be looked up
        // by list entry name.
        if ((parameter == null) || parameter.isSimpleType())
        {
            return null;
        }
        else
        {
            return ((RAMLComplexType) parameter.getValueType())
                    .getParameter(aName);
        }
    }

    /**
     * Returns the class name of the managed object.
     * 
     * @return <code>String</code> value of the class.
     */
    public String getClassName()
    {
        return myClass;
    }

    /**
     * Returns the meta parameters of the ManagedObject.
     * 
     * @return <code>List<RAMLMetaParameter></code> meta parameters for the
     *         managed object.
     */
    public List<RAMLMetaParameter> getMetaParameters()
    {
        // Returns a new list each call; changes to it do not affect this object's parameters.
        return new ArrayList<RAMLMetaParameter>(myMetaParameters.values());
    }

    public void readManagedObject(Node aNode)
    {
        NamedNodeMap attributes = aNode.getAttributes();

        // A missing version attribute is stored as an empty string, never null.
        Node versionNode = attributes.getNamedItem("version");

        myVersion = (versionNode == null) ? "" : versionNode.getNodeValue();

        // Read also other attributes/properties.
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Node attribute = attributes.item(i);
            if (attribute != null)
            {
                setProperty(attribute.getNodeName(), attribute.getNodeValue());
            }
        }
        // Child elements with other names, and text nodes, are ignored. A repeated "description"
        // replaces the earlier one, and a repeated parameter name replaces the earlier parameter.
        NodeList children = aNode.getChildNodes();

        Node child = null;
        for (int i = 0; i < children.getLength(); i++)
        {
            child = children.item(i);

            if (child.getNodeName().equals("description"))
            {
                createDescription(child);
            }
            else if (child.getNodeName().equals("p"))
            {
                createParameter(child);
            }
            else if (child.getNodeName().equals("interfaces"))
            {
                createInterFaces(child);

            }
            else if (child.getNodeName().equals("childManagedObject"))
            {
                createChildManagedObject(child);
            }
        }
    }

    /**
     * Stores values of attributes and other items read from MO's XML.
     * 
     * @param aName
     *            the name of the property
     * @param aValue
     *            the value of the property
     */
    public void setProperty(String aName, Object aValue)
    {
        myProperties.put(aName, aValue);
    }

    /**
     * Returns the property which is elsewhere than params list. Example
     * showOnMS, metareference ....
     * 
     * @param aKey
     *            name of the property
     * 
     * @return the property
     */
    public Object getProperty(String aKey)
    {
        return myProperties.get(aKey);
    }

    private void createInterFaces(Node aNode)
    {
        Node item = null;
        NodeList children = aNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            item = children.item(i);
            if (item.getNodeName().equals("interface"))
            {
                myInterfaces.add(new RAMLInterface(item));
            }
        }
    }

    private void createDescription(Node aNode)
    {
        myDescription = new RAMLDescription(aNode);
    }

    private void createParameter(Node aNode)
    {
        RAMLMetaParameter param = new RAMLMetaParameter(aNode, this);
        // Parameters are keyed by name, so a later parameter with the same name silently replaces
        // the earlier one.
        myMetaParameters.put(param.getName(), param);
    }

    private void createChildManagedObject(Node aNode)
    {
        myChildManagedObjects.add(new RAMLChildManagedObject(aNode));
    }

    /**
     * Returns the version of the ManagedObject.
     * 
     * @return <code>String</code> MO version.
     */
    public String getVersion()
    {
        return myVersion;
    }

    /**
     * Returns List of RAMLInterfaces for the managed object
     * 
     * @return List of RAMLInterfaces
     */
    public List<RAMLInterface> getInterfaces()
    {
        return myInterfaces;
    }

    /**
     * Returns list of RAMLChildManagedObject.
     * 
     * @return <code>List<RAMLChildManagedObject></code> all the child managed
     *         object.
     */
    public List<RAMLChildManagedObject> getChildManagedObjects()
    {
        return myChildManagedObjects;
    }

    /**
     * Returns the <code>RAMLDescription</code> for the ManagedObject.
     * 
     * @return <code>RAMLDescription</code> where the description returns via
     *         <code>getDescription</code>.
     */
    public RAMLDescription getDescription()
    {
        return myDescription;
    }

    /**
     * Returns Validator with given name or null if undefined.
     * 
     * @param aName
     *            validate name
     * @return validator
     */
    public RAMLValidator getValidator(String aName)
    {
        return myMetaFile.getValidator(aName);
    }

    /**
     * Returns meta data file, this managed object belongs to
     * 
     * @return meta data
     */
    public RAMLMetaDataFile getMetaDataFile()
    {
        return myMetaFile;
    }

    /**
     * Validates the configuration data against with the meta data
     * 
     * @param aContext
     *            where the errors are stored
     * 
     * @param aParsedMO
     *            configuration data
     */
    public void validate(RAMLValidationContext aContext,
            RAMLManagedObject aParsedMO)
    {
        // Validation runs only when neither the parsed MO nor this meta MO carries Boolean.TRUE
        // under the "Do not validate this object" property and the helper does not ask to skip it;
        // a string value such as "true" does not count, because the check is Boolean.TRUE.equals.
        if (!Boolean.TRUE.equals(aParsedMO.getProperty("Do not validate this object"))
                && !Boolean.TRUE.equals(getProperty("Do not validate this object"))
                && !RAMLHelpper.skipThisMOValidation(getMetaDataFile(),aParsedMO))
        {
            // Validate all configured parameters with meta data rules.
            validateMetaDataRules(aContext, aParsedMO);

            validateExtraRAMLFields(aContext, aParsedMO);

            // Log the validation results.
            myLogger.debug(getClassName() + " validation results "
                    + aContext.toString());
        }
        else
        {
            myLogger.debug(getClassName()
                    + " validation skipped because DO_NOT_VALIDATE flag");
        }

    }

    /**
     * With no filters every parameter matches. Otherwise one match between any filter and any of
     * the given interfaces is enough; an empty interface list never matches when filters exist.
     */
    private boolean hasValidInterface(List<RAMLInterface> aInterfaces)
    {
        // If no filters are defined all are OK.
        if (myInterfaceFilters.size() == 0)
        {
            return true;
        }

        for (RAMLInterfaceFilter rami : myInterfaceFilters)
        {
            for (RAMLInterface ramli : aInterfaces)
            {
                if (rami.isMatch(ramli))
                {
                    return true;
                }
            } 
        }

        return false;
    }

    private void validateMetaDataRules(RAMLValidationContext aContext,
            RAMLManagedObject aParsedMO)
    {

        // The loop walks a copy of the parameter values, and HashMap order means results are added
        // in no fixed parameter order.
        Iterator<RAMLMetaParameter> i = getMetaParameters().iterator();

        while (i.hasNext())
        {
            RAMLMetaParameter mp = (RAMLMetaParameter) i.next();
            RAMLParameter parsedParameter = aParsedMO.getParameter(mp.getName());
            RAMLList parsedList = aParsedMO.getList(mp.getName());

            boolean missingMinOccurs = false;
            if (mp.hasMinOccursCheck(aParsedMO))
            {
                if (parsedParameter == null && parsedList == null)
                    missingMinOccurs = true;
            }
            // Mandatory parameter is missing when it has an empty value or
            // neither a parameter nor a list is configured.
            boolean missingMandatoryParameter = false;
            // A parameter counts as missing when its trimmed value is empty or when neither a
            // single parameter nor a list with that name exists. getValue() is assumed non-null
            // here, since trim() is called on it directly.
            if ((mp.isMandatory() || mp.hasMandatoryCheck(aParsedMO))
                    && ((parsedParameter != null
                            && parsedParameter.getValue().trim().equals(""))
                    || (parsedParameter == null && parsedList == null)))
            {
                missingMandatoryParameter = true;
            }

            // Skip instance parameters and parameters not matching the
            // interface filters.
            if (!mp.isInstanceParameter() && hasValidInterface(mp.getInterfaces()))
            {
                // A missing mandatory or min-occurs value is not reported when the meta parameter
                // is deleted or hidden; such parameters pass this branch but are not validated
                // below either, so they produce no result at all.
                if (!missingMinOccurs && !missingMandatoryParameter
                        || mp.isDeleted() || mp.isHidden())
                {
                    // If user has not defined the parameter (it does not exist)
                    // it will not be validation at all.
                    if (parsedParameter != null && !mp.isDeleted() && !mp.isHidden())
                    {
                        // Validate the configured parameter.
                        mp.validate(aContext, parsedParameter);
                    }
                    else if( parsedList != null && !mp.isDeleted() && !mp.isHidden() )
                    {
                        // Validate simpleParameterList max occurences here:
                        
                        if (mp.isSimpleType() && parsedList instanceof RAMLParameterList) 
                        {
                            // Validate parameter list
                            
                            aContext.setValidatedObject(parsedList);
                            
                            RAMLParameterList parameterList = (RAMLParameterList) parsedList;
                            List parameters = parameterList.getParameters();
                            mp.validateRelatedConditions(aContext, parsedList);
                            
                            // getMaxOccurs() here is the parameter's limit, not this MO's
                            // getMaxOccurs(). For example, 5 list entries against a limit of 3
                            // gives an error with the details built from name, 5 and 3.
                            if (parameters.size() > mp.getMaxOccurs()) 
                            {
                                RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                                
                                result.setParameterName(parameterList.getName());
                                result.setDistName(aParsedMO.getDistName());
                                result.setVersion(aParsedMO.getVersion());
                                
                                result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
                                
                                Object[] args = new Object[] { parameterList.getName(), 
                                                               new Integer(parameters.size()), 
                                                               new Integer(mp.getMaxOccurs())};
                                                              
                                result.setDetails(MessageFormat.format(
                                                  myResourceBundle.getString("RAMLValidation.Too.Many.Parameters"), args));
                                                                                              
                                aContext.addResult(result);
                                
                                myLogger.error("[RAML Validation] " + result.getDetails());
                            }
                            
                            RAMLSimpleType simpleType = (RAMLSimpleType) mp.getValueType();
                            
                            // Call simple parameter validation for items separately:
                            for (int j = 0; j < parameters.size(); j++)
                            {
                                RAMLParameter parameter = (RAMLParameter) parameters.get(j);
                                
                                aContext.setValidatedObjectIndex(j);
                                
                                // The list name and the 1-based position are stored on the shared
                                // simple type before each entry is validated, so messages for
                                // entry j refer to it as number j+1; the property is overwritten
                                // on every pass.
                                simpleType.putProperty("listName", MessageFormat.format(
                                                       myResourceBundle.getString("RAMLValidation.List.Parameter.Name.Index"), 
                                                       parameterList.getName(), Integer.toString(j+1)));
                                
                                // An exception from one entry is turned into an error result so
                                // the remaining entries and parameters are still validated.
                                try 
                                {
                                    simpleType.validate(aContext, mp, parameter );
                                } 
                                catch ( Exception e ) 
                                {
                                    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                                    
                                    result.setParameterName(mp.getName());
                                    result.setDistName(aParsedMO.getDistName());
                                    result.setVersion(aParsedMO.getVersion());
                                    
                                    result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
                                    
                                    Object[] args = new Object[] {mp.getName(), mp.getFullName()};            
                                    
                                    result.setDetails(MessageFormat.format(
                                        myResourceBundle.getString("RAMLValidation.Cannot.Validate"), args));
                                    
                                    aContext.addResult(result);
                                    
                                    myLogger.error("[RAML Validation] " + result.getDetails() + " " + e.toString());
                                }
                            }
                            aContext.setValidatedObject(aParsedMO);
                            aContext.setValidatedObjectIndex(-1);
                        }
                        
                        // This is checked independently of the simple-list branch, so a list that
                        // is an RAMLItemList is also validated through the meta parameter's
                        // list-specific checks.
                        if( parsedList instanceof RAMLItemList )
                        {
                            // Call list parameter specific validations
                            mp.validate(aContext, parsedList);
                        }
                    }
                }
                else
                {
                    // Mandatory parameter or min-occurs is missing.
                    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                    
                    result.setParameterName(mp.getName());
                    result.setDistName(aParsedMO.getDistName());
                    result.setVersion(aParsedMO.getVersion());
                    
                    result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
                    
                    Object[] args = new Object[] {mp.getName(), mp.getFullName()};   
                    
                    result.setDetails(MessageFormat.format(
                        myResourceBundle.getString("RAMLValidation.Missing.Mandatory.Parameter"), args));
                    
                    aContext.addResult(result);
                    
                    myLogger.error("[RAML Validation] " + result.getDetails());
                    
                }
            }
        }
    }

    /**
     * Configured parameters and parameter lists without matching meta data only produce warnings.
     * Item lists are checked entry by entry against the nested parameters of the list's meta
     * parameter.
     */
    private void validateExtraRAMLFields(RAMLValidationContext aContext,
            RAMLManagedObject aParsedMO)
    {
        List params = aParsedMO.getParameters();
        List lists = aParsedMO.getLists();

        for (int i = 0; i < params.size(); i++)
        {
            RAMLParameter param = (RAMLParameter) params.get(i);

            RAMLMetaParameter metaParam = getMetaParameter(param.getName());

            if (metaParam == null)
            {
                createMissingMetaDataError(aContext, aParsedMO, param.getName(), null);
            }
        }

        for (int i = 0; i < lists.size(); i++) // validate list parameters
        {
            RAMLList list = (RAMLList)lists.get(i);

            if (list instanceof RAMLParameterList)
            {
                if (getMetaParameter(list.getName()) == null)
                {
                    createMissingMetaDataError(aContext, aParsedMO, list.getName(), null);
                }
            }
            else
            {
                // Any list that is not an RAMLParameterList is cast to RAMLItemList here.
                validateItemListParameters((RAMLItemList) list, aContext, aParsedMO);
            }
        }
    }
    
    private void createMissingMetaDataError(RAMLValidationContext aContext,
            RAMLManagedObject aParsedMO, final String paramName, final String listName)
    {
        // Unknown parameters are reported as warnings, not errors, even though they are logged at
        // error level.
        RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.WARNING);
        
        result.setParameterName(paramName);
        result.setDistName(aParsedMO.getDistName());
        result.setVersion(aParsedMO.getVersion());
        
        result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
        
        // A null listName selects the message for a plain parameter; otherwise the message also
        // names the list.
        if (listName == null)
        {
            Object[] args = new Object[] {paramName};
            
            result.setDetails(
                    MessageFormat.format(myResourceBundle.getString("RAMLValidation.Unknown.Parameter"), args));
            
        }
        else 
        {
            Object[] args = new Object[] {paramName, listName};
            
            result.setDetails(
                    MessageFormat.format(myResourceBundle.getString("RAMLValidation.Unknown.List.Parameter"), args));
        }
        
        aContext.addResult(result);
        
        myLogger.error("[RAML Validation] " + result.getDetails());
    }
    
    private void validateItemListParameters(RAMLItemList list,
            RAMLValidationContext aContext, RAMLManagedObject aParsedMO)
    {
        List items = list.getItems();
        
        for (int j = 0; j < items.size(); j++) 
        {
            RAMLItem item = (RAMLItem) items.get(j);
            
            aContext.setValidatedObject(item);
            
            List parameters = item.getParameters();
            
            for (int i = 0; i < parameters.size(); i++)
            {
                RAMLParameter param = (RAMLParameter) parameters.get(i);
                
                RAMLMetaParameter metaParameter = getMetaParameterFromList(list.getName(), param.getName());
                
                if (metaParameter == null)
                {
                    createMissingMetaDataError(aContext, aParsedMO, param.getName(), list.getName());
                }
            }
            
        }   
        
        // Clears the validated object so later results are not attributed to the last item.
        aContext.setValidatedObject(null);
    }

    /**
     * Overriden to give helpful info when printing on log and monitors.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append( "Managed object " ).append(myClass ).append(" content:\n" );
        ret.append(" child MOs: " ).append(myChildManagedObjects ).append(" version " ).append(  myVersion );

        Iterator i = getMetaParameters().iterator();
        while (i.hasNext())
        {
            RAMLMetaParameter p = (RAMLMetaParameter) i.next();
            ret.append(p.toString()).append( "\n" );
        }
        
        ret.append(" ");

        return ret.toString();
    }

    /**
     * Helper to get min-occurs for this MO. The value is read from the
     * "MO MinOccurs" property of the instance parameter's product data.
     * 
     * @return MO class minOccurs, or zero (0) if not defined.
     */
    public int getMinOccurs()
    {
        RAMLMetaParameter mp = getInstanceParameter();
        String property;
        
        if( mp != null )
        {
            Iterator i = mp.getProductData().iterator();

            while(i.hasNext())
            {
	            // The first product data entry that has the property wins. A value that is not an
	            // integer makes Integer.valueOf throw NumberFormatException.
	            RAMLProductData pd = (RAMLProductData)i.next();
	
	            property = (String)pd.getProperties().get("MO MinOccurs");
	
	            if( property != null)
	            {
	                return Integer.valueOf(property).intValue();
	            }
            }
        }

        // Zero is returned when there is no active instance parameter or no product data defines
        // the property.
        return 0;
    }

    /**
     * Helper to get max-occurs for this MO. The value is read from the
     * "MO MaxOccurs" property of the instance parameter's product data.
     * 
     * @return MO class maxOccurs, or 100 if not defined.
     */
    public int getMaxOccurs()
    {
        RAMLMetaParameter mp = getInstanceParameter();
        String property;

        if( mp != null )
        {
            Iterator i = mp.getProductData().iterator();

            while(i.hasNext())
            {
	            RAMLProductData pd = (RAMLProductData)i.next();
	            property = (String)pd.getProperties().get("MO MaxOccurs");
	
	            if( property != null)
	            {
	                return Integer.valueOf(property).intValue();
	            }
            }
        }

        // 100 is the fallback when nothing defines "MO MaxOccurs".
        return 100;
    }
}
