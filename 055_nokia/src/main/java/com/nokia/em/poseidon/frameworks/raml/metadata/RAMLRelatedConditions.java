/*
 * Holds the conditions read from the "condition" child elements of one XML node and passes every
 * request on to each of them in the order they were read. Validation, the binding setters and the
 * XML output all loop over that one list. hasMandatoryCheck also records which conditions matched,
 * and getReason, getReasons and getRelationshipIds only report that record. So those three give
 * useful results only after a hasMandatoryCheck call, and each new call replaces what they return.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLRelatedConditions implements RAMLValidator, Serializable {
    private static final long serialVersionUID = 5564586866767725417L;
    private List<RAMLCondition> myConditions;
    /**
     * Filled in step with myRelationshipIds by hasMandatoryCheck, so the same index in both lists
     * refers to the same matching condition.
     */
    private List<SortedSet<String>> myReasons = new ArrayList<SortedSet<String>>();
    private List<String> myRelationshipIds = new ArrayList<String>();
    /**
     * Transient, so it is not serialized; deserialization does not run this class's constructor,
     * so after it the field is null.
     */
    protected transient ResourceBundle myRB;
    
    public RAMLRelatedConditions() {
        myConditions = new ArrayList<RAMLCondition>();
        myRB = I18n.getI18n().getBundle(getClass());
    }
    
    /**
     * Only direct children named exactly "condition" are read; text and comment nodes are skipped.
     * Conditions are appended, so a second call adds to the ones already read.
     */
    public void readChildNodes(Node paramNode) {
        NodeList childNodes = paramNode.getChildNodes();
        Node childNode = null;
        for(int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            if(childNode.getNodeName().equals("condition")) {
                myConditions.add(new RAMLCondition(childNode));
            } 
        }
    }
    
    /**
     * Joins every condition's related parameters in condition order; duplicates across conditions
     * are kept, and no conditions gives an empty list.
     */
    public List<RamlConditionRelatedParameter> getRelatedParameters() {
        List<RamlConditionRelatedParameter> parameters = new ArrayList<RamlConditionRelatedParameter>();
        for(RAMLCondition condition : myConditions){
            parameters.addAll(condition.getAllRelatedParameters());
        }
        return parameters;
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RAMLRelatedConditions: ");
        sb.append("\n");
        for(RAMLCondition c : myConditions) {
            sb.append(c);
            sb.append("\n");
        }
        return sb.toString();
    }
    

    public void validate(RAMLValidationContext validationContext,
                        Object metaData,
                        Object objectToBeValidated) {
        // The cast runs before the type checks, so metaData must be a RAMLMetaParameter even when
        // the object is neither a list nor a parameter.
        RAMLMetaParameter metaP = (RAMLMetaParameter) metaData;
        // A list is checked first; any other object, including null, is left without validation.
        if(objectToBeValidated instanceof RAMLList) {
            RAMLList list = (RAMLList) objectToBeValidated;
            validateList(validationContext, metaP, list);
        } else if(objectToBeValidated instanceof RAMLParameter) {
            RAMLParameter parameter = (RAMLParameter) objectToBeValidated;
            validateParameter(validationContext, metaP, parameter);
        }
    }
    
    private void validateParameter(RAMLValidationContext validationContext,
                                   RAMLMetaParameter metaData,
                                   RAMLParameter objectToBeValidated) {
        // Every condition runs in list order; none stops the ones after it.
        for(RAMLCondition condition : myConditions) {
            condition.validate(validationContext, metaData, objectToBeValidated);
        }
    }

    private void validateList(RAMLValidationContext validationContext,
                          RAMLMetaParameter metaData,
                          RAMLList listToBeValidated) {
        for(RAMLCondition condition : myConditions) {
            condition.validate(validationContext, metaData, listToBeValidated);
        }
    }

    /**
     * Returns at the first condition that reports a min-occurs check; with no conditions the
     * answer is false.
     */
    public boolean hasMinOccursCheck(RAMLManagedObject moToBeValidated) {
        for(RAMLCondition condition : myConditions) {
            if(condition.hasMinOccursCheck(moToBeValidated)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasMinOccursCheck, there is no early return, so reasons and relationship ids are
     * gathered from every matching condition. Example: with three conditions where the second and
     * third match, both lists end with two entries and the result is true.
     */
    public boolean hasMandatoryCheck(RAMLManagedObject moToBeValidated) {
        boolean flag = false;
        // Clearing first makes the stored results describe only this call.
        myReasons.clear();
        myRelationshipIds.clear();
        for(RAMLCondition condition : myConditions) {
            if(condition.hasMandatoryCheck(moToBeValidated)) {
                myReasons.add(condition.getReasons());
                myRelationshipIds.add(condition.getRelationshipId());
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Takes the first matching condition's reason set and returns its smallest string in natural
     * String order; with no match it returns the empty string.
     */
    public String getReason() {
        if (myReasons.isEmpty()) {
            return "";
        } else {
            return myReasons.get(0).first();
        }              
    }
    
    /**
     * Returns the field itself, so a caller holding it sees it cleared and refilled by the next
     * hasMandatoryCheck.
     */
    public List<SortedSet<String>> getReasons() {
        return myReasons;
    }
    
    public List<String> getRelationshipIds() {
        return myRelationshipIds;
    }
    public boolean isEmpty() {
        if(myConditions == null || myConditions.isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * The parameter and the list are looked up by the meta parameter's name once. Each condition
     * is then bound to the parameter if it exists, else to the list, else to the managed object as
     * a whole.
     */
    public void setParameter(RAMLMetaParameter metaParameter, RAMLManagedObject moToBeValidated) {
        RAMLParameter parameter = moToBeValidated.getParameter(
                metaParameter.getName());
        RAMLList list = moToBeValidated.getList(
                metaParameter.getName());
        for(RAMLCondition condition: myConditions) {
            if(parameter != null) {
                condition.setRAMLParameter(metaParameter, parameter);   
            } else if(list != null) {
                condition.setRAMLList(metaParameter, list);
            } else {
                condition.setManagedObject(metaParameter, moToBeValidated);
            }
        }
    }
    
    public void setRAMLParameter(RAMLParameter ramlParameter) {
        for(RAMLCondition condition : myConditions) {
            condition.setRAMLParameter(ramlParameter);
        }
    }
    
    /**
     * The meta parameter is set on each condition before its target; the overloads below that take
     * one follow the same order.
     */
    public void setRAMLParameter(RAMLMetaParameter metaParameter, RAMLParameter ramlParameter) {
        for(RAMLCondition condition: myConditions) {
            condition.setMetaParameter(metaParameter);
            condition.setRAMLParameter(ramlParameter);
        }
    }
    
    public void setRAMLList(RAMLList ramlList) {
        for(RAMLCondition condition : myConditions) {
            condition.setRAMLList(ramlList);
        }
    }

    public void setRAMLList(RAMLMetaParameter metaParameter, RAMLList ramlList) {
        for(RAMLCondition condition : myConditions) {
            condition.setMetaParameter(metaParameter);
            condition.setRAMLList(ramlList);
        }
    }
    
    public void setParentRAMLItem(RAMLItem ramlItem) {
        for(RAMLCondition condition : myConditions) {
            condition.setParentRAMLItem(ramlItem);
        }
    }
    
    public void setParentRAMLItem(RAMLMetaParameter metaParameter, RAMLItem ramlItem) {
        for(RAMLCondition condition : myConditions) {
            condition.setMetaParameter(metaParameter);
            condition.setParentRAMLItem(ramlItem);
        }
    }
    
    public void setManagedObject(RAMLMetaParameter metaParameter, RAMLManagedObject managedObject) {
        for(RAMLCondition condition: myConditions) {
            condition.setMetaParameter(metaParameter);
            condition.setManagedObject(managedObject);
            
        }
    }
    
    public void setManagedObject(RAMLManagedObject managedObject) {
        for(RAMLCondition condition: myConditions) {
            condition.setManagedObject(managedObject);
        }
    }
    
    public void setMetaParameter(RAMLMetaParameter metaParameter) {
        for(RAMLCondition condition: myConditions) {
            condition.setMetaParameter(metaParameter);
        }
    }
    
    /**
     * Each condition writes its own XML between the wrapper tags; with no conditions the result is
     * just the opening and closing tags.
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<relatedConditions>");
        tagData.append("\n");
        for(RAMLCondition condition: myConditions) {
            tagData.append(condition.toXmlString());
        }
        tagData.append("</relatedConditions>");
        tagData.append("\n");
        return tagData.toString();
    }
}
