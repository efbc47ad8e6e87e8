package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLStringEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * metaParameter type object, class represents information from different types
 * of parameters
 *
 */
public class RAMLMetaParameter implements Comparable {

    private String myName;
    private String myFullName;
    private int myMaxOccurs;
    private boolean myLocked;
    private String myStatus;
    private String myGroup;
    private boolean myHiddenState;
    private String my3GPPName;
    private RAMLDescription myDescription;
    private RAMLDescription myShortDescription;
    private List<RAMLInterface> myInterfaces;
    private List<RAMLFeature> myFeatures;
    private List<RAMLReference> myReferences;
    private List<RAMLProductData> myProductData;
    private RAMLRelatedParams myRelatedParams;
    private RAMLRelatedFunctions myRelatedFunctions;
    private RAMLRelatedConditions myRelatedConditions;
    private String myCreationType;
    private String myModificationType;
    private RAMLValue myValueType;
    private RAMLMetaManagedObject myMetaMO;
    private ResourceBundle myResourceBundle;

    /**
     * Constructor, creates object and calls method to read parameter
     *
     * @param node Node
     */
    public RAMLMetaParameter(Node node, RAMLMetaManagedObject metaMO) {
        myMetaMO = metaMO;
        myLocked = false;
        myInterfaces = new ArrayList<RAMLInterface>();
        myReferences = new ArrayList<RAMLReference>();
        myFeatures = new ArrayList<RAMLFeature>();
        myProductData = new ArrayList<RAMLProductData>();
        myRelatedParams = new RAMLRelatedParams();
        myRelatedFunctions = new RAMLRelatedFunctions();
        myRelatedConditions = new RAMLRelatedConditions();
        // The bundle must be set before readParameter runs, because the validation error texts are
        // looked up from it later.
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // Parsing happens inside the constructor, so every field read from the node is populated
        // before the object is visible to callers.
        readParameter(node);
    }

    /**
     * reads the parameter contents
     *
     * @param node Node
     */
    private void readParameter(Node node) {
        readAttributes(node);
        readChildNodes(node);
    }

    /**
     * reads attributes from node and assigns them to parameter
     *
     * @param node Node
     */
    private void readAttributes(Node node) {
        //process attributes
        NamedNodeMap attrs = node.getAttributes();
        myName = attrs.getNamedItem("name").getNodeValue();
        // fullName, maxOccurs and status are read without a null check, so a parameter element
        // lacking any of them fails here with a NullPointerException; maxOccurs must also be a
        // decimal integer or parseInt throws NumberFormatException.
        myFullName = attrs.getNamedItem("fullName").getNodeValue();
        myMaxOccurs = Integer.parseInt(attrs.getNamedItem("maxOccurs").getNodeValue());
        myStatus = attrs.getNamedItem("status").getNodeValue();
        Node hidden = attrs.getNamedItem("hidden");
        // An absent hidden attribute means visible, and any value other than a case-insensitive
        // "true" also yields false.
        myHiddenState = (hidden == null) ? false : Boolean.parseBoolean(hidden.getNodeValue());
        Node tgppName = attrs.getNamedItem("tgppName");
        // Optional attributes default to an empty string rather than null, so getMy3GPPName and
        // getGroup never return null for a constructed parameter.
        my3GPPName = (tgppName == null) ? "" : tgppName.getNodeValue();
        Node group = attrs.getNamedItem("group");
        myGroup = (group == null) ? "" : group.getNodeValue();
    }

    /**
     * reads child elements and assigns their contents to parameter
     *
     * @param node Node
     */
    private void readChildNodes(Node node) {
        //process child elements
        NodeList values = node.getChildNodes();
        Node value = null;
        // Only element names are matched, so text and whitespace nodes between children are
        // skipped without effect.
        for (int j = 0; j < values.getLength(); j++) {
            value = values.item(j);

            String nodeName = value.getNodeName();
            if (nodeName.equals("description") || nodeName.equals("shortDesc")) {
                createDescription(value);
            } else if (nodeName.equals("interfaces")) {
                createInterFaces(value);
            } else if (nodeName.equals("features")) {
                createFeatures(value);
            } else if (nodeName.equals("creation")) {
                createCreationType(value);
            } else if (nodeName.equals("modification")) {
                createModificationType(value);
            } else if (nodeName.equals("simpleType")) {
                // If both simpleType and complexType appear, the later child wins; an unknown
                // simple base sets the value type to null, which later makes isSimpleType and
                // validate fail.
                myValueType = createSimpleTypeValue(value);
            } else if (nodeName.equals("complexType")) {
                myValueType = createComplexTypeValue(value);
            } else if (nodeName.equals("references")) {
                createReferences(value);
            } else if (nodeName.equals("relatedParameters")) {
                // Repeated relatedParameters, relatedFunctions or relatedConditions children are
                // merged into the single holder objects created in the constructor rather than
                // replacing them.
                myRelatedParams.readRelatedParameters(value);
            } else if (nodeName.equals("productData")) {
                // Each productData child adds another entry, so several are kept in document
                // order.
                myProductData.add(new RAMLProductData(value));
            } else if (nodeName.equals("relatedFunctions")) {
                myRelatedFunctions.readRelatedFunctions(value);
            } else if (nodeName.equals("relatedConditions")) {
                myRelatedConditions.readChildNodes(value);
            }
        }
    }

    /**
     * parses features to parameter
     *
     * @param node Node
     */
    private void createFeatures(Node node) {
        NodeList param = node.getChildNodes();
        Node features = null;
        for (int i = 0; i < param.getLength(); i++) {
            features = param.item(i);
            if (features.getNodeName().equals("feature")) {
                myFeatures.add(new RAMLFeature(features));
            }
        }
    }

    /**
     * parses references to parameter
     *
     * @param node Node
     */
    private void createReferences(Node node) {
        NodeList param = node.getChildNodes();
        Node ref = null;
        for (int i = 0; i < param.getLength(); i++) {
            ref = param.item(i);
            if (ref.getNodeName().equals("reference")) {
                myReferences.add(new RAMLReference(ref));
            }
        }
    }

    /**
     * @return MetaMO of this parameter.
     */
    public RAMLMetaManagedObject getMetaManagedObject() {
        return myMetaMO;
    }

    /**
     * parses simpleTypeValues to parameter
     *
     * @param node Node
     * @return SimpleType
     */
    private RAMLSimpleType createSimpleTypeValue(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        String value = attrs.getNamedItem("base").getNodeValue();

        // Base names are compared case-sensitively; a missing base attribute throws
        // NullPointerException before this point.
        if (value.equals("integer")) {
            //check for enumeration or bit values
            NodeList values = node.getChildNodes();
            Node enumerationOrBit = null;
            // The first enumeration or bit child decides the kind, so an integer type that mixes
            // both is treated by whichever occurs first.
            for (int j = 0; j < values.getLength(); j++) {
                enumerationOrBit = (Node) values.item(j);

                if (enumerationOrBit.getNodeName().equals("enumeration")) {
                    return new RAMLEnum(node, "enumeration", this);
                } else if (enumerationOrBit.getNodeName().equals("bit")) {
                    return new RAMLBitList(node, "bit", this);
                }
            }
            // Reached only when no enumeration or bit child exists, including when the type has no
            // children at all.
            return new RAMLInteger(node, "integer", this);
        } else if (value.equals("decimal")) {
            return new RAMLDecimal(node, "decimal", this);
        } else if (value.equals("string")) {
            NodeList values = node.getChildNodes();
            for (int j = 0; j < values.getLength(); j++) {
                Node enumeration = (Node) values.item(j);
                if ("enumeration".equals(enumeration.getNodeName())) {
                    return new RAMLStringEnum(node, "enumeration", this);
                }
            }
            return new RAMLString(node, "string", this);
        } else if (value.equals("boolean")) {
            return new RAMLBoolean(node, "boolean", this);
        } else {
            //unknown simpletype
            return null;
        }
    }

    /**
     * creates new RAMLComplexType object
     *
     * @param node Node
     * @return RAMLComplexType
     */
    private RAMLComplexType createComplexTypeValue(Node node) {
        return new RAMLComplexType(node, myMetaMO);
    }

    /**
     * sets the modification type
     *
     * @param node Node
     */
    private void createModificationType(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        // A modification element without a type attribute throws NullPointerException here.
        myModificationType = attrs.getNamedItem("type").getNodeValue();
    }

    /**
     * sets the creation type
     *
     * @param node Node
     */
    private void createCreationType(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        // The creation type holds the priority attribute, which isMandatory and isSetByTheSystem
        // compare against fixed strings.
        myCreationType = attrs.getNamedItem("priority").getNodeValue();
    }

    /**
     * parses and adds interfaces to parameter
     *
     * @param node Node
     */
    private void createInterFaces(Node node) {
        NodeList param = node.getChildNodes();
        Node interfaces = null;
        for (int i = 0; i < param.getLength(); i++) {
            interfaces = param.item(i);
            if (interfaces.getNodeName().equals("interface")) {
                myInterfaces.add(new RAMLInterface(interfaces));
            }
        }
    }

    /**
     * creates description and sets it to right place depending on description
     * type
     *
     * @param node Node
     */
    private void createDescription(Node node) {
        RAMLDescription description = new RAMLDescription(node);
        // Any node routed here that is not named description is stored as the short description.
        if (node.getNodeName().equals("description")) {
            myDescription = description;
        } else {
            myShortDescription = description;
        }
    }

    /**
     * returns parameter name
     *
     * @return String
     */
    public String getName() {
        return myName;
    }

    /**
     * returns parameter group
     *
     * @return String
     */
    public String getGroup() {
        return myGroup;
    }

    /**
     * returns parameter full name
     *
     * @return String
     */
    public String getFullName() {
        return myFullName;
    }

    /**
     * returns maximum number of occurrences
     *
     * @return int
     */
    public int getMaxOccurs() {
        return myMaxOccurs;
    }

    /**
     * returns parameter status
     *
     * @return String
     */
    public String getStatus() {
        return myStatus;
    }

    /**
     * Returns whether parameter is Simple type or not
     *
     * @return true if parameter is Simple type, otherwise false.
     */
    public boolean isSimpleType() {
        // Throws NullPointerException when no value type was read.
        return RAMLValue.Type.SIMPLE.equals(myValueType.getType());
    }

    /**
     * Returns whether parameter is IPv4Address. Checks parameter ProductData
     * properties for isIPv4Address property.
     *
     * @return true if parameter is IPv4Address, false otherwise.
     */
    public boolean isIPv4Address() {
        // This local shadows the field but holds the same list returned by getProductData.
        List<RAMLProductData> myProductData = getProductData();
        for (RAMLProductData dat : myProductData) {
            // Only the presence of the key counts; its value is never inspected.
            if (dat.getProperties().containsKey("isIPv4Address")) {
                return true;
            }
        }

        return false;
    }

    /**
     * returns boolean according to if parameter is hidden or not
     *
     * @return
     */
    public boolean isHidden() {
        return myHiddenState;
    }

    /**
     * in order to check if parameter is locked
     *
     * @return
     */
    public boolean isLocked() {
        return myLocked;
    }

    /**
     * Locking is one-way: no method clears the flag once set.
     */
    public void setLocked() {
        myLocked = true;
    }
    /**
     * Checks if this parameter is mandatory
     */
    public boolean isMandatory() {
        // A missing creation element is only logged; the method then returns false instead of
        // failing.
        if (myCreationType == null) {
            LoggerWrapper.getLogger().error("Missing creation info from: " + getName());
        }
        return "mandatory".equals(myCreationType);
    }

    /**
     * checks when parameter should be checked are there right amount of
     * parameters in managedObject
     *
     * @param aMO RAMLManagedObject
     * @return true if MO has minoccurs
     */
    public boolean hasMinOccursCheck(RAMLManagedObject aMO) {
        // The shared condition holder is rebound to this managed object before each check, so
        // concurrent checks against different objects would interfere.
        setRelatedInfo(aMO);
        return myRelatedConditions.hasMinOccursCheck(aMO);
    }

    private void setRelatedInfo(RAMLManagedObject aMO) {
        RAMLParameter ramlParameter = aMO.getParameter(getName());
        RAMLList ramlList = aMO.getList(getName());

        // A single parameter takes precedence over a list of the same name; the managed object
        // itself is used only when neither exists.
        if (ramlParameter != null) {
            myRelatedConditions.setRAMLParameter(ramlParameter);
        } else if (ramlList != null) {
            myRelatedConditions.setRAMLList(ramlList);
        } else {
            myRelatedConditions.setManagedObject(aMO);
        }
        myRelatedConditions.setMetaParameter(this);
    }

    /**
     * Checks if this parameter is Mandatory regarding related information
     *
     * @param aMO RAMLManagedObject
     * @return
     */
    public boolean hasMandatoryCheck(RAMLManagedObject aMO) {
        setRelatedInfo(aMO);
        return myRelatedConditions.hasMandatoryCheck(aMO);
    }

    /**
     * Checks if this parameter is set by the system
     *
     * @return true if this parameter is set by the system, false otherwise
     */
    public boolean isSetByTheSystem() {
        // Exact, case-sensitive match on the text "Value set by the system"; any other priority
        // returns false.
        if (myCreationType == null) {
            LoggerWrapper.getLogger().error("Missing creation info from: " + getName());
        }
        return "Value set by the system".equals(myCreationType);
    }

    /**
     * Checks if this parameter is deleted
     *
     * @return true if this parameter is deleted, false otherwise
     */
    public boolean isDeleted() {
        return "deleted".equals(getStatus());

    }

    /**
     * in order to check if parameter is unmodifiable
     *
     * @return true if this parameter is unmodifiable, otherwise false.
     */
    public boolean isUnModifiable() {
        /*
         * A modification type is missing.
         */
        if (myModificationType == null) {
            // Only logs; the method then returns false, treating a missing type as modifiable.
            LoggerWrapper.getLogger().error("[RAML Validation] " + getName() + " missing modification type");
        }

        return "unmodifiable".equals(myModificationType);
    }

    /**
     * returns parameter's 3GPP name, if this is not defined an empty String is
     * returned.
     *
     * @return 3GPP name
     */
    public String getMy3GPPName() {
        return my3GPPName;
    }

    /**
     * returns description
     *
     * @return RAMLDescription
     */
    public RAMLDescription getDescription() {
        return myDescription;
    }

    /**
     * returns Short description
     *
     * @return RAMLDescription
     */
    public RAMLDescription getShortDescription() {
        return myShortDescription;
    }

    /**
     * returns interfaces as List of RAMLInterfaces
     *
     * @return List<RAMLInterface>
     */
    public List<RAMLInterface> getInterfaces() {
        return myInterfaces;
    }

    /**
     * returns features as List of RAMLFeatures
     *
     * @return List<RAMLFeature>
     */
    public List<RAMLFeature> getFeatures() {
        return myFeatures;
    }

    /**
     * returns creation type
     *
     * @return String
     */
    public String getCreationType() {
        return myCreationType;
    }

    /**
     * sets modification type
     *
     * @param modif String
     */
    public void setModificationType(String modif) {
        this.myModificationType = modif;
    }

    /**
     * returns modification type
     *
     * @return String
     */
    public String getModificationType() {
        return myModificationType;
    }

    /**
     * gets only parameterName and CalculationParameters relatedParams are list
     * of RAMLRelatedParameters
     *
     * @return RAMLRelatedParams
     */
    public RAMLRelatedParams getRelatedParameters() {
        return myRelatedParams;
    }

    /**
     * return product data
     *
     * @return List<RAMLProductData>
     */
    public List<RAMLProductData> getProductData() {
        return myProductData;
    }

    /**
     * returns related functions
     *
     * @return RAMLRelatedFunctions
     */
    public RAMLRelatedFunctions getRelatedFunctions() {
        return myRelatedFunctions;
    }

    /**
     * returns Type of value, type can be simple or complex if not any set null
     *
     * @return RAMLValue
     */
    public <T> T getValueType() {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) myValueType;
    }

    /**
     * checks if this parameter is an instance parameter.
     *
     * @return true if this is an instance parameter, otherwise false.
     */
    public boolean isInstanceParameter() {
        for (RAMLProductData data : myProductData) {
            if (data.isInstance()) {
                return true;
            }
        }
        return false;
    }

    public boolean isVendorSpecific() {
        for (RAMLProductData data : myProductData) {
            if (data.isVendorSpecific()) {
                return true;
            }
        }
        return false;
    }

    public RAMLRelatedConditions getRelatedConditions() {
        return myRelatedConditions;
    }

    /**
     * Checks whether this parameter is a copy target.
     *
     * @return true if this parameter is a copy target, otherwise false.
     */
    public boolean isCopyTargetParameter() {
        for (RAMLProductData data : myProductData) {
            if (data.isCopyTarget()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns related parameter that is the copy source if this parameter is
     * copy target.
     *
     * @return related parameter that is the copy source, or null there is no
     * such related parameter.
     */
    public RAMLRelatedParameter getCopySourceParameter() {
        for (RAMLProductData data : myProductData) {
            if (data.isCopyTarget()) {
                // Only the first copy-target product data is used even if several are present.
                return new RAMLRelatedParameter(data.getValueWithKeyPhrase("Copy"));
            }
        }
        return null;
    }

    public boolean validate(RAMLValidationContext aContext,
            Object aParameterObject) {

        // Success is measured by whether any result was added during this call, so results added
        // by value or condition checks also count as failure.
        int beforeCount = aContext.getResults().size();

        try {
            RAMLValue value = getValueType();
            Object validatedObject = null;
            // For a single parameter the validated object is its managed object; for a parameter
            // list it is the list itself; anything else leaves null.
            if (aParameterObject instanceof RAMLParameter) {
                RAMLParameter rp = (RAMLParameter) aParameterObject;
                validatedObject = rp.getManagedObject();
            } else if (aParameterObject instanceof RAMLParameterList) {
                validatedObject = aParameterObject;
            }
            // Value checks run before the validated object is set, so they see whatever object the
            // context held from earlier.
            value.validate(aContext, this, aParameterObject);
            aContext.setValidatedObject(validatedObject);
            validateRelatedConditions(aContext, aParameterObject);
        } catch (Exception e) {
            if (aParameterObject instanceof RAMLParameter) {
                RAMLParameter p = (RAMLParameter) aParameterObject;
                p.getValue();
                aContext.setValidatedObject(p.getManagedObject());
            } else if (aParameterObject instanceof RAMLList) {
                RAMLList l = (RAMLList) aParameterObject;
                l.toString();
            }
            RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
            result.setParameterName(getName());

            String distName;
            // The distinguished name falls back to the meta class name when no managed object is
            // reachable.
            if (aParameterObject != null && aParameterObject instanceof RAMLParameter) {
                RAMLParameter p = (RAMLParameter) aParameterObject;
                if (p.getManagedObject() == null) {
                    distName = myMetaMO.getClassName();
                } else {
                    distName = p.getManagedObject().getDistName();
                }
            } else {
                distName = myMetaMO.getClassName();
            }
            result.setDistName(distName);
            result.setVersion(myMetaMO.getVersion());
            result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
            result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Cannot.Validate"), new Object[]{getName(), getFullName()}));
            aContext.addResult(result);
        }

        int afterCount = aContext.getResults().size();
        return beforeCount == afterCount;
    }

    public void validateRelatedConditions(RAMLValidationContext aContext,
            Object aParameterObject) {
        RAMLRelatedConditions relatedConditions = getRelatedConditions();
        // Lists are always passed to the condition checks, even with no related conditions; other
        // objects only when conditions exist.
        if (aParameterObject instanceof RAMLList || (relatedConditions != null && !relatedConditions.isEmpty())) {
            relatedConditions.validate(aContext, this, aParameterObject);
        }
    }

    /**
     * returns string containing all parameter information
     *
     * @return String
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();

        buffer.append("  Meta parameter ").append(getName()).append("\n");
        buffer.append("  fullName: ").append(myFullName).append("\n");
        buffer.append("  maxOccurs: ").append(myMaxOccurs).append("\n");
        buffer.append("  status: ").append(myStatus).append("\n");
        buffer.append("  is hidden: ").append(myHiddenState).append("\n");
        buffer.append("  3GPPName: ").append(my3GPPName).append("\n");
        buffer.append("  creationType: ").append(myCreationType).append("\n");
        buffer.append("  modificationType: ").append(myModificationType).append("\n");
        buffer.append("  ").append(myDescription).append("\n");
        buffer.append("  Short ").append(myShortDescription).append("\n");
        buffer.append("  interfaces: ").append(myInterfaces).append("\n");
        buffer.append("  features: ").append(myFeatures).append("\n");
        buffer.append("  references: ").append(myReferences).append("\n");
        buffer.append("  ").append(myRelatedParams).append("\n");
        buffer.append("  Group ").append(myGroup).append("\n");
        buffer.append("  ").append(myRelatedFunctions).append("\n");
        buffer.append("  value: ").append(myValueType).append("\n");

        return buffer.toString();
    }

    @Override
    public int compareTo(Object o) {
        RAMLMetaParameter otherMetaParameter = (RAMLMetaParameter) o;
        // Instance parameters sort first, but two instance parameters compare as -1 both ways,
        // which breaks the Comparable contract and can confuse sorting.
        if (isInstanceParameter()) {
            return -1;
        } else if (otherMetaParameter.isInstanceParameter()) {
            return 1;
        }
        // Other parameters are ordered by full name, case-sensitively.
        return getFullName().compareTo(((RAMLMetaParameter) o).getFullName());
    }
}
