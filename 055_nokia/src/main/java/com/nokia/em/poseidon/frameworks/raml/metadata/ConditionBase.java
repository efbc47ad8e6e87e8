/*
 * Holds one condition from RAML metadata: the optional value attribute read from a DOM node, a
 * list of operations and a list of related parameters. Operations and related parameters must be
 * added first with addOperation and addRelatedParameter, because each context setter walks only
 * the items already in those lists. Each setter pushes a RAML parameter, list, managed object or
 * meta parameter into those items, and the related parameters then rebuild their location and
 * reason. isReadyForCalculation and getCalculationValue choose a calculation path from how many
 * operations and related parameters there are, and hand the arithmetic to
 * RAMLLogicalValidatorBase.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ConditionBase implements Serializable {
    private static final long serialVersionUID = -4282577650594652886L;

    public ConditionBase(final Node conditionNode) {
        readAttributes(conditionNode);
    }

    private void readAttributes(final Node referenceNode) {
        final NamedNodeMap attributes = referenceNode.getAttributes();
        myConditionValue = readAttribute(attributes, "value"); // Not required
    }

    /**
     * Returns null when the attribute is absent, so getValue is null for a condition node without
     * a value attribute.
     */
    protected String readAttribute(final NamedNodeMap attributes, final String name) {
        final Node attr = attributes.getNamedItem(name);
        return attr == null ? null : attr.getNodeValue();
    }

    public String getValue() {
        return myConditionValue;
    }

    public List<RamlConditionRelatedParameter> getRelatedParameters() {
        return myParameters;
    }

    public List<RAMLOperation> getOperations() {
        return myOperations;
    }

    public RAMLParameter getParameterToBeValidated() {
        return myParameterToBeValidated;
    }

    protected RAMLList getListToBeValidated() {
        return myListToBeValidated;
    }
    
    /**
     * Also records the parameter as the one being validated, which
     * getRelatedParametersWithoutCurrentOne then leaves out. Location and reason are rebuilt only
     * after the parameter has been set on each related parameter.
     */
    public void setRAMLParameter(final RAMLParameter RAMLParameter) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setRAMLParameter(RAMLParameter);
            parameter.createParameterLocation();
            parameter.createReason();
        }        
        for (RAMLOperation operation : myOperations) {
            operation.setRAMLParameter(RAMLParameter);
        }
        myParameterToBeValidated = RAMLParameter;
    }
    
    public void setRAMLList(final RAMLList ramlList) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setRAMLList(ramlList);
            parameter.createParameterLocation();
            parameter.createReason();
        }        
        for (RAMLOperation operation : myOperations) {
            operation.setRAMLList(ramlList);
        }
        myListToBeValidated = ramlList;
    }
    
    /**
     * Only related parameters receive the parent item; their location and reason are not rebuilt
     * here, and operations are not touched.
     */
    public void setParentRAMLItem(final RAMLItem ramlItem) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setParentRAMLItem(ramlItem);
        }       
    }    
    
    /**
     * Unlike the parameter and list setters, this leaves the stored parameter and list to be
     * validated unchanged.
     */
    public void setManagedObject(final RAMLManagedObject managedObject) {       
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setManagedObject(managedObject);
            parameter.createParameterLocation();
            parameter.createReason();
        }
        for (RAMLOperation operation : myOperations) {
            operation.setManagedObject(managedObject);
        }
    }

    public void setMetaParameter(final RAMLMetaParameter metaParameter) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setMetaParameter(metaParameter);
            parameter.createParameterLocation();
            parameter.createReason();
        }
        for (RAMLOperation operation : myOperations) {
            operation.setMetaParameter(metaParameter);
        }
    }
    
    public void setRAMLParameter(final RAMLMetaParameter metaParameter, final RAMLParameter RAMLParameter) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setMetaParameter(metaParameter);
            parameter.setRAMLParameter(RAMLParameter);
            parameter.createParameterLocation();
            parameter.createReason();
        }        
        for (RAMLOperation operation : myOperations) {
            operation.setMetaParameter(metaParameter);
            operation.setRAMLParameter(RAMLParameter);
        }
        myParameterToBeValidated = RAMLParameter;
    }

    /**
     * Related parameters receive both values, but operations receive only the meta parameter, not
     * the list.
     */
    public void setRAMLList(final RAMLMetaParameter metaParameter, final RAMLList ramlList) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setMetaParameter(metaParameter);
            parameter.setRAMLList(ramlList);
            parameter.createParameterLocation();
            parameter.createReason();
        }        
        for (RAMLOperation operation : myOperations) {
            operation.setMetaParameter(metaParameter);
        }
        myListToBeValidated = ramlList;
    }
    
    
    /**
     * Related parameters receive both values, but operations receive only the managed object.
     */
    public void setManagedObject(final RAMLMetaParameter metaParameter, final RAMLManagedObject managedObject) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setMetaParameter(metaParameter);
            parameter.setManagedObject(managedObject);
            parameter.createParameterLocation();
            parameter.createReason();
        }
        for (RAMLOperation operation : myOperations) {
            operation.setManagedObject(managedObject);
        }
    }
    
    public void addOperation(final RAMLOperation operation) {
        myOperations.add(operation);
    }

    public void addRelatedParameter(final RamlConditionRelatedParameter relatedParameter) {
        myParameters.add(relatedParameter);
    }
    
    /**
     * Decided by counts. No operations with at least one related parameter defers to
     * RAMLLogicalValidatorBase. One operation with no parameters is ready only for a min/max
     * operation. Exactly one related parameter with operations needs every operation to be
     * calculative. Anything else is false, e.g. no operations and no parameters, or two operations
     * and no parameters.
     */
    protected boolean isReadyForCalculation() {
        if (getOperations().size() == 0) {
            if(getRelatedParameters().size()>0) {
                return RAMLLogicalValidatorBase.shouldRelatedParamCal(getRelatedParameters());
            }
        } else if(getOperations().size() == 1 && getRelatedParameters().size() == 0) {
            return getOperations().get(0).isMinMaxOperation();
        } else if(getRelatedParameters().size() == 1) {
            for(RAMLOperation operation:getOperations()) {
                if(!operation.isCalculativeOperation()){
                    return false;
                }
            }
            return true;
        }  
        return false;
    }
    
    /**
     * Follows the same count-based shapes. One related parameter with operations applies the
     * operations to that parameter's value. No operations uses the related parameters alone. One
     * operation with no parameters is evaluated by itself. Other shapes return null, e.g. two
     * parameters with one operation.
     */
    public String getCalculationValue() {
        if(myParameters.size()==1&&myOperations.size()>0) {
            String value = myParameters.get(0).getConditionRelatedParameterValue();
            // A non-numeric value such as "abc" skips the calculation, and the method returns null
            // because the other branches are not tried.
            if(TextUtils.isNumeric(value)) {
                double parameter=Double.parseDouble(value);
                return RAMLLogicalValidatorBase.doCalculation(myOperations,parameter);
            }
        } else if(myOperations.size()==0&&myParameters.size()>0) {
            return RAMLLogicalValidatorBase.doRelatedParamCal(myParameters);
        } else if(myOperations.size()==1&&myParameters.size()==0) {
            return RAMLLogicalValidatorBase.doCalculation(myOperations.get(0));
        }
        return null;
    }
    
    public String getFormsOfCalculation(boolean inOperation){
        return RAMLValidationErrorMessageFactory.generateFormsOfCalculationClause(this,inOperation);
    }

    /**
     * Compares by identity, so only the very object stored as the parameter to be validated is
     * dropped: related [A, B, C] with B being validated gives [A, C]. Before any parameter has
     * been set, the whole list is copied.
     */
    protected List<RAMLParameter> getRelatedParametersWithoutCurrentOne(final RamlConditionRelatedParameter parameter) {
        List<RAMLParameter> result = new ArrayList<RAMLParameter>();
        for (RAMLParameter ramlP : parameter.getRelatedParameters()) {
            if(ramlP != myParameterToBeValidated) {
                result.add(ramlP);
            }
        }

        return result;
    }

    /**
     * Values come out in the same order as the filtered parameters.
     */
    protected List<String> getRelatedParameterValuesWithoutCurrentOne(final RamlConditionRelatedParameter parameter) {
        List<RAMLParameter> parameters = getRelatedParametersWithoutCurrentOne(parameter);
        List<String> result = new ArrayList<String>();
        for (RAMLParameter ramlP : parameters) {
            result.add(ramlP.getValue());
        }
        return result;
    }   
    
    private String myConditionValue;
    /**
     * Both lists only grow; nothing here removes an entry.
     */
    private List<RAMLOperation> myOperations = new ArrayList<RAMLOperation>();
    private List<RamlConditionRelatedParameter> myParameters = new ArrayList<RamlConditionRelatedParameter>();
    /**
     * Null until setRAMLList or setRAMLParameter stores a value.
     */
    private RAMLList myListToBeValidated;
    private RAMLParameter myParameterToBeValidated;
}
