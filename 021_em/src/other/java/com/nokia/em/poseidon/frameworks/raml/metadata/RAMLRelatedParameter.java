package com.nokia.em.poseidon.frameworks.raml.metadata;

/**
 * Class implementation for RAML related parameter metadata.
 * 
 */
public class RAMLRelatedParameter {

    private String myClassName;
    private String myParamName;
    private String myListName;
    private String myScope;
    private String myValue;
    private String myValueOperation;
    private RAMLDescription myDescription;
    /**
     * Set only by the three-argument constructor; every other constructor leaves it null.
     */
    private String myHidden;

    /**
     * Constructor.
     * 
     * @param className
     *            MO name where the parameter lives.
     * @param paramName
     *            Parameter name in MO.
     * 
     */
    public RAMLRelatedParameter(String className, String paramName) {
        myClassName = className;
        myParamName = paramName;
        myScope = null;
        myListName = null;
        myValue = null;
        myValueOperation = null;
    }

    /**
     * Constructor.
     * 
     * @param className
     *            MO name where the parameter lives.
     * @param paramName
     *            Parameter name in MO.
     * @param hidden
     *            is the parameter hidden or not.
     * 
     */
    public RAMLRelatedParameter(String className, String paramName, String hidden) {
        myClassName = className;
        myParamName = paramName;
        myHidden = hidden;
        myScope = null;
        myListName = null;
        myValue = null;
        myValueOperation = null;
    }

    /**
     * Constructor for RelatedParameter.
     * 
     * @param className
     *            Name of the sibling MO. Null if not defined.
     * @param listName
     *            Name of the list of the sibling MO. Null if not defined.
     * @param paramName
     *            Sibling parameter name.
     * @param valueOperation
     *            Value operation of the parameter
     * @param value
     *            Parameter's value
     * @param scope
     *            Scope of the sibling.
     */
    public RAMLRelatedParameter(String className, String listName, String paramName, String valueOperation,
            String value, String scope) {
        myClassName = className;
        myParamName = paramName;
        myListName = listName;
        myValue = value;
        myScope = scope;
        myValueOperation = valueOperation;
    }

    /**
     * Constructor for RelatedParameter.
     * 
     * @param copyFormat
     *            String contains info about the parameter in format className/paramName
     */
    public RAMLRelatedParameter(String copyFormat) {
        // Expects "className/paramName", e.g. "A/b" gives class "A" and parameter "b"; a string
        // without "/" throws ArrayIndexOutOfBoundsException, and any further segments are ignored.
        initFromCopyFormat(copyFormat);
        myListName = null;
        myValue = null;
        myValueOperation = null;
        myScope = null;
    }

    /**
     * Inits RelatedParameter from copy format.
     * 
     * @param copyFormat
     *            String contains info about the parameter in format className/paramName
     */
    private void initFromCopyFormat(String copyFormat) {
        String[] split = copyFormat.split("/");
        myClassName = split[0];
        myParamName = split[1];
    }

    /**
     * Gets possible description for RelatedParameter.
     * 
     * @return RAMLDescription for RelatedParameter
     */
    public RAMLDescription getDescription() {
        return myDescription;
    }

    /**
     * Sets possible description for RelatedParameter.
     * 
     * @param description
     *            RAMLDescription where the description is stored
     */
    public void setDescription(RAMLDescription description) {
        myDescription = description;
    }

    /**
     * Gets class name of the RelatedParameter.
     * 
     * @return String containing className
     */
    public String getClassName() {
        return myClassName;
    }

    /**
     * Gets parameter name of the RelatedParameter.
     * 
     * @return String containing parameter name
     */
    public String getParamName() {
        return myParamName;
    }

    /**
     * Gets list name of the RelatedParameter.
     * 
     * @return String containing list name
     */
    public String getListName() {
        return myListName;
    }

    /**
     * Gets parameter's value.
     * 
     * @return String containing parameter value
     */
    public String getValue() {
        return myValue;
    }

    /**
     * Gets parameter's operation value.
     * 
     * @return String containing parameter 's operation value
     */
    public String getValueOperation() {
        return myValueOperation;
    }

    /**
     * Gets parameter's scope.
     * 
     * @return String containing scope
     */
    public String getScope() {
        return myScope;
    }

    /**
     * Gets is parameter hidden.
     * 
     * @return String containing hidden
     */
    public String getHidden() {
        return myHidden;
    }

    /**
     * Related parameter in String form.
     * 
     * @return Related parameter in String form
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Related param class: ").append(myClassName)
                .append(" param: ").append(myParamName).append(" list: ")
                .append(myListName).append(" valueOperation: ")
                .append(myValueOperation).append(" value: ").append(myValue);
        return sb.toString();
    }
}
