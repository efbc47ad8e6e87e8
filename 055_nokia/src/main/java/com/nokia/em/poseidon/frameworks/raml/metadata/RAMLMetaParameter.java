/*
 * Holds the metadata for one parameter of a managed-object class, read from an XML DOM node, and
 * checks values or parameter lists against it. The constructor copies the node's attributes and
 * child elements into fields, builds a simple or complex value type, and then derives flags from
 * the product data it collected. Complex value types hold further instances of this class, so the
 * GUI-visibility and mandatory checks recurse through them. Validation runs the value type first
 * and the related conditions after it. The single related-conditions object is rebound to the
 * managed object or item under test before each check, and per-object check answers stay in a map
 * until clearCache is called.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances sort with instance parameters first and the rest by full name ignoring case. They are
 * serializable, but the resource bundle is transient and is only assigned in the constructor.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RAMLMetaParameter implements Comparable<RAMLMetaParameter>,Serializable{

    private static final long serialVersionUID = 4304039843114863558L;
    private String myName;

    private String myFullName;

    private String myGroup;

    // Parsed with Integer.parseInt, so a non-numeric maxOccurs attribute fails construction with
    // NumberFormatException.
    private int myMaxOccurs;

    // Starts false in the constructor and changes only through setLocked and setUnlocked; nothing
    // in this class reads it except isLocked.
    private boolean myLocked;

    private String myValidationRule;

    private String myValidationPattern;

    private String myRegularExpression;

    // Compiled lazily on the first isValueValid call with a non-blank expression and then reused
    // for every later call.
    private Pattern myCompiledRegularExpressionPattern;

    private String myStatus;

    private boolean myHiddenState;

    private String my3GPPName;

    private RAMLDescription myDescription;

    private RAMLDescription myShortDescription;

    private RAMLRelatedFunctions myRelatedFunctions;

    private List<RAMLInterface> myInterfaces;

    private List<RAMLFeature> myFeatures;

    private List<RAMLReference> myReferences;

    private List<RAMLProductData> myProductData;

    private RAMLRelatedParams myRelatedParams;

    private RAMLRelatedConditions myRelatedConditions;

    private String myCreationType;

    private String myModificationType;

    private List<String> myParameterCategories;

    // Holds whichever of simpleType or complexType appears last among the child nodes; it stays
    // null if neither appears.
    private RAMLValue myValueType;

    private RAMLMetaManagedObject myMetaMO;

    // Taken from the global property "simpleDataCreator" when one is set, otherwise a default
    // creator; it must be set before readParameter because simpleType children are built through
    // it.
    private RAMLSimpleTypeCreator mySimpleTypeCreator;

    private transient ResourceBundle myResourceBundle;

    // Set only when the parameter node sits directly inside a complexType element, to the name
    // attribute of that complexType's parent.
    private String myParentParamName = null;

    // Computed once in the constructor from the product data, so later changes to the product-data
    // list do not update it.
    private boolean myInstanceParameter = false;

    private boolean myDefaultNoGuiSupport;

    // Not read or written anywhere in this class except through its getter and setter.
    private String myRelationshipIdForMandatoryCheck = null;

    // Shared by hasMinOccursCheck, keyed by the managed object itself, and hasMandatoryCheck,
    // keyed by a two-element list.
    private Map<Object, Boolean> myBasicCheckCache = new HashMap<Object, Boolean>();


    // Everything read from the node is parsed here in one pass, so the object is fully populated
    // when construction returns.
    public RAMLMetaParameter(Node paramNode, RAMLMetaManagedObject metaMO){
        myMetaMO = metaMO;
        myLocked = false;
        myInterfaces = new ArrayList<RAMLInterface>();
        myReferences = new ArrayList<RAMLReference>();
        myFeatures = new ArrayList<RAMLFeature>();
        myParameterCategories = new ArrayList<String>();
        myProductData = new ArrayList<RAMLProductData>();
        myRelatedParams = new RAMLRelatedParams();
        myRelatedFunctions = new RAMLRelatedFunctions();
        myRelatedConditions = new RAMLRelatedConditions();
        // Resolved from this class, so message keys used in validate must exist in the bundle for
        // this class.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        if (RAMLHelpper.getGlobalProperty("simpleDataCreator") == null) {
            // use default implementation
            mySimpleTypeCreator = new DefaultRAMLSimpleTypeCreator();
        } else {
            mySimpleTypeCreator = (RAMLSimpleTypeCreator) RAMLHelpper.getGlobalProperty("simpleDataCreator");
        }
        // Must run before the two derived flags below, because both scan the product-data list
        // that readChildNodes fills.
        readParameter(paramNode);
        myInstanceParameter = calculateInstanceParameter();
        myDefaultNoGuiSupport = hasNoGuiSupportParameter();
        myBasicCheckCache = new HashMap<Object, Boolean>();

    }

    // The parent name lookup needs the grandparent to carry a "name" attribute; without one
    // getNamedItem returns null and construction fails with NullPointerException.
    private void readParameter(Node paramNode){

        Node parentNode = paramNode.getParentNode();
        if("complexType".equals(parentNode.getNodeName())){
            myParentParamName = parentNode.getParentNode().getAttributes().getNamedItem("name").getNodeValue();
        }
        // Attributes are read before children so that name, status and the other fields are
        // already set when the simple type creator receives this object.
        readAttributes(paramNode);
        readChildNodes(paramNode);
    }

    // name, fullName, maxOccurs and status are required: a missing one makes getNamedItem return
    // null and the getNodeValue call throws. hidden, tgppName and group are optional.
    private void readAttributes(Node paramNode){
        NamedNodeMap attributes = paramNode.getAttributes();
        myName = attributes.getNamedItem("name").getNodeValue();
        myFullName = attributes.getNamedItem("fullName").getNodeValue();
        myMaxOccurs = Integer.parseInt(attributes.getNamedItem("maxOccurs").getNodeValue());
        myStatus = attributes.getNamedItem("status").getNodeValue();
        Node hidden = attributes.getNamedItem("hidden");
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
        // leave the parameter visible.
        myHiddenState = hidden == null?false:Boolean.parseBoolean(hidden.getNodeValue());
        Node tgppName = attributes.getNamedItem("tgppName");
        my3GPPName = tgppName == null ? "" : tgppName.getNodeValue();
        Node group = attributes.getNamedItem("group");
        myGroup = group == null ? "" : group.getNodeValue();
    }

    // Only direct children are matched, by node name; text nodes, comments and unknown elements
    // fall through every branch. Single-valued fields keep the last matching child, while
    // features, interfaces, references, categories and product data accumulate across repeated
    // elements.
    private void readChildNodes(Node paramNode){
        NodeList childNodes = paramNode.getChildNodes();
        Node childNode = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            String nodeName = childNode.getNodeName();
            if(nodeName.equals("description") || nodeName.equals("shortDesc")){
                createDescription(childNode);
            }else if(nodeName.equals("interfaces")){
                createInterFaces(childNode);
            }else if(nodeName.equals("features")){
                createFeatures(childNode);
            }else if(nodeName.equals("creation")){
                createCreationType(childNode);
            }else if(nodeName.equals("modification")){
                createModificationType(childNode);
            }else if(nodeName.equals("parameterCategories")) {
                createParameterCategory(childNode);
            }else if(nodeName.equals("simpleType")) {
                // The creator gets both this parameter and the parameter node, so it can read the
                // attributes set earlier and sibling data from the node.
                myValueType = mySimpleTypeCreator.createSimpleTypeValue(this,childNode, paramNode);
            }else if (nodeName.equals("complexType")) {
                myValueType = createComplexTypeValue(childNode);
            }else if(nodeName.equals("references")) {
                createReferences(childNode);
            }else if(nodeName.equals("relatedParameters")) {
                // Repeated relatedParameters elements each call into the same RAMLRelatedParams
                // object rather than replacing it.
                myRelatedParams.readRelatedParameters(childNode);
            }else if(nodeName.equals("productData")) {
                myProductData.add(new RAMLProductData(childNode));
            }else if(nodeName.equals("relatedFunctions")) {
                myRelatedFunctions.readRelatedFunctions(childNode);
            }else if(nodeName.equals("relatedConditions")) {
                myRelatedConditions.readChildNodes(childNode);
            }else if(nodeName.equals("validationRule")){
                myValidationRule = childNode.getTextContent();
            }else if(nodeName.equals("validationPattern")){
                myValidationPattern = childNode.getTextContent();
            } else if (nodeName.equals("regularExpression")){
                myRegularExpression = childNode.getTextContent();
            }
        }
    }

    // Keeps only children named "feature"; whitespace text nodes between elements are skipped by
    // the name test.
    private void createFeatures(Node childNode){
        NodeList childNodes = childNode.getChildNodes();
        Node tempNode;
        for (int i = 0; i < childNodes.getLength(); i++) {
            tempNode = childNodes.item(i);
            if(tempNode.getNodeName().equals("feature")){
                myFeatures.add(new RAMLFeature(tempNode));
            }
        }
    }

    private void createReferences(Node childNode){
        NodeList childNodes = childNode.getChildNodes();
        Node tempNode = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            tempNode = childNodes.item(i);
            if(tempNode.getNodeName().equals("reference")){
                myReferences.add(new RAMLReference(tempNode));
            }
        }
    }

    // A parameterCategory element without a name attribute is skipped rather than added as null.
    private void createParameterCategory(Node parameterCategories){
        NodeList childNodes = parameterCategories.getChildNodes();
        Node childNode = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            if ("parameterCategory".equals(childNode.getNodeName())) {
                NamedNodeMap attributes = childNode.getAttributes();
                Node func = attributes.getNamedItem("name");
                if (func != null) {
                    myParameterCategories.add(func.getNodeValue());
                }
            }
        }
    }

    public RAMLMetaManagedObject getMetaManagedObject() {
        return myMetaMO;
    }

    // The complex type receives the owning meta managed object, which its nested parameters can
    // use in turn.
    private RAMLComplexType createComplexTypeValue(Node complexTypeNode) {
        return new RAMLComplexType(complexTypeNode, myMetaMO);
    }

    private void createModificationType(Node modificationNode) {
        NamedNodeMap attributes = modificationNode.getAttributes();
        // Stores the "type" attribute; isUnModifiable and isUnChangeable later compare it with
        // "unmodifiable" and "unchangeable".
        myModificationType = attributes.getNamedItem("type").getNodeValue();
    }

    private void createCreationType(Node creationNode){
        NamedNodeMap attributes = creationNode.getAttributes();
        // The "priority" attribute becomes the creation type that isMandatory, isOptional and
        // isSetByTheSystem compare against.
        myCreationType = attributes.getNamedItem("priority").getNodeValue();
    }

    private void createInterFaces(Node interfacesNode){
        NodeList childNodes = interfacesNode.getChildNodes();
        Node childNode = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            if(childNode.getNodeName().equals("interface")) {
                myInterfaces.add(new RAMLInterface(childNode));
            }
        }
    }

    // readChildNodes only calls this for "description" or "shortDesc", so any name other than
    // "description" lands in the short description.
    private void createDescription(Node childNode) {
        RAMLDescription desc = new RAMLDescription(childNode);
        if(childNode.getNodeName().equals("description"))
            myDescription = desc;
        else
            myShortDescription = desc;
    }

    // True as soon as one product-data entry has the value "true", in any letter case, under the
    // key phrase "addDefaultNoGuiSupport"; an empty product-data list gives false.
    private boolean hasNoGuiSupportParameter() {
        for (RAMLProductData data : myProductData) {
            if (Boolean.parseBoolean(data.getValueWithKeyPhrase("addDefaultNoGuiSupport"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parameter's name
     * @return
     */
    public String getName() {
        return myName;
    }

    /**
     * Group to which paramater belong, for e.g. Instance data
     * @return
     */
    public String getGroup() {
        return myGroup;
    }

    /**
     * Parameter vendorSpecific
     * @return
     */
    public boolean isVendorSpecific() {
        // True if any product-data entry reports vendor-specific; an empty list gives false.
        for (RAMLProductData p : myProductData) {
            if (p.isVendorSpecific())
                return true;
        }
        return false;
    }

    /**
     * Parameter's printableString
     * @return
     */
    public boolean isPrintableString() {
        // Same any-match scan as isVendorSpecific, using the printable-string flag of each
        // product-data entry.
        for (RAMLProductData p : myProductData) {
            if (p.isPrintableString())
                return true;
        }
        return false;
    }

    /**
     * Parameter's full name
     * @return
     */
    public String getFullName() {
        return myFullName;
    }

    /**
     * MaxOccurs number
     * @return
     */
    public int getMaxOccurs() {
        return myMaxOccurs;
    }

    /**
     * Parameter status
     * @return
     */
    public String getStatus() {
        return myStatus;
    }

    /**
     * If type is simple
     * @return
     */
    public boolean isSimpleType(){
        // Compares the type tag of the value type rather than its class, so custom simple types
        // from a configured creator still count as simple.
        return RAMLValue.Type.SIMPLE.equals(myValueType.getType());
    }

    /**
     * If type is complex
     * @return
     */
    public boolean isComplexType(){
        return RAMLValue.Type.COMPLEX.equals(myValueType.getType());
    }

    /**
     * Returns if parameter is an IPv4 address
     * @return
     */
    public boolean isIPv4Address() {
        for (RAMLProductData data : getProductData()) {
            // Only the presence of the key matters, so an entry whose isIPv4Address value is
            // "false" still makes this return true.
            if (data.getProperties().containsKey("isIPv4Address")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns if parameter is an IPv6 address
     * @return
     */
    public boolean isIPv6Address() {
        for (RAMLProductData data : getProductData()) {
            // Presence test on the key, as in isIPv4Address; the stored value is not read.
            if (data.getProperties().containsKey("isIPv6Address")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns if parameter has default noGuiSupport
     * @return
     */
    public boolean hasDefaultNoGuiSupport() {
        return myDefaultNoGuiSupport;
    }

    /**
     * Returns if parameter is visible on GUI
     * @return
     */
    public boolean isVisibleInGUI() {
        // Example: with the flag set, a simple mandatory parameter without a default is shown,
        // while an optional one or one with a default is hidden.
        if (hasDefaultNoGuiSupport()) {
            // with default noGuiSupport only mandatory parameters without default value are shown
            return isMandatoryWithoutDefaultValue();
        }
        Object valueType = getValueType();
        if (valueType instanceof RAMLComplexType) {
            // A complex parameter is shown only if at least one child would be shown; each child
            // applies its own noGuiSupport flag, and a complex type with no children is hidden.
            return hasChildParamsVisibleOnGUI(valueType);
        } else {
            return true;
        }
    }

    // For a complex type both the parent and at least one child must be mandatory without a
    // default; hasDefaultValue is false for complex types, so it is not consulted for the parent.
    private boolean isMandatoryWithoutDefaultValue() {
        Object valueType = getValueType();
        if (valueType instanceof RAMLComplexType) {
            if (isMandatory() && hasChildParamsMandatoryWithoutDefaultValue(valueType)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isMandatory() && !hasDefaultValue()) {
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean hasChildParamsMandatoryWithoutDefaultValue(Object valueType) {
        // Looks one level down only; children that are themselves complex are judged by their own
        // creation type and hasDefaultValue, which is false for complex types.
        for (RAMLMetaParameter ramlParameter : ((RAMLComplexType) valueType).getParameters()) {
            if (ramlParameter.isMandatory() && !ramlParameter.hasDefaultValue()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasChildParamsVisibleOnGUI(Object valueType) {
        // Recurses through isVisibleInGUI, so nesting of any depth is walked until the first
        // visible descendant.
        for (RAMLMetaParameter ramlParameter : ((RAMLComplexType) valueType).getParameters()) {
            if (ramlParameter.isVisibleInGUI()) {
                return true;
            }
        }
        return false;
    }

    // Generalises hasNoGuiSupportParameter to any key phrase: true when one product-data entry's
    // value parses as "true", ignoring case.
    public boolean hasDMSProperty(String value) {
        for (RAMLProductData data : getProductData()) {
            if (Boolean.parseBoolean(data.getValueWithKeyPhrase(value))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns if parameter is hidden
     * @return
     */
    public boolean isHidden() {
        return myHiddenState;
    }

    /**
     * Returns if parameter is locked
     * @return
     */
    public boolean isLocked() {
        return myLocked;
    }

    /**
     * Sets parameter to locked
     */
    public void setLocked() {
        myLocked = true;
    }

    /**
     * Sets parameter to unlocked
     */
    public void setUnlocked() {
        myLocked = false;
    }

    /**
     * Returns is parameter is mandatory
     * @return
     */
    public boolean isMandatory(){
        // A missing creation element only produces an error log here; the method then returns
        // false, as it does for any other priority text.
        if(myCreationType == null){
            Logger.getLogger(getClass()).error("Missing creation info from: " + getName());
        }
        return "mandatory".equals(myCreationType);

    }

    // Logs the same missing-creation error as isMandatory and returns false in that case.
    public boolean isOptional(){
        if(myCreationType == null){
            Logger.getLogger(getClass()).error("Missing creation info from: " + getName());
        }
        return "optional".equals(myCreationType);
    }

    /**
     * Returns <code>true</code> if parameter has a default value.
     */
    public boolean hasDefaultValue() {
        // Only simple types can carry a default value here; complex types always report false.
        if (isSimpleType()) {
            return ((RAMLSimpleType) myValueType).hasDefaultValue();
        }

        return false;
    }

    /**
     * Returns true if the related conditions require a minOccurs check
     * for the given managed object. The result is cached per managed object.
     */
    public boolean hasMinOccursCheck(RAMLManagedObject moToBeValidated) {
        // The cache is keyed by managed object. hasMandatoryCheck keeps its answers in the same map
        // under separate keys, so the two checks do not share results. Answers stay until
        // clearCache is called.
        Boolean	value = myBasicCheckCache.get(moToBeValidated);
        if(value != null){
            return value.booleanValue();
        }
        // Binds this parameter and the managed object into the shared related-conditions object
        // before asking it, so the answer refers to this object and not to whatever was bound by
        // an earlier call.
        setRelatedInfo(moToBeValidated);
        boolean result = myRelatedConditions.hasMinOccursCheck(moToBeValidated);
        // Stored before returning, so the next call with an equal managed object returns this
        // value without rebinding the related conditions.
        myBasicCheckCache.put(moToBeValidated, Boolean.valueOf(result));
        return result;
    }

    private void setRelatedInfo(RAMLManagedObject moToBeValidated) {
        myRelatedConditions.setParameter(this, moToBeValidated);
    }

    // When the item already holds a parameter with this name, the conditions are bound to that
    // parameter; otherwise they are bound to the item as parent and to the managed object.
    private void setRelatedInfo(RAMLItem itemToBeValidated, RAMLManagedObject moToBeValidated) {
        RAMLParameter parameter = itemToBeValidated.getParameter(getName());
        if (parameter != null) {
            myRelatedConditions.setRAMLParameter(this, parameter);
        } else {
            myRelatedConditions.setParentRAMLItem(this, itemToBeValidated);
            myRelatedConditions.setManagedObject(this, moToBeValidated);
        }
    }

    // Clears both the min-occurs and the mandatory answers for every managed object at once.
    public void clearCache() {
        myBasicCheckCache.clear();
    }

    /**
     * Returns true if the related conditions require a mandatory check
     * for the given managed object. The result is cached per managed object.
     */
    public boolean hasMandatoryCheck(RAMLManagedObject moToBeValidated){
        // Arrays.asList compares element by element, so a freshly built list with the same managed
        // object equals the stored key and finds the cached answer.
        Object cacheKey = Arrays.asList("mandatory", moToBeValidated);
        Boolean	value = myBasicCheckCache.get(cacheKey);
        if(value != null){
            return value.booleanValue();
        }
        setRelatedInfo(moToBeValidated);
        boolean result = myRelatedConditions.hasMandatoryCheck(moToBeValidated);
        myBasicCheckCache.put(cacheKey, Boolean.valueOf(result));
        return result;
    }

    /**
     * Returns true if the related conditions require a mandatory check
     * for the given item.
     * @param itemToBeValidated RAMLItem e.g. test parmater sets
     * @param moToBeValidated RAMLManagedObject parent that contains test parmaters sets
     */
    public boolean hasMandatoryCheck(RAMLItem itemToBeValidated, RAMLManagedObject moToBeValidated){
        // Not cached: the conditions are rebound to the given item on every call, and the
        // evaluation that follows depends on that binding, so the two steps must stay in this
        // order.
        setRelatedInfo(itemToBeValidated, moToBeValidated);
        return myRelatedConditions.hasMandatoryCheck(moToBeValidated);
    }

    /**
     * Returns reason conditions for
     * min or mandatory check
     *
     * @return
     */
    public String getReason(){
        // Read from the same related-conditions object that the check methods bind before
        // evaluating.
        return myRelatedConditions.getReason();
    }

    /**
     * Returns the reasons and conditions for min or mandatory check
     * from the related conditions.
     *
     * @return
     */
    public List<SortedSet<String>> getReasons() {
        return myRelatedConditions.getReasons();
    }

    /**
     * Returns the relationship ids that impacted the check.
     *
     * @return
     */
    public List<String> getRelationshipIds(){
        return myRelatedConditions.getRelationshipIds();
    }

    /**
     * Returns if parameter is set by system
     * @return
     */
    public boolean isSetByTheSystem() {
        if(myCreationType == null){
            Logger.getLogger(getClass()).error("Missing creation info from: " + getName());
        }
        // The comparison is against this exact phrase, case and spaces included; a missing
        // creation type is logged and yields false.
        return "Value set by the system".equals(myCreationType);
    }

    /**
     * Returns if parameter is "deleted"
     * @return
     */
    public boolean isDeleted() {
        return "deleted".equals(getStatus());
    }


    /**
     * Returns if parameter is unmodifiable
     * @return
     */
    public boolean isUnModifiable() {
        if (myModificationType == null) {
            Logger.getLogger(getClass()).error("[RAML Validation] " + getName() + " missing modification type");
        }
        // Missing modification info is logged and gives false, the same as any type text other
        // than "unmodifiable".
        return "unmodifiable".equals(myModificationType);
    }

    /**
     * Returns if parameter is unchangeable: its modification type allows no change at all, so the
     * commissioning shows it read-only and may leave it out of the sent SCF.
     * @return
     */
    public boolean isUnChangeable() {
        // Unlike isUnModifiable, a missing modification type is not logged here and simply gives
        // false.
        return "unchangeable".equals(myModificationType);
    }

    /**
     * Returns 3gpp name for parameter
     *
     * @return
     */
    public String getMy3GPPName(){
        return my3GPPName;
    }

    /**
     * Returns description f.ex. for parmater
     *
     * @return
     */
    public RAMLDescription getDescription(){
        return myDescription;
    }

    /**
     * Returns short descriptpion f.ex. for parmater
     *
     * @return
     */
    public RAMLDescription getShortDescription(){
        return myShortDescription;
    }

    /**
     * Returns interface
     *
     * @return
     */
    public List<RAMLInterface> getInterfaces() {
        // Returns the live list, so changes made by a caller are seen by this object and by
        // toXmlString.
        return myInterfaces;
    }

    /**
     * Returns features
     *
     * @return
     */
    public List<RAMLFeature> getFeatures(){
        return myFeatures;
    }

    /**
     * Returns references of paramers
     *
     * @return
     */
    public List<RAMLReference> getReferences() {
        return myReferences;
    }

    public String getCreationType() {
        return myCreationType;
    }

    // Replaces the value parsed from the modification element; the modification checks read it on
    // every call, so the change takes effect immediately.
    public void setModificationType(String modificationType) {
        this.myModificationType = modificationType;
    }

    // Overrides the parsed creation priority; isMandatory, isOptional and isSetByTheSystem read it
    // on every call.
    public void setCreationType(String creationType) {
       this.myCreationType = creationType;
    }

    public String getModificationType(){
        return myModificationType;
    }

    /**
     * Returns related parameters
     *
     * @return
     */
    public RAMLRelatedParams getRelatedParameters() {
        return myRelatedParams;
    }

    public List<String> getParameterCategories(){
        return myParameterCategories;
    }

    public List<RAMLProductData> getProductData(){
        return myProductData;
    }

    public RAMLRelatedFunctions getRelatedFunctions() {
        return myRelatedFunctions;
    }

    // The cast is unchecked: the type the caller assigns the result to decides the cast, and a
    // mismatch throws ClassCastException at the call site, not here.
    public <T> T getValueType() {
        return ((T) myValueType);
    }

    public boolean isInstanceParameter() {
        return myInstanceParameter;
    }

    private boolean calculateInstanceParameter() {
        // True if any product-data entry marks the parameter as an instance parameter; an empty
        // list gives false.
        for (RAMLProductData p : myProductData) {
            if (p.isInstance()) {
                return true;
            }
        }
        return false;
    }

    public RAMLRelatedConditions getRelatedConditions() {
        return myRelatedConditions;
    }

    public boolean isCopyTargetParameter() {
        for (RAMLProductData p : myProductData) {
            if (p.isCopyTarget()) {
                return true;
            }
        }
        return false;
    }

    // Uses the first copy-target entry only and wraps its value under the key phrase "Copy";
    // returns null when no entry is a copy target, matching isCopyTargetParameter being false.
    public RAMLRelatedParameter getCopySourceParameter() {
        for (RAMLProductData p : myProductData) {
            if (p.isCopyTarget()) {
                return new RAMLRelatedParameter(p.getValueWithKeyPhrase("Copy"));
            }
        }
        return null;
    }

    // Returns whether this call added no results to the context. It records the result count first
    // so that only results added during this call are examined and counted. Synchronized because
    // it rebinds shared state on this object.
    public synchronized boolean validate(RAMLValidationContext validationContext, Object objectToBeValidated) {
        int resultSize = validationContext.getResults().size();
        try {
            final RAMLValue value_ = getValueType();
            Object source = null;
            // The validated object becomes the owning managed object for a single parameter, the
            // list itself for a parameter list, and null for anything else.
            if (objectToBeValidated instanceof RAMLParameter) {
                source = ((RAMLParameter) objectToBeValidated).getManagedObject();
            } else if (objectToBeValidated instanceof RAMLParameterList) {
                source = objectToBeValidated;
            }
            validationContext.setValidatedObject(source);
            value_.validate(validationContext, this, objectToBeValidated);

            // Related conditions are validated only when no range check or invalid value issue was found for this parameter
            boolean hasRangeCheckOrInvalidValueIssue = false;
            List<RAMLValidationResult> validationResults = validationContext.getResults();
            if (validationResults != null && !validationResults.isEmpty()) {
                int size = validationResults.size();
                // Starts at the count taken before validating, so issues already in the context
                // from other parameters cannot suppress this parameter's related-condition checks.
                for (int i = resultSize; i < size; i++) {
                    RAMLValidationResult ramlValidationResult = validationResults.get(i);
                    // An issue only counts when it was reported under this parameter's own name;
                    // nested results for other names do not block the related conditions.
                    if (ramlValidationResult.hasRangeCheckIssueAndInvalidValueCheckIssue() && myName.equals(ramlValidationResult.getParameterName())) {
                        hasRangeCheckOrInvalidValueIssue = true;
                    }
                }
            }
            // Example: value validation adds a range issue for this parameter, so the flag is set,
            // related conditions are skipped, and the method returns false because one result was
            // added.
            if (!hasRangeCheckOrInvalidValueIssue) {
                validateRelatedConditions(validationContext, objectToBeValidated);
            }
        } catch (Exception e) {
            if(objectToBeValidated instanceof RAMLParameter){
                ((RAMLParameter) objectToBeValidated).getValue();
                final RAMLManagedObject mo = ((RAMLParameter) objectToBeValidated).getManagedObject() ;
                validationContext.setValidatedObject(mo);
            }
            else if(objectToBeValidated instanceof RAMLList){
                ((RAMLList) objectToBeValidated).toString();
            }
            // Any exception is turned into a single ERROR result naming this parameter, so the
            // call still returns false instead of propagating.
            RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
            result.setParameterName(getName());
            if (objectToBeValidated != null && objectToBeValidated instanceof RAMLParameter) {
                RAMLParameter p = (RAMLParameter) objectToBeValidated;
                // Falls back to the meta class name when the parameter has no managed object to
                // take a distinguished name from.
                result.setDistName(p.getManagedObject() == null ? myMetaMO.getClassName() : p.getManagedObject().getDistName());
            } else {
                result.setDistName(myMetaMO.getClassName());
            }
            result.setVersion(myMetaMO.getVersion());
            result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration" ));
            Object[] values = new Object[] {getName(), getFullName()};
            result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Cannot.Validate" ), values));
            validationContext.addResult(result);
            Logger.getLogger(getClass()).error("[RAML Validation] " + result.getDetails());
            Logger.getLogger(getClass()).error(e);
        }
        // True only when the number of results is unchanged, so even a non-error result added
        // during this call makes it false.
        if (resultSize == validationContext.getResults().size()) {
            return true;
        } else {
            return false;
        }
    }

    // Runs only the value-type check in a fresh context, without related conditions, and turns any
    // exception into false rather than an error result.
    public boolean validate(Object objectToBeValidated) {
        RAMLValidationContext validationContext = new RAMLValidationContext("");
        try {
            final RAMLValue value_ = getValueType();
            value_.validate(validationContext, this, objectToBeValidated);

        } catch (Exception e) {
            return false;
        }
        if (validationContext.getResults().size() == 0) {
            return true;
        } else {
            return false;
        }
    }


    public void validateRelatedConditions(RAMLValidationContext validationContext, Object objectToBeValidated) {
        RAMLRelatedConditions rc = getRelatedConditions();
        // A list is always passed to the related conditions, even when they are empty; other
        // objects are passed only when conditions exist.
        if (objectToBeValidated instanceof RAMLList) {
            rc.validate(validationContext, this, objectToBeValidated);
        } else if (rc != null && !rc.isEmpty()) {
            rc.validate(validationContext, this, objectToBeValidated);
        }
    }

    public String getValidationRule(){
        return myValidationRule;
    }

    public String getValidationPattern(){
        return myValidationPattern;
    }

    public String getRegularExpression() {
        return myRegularExpression;
    }

    /**
     * Returns  <code>true</code> if value match regexp.
     */
    public boolean isValueValid(String value) {
        // A null, empty or blank expression accepts every value.
        if (myRegularExpression != null && myRegularExpression.trim().length() > 0) {
            if (myCompiledRegularExpressionPattern == null) {
                myCompiledRegularExpressionPattern = Pattern.compile(myRegularExpression);
            }
            Matcher matcher = myCompiledRegularExpressionPattern.matcher(value);
            // matches requires the whole value to fit: with expression [0-9]+, "123" passes but
            // "12a" fails.
            return matcher.matches();
        }
        return true;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("  Meta parameter ");
        sb.append(getName());sb.append("\n");
        sb.append("  fullName: ");
        sb.append(myFullName); sb.append("\n");
        sb.append("  maxOccurs: ");
        sb.append(myMaxOccurs); sb.append("\n");
        sb.append("  status: ");
        sb.append(myStatus); sb.append("\n");
        sb.append("  is hidden: ");
        sb.append(myHiddenState); sb.append("\n");
        sb.append("  3GPPName: ");
        sb.append(my3GPPName);sb.append("\n");
        sb.append("  creationType: ");
        sb.append(myCreationType);sb.append("\n");
        sb.append("  modificationType: ");
        sb.append(myModificationType);sb.append("\n");
        sb.append("  "); sb.append(myDescription); sb.append("\n");
        sb.append("  Short "); sb.append(myShortDescription); sb.append("\n");
        sb.append("  interfaces: "); sb.append(myInterfaces);sb.append("\n");
        sb.append("  features: ");sb.append(myFeatures);sb.append("\n");
        sb.append("  references: ");sb.append(myReferences);sb.append("\n");
        sb.append("  ");sb.append(myRelatedParams);sb.append("\n");
        sb.append("  Group "); sb.append(myGroup); sb.append("\n");
        sb.append("  ");sb.append(myRelatedFunctions);sb.append("\n");
        sb.append("  value: ");sb.append(myValueType);sb.append("\n");

        if(myValidationRule != null){
            sb.append(" validationRule");
            sb.append(myValidationRule);sb.append("\n");
        }
        if(myValidationPattern != null){
            sb.append(" validationPattern");
            sb.append(myValidationPattern);sb.append("\n");
        }
        if(myRegularExpression != null){
            sb.append(" regularExpression");
            sb.append(myRegularExpression);sb.append("\n");
        }
        return sb.toString();
    }

    // Writes the attributes that readAttributes reads, plus description, creation, modification,
    // related parameters and functions, features, interfaces, references, product data and
    // validation elements. Short description, parameter categories, related conditions and the
    // value type are not written. Values are appended as they are, without XML escaping.
    public String toXmlString(){
        StringBuilder tagData = new StringBuilder();
        tagData.append("<p");
        tagData.append(" name=\"");
        tagData.append(myName);
        tagData.append("\" fullName=\"");
        tagData.append(myFullName);
        tagData.append("\" maxOccurs=\"");
        tagData.append(myMaxOccurs);
        tagData.append("\" status=\"");
        tagData.append(myStatus);
        tagData.append("\" group=\"");
        tagData.append(myGroup);
        tagData.append("\" hidden=\"");
        // Written as literal "true" or "false", so a missing hidden attribute in the input comes
        // back as hidden="false".
        tagData.append(myHiddenState ? "true" : "false");
        tagData.append("\" tgppName=\"");
        tagData.append(my3GPPName);
        tagData.append("\"");
        tagData.append(">");
        tagData.append("\n");
        // The description is the only child element written without a null check.
        tagData.append(myDescription.toXmlString());
        tagData.append("<creation priority=\"");
        tagData.append(myCreationType);
        tagData.append("\"/>");
        tagData.append("\n");
        tagData.append("<modification type=\"");
        tagData.append(myModificationType);
        tagData.append("\"/>");
        tagData.append("\n");
        tagData.append(myRelatedParams.toXmlString());
        tagData.append(myRelatedFunctions.toXmlString());

        tagData.append("<features>");
        tagData.append("\n");
        for (RAMLFeature feature : myFeatures) {
            tagData.append(feature.toXmlString());
        }
        tagData.append("</features>");
        tagData.append("\n");

        tagData.append("<interfaces>");
        tagData.append("\n");
        for (RAMLInterface inter : myInterfaces) {
            tagData.append(inter.toXmlString());
        }
        tagData.append("</interfaces>");
        tagData.append("\n");

        tagData.append("<references>");
        tagData.append("\n");
        for (RAMLReference ref : myReferences) {
            tagData.append(ref.toXmlString());
        }
        tagData.append("</references>");
        tagData.append("\n");


        for (RAMLProductData pData : myProductData) {
            tagData.append(pData.toXmlString());
        }

        if(myValidationRule != null){
            tagData.append("<validationRule>");
            tagData.append(myValidationRule);
            tagData.append("</validationRule>");
            tagData.append("\n");
        }
        if(myValidationPattern != null){
            tagData.append("<validationPattern>");
            tagData.append(myValidationPattern);
            tagData.append("</validationPattern>");
            tagData.append("\n");
        }
        if(myRegularExpression != null){
            tagData.append("<regularExpression>");
            tagData.append(myRegularExpression);
            tagData.append("</regularExpression>");
            tagData.append("\n");
        }
        tagData.append("</p>");
        tagData.append("\n");
        return tagData.toString();
    }

    @Override
    public int compareTo(RAMLMetaParameter o) {
        // Returns -1 whenever this parameter is an instance parameter, without checking whether
        // the other one is too.
        if (this.isInstanceParameter()) {
            return -1;
        }
        RAMLMetaParameter compared = o;
        if (compared.isInstanceParameter()) {
            return 1;
        }
        // Example: "Cell Name" sorts before "cell power" because the comparison ignores case and '
        // ' is lower than 'p'.
        return this.getFullName().compareToIgnoreCase(compared.getFullName());
    }

    /**
     * Returns parent parameter name
     *
     * @return
     */
    public String getParentParamName() {
        return myParentParamName;
    }

    /**
     * Returns the vaule of instance variable relationshipIdForMandatoryCheck
     */
    public String getRelationshipIdForMandatoryCheck() {
        return myRelationshipIdForMandatoryCheck;
    }

    /**
     * Sets the value of instance variable relationshipIdForMandatoryCheck
     */
    public void setRelationshipIdForMandatoryCheck(String newRelationshipIdForMandatoryCheck) {
        myRelationshipIdForMandatoryCheck = newRelationshipIdForMandatoryCheck;
    }

    /**
     * Returns true if the value type is decimal and its min and max values are equal, otherwise false.
     */
    public boolean isMinValueEqualMaxValue() {
        // Example: max 5.0 and min 5.0 give equal BigDecimals, so true; max 10.0 and min 0.0 give
        // false. BigDecimal compareTo ignores scale, so 5.0 and 5.00 also count as equal.
        if (getValueType() instanceof RAMLDecimal) {
            RAMLDecimal valueType = (RAMLDecimal) getValueType();
            Double max = (Double) valueType.getMaxValue();
            Double min = (Double) valueType.getMinValue();
            if (BigDecimal.valueOf(max).compareTo(BigDecimal.valueOf(min)) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the min value of the parameter if there is any.
     *
     * @return min value of the parameter
     */
    public Double getMinValue() {
        // Non-decimal value types, including complex types, give null rather than a number.
        if (getValueType() instanceof RAMLDecimal) {
            RAMLDecimal valueType = (RAMLDecimal) getValueType();
            return (Double) valueType.getMinValue();
        }

        return null;
    }

    /**
     * Returns the max value of the parameter if there is any.
     * 
     * @return max value of the parameter
     */
    public Double getMaxValue() {
        // Mirrors getMinValue: a decimal value type's maximum, otherwise null.
        if (getValueType() instanceof RAMLDecimal) {
            RAMLDecimal valueType = (RAMLDecimal) getValueType();
            return (Double) valueType.getMaxValue();
        }

        return null;
    }

}
