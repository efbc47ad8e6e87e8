/*
 * Builds a condition from one DOM element and evaluates it against RAML managed objects. The
 * constructor reads the element's attributes, maps the valueOperation text to an enum, and asks a
 * factory for one sub-validator per child node, passing itself to each. Before calling
 * isValidationMatched, getResultValue or the lookups, callers must set the managed object, either
 * directly or through setRAMLParameter or setRAMLList, because every related parameter or list is
 * found relative to it. The parentClass and scope attributes decide whether a search starts at the
 * current object, at a named parent, or at that parent's parent.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterCreationValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterOccursValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterValidatorFactory;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RamlConditionRelatedParameter implements RAMLValidator {

	/**
	 * Raw attribute strings copied from the element; each stays null when its attribute is absent.
	 */
	private String myParentClass;
	private String myScope;
	private String myClassName;
	private String myListName;
	private String myParamName;
	private String myValue;
	private String myMaxOccurs;
	private String myMinOccurs;
	private String myMaxIncl;
	private String myMinIncl;
	private String myValueOperation;
	private String myBinding;

	// ValueOperation type
	private ValueOperationType myOperationType;

	/**
	 * When set, related parameters are looked up within the scope rules instead of across the
	 * whole search area.
	 */
	private RAMLParameter myRAMLParameter = null;
	private RAMLList myRAMLList = null;
	private RAMLMetaParameter myMetaParameter = null;

	// List of other validator elements 
	private List<RAMLValidator> myParameterValidatiors = new ArrayList<RAMLValidator>();
	/**
	 * Not set by the constructor and dereferenced without a null check, so it must be assigned
	 * before any lookup runs.
	 */
	private RAMLManagedObject myManagedObject;

	/**
	 * Attributes are read first so that valueOperation is available for conversion, and child
	 * nodes last because the factory receives this partly built object.
	 */
	public RamlConditionRelatedParameter(Node node){
		readAttributes(node);
		ConvertOperationType(myValueOperation);
		readElement(node);
	}

	private void readAttributes(Node node){

		NamedNodeMap map = node.getAttributes();
		myClassName = readAttribute(map, "class");
		myListName = readAttribute(map, "list");
		myParamName = readAttribute(map, "name");
		myValue = readAttribute(map, "value");
		myValueOperation  = readAttribute(map, "valueOperation");
		myBinding = readAttribute(map, "binding");
		myMaxOccurs = readAttribute(map, "maxOccurs");
		myMinOccurs = readAttribute(map, "minOccurs");
		myMaxIncl = readAttribute(map, "maxIncl");
		myMinIncl = readAttribute(map, "minIncl");
		myParentClass = readAttribute(map, "parentClass"); 
		myScope = readAttribute(map, "scope");
	}

	private String readAttribute(NamedNodeMap container, String name){

		Node node = container.getNamedItem(name);
		if(node==null)
			return null;
		else
			return node.getNodeValue();
	}

	public boolean isValidationMatched(){

		// With neither a parameter nor a list named there is nothing to compare, so the condition
		// matches.
		if(myParamName==null && myListName==null)
			return true;

		//Get related parameter or list values		
		String value = getConditionRelatedParameterValue();
		// A missing related value fails the match unless an occurrence count is to be tested.
		if(value==null && myMinOccurs==null && myMaxOccurs==null)
			return false;

		//Check operation
		if(myOperationType!=null && myOperationType!=ValueOperationType.NULL){

			// Comparison operations return here, so the occurrence and range checks below are
			// skipped. The result comes from RAMLLogicalValidatorBase.isValueValid, for example
			// for valueOperation "BIGGER", value "5" and a related value of "7". Arithmetic and
			// CONCATENATE operations fall through to the checks below.
			switch(myOperationType){
			case EQUAL:
			case NOT_EQUAL:
			case BIGGER:
			case SMALLER:
			case BIGGER_OR_EQUAL:
			case SMALLER_OR_EQUAL:
				return value!=null && RAMLLogicalValidatorBase.isValueValid(myValueOperation, myValue, value);
			}
		}

		//Now most of parameters are based on number of occurranse
		if(myMinOccurs!=null && RAMLLogicalValidatorBase.parseInt(myMinOccurs)>getOccurrence())
			return false;

		// Example: maxOccurs "2" with three related parameters gives 2 < 3, so the condition
		// fails. When getOccurrence returns -1, any minOccurs of 0 or more fails.
		if(myMaxOccurs!=null && RAMLLogicalValidatorBase.parseInt(myMaxOccurs)<getOccurrence())
			return false;

		// A plain equality test applies only when no operation attribute was given.
		if(myValue!=null && myValueOperation==null  && !myValue.equals(value))
			return false;

		// Both bounds are inclusive: with minIncl "1" and maxIncl "10", a value of "10" passes and
		// "11" fails at the maximum check.
		if(myMinIncl!=null && (value==null || RAMLLogicalValidatorBase.parseInt(myMinIncl)>RAMLLogicalValidatorBase.parseInt(value)))
			return false;

		if(myMaxIncl!=null && (value==null || RAMLLogicalValidatorBase.parseInt(value)>RAMLLogicalValidatorBase.parseInt(myMaxIncl)))
			return false;

		return true;
	}

	/**
	 * Counts related parameter values when a non-blank parameter name is set, otherwise related
	 * lists, and returns -1 when both names are blank.
	 */
	private int  getOccurrence(){

		if(myParamName!=null && !myParamName.trim().equals("")){

			return getConditionRelatedParameterValues().size();
		} else if (myListName != null && !myListName.trim().equals("")) {

			return getRelatedLists().size();
		}

		return -1;
	}

	/**
	 * Records the source object and casts the template to RAMLMetaParameter, so list_template must
	 * be of that type or null. The managed object is not changed here.
	 */
	public void validate(RAMLValidationContext context, Object list_template, Object source_object){

		if(source_object instanceof RAMLParameter){

			myRAMLParameter = (RAMLParameter) source_object;
		} else if(source_object instanceof RAMLList){

			myRAMLList = (RAMLList)source_object;
		}

		myMetaParameter = (RAMLMetaParameter)list_template;

		//Validation is performed by validating all it's sub validators
		for(RAMLValidator validator : myParameterValidatiors){

			if (validator != null) {
				
				validator.validate(context, list_template, source_object);
			}
		}
	}

	/**
	 * With no parameter name the constant value is the answer. When the managed object's class
	 * equals the configured class, the value is read from that object directly; otherwise the
	 * first related value is used, or null if none exist.
	 */
	public String getConditionRelatedParameterValue(){

		if(myParamName==null)
			return myValue;

		if(myManagedObject.getMOClass().equals(myClassName))
			return RAMLLogicalValidatorBase.getParameterValue(myManagedObject, myListName, myParamName, myRAMLParameter);
		else{

			// Each call repeats the whole lookup; the returned list is never null, so only its
			// size matters.
			if(getConditionRelatedParameterValues()!=null && getConditionRelatedParameterValues().size()!=0 )
				return getConditionRelatedParameterValues().get(0);
			else
				return null;
		}
	}

	/**
	 * Always returns a list, which is empty when no related parameters resolve.
	 */
	public List<String> getConditionRelatedParameterValues(){

		//Get related parameter 
		List<RAMLParameter> parameters = getRelatedParameters();

		List<String> values = new ArrayList<String>();
		if(parameters!=null){

			for(RAMLParameter parameter : parameters)
				values.add(parameter.getValue());
		}

		return values;
	}

	/**
	 * Uses the scoped lookup when a source parameter is known, searches the whole area from the
	 * managed object otherwise, and returns null when neither is set.
	 */
	List<RAMLParameter> getRelatedParameters(){

		if(myRAMLParameter!=null){

			return getParametersInScope(myParamName);
		}
		else if(myManagedObject!=null){

			return RAMLLogicalValidatorBase.getParameters(myManagedObject, myClassName, myListName, myParamName, RAMLLogicalValidatorBase.WHOLE_SCF);
		}
		else
			return null;
	}

	public List<String> getTargetParameterValues(){

		List<RAMLParameter> parameters = getTargetParameters();

		List<String> values = new ArrayList<String>();

		if(parameters!=null){
			for(RAMLParameter parameter : parameters)
				values.add(parameter.getValue());
		}

		return values;
	}

	/**
	 * An unnamed source parameter is treated as an entry of the parameter list named by the meta
	 * parameter, and all entries of that list are returned. This needs both myMetaParameter and
	 * myManagedObject to be set.
	 */
	public List<RAMLParameter> getTargetParameters(){

		List<RAMLParameter> parameters = new ArrayList<RAMLParameter>();

		if(myRAMLParameter==null)
			return parameters;

		if(myRAMLParameter.getName()==null){

			RAMLParameterList list = (RAMLParameterList)myManagedObject.getList(myMetaParameter.getName());

			for(int i = 0; i < list.getParameters().size(); i++)
				parameters.add((RAMLParameter)list.getParameters().get(i));

			return parameters;
		}
		else{

			// When the condition names the source parameter itself, the scope rules apply;
			// otherwise the source parameter's name is searched for across the whole area.
			if(myParamName!=null && myRAMLParameter.getName().equals(myParamName)){

				parameters = getParametersInScope(myParamName);
			}
			else{

				parameters = RAMLLogicalValidatorBase.getParameters(myManagedObject, myClassName, myListName, myRAMLParameter.getName(), RAMLLogicalValidatorBase.WHOLE_SCF);
			}
		}

		return parameters;
	}

	/**
	 * Lookups use the configured class, list and parameter names. With a scope, ALL searches from
	 * the named parent's own parent and SINGLE from the named parent; any other scope text leaves
	 * the result empty. Without a scope, the search starts at the nearest parent of the configured
	 * class, or at the current object if there is none.
	 */
	private List<RAMLParameter> getParametersInScope(String paramName){

		List<RAMLParameter> parameters = new ArrayList<RAMLParameter>();

		if(HasScope()){

			//Get parent object
			RAMLManagedObject parent = RAMLLogicalValidatorBase.getParentMOByName(myManagedObject,  myParentClass);

			//find all values from parents parent with correct ClassName, List and parameter name
			if(this.myScope.equals("ALL"))
				parameters = RAMLLogicalValidatorBase.getParameters(parent.getParentMO(), myClassName, myListName, myParamName, RAMLLogicalValidatorBase.SINGLE_MO);
			else if(this.myScope.equals("SINGLE"))
				parameters = RAMLLogicalValidatorBase.getParameters(parent, myClassName, myListName, myParamName, RAMLLogicalValidatorBase.SINGLE_MO);
		}
		else{
			RAMLManagedObject parent = RAMLLogicalValidatorBase.getParentMOByName(myManagedObject, myClassName);

			if (parent == null) {
				parameters = RAMLLogicalValidatorBase.getParameters(myManagedObject, myClassName, myListName, myParamName, RAMLLogicalValidatorBase.CURRENT_MO);
			} else {
				parameters = RAMLLogicalValidatorBase.getParameters(parent, myClassName, myListName, myParamName, RAMLLogicalValidatorBase.CURRENT_MO);
			}
		}

		return parameters;
	}

	/**
	 * If the condition's list is the meta parameter's list, the scope rules apply; otherwise lists
	 * named after the meta parameter are searched across the whole area. This needs
	 * myMetaParameter to be set.
	 */
	public List<RAMLList> getTargetLists(){

		if(myListName!=null && myListName.equals(myMetaParameter.getName())){

			return getListsInScope(myListName);
		}
		else{

			return RAMLLogicalValidatorBase.getLists(myManagedObject, myClassName, myMetaParameter.getName(), RAMLLogicalValidatorBase.WHOLE_SCF);
		}
	}

	/**
	 * Returns null when no list name is set; getOccurrence calls this only when the name is
	 * non-blank.
	 */
	private List<RAMLList> getRelatedLists(){

		if(myListName!=null){

			return getListsInScope(myListName);
		}
		else
			return null;
	}

	private List<RAMLList> getListsInScope(String listName){

		List<RAMLList> lists = new ArrayList<RAMLList>();

		if(HasScope()){

			//Get parent object
			RAMLManagedObject parent = RAMLLogicalValidatorBase.getParentMOByName(myManagedObject,  myParentClass);

			//find all values from parents parent with correct ClassName, List and parameter name
			if(this.myScope.equals("ALL"))
				lists = RAMLLogicalValidatorBase.getLists(parent.getParentMO(), myClassName, listName, RAMLLogicalValidatorBase.SINGLE_MO);
			else if(this.myScope.equals("SINGLE"))
				lists = RAMLLogicalValidatorBase.getLists(parent, myClassName, listName, RAMLLogicalValidatorBase.SINGLE_MO);
		}
		else
			lists = RAMLLogicalValidatorBase.getLists(myManagedObject, myClassName, listName, RAMLLogicalValidatorBase.CURRENT_MO);

		return lists;
	}

	/**
	 * After construction the operation type is never null, so the switch always receives an enum
	 * value. Comparison operations reach the default branch and yield null.
	 */
	public String getResultValue(){

		if(myOperationType!=ValueOperationType.NULL){

			switch (myOperationType) {
			case ADD:
			case SUBTRACT:
			case MULTIPLY:
			case DIVIDE:
				try{
					String value;

					if(this.myValue==null){
						value = getConditionRelatedParameterValue();
						return value;
					}

					// Without both a class and a parameter name, the constant itself is the
					// result.
					if(myClassName==null || myParamName==null)
						return this.myValue;

					// Example: related value "10", value "3" and ADD pass 10, "ADD" and 3 to
					// calculate. Non-numeric text makes Integer.valueOf throw, and the catch turns
					// that into null.
					int val1 = Integer.valueOf(getConditionRelatedParameterValue());
					int val2 = Integer.valueOf(this.myValue);

					value = RAMLLogicalValidatorBase.calculate(val1, myOperationType.toString(), val2) + "";

					return value;
				}
				catch(Exception e){
					//Too bad without parameters we can not do anything
					return null;
				}
			// The binding is a prefix: binding "ab" with related value "12" gives "ab12".
			case CONCATENATE:
				if (this.myBinding != null) {
					String tempResult = myBinding + getConditionRelatedParameterValue();
					return tempResult;
				}
				return getConditionRelatedParameterValue();
			default:
				return null;
			}
		}
		else{
			// With no operation, the result is the constant when no parameter is named, otherwise
			// the related value.
			if(myParamName==null)
				return this.myValue;
			else
				return getConditionRelatedParameterValue();
		}
	}

	public ValueOperationType getValueOperationType(){

		return myOperationType;
	}

	public String toString(){

		StringBuilder sb = new StringBuilder();
		sb.append("Related param class: ");
		sb.append(this.myClassName);
		sb.append(" param: ");
		sb.append(this.myParamName);
		sb.append(" list: ");
		sb.append(this.myListName);
		sb.append(" valueOperation: ");
		sb.append(this.myValueOperation);
		sb.append(" value: ");
		sb.append(this.myValue);

		return sb.toString();
	}
	
	/**
	 * Every child node, including whitespace text nodes, goes to the factory. Null results are
	 * tolerated, because validate skips them and instanceof rejects them.
	 */
	private void readElement(Node valueCheckRootElement){

		NodeList elements = valueCheckRootElement.getChildNodes();

		Node element = null;

		for(int i = 0; i < elements.getLength(); i++){

			element = elements.item(i);

			myParameterValidatiors.add(RAMLRelatedParameterValidatorFactory.createValidator(element, this));
		}		
	}

	/**
	 * Matching is exact and case-sensitive; empty or unknown text maps to NULL.
	 */
	private void ConvertOperationType(String operation){

		if(operation==null || operation.equals("")){

			myOperationType =  ValueOperationType.NULL;
			return;
		}

		if(operation.equals("EQUAL")){
			myOperationType =  ValueOperationType.EQUAL;
		}
		else if(operation.equals("NOT_EQUAL")){
			myOperationType =  ValueOperationType.NOT_EQUAL;
		}
		else if(operation.equals("BIGGER")){
			myOperationType =  ValueOperationType.BIGGER;
		}
		else if(operation.equals("SMALLER")){
			myOperationType =  ValueOperationType.SMALLER;
		}
		else if(operation.equals("SMALLER_OR_EQUAL")){
			myOperationType =  ValueOperationType.SMALLER_OR_EQUAL;
		}
		else if(operation.equals("BIGGER_OR_EQUAL")){
			myOperationType =  ValueOperationType.BIGGER_OR_EQUAL;
		}
		else if(operation.equals("ADD")){
			myOperationType =  ValueOperationType.ADD;
		}
		else if(operation.equals("SUBTRACT")){
			myOperationType =  ValueOperationType.SUBTRACT;
		}
		else if(operation.equals("MULTIPLY")){
			myOperationType =  ValueOperationType.MULTIPLY;
		}
		else if(operation.equals("DIVIDE")){
			myOperationType =  ValueOperationType.DIVIDE;
		}
		else if(operation.equals("CONCATENATE")){
			myOperationType =  ValueOperationType.CONCATENATE;
		}
		else {
			myOperationType =  ValueOperationType.NULL;
		}
	}

	/**
	 * Also takes the managed object from the parameter, so the argument must not be null.
	 */
	public void setRAMLParameter(RAMLParameter parameter){

		this.myRAMLParameter = parameter;

		this.myManagedObject = myRAMLParameter.getManagedObject();
	}

	public void setRAMLList(RAMLList list){

		this.myRAMLList = list;

		this.myManagedObject = myRAMLList.getManagedObject();
	}

	public void setManagedObject(RAMLManagedObject mo){

		this.myManagedObject = mo;
	}

	public void setMetaParameter(RAMLMetaParameter param){

		this.myMetaParameter = param;
	}

	public String getClassName(){

		return this.myClassName;
	}

	public String getParamName(){

		return this.myParamName;
	}

	public String getParentClass(){

		return this.myParentClass;
	}

	public String getScope(){

		return this.myScope;
	}

	/**
	 * A scope applies only when both parentClass and scope were given.
	 */
	public boolean HasScope(){

		if(this.myParentClass!=null && this.myScope!=null)
			return true;
		else
			return false;
	}

	public String getListName(){

		return this.myListName;
	}

	public String getValue(){

		return this.myValue;
	}

	public String getValueOperation(){

		return this.myValueOperation;
	}

	/**
	 * Sets the managed object, then reports true only if the condition matches and some occurrence
	 * sub-validator's minOccurs exceeds the current count. Example: a minOccurs of "2" with one
	 * occurrence gives true.
	 */
	public boolean hasMinOccursCheck(RAMLManagedObject managedObject) {

		this.myManagedObject = managedObject;

		if (isValidationMatched()) {

			if (myParameterValidatiors != null && myParameterValidatiors.size() != 0) {

				for(RAMLValidator validator : myParameterValidatiors) {

					if (validator instanceof RAMLRelatedParameterOccursValidator) {

						RAMLRelatedParameterOccursValidator occurrenceValidator = (RAMLRelatedParameterOccursValidator)validator;
						if (null != occurrenceValidator.getMinOccurs() && RAMLLogicalValidatorBase.parseInt(occurrenceValidator.getMinOccurs()) > getOccurrence()) {

							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Sets the managed object, then reports true only if the condition matches and some creation
	 * sub-validator has the priority "mandatory".
	 */
	public boolean hasMandatoryCheck(RAMLManagedObject managedObject) {

		this.myManagedObject = managedObject;

		if (isValidationMatched()) {

			if (myParameterValidatiors != null && myParameterValidatiors.size() != 0) {

				for(RAMLValidator validator : myParameterValidatiors) {

					if (validator instanceof RAMLRelatedParameterCreationValidator) {

						RAMLRelatedParameterCreationValidator creationValidator = (RAMLRelatedParameterCreationValidator)validator;
						if (null != creationValidator.getPriority() && creationValidator.getPriority().equals("mandatory")) {

							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * The first six values are comparisons used by isValidationMatched; ADD through CONCATENATE
	 * are computations used by getResultValue; NULL means no operation was given.
	 */
	public enum ValueOperationType{

		EQUAL,
		NOT_EQUAL,
		BIGGER,
		SMALLER,
		BIGGER_OR_EQUAL,
		SMALLER_OR_EQUAL,
		ADD,
		SUBTRACT,
		MULTIPLY,
		DIVIDE,
		CONCATENATE,
		NULL;
	}
}
