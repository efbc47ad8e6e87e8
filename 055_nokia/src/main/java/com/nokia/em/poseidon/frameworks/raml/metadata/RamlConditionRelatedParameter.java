/*
 * Reads one XML element that names a related parameter or list, stores its attributes as strings,
 * and turns each child node into a validator through a factory. During evaluation the caller first
 * sets the managed object, and optionally the parameter, list or item. Then isValidationMatched
 * resolves the related values by scope and checks them against value, occurrence and range rules.
 * validate records the object under validation and forwards it to the child validators.
 * getResultValue derives a value for calculative or concatenating operations. Most lookups read
 * myManagedObject, which setters and hasMinOccursCheck/hasMandatoryCheck overwrite, so results
 * depend on the most recent call that set it.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterCreationValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterOccursValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterValidatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends the relationship-ID validator base so it can both serve as a condition operand and run
 * its child validators under a shared relationship id.
 */
public class RamlConditionRelatedParameter extends AbstractRelationshipIDEnabledRAMLValidator implements Serializable
{
    private static final long serialVersionUID = -1877048021432406439L;
    
    /**
     * Class of the managed object that anchors "ALL" and "SINGLE" scope searches; hasScope needs
     * it as well as myScope.
     */
    private String myParentClass;

    /**
     * Compared against "CURRENT", "ALL" and "SINGLE"; with a parent class set, any other value
     * makes the scope searches return empty lists.
     */
    private String myScope;	

    private String myClassName;

    private String myListName;

    private String myParamName;

    /**
     * Literal operand; when no parameter name is given it is itself the value returned by the
     * value getters.
     */
    private String myValue;

    /**
     * The occurrence attributes stay as strings and are parsed with parseInt on every evaluation;
     * null means no check.
     */
    private String myMaxOccurs;

    private String myMinOccurs;

    private String myExactOccurs;

    /**
     * Inclusive upper bound for isRangeValidated; null leaves that side unbounded.
     */
    private String myMaxIncl;

    private String myMinIncl;

    private String myValueOperation;

    private String myBinding;
    
    /**
     * "ALL" or "ANY" (or null) select how the range and value checks treat several related values.
     */
    private String myOperationScope;
    
    /**
     * Object under validation; set by validate or setRAMLParameter, and read by
     * getTargetParameters and the same-class value lookup.
     */
    private RAMLParameter myRAMLParameter = null;
    
    private RAMLList myRAMLList = null; 

    private RAMLMetaParameter myMetaParameter = null; //Used if this belongs to a list validation

    /**
     * One entry per child node of the element, kept in document order; validate skips null
     * entries.
     */
    private List<AbstractRelationshipIDEnabledRAMLValidator> myParameterValidators;

    /**
     * Anchor for every scope search and value lookup; it must be set before isValidationMatched,
     * getConditionRelatedParameterValue with a parameter name, or the target getters.
     */
    private RAMLManagedObject myManagedObject;
    
	/**
	 * Reason and location are built once in the constructor, from the attribute values only.
	 */
	private String myReason = "";
	
	private String myLocation = "";

	private RAMLCondition myParentCondition;
	
	private RAMLItem myParentRAMLItem;
	
    /**
     * Stays true unless the errorReasonVisible attribute is present.
     */
    private boolean myIsErrorReasonVisible = true;
    
    /**
     * Both flags are computed once at construction; they are reported only while the condition
     * matches.
     */
    private boolean myHasMinOccursCheck = false;
    
    private boolean myHasMandatoryCheck = false;

    /**
     * myParentCondition is assigned after this(node) returns, so the reason and location built in
     * that constructor see no parent condition.
     */
    public RamlConditionRelatedParameter(Node node, RAMLCondition condition)
    {
        this(node);
        
        myParentCondition = condition;
    }

    public RamlConditionRelatedParameter(Node node)
    {
    	// The list must exist before readElement adds to it. Attributes are read first so the
    	// fields are filled when this is handed to the validator factory and the message factory.
    	myParameterValidators = new ArrayList<AbstractRelationshipIDEnabledRAMLValidator>();
    	readAttributes(node);
        readElement(node);
        createParameterLocation();
        createReason();
        
        // Must follow readElement because it inspects the validators that readElement created.
        readBasicValidateCheck();
    }

	/**
	 * Sets the min-occurs flag from occurs validators and the mandatory flag from creation
	 * validators whose priority is "mandatory"; other validator types are ignored.
	 */
	private void readBasicValidateCheck() {
		if (myParameterValidators == null || myParameterValidators.size() == 0 ){
			return;
		}
		
		for (RAMLValidator validator : myParameterValidators) {
			if (validator instanceof RAMLRelatedParameterOccursValidator){
				readMinOccursCheck(validator);
			}else if(validator instanceof RAMLRelatedParameterCreationValidator){
				readMandatoryCheck(validator);
			}
		}
	}

	private void readMandatoryCheck(RAMLValidator validator) {
		RAMLRelatedParameterCreationValidator creationValidator = (RAMLRelatedParameterCreationValidator)validator;
		if (creationValidator.getPriority() != null && creationValidator.getPriority().equals("mandatory")){
			myHasMandatoryCheck = true;
		}
	}

	private void readMinOccursCheck(RAMLValidator validator) {
		RAMLRelatedParameterOccursValidator occursValidator = (RAMLRelatedParameterOccursValidator)validator;
		// getOccurrence runs here at construction, before any managed object, parameter or list is
		// set, so the count reflects that unset state.
		if (occursValidator.getMinOccurs() != null && RAMLLogicalValidatorBase.parseInt(occursValidator.getMinOccurs()) > getOccurrence()){
			myHasMinOccursCheck = true;
		}
	}

    /**
     * Every attribute that is absent leaves its field null, which the checks below treat as no
     * constraint.
     */
    private void readAttributes(Node referenceNode)
    {
        NamedNodeMap attributes = referenceNode.getAttributes();
        
        myClassName = readAttribute(attributes, "class");

        myListName = readAttribute(attributes, "list");

        myParamName = readAttribute(attributes, "name");

        myValue = readAttribute(attributes, "value");

        myValueOperation = readAttribute(attributes, "valueOperation");

        myBinding = readAttribute(attributes, "binding");

        myMaxOccurs = readAttribute(attributes, "maxOccurs");

        myMinOccurs = readAttribute(attributes, "minOccurs");

        myExactOccurs = readAttribute(attributes, "exactOccurs");

        myMaxIncl = readAttribute(attributes, "maxIncl");

        myMinIncl = readAttribute(attributes, "minIncl");
        
        myParentClass = readAttribute(attributes, "parentClass");
        
        myScope = readAttribute(attributes, "scope");
        
        myOperationScope = readAttribute(attributes, "operationScope");
        
        String errorReasonVisibleAttribute = readAttribute(attributes, "errorReasonVisible");
        if (errorReasonVisibleAttribute!= null){
        	// Boolean.valueOf yields true only for "true", ignoring case, so any other text hides
        	// the error reason.
        	myIsErrorReasonVisible = Boolean.valueOf(errorReasonVisibleAttribute);
        }
    }

    private String readAttribute(NamedNodeMap attributes, String name)
    {
    	Node attr = attributes.getNamedItem(name);
        return ( attr == null)?null:attr.getNodeValue();
    }

    /**
     * Runs the checks in a fixed order and returns false at the first one that fails. A reference
     * with neither a parameter nor a list name always matches.
     */
    public boolean isValidationMatched()
    {
    	if(ispRefEmpty()){
    		return true;
    	}
    	
    	// Resolved once and shared by the value and range checks; each occurrence check resolves
    	// the related items again.
    	List<String> valuesToBeValidated = getConditionRelatedParameterValues();
        if( hasComparisonOperation() &&
            !RAMLLogicalValidatorBase.isValueValid( myValueOperation, myValue, valuesToBeValidated, myOperationScope ) )
        {
            return false;
        }

        // Example: exactOccurs "2" with three related values gives 2 != 3, so the condition fails.
        if( myExactOccurs != null && RAMLLogicalValidatorBase.parseInt(myExactOccurs) != getOccurrence() )
        {
                return false;
        }
        
        if( myMinOccurs != null && RAMLLogicalValidatorBase.parseInt(myMinOccurs) > getOccurrence() )
        {
            return false;
        }

        if( myMaxOccurs != null && RAMLLogicalValidatorBase.parseInt(myMaxOccurs) < getOccurrence() )
        {
            return false;
        }

        // A value with no operation is compared as "EQUAL".
        if( myValue != null && 
             myValueOperation == null && 
             !RAMLLogicalValidatorBase.isValueValid( "EQUAL", myValue, valuesToBeValidated, myOperationScope ) ) 
        {
            return false;
        }

        if( !isRangeValidated(valuesToBeValidated) )
        {
            return false;
        }

        return true;
    }
    
    /**
     * Compares the single resolved values; if this side resolves to null the result is false, even
     * when the other side is also null.
     */
    public boolean hasSameValue(RamlConditionRelatedParameter relatedParameter){
    	String valueToBeValidated = getConditionRelatedParameterValue();
    	String otherValueToBeValidated = relatedParameter.getConditionRelatedParameterValue();
    	if (valueToBeValidated != null && valueToBeValidated.equals(otherValueToBeValidated)){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
     * Counts related parameter values when a non-blank parameter name exists, otherwise related
     * lists. With neither it returns -1, so minOccurs "0" fails (0 > -1) and maxOccurs passes.
     */
    private int getOccurrence()
    {
        if( myParamName != null && myParamName.trim().length() !=0 )
        {
            return getConditionRelatedParameterValues().size();
        }
        else if( myListName != null && myListName.trim().length() !=0 )
        {
            return getRelatedLists().size();
        }
        else
        {
            return -1;
        }
    }

    @Override
    public void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated)
    {
    	// Other object types leave both fields untouched; the meta data is cast regardless, and
    	// null passes the cast.
    	if(objectToBeValidated instanceof RAMLParameter){
    		myRAMLParameter = (RAMLParameter)objectToBeValidated;
    	}
    	else if(objectToBeValidated instanceof RAMLList){
    		myRAMLList = (RAMLList)objectToBeValidated;
    	}
    	myMetaParameter = (RAMLMetaParameter)metaData;

        // Each non-null child receives this relationship id before validating the same target and
        // meta data.
        for( AbstractRelationshipIDEnabledRAMLValidator validator : myParameterValidators )
        {
        	if(validator != null){
	        	validator.setRelationshipId( getRelationshipId() );
	            validator.validate(validationContext, metaData, objectToBeValidated );
        	}
        }
    }

    /**
     * Without a parameter name the literal value is returned. If the managed object's class equals
     * the referenced class, the value is read directly with the current parameter as context.
     * Otherwise the first scoped value is used, or null if none exists.
     */
    public String getConditionRelatedParameterValue()
    {
    	if(myParamName == null){
    		return myValue;
    	}
    	else{
    		if(myManagedObject.getMOClass().equals(myClassName)){
    			return RAMLLogicalValidatorBase.getParameterValue(myManagedObject, myListName, myParamName, myRAMLParameter);
    		}else{
	    		List<String> stringValue = getConditionRelatedParameterValues();
	    		
	    		if(stringValue != null && !stringValue.isEmpty()){
	    			return stringValue.get(0);
	    		}
	    		else{
	    			return null;
	    		}
    		}
    	}
    }

    /**
     * Integer-looking values go through getIntegerValueAsString and boolean-typed values are
     * lowercased, so comparisons with literal values use one form; null values are kept as null
     * entries.
     */
    public List<String> getConditionRelatedParameterValues()
    {
    	List<RAMLParameter> parameters = getRelatedParameters();
        List<String> values = new ArrayList<String>();
        String value;
        if(parameters != null){
	        for( RAMLParameter parameter : parameters ){
	        	value = parameter.getValue();
	        	if (TextUtils.isInteger(value)){
	        		value = parameter.getIntegerValueAsString();
	        	}else if (value != null && parameter.getMetaData().getValueType() instanceof RAMLBoolean){
	        		value = value.toLowerCase();
	        	}
	        	values.add( value );
	        }
        }
        return values;
    }

    /**
     * In "CURRENT" scope the parameter is taken from the parent item when a list is named, or else
     * from the managed object itself. Any other scope delegates to getParametersInScope. Without a
     * managed object the result is an empty list.
     */
    public List<RAMLParameter> getRelatedParameters()
    {
    	List<RAMLParameter> parameters = new ArrayList<RAMLParameter>();
    	if( "CURRENT".equals(myScope) )
        {
    		if (myListName != null){
	    		RAMLItem item = getParentRAMLItem();
	    		RAMLParameter parameter = item.getParameter( myParamName );
	
		    	if( parameter != null )
		        {
	    			parameters.add( parameter );
	    	    }
	    	}
    		else if (myManagedObject != null){
    			RAMLParameter param = myManagedObject.getParameter(myParamName);
	    		if (param != null){
	    			parameters.add(param);
	    		}
    		}
    	}
    	else if(myManagedObject != null){
    		return getParametersInScope();
    	}
    	 return parameters;
    }
    
    /**
     * Raw parameter values, with none of the normalisation done in
     * getConditionRelatedParameterValues.
     */
    public List<String> getTargetParameterValues(){
    	List<String> values = new ArrayList<String>();
    	for(RAMLParameter parameter : getTargetParameters()){
    		values.add(parameter.getValue());
    	}
    	
    	return values;
    }
    
    /**
     * A target parameter with no name stands for a list. In that case every parameter of the
     * managed object's list named by the meta parameter is returned, and the list is cast to
     * RAMLParameterList.
     */
    public List<RAMLParameter> getTargetParameters(){
        List<RAMLParameter> result = new ArrayList<RAMLParameter>();

    	
    	if(myRAMLParameter == null){
    		return result;
    	}
    	if( myRAMLParameter.getName() == null){		//validating a List
    		RAMLList parameterList = myManagedObject.getList( myMetaParameter.getName() );
            RAMLParameterList pList = (RAMLParameterList)parameterList;
            for( int n = 0; n < pList.getParameters().size(); n++ ){
            	RAMLParameter p = pList.getParameters().get( n );
            	result.add(p);
            }
    		return result;
    	}
        
        
        // Matching names reuse the condition's own scope; otherwise parameters with the target's
        // name are collected across the whole RAML within the referenced class and list.
        if(myParamName != null && myRAMLParameter.getName().equals(myParamName))
    	{//parameter has to be searched in same scope as myParamName
        	result = getParametersInScope();
        }else{		//search every parameter which has the same name as myRAMLParameter
    		result = RAMLHelpper.getParameters(myManagedObject, myClassName, myListName, myRAMLParameter.getName(), RAMLHelpper.RAMLScope.WHOLE_RAML);
    	}
        return result;
    }

	/**
	 * With a parent class and a scope other than "CURRENT", the anchor is the managed object
	 * itself if its class matches, otherwise the ancestor of that class. "ALL" searches from the
	 * anchor's parent and "SINGLE" from the anchor. Without scope, the search starts at the
	 * ancestor of the referenced class, or at the managed object if there is none.
	 */
	private List<RAMLParameter> getParametersInScope() {
		List<RAMLParameter> result = null;
		if (hasScope() && !"CURRENT".equals(myScope))
	    {			
			RAMLManagedObject parentMO = null;
	    	if (myManagedObject.getMOClass().equals(myParentClass)){
	    		parentMO = myManagedObject;
	    	}else{
	    		parentMO = RAMLHelpper.getParentMOByName(myManagedObject, myParentClass);
	    	}
	    	if( parentMO != null){
	    		RAMLManagedObject parentMO2 = parentMO.getParentMO();
	    		// For "ALL" when the anchor has no parent, neither branch runs and the result
	    		// falls through to the empty list.
	    		if(parentMO2 != null && myScope.equals("ALL"))
	    		{
	    			result = RAMLHelpper.getParameters(parentMO2, myClassName, myListName, myParamName, RAMLHelpper.RAMLScope.SINGLE_MO);
	    		}else if(myScope.equals("SINGLE")){
	    			result = RAMLHelpper.getParameters(parentMO, myClassName, myListName, myParamName, RAMLHelpper.RAMLScope.SINGLE_MO);
	    		}
	    	}
	    }
	    else{
	    		RAMLManagedObject parentMO = RAMLHelpper.getParentMOByName(myManagedObject, myClassName);
	    		if( parentMO == null){
	        		result = RAMLHelpper.getParameters(myManagedObject, myClassName, myListName, myParamName, RAMLHelpper.RAMLScope.CURRENT_MO);
	    		}
	    		else{
	    				result = RAMLHelpper.getParameters(parentMO, myClassName, myListName, myParamName, RAMLHelpper.RAMLScope.CURRENT_MO);
	    		}
	    }
		if( result == null ){
	        // Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
	        result = Collections.EMPTY_LIST;
	    }
		return result;
	}
    
    /**
     * Needs myMetaParameter set. Scope applies only when the referenced list is the list being
     * validated; otherwise matching lists are searched across the whole RAML.
     */
    public List<RAMLList> getTargetLists(){
    	if(myListName != null &&
    			myListName.equals(myMetaParameter.getName())){		//get lists by scope
      		return getListsInScope();
  		}else{		//search whole raml for lists with the given class name
  			return RAMLHelpper.getLists(myManagedObject, myClassName, myMetaParameter.getName(), RAMLHelpper.RAMLScope.WHOLE_RAML); 
  		}
    }

    private List<RAMLList> getRelatedLists(){
    	if(myListName != null){
    		return getListsInScope();
		}else{
			return new ArrayList<RAMLList>();
		}
    }

	/**
	 * The anchor is always looked up as an ancestor by parent class, without the self-match used
	 * for parameters. A scope other than "ALL" or "SINGLE" yields an empty list.
	 */
	private List<RAMLList> getListsInScope() {
		List<RAMLList> ramlLists = new ArrayList<RAMLList>();

		if(hasScope()){
  			RAMLManagedObject parentMO = RAMLHelpper.getParentMOByName(myManagedObject, myParentClass);
  			if( parentMO != null){
  				if(myScope.equals("ALL"))
  				{
  					ramlLists = RAMLHelpper.getLists(parentMO.getParentMO(), myClassName, myListName, RAMLHelpper.RAMLScope.SINGLE_MO);
  				}else if(myScope.equals("SINGLE")){
  					ramlLists = RAMLHelpper.getLists(parentMO, myClassName, myListName, RAMLHelpper.RAMLScope.SINGLE_MO);
  				}
  			}
		}
		else{
			ramlLists = RAMLHelpper.getLists(myManagedObject, myClassName, myListName, RAMLHelpper.RAMLScope.CURRENT_MO);
		}
		return ramlLists;
	}
	
    /**
     * Calculative operations combine the related value (A) with the literal (B) as doubles. For
     * example, related "4" with value "2" gives calculate(4.0, op, 2.0) rendered by
     * String.valueOf. Any parse or calculation exception returns null.
     */
    public String getResultValue()
    {
    	if( myValueOperation != null && RAMLLogicalValidatorBase.isCalculativeOperation(myValueOperation) ){
 			try{
		        if (myValue == null){
		        	return getConditionRelatedParameterValue();
		        }
		        // Without a class or parameter name there is nothing to combine, so the literal is
		        // returned unchanged.
		        if (myClassName == null || myParamName == null){
		        	return myValue;
		        }
	        	double parameterA = RAMLLogicalValidatorBase.parseDouble(getConditionRelatedParameterValue());
	        	double parameterB = RAMLLogicalValidatorBase.parseDouble(myValue);
	        	  return String.valueOf(RAMLLogicalValidatorBase.calculate(parameterA, myValueOperation, parameterB));
 			}
 			catch(Exception e){
 				 return null;
 			}
	        }
        else if( "CONCATENATE".equals( myValueOperation ) )
        {
            // The binding is a prefix; for example, binding "X-" with related value "7" gives
            // "X-7".
            if( myBinding != null )
            {
                return myBinding + getConditionRelatedParameterValue();
            }
            else
            {
                return getConditionRelatedParameterValue();
            }
        }
        else
        {
        	if(myParamName == null){
        		return myValue;
        	}
        	else{
              return getConditionRelatedParameterValue();
        	}
        }
    }
    
    public String getValueOperationType(){
    	return myValueOperation;
    }

    @Override
    public String toString()
    {
    	StringBuilder sb = new StringBuilder();
        sb.append("Related param class: ");
        sb.append(myClassName);
        sb.append(" param: ");
        sb.append(myParamName);
        sb.append(" list: ");
        sb.append(myListName);
        sb.append(" valueOperation: ");
        sb.append(myValueOperation);
        sb.append(" value: ");
        sb.append(myValue);
        return sb.toString();
    }

    /**
     * Every child node, text and whitespace nodes included, is passed to the factory, and each
     * result is kept in the list.
     */
    private void readElement(Node conditionNode) {
        NodeList childNodes = conditionNode.getChildNodes();
        Node childNode = null;
        for( int i = 0; i < childNodes.getLength(); i++)
        {
            childNode = childNodes.item(i);
            myParameterValidators.add( RAMLRelatedParameterValidatorFactory.createValidator(childNode, this) );
        }
	}

    /**
     * The managed object is taken from the parameter, and the parent item is recorded only when
     * the parameter's parent is a RAMLItem.
     */
    public void setRAMLParameter(RAMLParameter parameter){
    	myRAMLParameter = parameter;
    	if(myRAMLParameter.getParent() instanceof RAMLItem){
    		myParentRAMLItem = (RAMLItem)myRAMLParameter.getParent();
    	}
    	myManagedObject = myRAMLParameter.getManagedObject();
    }
    
    public void setRAMLList(RAMLList ramlList){
    	myRAMLList = ramlList;
    	myManagedObject = myRAMLList.getManagedObject();
    }
    
    public void setManagedObject(RAMLManagedObject managedObject){
    	myManagedObject = managedObject;
    }
    
    public void setMetaParameter(RAMLMetaParameter metaParameter){
    	myMetaParameter = metaParameter;
    }
    
    public String getClassName(){
    	return myClassName;
    }
    
    public String getParamName(){
    	return myParamName;
    }

    /**
     * First looks up the meta parameter on the managed object when its class equals the referenced
     * class. Failing that, it scans the related parameters for one with the same name and class.
     * Returns null if neither finds it or no managed object is set.
     */
    public String getFullParamName(){
    	RAMLMetaParameter metaParam = null;
    	if (myManagedObject != null){
    		
	    	if (myManagedObject.getMOClass().equals(myClassName)){
	    		if (myListName == null){
	    			metaParam = myManagedObject.getMetaData().getMetaParameter(myParamName);
	    		}else{
	    			metaParam = myManagedObject.getMetaData().getMetaParameterFromList(myListName,myParamName);
	    		}
	    	}
	    	if (metaParam == null){
	    		List<RAMLParameter> params = getRelatedParameters();
	    		for (int i=0;params!=null && i < params.size();i++){
	    			RAMLParameter param = params.get(i);
	    			if (param != null && param.getName()!=null && param.getManagedObject() != null 
	    					&& param.getManagedObject().getMOClass() != null && param.getName().equals(myParamName) 
	    					&& param.getManagedObject().getMOClass().equals(myClassName)){
	    				metaParam = param.getMetaData();
	    				break;
	    			}
	    		}
	    	}
    	}
    	if (metaParam != null)
    		return metaParam.getFullName();
    	return null;
    }

    public String getParentClass(){
    	return myParentClass;
    }

    public String getScope(){
    	return myScope;
    }

    /**
     * Both the parent class and the scope are needed; with either missing, scope searches fall
     * back to the current managed object.
     */
    public boolean hasScope(){
    	if((myParentClass == null || myScope == null)){
    		return false;
    	}
    	else{
    		return true;
    	}
    }

    public String getListName(){
    	return myListName;
    }
    
    public String getValue(){
    	return myValue;
    }
    
    public String getValueOperation(){
    	return myValueOperation;
    }
    
    public String getMinOccurs(){
    	return myMinOccurs;
    }
    
    public String getMaxOccurs(){
    	return myMaxOccurs;
    }
    
    public String getExactOccurs(){
    	return myExactOccurs;
    }
    
    public String getOperationScope(){
    	return myOperationScope;
    }
    
    /**
     * True when the reference carries any check that can gate a condition: value, range,
     * occurrence or empty.
     */
    public boolean isPreCondition(){
    	if( hasValueCheck() || hasRangeCheck() || hasOccursCheck() || hasEmptyCheck() ){
    		return true;
    	} else{
    		return false;
    	}
    }

    /**
     * Value checks need a parameter name and either no operation or a comparison operation;
     * calculative and concatenating operations do not count.
     */
    private boolean hasValueCheck() {
    	if(myValue != null && 
				myParamName != null &&
				(myValueOperation == null || hasComparisonOperation())){
    		return true;
		}
    	else{
    		return false;
    	}
	}
    
    private boolean hasRangeCheck(){
    	if( myParamName != null && (myMaxIncl != null || myMinIncl != null)){
   			return true;
   		}	
    	else {
   			return false;
   		}
    }

	private boolean hasOccursCheck() {
		if((myParamName != null || myListName != null) &&
				(myMaxOccurs != null || myMinOccurs != null || myExactOccurs != null)){
			return true;
		}else
			return false;
	}

	private boolean hasEmptyCheck() {
		if ((myParamName != null || myListName != null) && hasEmptyOperation() ){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean hasEmptyOperation(){
		if (myValueOperation != null && (myValueOperation.equals("EMPTY") || myValueOperation.equals("NOT_EMPTY")) ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Overwrites myManagedObject, which stays set for later calls. The constructor-time flag is
	 * returned only if the condition matches on this managed object.
	 */
	public boolean hasMinOccursCheck(RAMLManagedObject moToBeValidated){
		myManagedObject = moToBeValidated;
		if (isValidationMatched()){
			return myHasMinOccursCheck;
		}else{
			return false;
		}
	}
	
	public boolean hasMandatoryCheck(RAMLManagedObject moToBeValidated){
		myManagedObject = moToBeValidated;
		if (isValidationMatched()){
			return myHasMandatoryCheck;
		}else{
			return false;
		}
	}
    
    
	public RAMLCondition getParentCondition(){
		return myParentCondition;
	}


	/**
	 * True when the reference names neither a parameter nor a list, which makes
	 * isValidationMatched accept unconditionally.
	 */
	private boolean ispRefEmpty() {
		if(myParamName == null && myListName == null){
    		return true;
    	}
		else{
			return false;
		}
	}
    
    private boolean hasComparisonOperation(){
    	if( myValueOperation != null && 
    			( myValueOperation.equals("EQUAL") || myValueOperation.equals("NOT_EQUAL") || 
    					myValueOperation.equals("BIGGER") || myValueOperation.equals("SMALLER") || 
    					myValueOperation.equals("BIGGER_OR_EQUAL") || myValueOperation.equals("SMALLER_OR_EQUAL") ||
    					myValueOperation.equals("EMPTY") || myValueOperation.equals("NOT_EMPTY") ||
                        myValueOperation.equals("MATCHES") || myValueOperation.equals("NOT_MATCHES") ) ){
    		return true;
    	}
    	else{
    		return false;
    	}
    }

    /**
     * With "ALL", every value must lie within the inclusive bounds, and an empty list passes. With
     * "ANY" or null, at least one value must, and an empty list fails. Any other scope passes.
     * Example: min "1", max "10", values ["0","5"] fails under ALL because 0 < 1, and passes under
     * ANY because of 5.
     */
    private boolean isRangeValidated( List<String> valuesToBeValidated  ){
    	if (myMinIncl == null && myMaxIncl == null){
    		return true;
    	}

    	if( "ALL".equals( myOperationScope ) )
    	{
	        for( String valueToBeValidated : valuesToBeValidated )
	        {
	        	boolean isMinNotValidated = ( myMinIncl != null && RAMLLogicalValidatorBase.parseInt(myMinIncl) > RAMLLogicalValidatorBase.parseInt(valueToBeValidated) );
	        	boolean isMaxNotValidated = ( myMaxIncl != null && RAMLLogicalValidatorBase.parseInt(valueToBeValidated) > RAMLLogicalValidatorBase.parseInt(myMaxIncl) );

	        	if( isMinNotValidated || isMaxNotValidated  )
	        	{
	        		return false;
	        	}
	        }

	        return true;  
    	}
    	else if( myOperationScope == null || "ANY".equals( myOperationScope ) )
    	{
	        for( String valueToBeValidated : valuesToBeValidated )
	        {
	        	boolean isMinValidated = ( myMinIncl == null || RAMLLogicalValidatorBase.parseInt(myMinIncl) <= RAMLLogicalValidatorBase.parseInt(valueToBeValidated) );
	        	boolean isMaxValidated = ( myMaxIncl == null || RAMLLogicalValidatorBase.parseInt(valueToBeValidated) <= RAMLLogicalValidatorBase.parseInt(myMaxIncl) );

	        	if( isMinValidated && isMaxValidated ) 	//should return when ANY check validates one value
	        	{
	        		return true;
	        	}
	        }

	        return false; 
    	} 
    	else
    	{
    		return true;
    	}
    }

	public void setParentRAMLItem(RAMLItem item) {
		myParentRAMLItem = item;
	}
	
	/**
	 * Prefers an explicitly set item, then the current parameter's parent item, and otherwise
	 * returns a new empty RAMLItem so callers never receive null.
	 */
	private RAMLItem getParentRAMLItem(){
		if (myParentRAMLItem != null){
			return myParentRAMLItem;
		}
		if( myRAMLParameter != null && myRAMLParameter.getParent() instanceof RAMLItem ){
			return (RAMLItem)myRAMLParameter.getParent();
		}else{
			return new RAMLItem();
		}
	}
	
	public String getReason(){
		return myReason == null?"":myReason.toString();
	}
	
	protected void createReason(){
		myReason = RAMLValidationErrorMessageFactory.generateReasonClause(this);
	}
	
	public String getParameterLocation(){
		return myLocation == null?"":myLocation.toString();
	}
	
	protected void createParameterLocation(){
		myLocation = RAMLValidationErrorMessageFactory.generateParameterLocation(this);
	}
	
	/**
	 * Looks the list name up as a meta parameter of the managed object's meta data; returns null
	 * when no managed object is set.
	 */
	public RAMLMetaParameter getListMetaParameter(){
		if (myManagedObject != null){
			return myManagedObject.getMetaData().getMetaParameter(myListName);
		}else{
			return null;
		}
	}
	
	public String getFormsOfCalculation(){
		return RAMLValidationErrorMessageFactory.generateFormsOfCalculationClause(this);
	}
	
	public boolean isErrorReasonVisible(){
		return myIsErrorReasonVisible;
	}
	
	public String getMaxIncl(){
		return myMaxIncl;
	}
	
	public String getMinIncl(){
		return myMinIncl;
	}
	
	public RAMLManagedObject getManagedObject(){
		return myManagedObject;
	}
	
	public RAMLList<?> getRAMLList(){
		return myRAMLList;
	}
}
