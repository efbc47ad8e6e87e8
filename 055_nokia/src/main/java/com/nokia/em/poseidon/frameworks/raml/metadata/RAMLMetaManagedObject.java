/*
 * Reads one managed-object definition from a DOM element and checks RAMLManagedObject instances
 * against it. readManagedObject must run first: it fills the parameter map, the instance
 * parameter, interfaces, child definitions, description and an attribute property map, all from
 * the element's children and attributes. validate then runs two passes over one instance. The
 * first reports missing mandatory values and checks present values and lists against their meta
 * parameters. The second warns about parameters and list members that the definition does not
 * declare. The remaining getters read occurrence limits and other product data from the instance
 * parameter.
 */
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
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Managed Object meta object.
 * Managed Object meta objects have a class, a version, parameters and interfaces.
 * MO can also have one or more child MOs.
 * 
 */
public class RAMLMetaManagedObject implements Serializable {

    private static final long serialVersionUID = -5383757236772304190L;
    /** MO version attribute */
    private String myVersion;
    /** MO class attribute */
    private String myClass;
    /** Managed Object fullName */
    private String myFullName;
    /** space constant */
    private static final String SPACE = " ";
    /** CM parameters of MO */
    private Map<String, RAMLMetaParameter> myMetaParameters;
    /** Instance parameter: the last non-deleted instance parameter read for this Managed Object */
    private RAMLMetaParameter myInstanceParameter;
    /** child MOs of MO */
    private List<RAMLChildManagedObject> myChildManagedObjects;
    /** MO description meta object */
    private RAMLDescription myDescription;
    /**
     * Owning definition file; getValidator delegates to it, and validate passes it to RAMLHelpper
     * to decide whether validation is skipped.
     */
    private RAMLMetaDataFile myMetaFile;
    /**
     * Transient, so it is not written when the object is serialized; validate uses it only to log
     * skipped validations.
     */
    private transient Logger myLogger;
    /**
     * Filters applied by hasValidInterface; while the list is empty every meta parameter counts as
     * having a valid interface.
     */
    private List<RAMLInterfaceFilter> myInterfaceFilters;
    /**
     * Filled from the "interface" children of the "interfaces" element by createInterFaces.
     */
    private List<RAMLInterface> myInterfaces;
	/**
	 * Transient bundle that supplies every validation message text and pattern used below.
	 */
	private transient ResourceBundle myResourceBundle;
    /**
     * Holds every XML attribute of the managed-object element plus anything set through
     * setProperty; validate reads the "Do not validate this object" flag from it and toXmlString
     * reads "id".
     */
    private Map myProperties;
    
    /** Creates MO with the given class name, if MO does not have attributes */
    public RAMLMetaManagedObject(String className, RAMLMetaDataFile metaFile) {
        // In this constructor myFullName stays null, unlike the other constructor, which stores ""
        // when the attribute is absent; myVersion stays null until readManagedObject runs.
        myClass = className;
        myMetaFile = metaFile;
        myLogger = Logger.getLogger(this.getClass());
        myInterfaces = new ArrayList<RAMLInterface>();
        myInterfaceFilters = new ArrayList<RAMLInterfaceFilter>();
        myChildManagedObjects = new ArrayList<RAMLChildManagedObject>();        
        myMetaParameters = new HashMap<String, RAMLMetaParameter>();
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());   
		myProperties = new HashMap();
    }

    /**
     * Creates Managed Object from given XML node & XML definition object
     * 
     * @param moAttributes XML connected NamedNodeMap
     * @param metaFile XML Definition object
     */
    public RAMLMetaManagedObject(NamedNodeMap moAttributes, RAMLMetaDataFile metaFile) {
        // The "class" attribute is required: if it is absent, getNamedItem returns null and the
        // getNodeValue call throws NullPointerException.
        myClass = moAttributes.getNamedItem("class").getNodeValue();
        Node fullName = moAttributes.getNamedItem("fullName");
        // A missing attribute or a null attribute value both become "", so getFullName returns
        // non-null for objects built here.
        myFullName = fullName == null || fullName.getNodeValue() == null ? "" : fullName.getNodeValue();
        myMetaFile = metaFile;
        myLogger = Logger.getLogger(this.getClass());
        myInterfaces = new ArrayList<RAMLInterface>();
        myInterfaceFilters = new ArrayList<RAMLInterfaceFilter>();
        myChildManagedObjects = new ArrayList<RAMLChildManagedObject>();
        myMetaParameters = new HashMap<String, RAMLMetaParameter>();
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());     
		myProperties = new HashMap();
		
    }
    
    /**
     * Get fullName
     * 
     * @return fullName
     */
    public String getFullName(){
    	return myFullName;
    }
    
    /**
     * Set InterfaceFilters to evaluate
     * 
     * @param filters
     */
    public void setInterfaceFilters(RAMLInterfaceFilter... filters){
    	// Clears first, so each call replaces the filters rather than adding to them; calling with
    	// an explicit null array leaves no filters, which makes every interface valid.
    	myInterfaceFilters.clear();
    	if (filters!= null){
    		for (RAMLInterfaceFilter filter : filters){
    			myInterfaceFilters.add(filter);
    		}
    	}
    }
    
    /**
     * Metaparameter to retrieve
     * 
     * @param pName Meta parameter name
     * @return meta parameter
     */
    public RAMLMetaParameter getMetaParameter(String pName) {
        // Returns null for names not declared in this definition; validateExtraRAMLFields treats
        // that null as an unknown parameter.
        return myMetaParameters.get(pName);
    }

    /**
     * @return Instance meta parameter
     */
    public RAMLMetaParameter getInstanceParameter() {
    	return myInstanceParameter;
    }
    
    /**
     * Metaparameter inside a list
     * 
     * @param listName
     * @param pName Meta parameter name
     * @return meta parameter
     */
    public RAMLMetaParameter getMetaParameterFromList(String listName, String pName) {
        // Lists are stored as ordinary meta parameters whose value type is complex; the result is
        // null when the list name is unknown, when that parameter is simple, or when the complex
        // type has no member of that name.
        RAMLMetaParameter p = myMetaParameters.get(listName);
        if (p!=null && !p.isSimpleType()){
        	RAMLComplexType complexType = (RAMLComplexType) p.getValueType();
        	return complexType.getParameter(pName);
        }
        return null;
    }

    /**
     * Stored MO meta model class/object name (in meta-model file)
     * @return class name of MO meta-object
     */
    public String getClassName() {
        return myClass;
    }

    /**
     * Prefix of the meta class name, the part before ":" (the adaptation that defines the class,
     * as RAMLManagedObject.getMOClassPrefix).
     * @return the class name prefix, or "" when the class name has none
     */
    public String getPrefix() {
        // Cuts at the first colon: "PFX:CLS" gives "PFX", "a:b:c" gives "a", and "CLS" with no
        // colon gives "".
        if (myClass == null || myClass.indexOf(':') < 0) {
            return "";
        }
        return myClass.substring(0, myClass.indexOf(':'));
    }

    /**
     * Meta object's parameters as a new list (.values() of Internal Map)
     * @return list of meta parameters associated to this meta MO
     */
    public List<RAMLMetaParameter> getMetaParameters() {
        // Returns a copy, so callers can change the list without touching the map; its order
        // follows HashMap iteration, not the order in the XML.
        return new ArrayList<RAMLMetaParameter>(myMetaParameters.values());
    }
    
    /**
     * Fills this definition from a managed-object element: the version attribute (or "" when
     * absent), all attributes into the property map, then each recognised child element in
     * document order. Deleted parameters are kept only when readDeletedObjects is true.
     */
    public void readManagedObject(Node metaManagedObject, boolean readDeletedObjects) {
        NamedNodeMap moAttributes = metaManagedObject.getAttributes();
        Node version = moAttributes.getNamedItem("version");
        myVersion = version == null ? "" : version.getNodeValue();
        
        // Every attribute, including "class" and "version", is copied into the property map, so
        // getProperty("id") and similar lookups work afterwards.
        for (int i = 0; i< moAttributes.getLength(); i++){
        	Node attribute = moAttributes.item(i);
        	if (attribute!= null){
        		setProperty(attribute.getNodeName(), attribute.getNodeValue());
        	}
        }
        
        NodeList childNodes = metaManagedObject.getChildNodes();
        Node childNode = null;
        // Child elements are dispatched by name; text nodes, comments and unknown element names
        // fall through all branches and are ignored.
        for (int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("description")){
            	createDescription(childNode); 
            }
            else if (childNode.getNodeName().equals("p")){
            	createParameter(childNode, readDeletedObjects);
            }    
            else if (childNode.getNodeName().equals("interfaces")){
            	createInterFaces(childNode);
            }
            else if (childNode.getNodeName().equals("childManagedObject")){
            	createChildManagedObject(childNode);
            }
        }
    }
	  
	/**
	 * Reads deleted parameters as well.
	 */
	public void readManagedObject(Node metaManagedObject) {
		readManagedObject(metaManagedObject, true);
	}
	

    public void setProperty(String key, Object value) {
    	myProperties.put(key, value);
    }
     
    public Object getProperty(String key) {
    	return myProperties.get(key);
    } 
        
    /**
     * Only "interface" children count; results are appended, so reading the same element twice
     * yields duplicate interfaces.
     */
    private void createInterFaces(Node interfacesNode) {
        NodeList childNodes = interfacesNode.getChildNodes();
        Node childNode = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("interface")){
            	myInterfaces.add(new RAMLInterface(childNode));
            }
        }	
	}

	/**
	 * A later "description" element replaces an earlier one.
	 */
	private void createDescription(Node descNode) {
		myDescription = new RAMLDescription(descNode);		
	}

	private void createParameter(Node pNode, boolean readDeletedObjects) {
		RAMLMetaParameter p = new RAMLMetaParameter(pNode, this);
		
		// A deleted parameter is dropped only when deleted objects were not requested; otherwise
		// it is stored like any other.
		if (!readDeletedObjects && p.isDeleted()){
			;// skip this parameter as meta data reading was not requested for deleted parameters and 
			// parameter is deleted
		}
		else{
			// Deleted instance parameters are never recorded, and a later non-deleted one
			// overwrites an earlier one; the map is keyed by name, so a duplicate name replaces
			// the earlier entry.
			if (p.isInstanceParameter() && !p.isDeleted()){
				myInstanceParameter = p;
			}
			myMetaParameters.put(p.getName(), p);	
		}
	}
	
    /**
     * Child definitions are appended in document order.
     */
    private void createChildManagedObject(Node childMO) {
    	myChildManagedObjects.add(new RAMLChildManagedObject(childMO));				
	}


	/**
     * @return MO version
     */
    public String getVersion() {
        return myVersion;
    }

   /**
    * @return interfaces of MO
    */
    public List<RAMLInterface> getInterfaces() {
        // Returns the internal list itself, so changes made by callers change this definition.
        return myInterfaces;
    }

    /**
    * Get child MOs 
    * @return child MOs
    */
    public List<RAMLChildManagedObject> getChildManagedObjects() {
    	return myChildManagedObjects;
    }

    /**
     * @return Description
     */
	public RAMLDescription getDescription() {
		return myDescription;
	}

	/**
	 * Lookup is done by the definition file; this object keeps no validators of its own.
	 */
	public RAMLValidator getValidator(String validatorKey) {
		return myMetaFile.getValidator(validatorKey);
	}
	
	public RAMLMetaDataFile getMetaDataFile(){
		return myMetaFile;
	}
	
	/**
	 * Synchronized on this definition, so validations against it run one at a time; the pass calls
	 * clearCache on shared meta parameters and writes "listName" into shared simple types.
	 */
	public synchronized void validate(RAMLValidationContext validationContext, RAMLManagedObject moToBeValidated){
		// Boolean.TRUE.equals means a missing or non-Boolean flag does not skip; the flag may sit
		// on the instance or on this definition, or RAMLHelpper may request the skip.
		if (Boolean.TRUE.equals(moToBeValidated.getProperty("Do not validate this object")) || Boolean.TRUE.equals(getProperty("Do not validate this object")) || RAMLHelpper.skipThisMOValidation(getMetaDataFile(), moToBeValidated)){
			myLogger.debug(this.getClassName() + " validation skipped because DO_NOT_VALIDATE flag");
		}
		else{
			// Mandatory and value checks run first, then the check for undeclared names; both add
			// results to the same context.
			validateMetaDataRules(validationContext, moToBeValidated);
			
			validateExtraRAMLFields(validationContext, moToBeValidated);
		}			
	}

	/**
	 * True when any filter matches any of the parameter's interfaces; with filters set, a
	 * parameter with no interfaces is excluded from validation.
	 */
	private boolean hasValidInterface(List<RAMLInterface> interfaces) {
		if (myInterfaceFilters.size() == 0){
			return true;//Without filters all interfaces are valid
		}
		for (RAMLInterfaceFilter filter : myInterfaceFilters){
			for (RAMLInterface rInterface : interfaces){
				if (filter.isMatch(rInterface)){
					return true;
				}
			}
		}
		return false;
	}	
	
	private void validateMetaDataRules(RAMLValidationContext validationContext, RAMLManagedObject moToBeValidated) {
		//Find errors such as user not providing mandatory parameters
		RAMLValidationResult result;
		// Iterates over a copy of the parameter map, in HashMap order, so result order is not tied
		// to the XML order.
		for (RAMLMetaParameter metaP : getMetaParameters()){
			//Deleted, hidden and instance parameters are not validated here
			if (!metaP.isDeleted() && !metaP.isHidden() && !metaP.isInstanceParameter() && hasValidInterface(metaP.getInterfaces())){
				// Parameters the system sets are not checked against user input at all.
				if (!metaP.isSetByTheSystem()){
					// Cleared before hasMandatoryCheck so the conditional evaluation and
					// getReasons below reflect this instance rather than an earlier one.
					metaP.clearCache();//clear cached state before dependent condition evaluation
					
					// The same name is looked up both as a single parameter and as a list;
					// normally at most one is found, and both may be null.
					RAMLParameter parameter = moToBeValidated.getParameter(metaP.getName());
					RAMLList<?> list = moToBeValidated.getList(metaP.getName());
		
					boolean hasMandatoryCheck = metaP.hasMandatoryCheck(moToBeValidated);
					// Mandatory either statically or through a condition evaluated against this
					// instance.
					boolean isMandatory = metaP.isMandatory() || hasMandatoryCheck;
					// Empty means present but blank after trimming; an absent parameter is not
					// "empty" here.
					boolean isValueEmpty = parameter!= null && "".equals(parameter.getValue().trim());
					
					// An optional parameter whose value is blank, such as "  ", skips every
					// further check; an optional absent one still reaches the min-occurs check.
					if (isMandatory || !isValueEmpty){
			
						//MinOccurs check fails when neither parameter nor list is present
						boolean isNotValidatedForMinOccurs = metaP.hasMinOccursCheck(moToBeValidated) && parameter== null && list == null;
						
						// Example: a mandatory parameter that is absent with no list of that name,
						// or present as " ", fails here.
						boolean isNotValidatedForMandatory = isMandatory && (isValueEmpty || parameter== null && list == null);

						if (isNotValidatedForMinOccurs || isNotValidatedForMandatory){
							List<SortedSet<String>> reasons = metaP.getReasons();
							List<String> relationshipIds = metaP.getRelationshipIds();
							// One error with an empty reason for statically mandatory parameters
							// or when no reasons were collected; otherwise one error per reason,
							// with relationshipIds read by the same index, so it must be at least
							// as long as reasons.
							if (metaP.isMandatory() || reasons.isEmpty()){
								//MinOccurs condition for list, default-mandatory or missing dependent condition 
								createMandatoryErrors(validationContext, moToBeValidated, metaP, list, "", null);
							}
							else{
								//Add as many error rows as are there reasons
								for (int index = 0; index< reasons.size(); index++){
									// Each reason set is joined into one text for its own error
									// row.
									String reason = RAMLValidationErrorMessageFactory.concatenateReasons(reasons.get(index));
									createMandatoryErrors(validationContext, moToBeValidated, metaP, list, reason, relationshipIds.get(index));
								}
							}
						}
						else{
							// A present single value is checked by the meta parameter itself.
							if (parameter != null){
								metaP.validate(validationContext, parameter);					
							}
							else if (list!= null){
				    			// A list of plain values is checked entry by entry here; other
				    			// non-empty lists go to the meta parameter in the branch below.
				    			if (metaP.isSimpleType() && list instanceof RAMLParameterList){
				    				// Results added while checking the list are attributed to the
				    				// list; the object and index are restored after the loop.
				    				validationContext.setValidatedObject(list);
				    				RAMLParameterList pList = (RAMLParameterList) list;
				    				List<RAMLParameter> pListParameters = pList.getParameters();
				    				//validate list for MaxOccurs
					    			metaP.validateRelatedConditions(validationContext, list);
									// Example: five entries with a maximum of three produce one
									// error built from the list name, 5 and 3.
									if (pListParameters.size() > metaP.getMaxOccurs()){
										Object[] values = new Object[]{pList.getName(), pListParameters.size(), metaP.getMaxOccurs()};
						        		result =  RAMLLogicalValidatorBase.generateValidationError(pList.getMetaData(), pList, MessageFormat.format(myResourceBundle.getString("RAMLValidation.Too.Many.Parameters"), values));
						        		result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
										validationContext.addResult(result);
									}
				    				// One simple-type object serves every entry, so its "listName"
				    				// property is overwritten for each entry before that entry is
				    				// validated.
				    				RAMLSimpleType simpleType = (RAMLSimpleType) metaP.getValueType();
				    				for (int i = 0; i < pListParameters.size(); i++){
										// The index tells the context which entry the following
										// results belong to.
										validationContext.setValidatedObjectIndex(i);
				    					RAMLParameter tmp = pListParameters.get(i);
				    					// The displayed index is 1-based: the entry at i = 0 is
				    					// shown as "1".
				    					String listParamName = MessageFormat.format(myResourceBundle.getString("RAMLValidation.List.Parameter.Name.Index"), pList.getName(), Integer.toString(i+1));
				    					simpleType.putProperty("listName", listParamName);
				    					// A blank entry in a mandatory list is reported as missing
				    					// and not passed to the type check.
				    					if (metaP.isMandatory() && "".equals(tmp.getValue().trim())){
											Object[] values = new Object[]{metaP.getName(), metaP.getFullName()};
											result =  RAMLLogicalValidatorBase.generateValidationError(metaP, tmp, MessageFormat.format(myResourceBundle.getString("RAMLValidation.Missing.Mandatory.Parameter"), values));
											validationContext.addResult(result);
										}
				    					else{
				    						// Any exception from the type check becomes a "cannot
				    						// validate" result, so one bad entry does not stop the
				    						// remaining entries or parameters.
				    						try{
				    							simpleType.validate(validationContext, metaP, tmp);
				    						}catch(Exception e){
					    						Object[] values = new Object[]{metaP.getName(), metaP.getFullName()};
					    						result = RAMLLogicalValidatorBase.generateValidationError(metaP, tmp, MessageFormat.format(myResourceBundle.getString("RAMLValidation.Cannot.Validate"), values));
												validationContext.addResult(result);
					    					}
				    					}
				    				}
				    				// Restores the instance as the validated object and clears the
				    				// index so later results are not attributed to the list.
				    				validationContext.setValidatedObject(moToBeValidated);
				    				validationContext.setValidatedObjectIndex(-1);
				    			}	
				    			else if (list.getListObjects() != null && list.getListObjects().size() > 0){
				    				//non-empty lists are validated, empty lists are not
				    				metaP.validate(validationContext, list);
				    			}
				    		}
						}
					}
				}
			}
		}
	}
	
	private void createMandatoryErrors(RAMLValidationContext validationContext, RAMLManagedObject moToBeValidated, RAMLMetaParameter metaP, RAMLList<?> list, SortedSet<String> reasons, String relationshipId){
		String reason = RAMLValidationErrorMessageFactory.concatenateReasons(reasons);
		createMandatoryErrors(validationContext, moToBeValidated, metaP, list, reason, relationshipId);
	}
	
	/**
	 * Builds one ERROR result for a missing mandatory value, with details from the message
	 * factory, the instance's distName and version, and the given relationship id, and adds it to
	 * the context.
	 */
	private void createMandatoryErrors(RAMLValidationContext validationContext, RAMLManagedObject moToBeValidated, RAMLMetaParameter metaP, RAMLList<?> list, String reason, String relationshipId){
    	String details = RAMLValidationErrorMessageFactory.createMandatoryErrorMessageForRAMLManagedObject(moToBeValidated, metaP, list, reason);
    	RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    	result.setParameterName(metaP.getName());
    	result.setDistName(moToBeValidated.getDistName());
    	result.setVersion(moToBeValidated.getVersion());
    	result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
    	result.setRelationshipId(relationshipId);
    	result.setDetails(details);
		validationContext.addResult(result);
		result.setSource(moToBeValidated);
	}	
	  
	/**
	 * Second pass: every parameter and list on the instance must be declared in this definition;
	 * names that are not get warnings, not errors.
	 */
	private void validateExtraRAMLFields(RAMLValidationContext validationContext, RAMLManagedObject moToBeValidated) {
		//Find errors such as user providing non-existent parameters
		List<RAMLParameter> moParams = moToBeValidated.getParameters();
		List<RAMLList<?>> moList = moToBeValidated.getLists();

		for (int i = 0; i< moParams.size(); i++){
			RAMLParameter tmp = moParams.get(i);
			if (this.getMetaParameter(tmp.getName()) == null){
				createMissingMetaDataError(validationContext, moToBeValidated, tmp.getName(), null);
			}
		}
		for (int i = 0; i< moList.size(); i++){
			RAMLList<?> tmp = moList.get(i);
			// Parameter lists are checked only by their own name; any other list is treated as an
			// item list, and each member of each item is checked against the list's complex type.
			if (tmp instanceof RAMLParameterList){
				if (this.getMetaParameter(tmp.getName()) == null){
					createMissingMetaDataError(validationContext, moToBeValidated, tmp.getName(), null);
				}
			}
			else{
				validateItemListParameters((RAMLItemList)tmp, validationContext, moToBeValidated);
			}
		}
	}

	/**
	 * Unknown names yield WARNING results; a null listName selects the single-parameter message,
	 * otherwise the message names both the parameter and its list.
	 */
	private void createMissingMetaDataError(RAMLValidationContext validationContext, RAMLManagedObject moToBeValidated, String parameterName, String listName) {
    	RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.WARNING);
    	result.setParameterName(parameterName);
    	result.setDistName(moToBeValidated.getDistName());
    	result.setVersion(moToBeValidated.getVersion());
    	result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
		
    	if (listName == null){
    		Object[] values = new Object[]{parameterName};
    		result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Unknown.Parameter"), values));
    	}
    	else{
    		Object[] values = new Object[]{parameterName, listName};
    		result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Unknown.List.Parameter"), values));
    	}

		validationContext.addResult(result);
	}

	/**
	 * Marks each item as the validated object while its parameters are checked, so warnings for
	 * item members are attributed to that item.
	 */
	private void validateItemListParameters(RAMLItemList ramlItemList, RAMLValidationContext validationContext, RAMLManagedObject moToBeValidated) {
		List<RAMLItem> items = ramlItemList.getItems();
		for (int i = 0; i < items.size(); i++){
			RAMLItem tmpItem = items.get(i);
			validationContext.setValidatedObject(tmpItem);
			List<RAMLParameter> params = tmpItem.getParameters();
			for (int j = 0; j< params.size(); j++){
				RAMLParameter tmpParameter = params.get(j);
				if (this.getMetaParameterFromList(ramlItemList.getName(), tmpParameter.getName()) == null){
					createMissingMetaDataError(validationContext, moToBeValidated, tmpParameter.getName(), ramlItemList.getName());
				}
			}
		}
		// Reset to null rather than to the instance, so whatever runs after this pass starts with
		// no validated object set.
		validationContext.setValidatedObject(null);
	}	  

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Managed object ");
		sb.append(myClass);
		sb.append(" content:\n");
		sb.append(" child MOs: ");
		sb.append(myChildManagedObjects);
		sb.append(" version ");
		sb.append(myVersion);
		// Parameters are listed in HashMap order, one per line, after the child definitions and
		// version.
		for (RAMLMetaParameter p : getMetaParameters()){
			sb.append(p.toString());
			sb.append("\n");
		}
		sb.append(SPACE);
		return sb.toString();
	}

    
	/**
	 * Convert meta-model information into XML style textual format
	 * @return textual MO element with attributes and subelements (p/bag)
	 */
	public String toXmlString() {
		StringBuilder tagData = new StringBuilder();
		tagData.append("<managedObject");
		tagData.append(" class=\"");
		tagData.append(myClass);
		tagData.append("\"");
		// After readManagedObject the version is at least "", so the attribute is written even
		// when the source element had none.
		if (myVersion != null){
			tagData.append(" version=\"");
			tagData.append(myVersion);
			tagData.append("\"");
		}		
		
		// The id comes from the property map, which readManagedObject filled from the element's
		// attributes; without an "id" attribute none is written.
		String id=(String)getProperty("id");
		if (id != null){
			tagData.append(" id=\"");
			tagData.append(((String)getProperty("id")));
			tagData.append("\"");
		}
		tagData.append(">");
		tagData.append("\n"); 

		if (myDescription!= null){
			tagData.append(myDescription.toXmlString());
		}
		
		// Output order is description, then child definitions, then parameters, the last in
		// HashMap order rather than the order they were read.
		for (RAMLChildManagedObject child : myChildManagedObjects){
			tagData.append(child.toXmlString());
		}
		
		for (RAMLMetaParameter p : myMetaParameters.values()){
			tagData.append(p.toXmlString());
		}

		tagData.append("</managedObject>");
		tagData.append("\n");
		return tagData.toString();
	}

	/**
	 * Takes the first "MO MinOccurs" value found in the instance parameter's product data; it is 0
	 * when there is no instance parameter or no such entry, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public int getMinOccurs()  {
		RAMLMetaParameter instanceP = getInstanceParameter();
		int minOccurs = 0;
		if (instanceP != null){
			List<RAMLProductData> pDataList = instanceP.getProductData();
			for (RAMLProductData pData : pDataList){
				String strMinOccurs = pData.getProperties().get("MO MinOccurs");
				if (strMinOccurs!= null){
					minOccurs = Integer.valueOf(strMinOccurs);
					break;
				}
			}
		}
		return minOccurs;
	}
	
	public int getMaxOccurs()  {
		RAMLMetaParameter instanceP = getInstanceParameter();
		// -1 is returned when there is no instance parameter or no product data carries "MO
		// MaxOccurs"; otherwise the first value found wins.
		int maxOccurs = -1;
		if (instanceP != null){
			List<RAMLProductData> pDataList = instanceP.getProductData();
			for (RAMLProductData pData : pDataList){
				String strMaxOccurs = pData.getProperties().get("MO MaxOccurs");
				if (strMaxOccurs!= null){
					maxOccurs = Integer.valueOf(strMaxOccurs);
					break;
				}
			}
		}
		return maxOccurs;
	}
	
	/**
	 * Returns the first value found under hwDataName split on commas, such as "A,B" giving
	 * {"A","B"}; entries are not trimmed, and the result is null when nothing matches.
	 */
	public String[] getMOLTEHW(String hwDataName) {	
		RAMLMetaParameter instanceParameter = getInstanceParameter();
		if (instanceParameter!= null){
			List<RAMLProductData> productDatas = instanceParameter.getProductData();
			if (productDatas != null){
				for (RAMLProductData data : productDatas){
					String hwType = data.getProperties().get(hwDataName);
					if (hwType != null){
						return hwType.split(",");
					}		
				}
			}
		}
		return null;
	}
	
	
	public String getTotalAmount()  {
		RAMLMetaParameter instanceP = getInstanceParameter();
		// Stays null when there is no instance parameter or no product data carries "MO
		// TotalAmount"; the value is returned as text without parsing.
		String retVal = null;
		if (instanceP != null){
			List<RAMLProductData> pDataList = instanceP.getProductData();
			for (RAMLProductData pData : pDataList){
				retVal = pData.getProperties().get("MO TotalAmount");
				if (retVal!= null){
					break;
				}
			}
		}
		return retVal;
	}
}
