/*
 * Holds a reference to a parameter by class name and parameter name. It may also carry a list
 * name, a value with its operation, a scope, a hidden flag and a description. Instances sort by
 * parameter name only, and toXmlString writes them as a pRef element.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

public class RAMLRelatedParameter implements Serializable, Comparable<RAMLRelatedParameter>{

    private static final long serialVersionUID = 6366240014735300012L;
    private String myClassName;
    private String myParamName;
    private String myListName;
    private String myScope;
    private String myValue;
    private String myValueOperation;
    private RAMLDescription myDescription;
    private String myHidden;
    
    /**
     * Hidden and the description stay null here.
     */
    public RAMLRelatedParameter(String className, String pName) {
        myClassName = className;
        myParamName = pName;
        
        myScope = null;
        myListName = null;
        myValue = null;
        myValueOperation = null;
    }
    
    public RAMLRelatedParameter(String className, String pName,String pHidden) {
        myClassName = className;
        myParamName = pName;
        myHidden = pHidden;
        
        myScope = null;
        myListName = null;
        myValue = null;
        myValueOperation = null;
    }
    
    /**
     * The list name comes before the parameter name in the arguments, unlike the field order.
     * Hidden stays null.
     */
    public RAMLRelatedParameter(String className, String listName, String pName, String valueOperation, String value, String scope) {
        myClassName = className;
        myParamName = pName;
        myListName = listName;
        myValue = value;
        myScope = scope;
        myValueOperation = valueOperation;
    }
    
    /**
     * Reads class and parameter from one "class/param" string; list, value, operation and scope
     * are set to null.
     */
    public RAMLRelatedParameter(String copyFormat) {
        initFromCopyFormat(copyFormat);
        myListName = null;
        myValue = null;
        myValueOperation = null;
        myScope = null;
    }
    
    // Copy format is "className/paramName"
    private void initFromCopyFormat(String copyFormat) {
        // Example: "Cell/power" splits into class "Cell" and parameter "power", and any further
        // segments are ignored. A string with no "/", or one ending in it such as "Cell/", gives a
        // one-element array, so tmp[1] throws ArrayIndexOutOfBoundsException.
        String[] tmp = copyFormat.split("/");
        myClassName = tmp[0];
        myParamName = tmp[1];
    }
    
    public RAMLDescription getDescription(){
        return myDescription;
    }
    
    public void setDescription(RAMLDescription description){
         myDescription = description;
    }
    
    public String getClassName() {
        return myClassName;
    }
    
    public String getParamName() {
        return myParamName;
    }
    
    public String getListName() {
        return myListName;
    }
    
    public String getValue() {
        return myValue;
    }
    
    public String getValueOperation() {
        return myValueOperation;
    }
    
    public String getScope() {
        return myScope;
    }
    
    public String getHidden() {
        return myHidden;
    }
    
    @Override
    public String toString() {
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
     * Only class, name and hidden are written as attributes, with the description XML, if any,
     * nested inside. A null field is appended as the text "null", so hidden="null" appears when
     * hidden was never set.
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<pRef");
        tagData.append(" class=\"");
        tagData.append(myClassName);
        tagData.append("\" name=\"");
        tagData.append(myParamName);
        tagData.append("\" hidden=\"");
        tagData.append(myHidden); 
        tagData.append("\"");
        
        tagData.append(">");
        tagData.append("\n");
        
        if(myDescription != null){
            tagData.append(myDescription.toXmlString());
        }
        tagData.append("</pRef>");
        tagData.append("\n");
        
        return tagData.toString();
    }

    @Override
    public int compareTo(RAMLRelatedParameter o) {
        if(getParamName() == null){
            return -1;
        }
        else if(o.getParamName() == null){
            return 1;
        }
        else{
            return getParamName().compareTo(o.getParamName());
        }
    }
    
}
