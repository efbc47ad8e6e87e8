package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesProvider;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Choice;
import com.nokia.em.poseidon.frameworks.raml.ElementNode;
import com.nokia.em.poseidon.frameworks.raml.RamlEditors;
import com.nokia.em.poseidon.frameworks.raml.RamlRegistry;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.RuleTarget;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.ValidationErrors;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NodeBasedValue;
import com.nokia.em.poseidon.gui.raml.edit.MetadataEntryEditor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents one metadata entry in metadata file. Contains all entry information which might be used when
 * entry is being displayed for user and also performs entry data validation.
 */
public class RamlMetadataEntry implements Comparable<RamlMetadataEntry>, Serializable {

    /**
     * Unique class's serial version UID.
     */
    private static final long serialVersionUID = 4304039843114863558L;

    /**
     * Metadata entry name.
     */
    private String name;

    /**
     * Name of entry displayed in GUI.
     */
    private String title;

    /**
     * Metadata entry description.
     */
    private String description;

    /**
     * Defines order on which entry elements are displayed for user.
     */
    private int order;

    /**
     * Defines if complex metadata entry is expanded or minimized in GUI.
     */
    private boolean expanded;

    /**
     * Plain text for usage example.
     */
    private String exampleText;

    /**
     * JSON element for usage example.
     */
    private String exampleJson;

    /**
     * RegEx pattern for the value.
     */
    private String pattern;

    /**
     * Compiled RegEx pattern.
     */
    private Pattern compiledPattern;

    /**
     * Kind of the entry.
     */
    private String kind;

    /**
     * Defines if metadata entry is hidden in GUI.
     */
    private boolean myHiddenState;

    /**
     * Fallback of the entry.
     */
    private String fallback;

    /**
     * Primary documentation for this entry (comments).
     */
    private Documentation primaryBody;

    /**
     * Secondary documentation for this entry (comments).
     */
    private Documentation secondaryBody;

    /**
     * Schema definitions for this entry document.
     */
    private SchemaDefinitions schemaDefinitions;

    /**
     * Query parameters for this entry document.
     */
    private List<Argument> queryParameters;

    /**
     * Headers for this entry document.
     */
    private List<Header> headers;

    /**
     * Responses for this entry document.
     */
    private List<Response> responses;

    /**
     * Annotations of this entry document.
     */
    private List<Annotation> annotations;

    /**
     * Additional info about the type.
     */
    private TypeInfo typeInfo;

    /**
     * Validation rules to be used as validator for processing.
     */
    private ValidationRules validationRules;

    /**
     * Schema type of the entry.
     */
    private String schemaType;

    /**
     * Version of the metadata.
     */
    private String version;

    /**
     * List of fixed string values specified for this entry.
     */
    private List<String> enumValues;

    /**
     * Value node.
     */
    private MetadataValue valueNode;

    /**
     * The metadata context.
     */
    private MetadataElement2 context;

    /**
     * Value factory to be used to store values into this metadata entry.
     */
    private ValueFactoryBase factory;

    /**
     * The message set used by the entry or its values.
     */
    private transient Messages messages;

    /**
     * Name of entry which is parent to this entry.
     */
    private String parentName = null;

    /**
     * Defines if this entry is root entry.
     */
    private boolean root = false;

    /**
     * Defines if entry is required or optional.
     */
    private boolean required;

    /**
     * Stores the source file name.
     */
    private String sourceName = null;

    /**
     * Cache of rule evaluation results per target.
     */
    private Map<Object, Boolean> cache = new HashMap<Object, Boolean>();

    /**
     * The entry editor responsible for editing metadata entries of this type.
     */
    private transient MetadataEntryEditor editor;

    /**
     * Texts used by this class, decoded once on class load.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes one text by XOR-ing its characters with a repeating five value key.
     * @param text The encoded text.
     * @return The decoded, interned text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Initialises a new metadata entry with given element as source.
     * @param node Source node for metadata entry.
     * @param metadataContext The metadata context
     */
    public RamlMetadataEntry(Node node,MetadataElement2 metadataContext) {
        context = metadataContext;
        expanded = false;
        queryParameters = new ArrayList<Argument>();
        responses = new ArrayList<Response>();
        headers = new ArrayList<Header>();
        enumValues = new ArrayList<String>();
        annotations = new ArrayList<Annotation>();
        typeInfo = new TypeInfo();
        schemaDefinitions = new SchemaDefinitions();
        validationRules = new ValidationRules();
        messages = MessagesProvider.getInstance().getMessages(getClass());
        if (RamlRegistry.lookup(TEXTS[86]) != null) {
            factory = (ValueFactoryBase) RamlRegistry.lookup(TEXTS[85]);
        } else {
            factory = new ValueFactory();
        }

        parseNode(node);

        root = hasImmutableFlag();
        required = hasTrueFlag();
        // create a local cache
        cache = new HashMap<Object, Boolean>();
        editor = resolveEditor();
    }

    private MetadataEntryEditor resolveEditor() {
        MetadataEntryEditor tmp = PoseidonRuntime.getInstance().getObject(MetadataEntryEditor.class);
        if (tmp == null) {
            tmp = RamlEditors.getDefaultEditor();
        }
        return tmp;
    }

    private void parseNode(Node node) {
        Node parent = node.getParentNode();
        if (TEXTS[71].equals(parent.getNodeName())) {
            parentName = parent.getParentNode().getAttributes().getNamedItem(TEXTS[70]).getNodeValue();
        }
        readAttributes(node);
        readChildren(node);
    }

    /**
     * Reads attribute values for this entry.
     * @param node Source node for entry.
     */
    private void readAttributes(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        name = attributes.getNamedItem(TEXTS[77]).getNodeValue();
        title = attributes.getNamedItem(TEXTS[79]).getNodeValue();
        order = Integer.parseInt(attributes.getNamedItem(TEXTS[80]).getNodeValue());
        kind = attributes.getNamedItem(TEXTS[76]).getNodeValue();

        Node hidden = attributes.getNamedItem(TEXTS[75]);
        myHiddenState = hidden == null ? false :  Boolean.parseBoolean(hidden.getNodeValue());

        Node fallback2 = attributes.getNamedItem(TEXTS[78]);
        fallback = fallback2 == null ? "" : fallback2.getNodeValue();

        Node description2 = attributes.getNamedItem(TEXTS[81]);
        description = description2 == null ? "" : description2.getNodeValue();
    }

    /**
     * Reads child elements for this entry.
     * @param node Source element.
     */
    private void readChildren(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String nodeName = child.getNodeName();
            if (nodeName.equals(TEXTS[58]) || nodeName.equals(TEXTS[62])) {
                readPrimaryBody(child);
            } else if (nodeName.equals(TEXTS[61])) {
                readQueryParameters(child);
            } else if (nodeName.equals(TEXTS[55])) {
                readHeaders(child);
            } else if (nodeName.equals(TEXTS[66])) {
                readProtocol(child);
            } else if (nodeName.equals(TEXTS[63])) {
                readVersion(child);
            } else if (nodeName.equals(TEXTS[68])) {
                readAnnotationNames(child);
            } else if (nodeName.equals(TEXTS[69])) {
                valueNode = factory.createValue(this,child,node);
            } else if (nodeName.equals(TEXTS[54])) {
                valueNode = readValue(child);
            } else if (nodeName.equals(TEXTS[56])) {
                readResponses(child);
            } else if (nodeName.equals(TEXTS[64])) {
                typeInfo.read(child);
            } else if (nodeName.equals(TEXTS[57])) {
                annotations.add(new Annotation(child));
            } else if (nodeName.equals(TEXTS[60])) {
                schemaDefinitions.read(child);
            } else if (nodeName.equals(TEXTS[59])) {
                validationRules.read(child);
            } else if (nodeName.equals(TEXTS[65])) {
                exampleText = child.getTextContent();
            } else if (nodeName.equals(TEXTS[67])) {
                exampleJson = child.getTextContent();
            } else if (nodeName.equals(TEXTS[53])) {
                pattern = child.getTextContent();
            }
        }
    }

    /**
     * Adds headers to metadata entry.
     * @param node Source node containing header definitions.
     */
    private void readHeaders(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            node = children.item(i);
            if (node.getNodeName().equals(TEXTS[84])) {
                headers.add(new Header(node));
            }
        }
    }

    /**
     * Adds responses to metadata entry.
     * @param node Source node containing response definitions.
     */
    private void readResponses(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            node = children.item(i);
            if (node.getNodeName().equals(TEXTS[32])) {
                responses.add(new Response(node));
            }
        }
    }

    /**
     * Adds the fixed string values to metadata entry.
     * @param node Source node containing the value definitions.
     */
    private void readAnnotationNames(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            node = children.item(i);
            if (TEXTS[92].equals(node.getNodeName())) {
                Node temptext = node.getAttributes().getNamedItem(TEXTS[91]);
                if (temptext != null) enumValues.add(temptext.getNodeValue());
            }
        }
    }

    /**
     * Returns the context.
     */
    public MetadataElement2 getContext() {
        return context;
    }

    /**
     * Reads entrys value from node.
     * @param node Source node containing value definitions.
     * @return Metadata container containing the value.
     */
    private ComplexValue readValue(Node node) {
        return new ComplexValue(node,context);
    }

    /**
     * Reads entry version.
     * @param node Source node
     */
    private void readVersion(Node node) {
        version = node.getAttributes().getNamedItem(TEXTS[30]).getNodeValue();
    }

    /**
     * Reads entry protocol.
     * @param node Source node
     */
    private void readProtocol(Node node) {
        schemaType = node.getAttributes().getNamedItem(TEXTS[74]).getNodeValue();
    }

    /**
     * Adds query parameters from node to metadata entry.
     * @param node Source node containing query parameter definition.
     */
    private void readQueryParameters(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            node = children.item(i);
            if (node.getNodeName().equals(TEXTS[31])) {
                queryParameters.add(new Argument(node));
            }
        }
    }

    /**
     * Checks if metadata has any query parameter. Parameter's name and value must match given
     * parameters name and value to make this method return true.
     * @param parameter Name of parameter to look for
     * @param value Parameter's value
     * @return Returns true if metadata contains given parameter which also has given value defined,
     * otherwise false is returned.
     */
    public boolean hasMatchingParameter(String parameter, String value) {
        boolean result = false;
        for (Argument argument : getQueryParameters()) {
            if (!argument.isDisabled()) {
                if (parameter.equals(argument.getName()) && value.equals(argument.getValue())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns true if the metadata entry can be edited.
     */
    public boolean isEditable() {
        return editor.accept(this);
    }

    /**
     * Adds body definitions from node to metadata entry.
     * @param node Source node containing body definitions.
     */
    private void readPrimaryBody(Node node) {
        Documentation body = new Documentation(node);
        if (node.getNodeName().equals(TEXTS[93])) {
            primaryBody = body;
        } else {
            secondaryBody = body;
        }
    }

    /**
     * Returns true if any annotation defines the required flag as true.
     */
    private boolean hasTrueFlag() {
        for (Annotation annotation : annotations) {
            if (Boolean.parseBoolean(annotation.getValue(TEXTS[0]))) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRepeatable() {
        for (Annotation annotation : annotations) {
            if (annotation.isRepeatable()) return true;
        }
        return false;
    }

    public boolean isNullable() {
        for (Annotation annotation : annotations) {
            if (annotation.isNullable()) return true;
        }
        return false;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public String getKind() {
        return kind;
    }

    public boolean isSimpleValue() {
        return MetadataValue.Kind.SIMPLE.equals(valueNode.getKind());
    }

    /**
     * Returns true if entry has an identity annotation.
     */
    public boolean hasIdentifierAnnotation() {
        for (Annotation annotation : getAnnotations()) {
            if (annotation.getAttributes().containsKey(TEXTS[90])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if entry has a required annotation.
     */
    public boolean hasRequiredAnnotation() {
        for (Annotation annotation : getAnnotations()) {
            if (annotation.getAttributes().containsKey(TEXTS[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if further information (or at least one value) must be
     * entered.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Returns true if entry and all children are ok.
     *
     * @return True if all entries are ok, otherwise false.
     */
    public boolean isValid() {
        if (isRequired()) {
            return checkValueValidity();
        }
        Object temp = getValueNode();
        if (temp instanceof ComplexValue) {
            return validateValues(temp);
        }
        return true;
    }

    private boolean checkValueValidity() {
        Object temp = getValueNode();
        if (temp instanceof ComplexValue) {
            return isObjectType() && hasValidNestedValue(temp);
        } else if (isObjectType() && !isEmptyValue()) {
            return true;
        }
        return false;
    }

    private boolean hasValidNestedValue(Object temp) {
        boolean rval = false;
        ComplexValue complex = (ComplexValue) temp;
        for (RamlMetadataEntry entry : complex.getChildren()) {
            if (entry.isObjectType() && !entry.isEmptyValue()) {
                rval = true;
                break;
            }
        }
        return rval;
    }

    private boolean validateValues(Object temp) {
        boolean rval = false;
        ComplexValue complex = (ComplexValue) temp;
        for (RamlMetadataEntry entry : complex.getChildren()) {
            if (entry.isValid()) {
                rval = true;
                break;
            }
        }
        return rval;
    }

    /**
     * Checks if specified flag is defined as true in metadata. Argument flag via is used to specify
     * what flag to search for in metadata.
     * @param flag Name of flag to look for.
     * @return Returns true is metadata contains flag which value is defined as true, otherwise false is returned.
     */
    public boolean hasTrueAnnotation(String flag) {
        boolean result = false;
        for (Annotation annotation : getAnnotations()) {
            result = Boolean.parseBoolean(annotation.getValue(flag));
            if (result) {
                break;
            }
        }
        return result;
    }

    public boolean isHidden() {
        return myHiddenState;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }

    public boolean isObjectType() {
        if (schemaType == null) {
            Logger.getLogger(getClass()).error(TEXTS[89] + getName());
        }
        return TEXTS[88].equals(schemaType);
    }

    public boolean isArrayType() {
        if (schemaType == null) {
            Logger.getLogger(getClass()).error(TEXTS[83] + getName());
        }
        return TEXTS[82].equals(schemaType);
    }

    public boolean isEmptyValue() {
        if (isSimpleValue()) {
            return ((NodeBasedValue) valueNode).isConfigured();
        }
        return false;
    }

    /**
     * Compares the target element with the matching rule. If rule is valid true is returned otherwise false.
     *
     * @param target The tested target.
     * @return True if the rule is matching for the given target.
     */
    public boolean checkMatch(RuleTarget target) {
        Boolean cached = cache.get(target);
        if (cached != null) {
            return cached;
        }
        applyRule(target);
        boolean result = validationRules.matches(target);
        cache.put(target,result);
        return result;
    }

    /**
     * Applies all rules to the entry or its attributes.
     *
     * @param target The target object.
     */
    private void applyRule(RuleTarget target) {
        validationRules.applyTo(this,target);
    }

    private void applyRules(Choice choice, RuleTarget target) {
        Attribute attribute = choice.getAttribute(getName());
        // if the attribute has been found it is applied
        if (attribute != null) {
            validationRules.applyToAttribute(this,attribute);
        } else {
            // apply rule via node
            validationRules.applyToChoice(this,choice);
            validationRules.applyNegatedTo(this,target);
        }
    }


    /**
     * Clears the cache.
     */
    public void clearCache() {
        cache.clear();
    }

    /**
     * Compares the target element with the rejecting rule. If rule is valid true is returned otherwise false.
     *
     * @param target The tested target.
     * @return True if the rule is matching for the given target.
     */
    public boolean isRejected(RuleTarget target) {
        Object cacheKey = Arrays.asList("rejected", target);
        Boolean cached = cache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        applyRule(target);
        boolean result = validationRules.rejects(target);
        cache.put(cacheKey, result);
        return result;
    }

    /**
     * Applies the rules for the given choice and target and checks if the target is rejected.
     *
     * @param choice The choice node this rule is attached to.
     * @param target The target element.
     * @return True if the target is rejected otherwise false.
     */
    public boolean applyAndCheck(Choice choice, RuleTarget target) {
        applyRules(choice,target);
        return validationRules.rejects(target);
    }


    /**
     * Returns the rules name.
     *
     * @return The rules name.
     */
    public String getRuleName() {
        return validationRules.getName();
    }

    /**
     * Returns the rule as sets.
     *
     * @return The rule sets.
     */
    public List<SortedSet<String>> getRuleSets() {
        return validationRules.getSets();
    }

    /**
     * Returns the rule as list.
     *
     * @return The rule list.
     */
    public List<String> getRuleList() {
        return validationRules.getList();
    }

    public boolean isRootType() {
        if (schemaType == null) {
            Logger.getLogger(getClass()).error(TEXTS[73] + getName());
        }
        return TEXTS[72].equals(schemaType);
    }

    public boolean isSpecialKind() {
        return TEXTS[29].equals(getKind());
    }

    public boolean isFixedValue() {
        if (version == null) {
            Logger.getLogger(getClass()).error(TEXTS[98] + getName() + TEXTS[97]);
        }
        return TEXTS[99].equals(version);
    }

    public String getFallback() {
        return fallback;
    }

    public Documentation getPrimaryBody() {
        return primaryBody;
    }

    public Documentation getSecondaryBody() {
        return secondaryBody;
    }

    public List<Argument> getQueryParameters() {
        return queryParameters;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public List<Response> getResponses() {
        return responses;
    }

    public String getProtocol() {
        return schemaType;
    }

    public void setVersion(String aVersion) {
        version = aVersion;
    }

    public void setSchemaType(String aSchemaType) {
        schemaType = aSchemaType;
    }

    public String getVersion() {
        return version;
    }

    public TypeInfo getTypeInfo() {
        return typeInfo;
    }

    public List<String> getEnumValues() {
        return enumValues;
    }

    public List<Annotation> getAnnotations() {
        return annotations;
    }

    public SchemaDefinitions getSchemaDefinitions() {
        return schemaDefinitions;
    }

    public <T> T getValueNode() {
        return (T) valueNode;
    }

    public boolean isRoot() {
        return root;
    }

    /**
     * Returns true if any annotation marks the entry as immutable.
     */
    private boolean hasImmutableFlag() {
        for (Annotation annotation : annotations) {
            if (annotation.isImmutable()) {
                return true;
            }
        }
        return false;
    }

    public ValidationRules getValidationRules() {
        return validationRules;
    }

    /**
     * Returns true if entry is deprecated.
     */
    public boolean hasDeprecatedFlag() {
        boolean hasFlag = false;
        for (Annotation annotation : annotations) {
            if (annotation.isDeprecated()){
                hasFlag = true;
                break;
            }
        }
        return hasFlag;
    }

    /**
     * Returns the text of the first deprecated annotation, if any.
     *
     * @return The annotation text on success otherwise null.
     */
    public AnnotationText getFirstAnnotationValue() {
        AnnotationText temp = null;
        for (Annotation annotation : annotations) {
            if (annotation.isDeprecated()){
                temp = new AnnotationText(annotation.getValue(TEXTS[87]));
                break;
            }
        }
        return temp;
    }

    /**
     * Returns the parent of this entry if any exists.
     *
     * @return The parent found.
     */
    public Optional<RamlMetadataEntry> getParent() {
        return Optional.ofNullable(context.getProperty(parentName));
    }

    /**
     * Validates this entry and puts all errors into <code>errors</code>.
     * The target is used by the errors to mark a certain target path.
     *
     * @param errors The errors container to be filled.
     * @param target The target to be validated.
     * @return True if no errors have been added otherwise false.
     */
    public synchronized boolean validateInto(ValidationErrors errors, Object target) {
        int count = errors.getErrors().size();
        try {
            MetadataValue value = getValueNode();
            Object element = null;
            if (target instanceof Attribute) {
                element = ((Attribute)target).getElement();
            } else if (target instanceof ElementNode) {
                element = target;
            }
            errors.setElement(element);
            value.validate(errors, this,target);

            boolean hasError = false;
            List<ValidationError> list = errors.getErrors();
            if (list != null && !list.isEmpty()) {
                for (ValidationError error : list.subList(count, list.size())) {
                    if (error.isBlocking() && name.equals(error.getEntryName())) {
                        hasError = true;
                    }
                }
            }

            if (!hasError) {
                reportIfNeeded(errors,target);
            }
        } catch (Exception e) {
            if (target instanceof Attribute) {
                ((Attribute)target).reset();
                errors.setElement( ((Attribute)target).getElement() );
            } else if (target instanceof ResourceNode) {
                ((ResourceNode)target).toString();
            }

            ValidationError error = new ValidationError(ValidationError.Severity.ERROR);
            error.setEntryName(getName());
            if (target != null && target instanceof Attribute) {
                Attribute attribute = (Attribute) target;
                error.setLocation(attribute.getElement() != null ? attribute.getElement().getPath() : context.getName());
            } else {
                error.setLocation(context.getName());
            }
            error.setDescription(context.getDescription());
            error.setTitle(messages.getString(TEXTS[94]));
            Object[] args = { getName(), getTitle() };
            error.setMessage(MessageFormat.format(messages.getString(TEXTS[96]), args));
            errors.add(error);
            Logger.getLogger(getClass()).error(TEXTS[95] + error.getMessage());
            Logger.getLogger(getClass()).error(e);
        }
        return count == errors.getErrors().size();
    }

    /**
     * Compares the given value to this element. This value must match the types of this entry
     * to be compatible. 'false' is returned if the value does not match this entry.
     *
     * @param value The value to be checked.
     * @return True if value can used in this node.
     */
    public boolean isValidValue(Object value) {
        ValidationErrors errors = new ValidationErrors("");
        boolean rval = false;
        try {
            MetadataValue data = getValueNode();
            data.validate(errors,this,value);
        } catch (Exception e) {
            return rval;
        }
        rval = 0 == errors.getErrors().size();
        return rval;
    }

    /**
     * Checks if errors needs to be reported .
     * @param errors Errors object to be have errors added into
     * @param target Object which is target of validator
     */
    public void reportIfNeeded(ValidationErrors errors, Object target) {
        ValidationRules rules = getValidationRules();
        if (target instanceof ResourceNode || rules != null && !rules.isSuppressed()) {
            rules.validate(errors,this,target);
        }
    }

    /**
     * Getter for examples text element if it is available
     * Otherwise returns null
     * @return  Returns possible example text associated with the rules or null
     */
    public String getExampleText () {
        return exampleText;
    }
    /**
     * Getter for examples JSON element if it is available
     * Otherwise returns null
     * @return  Returns possible example JSON associated with the rules or null
     */
    public String getExampleJson () {
        return exampleJson;
    }

    /**
     * Getter for examples pattern element if it is available
     * Otherwise returns null
     * @return  Returns a regEx pattern for the value or null
     */
    public String getPattern () {
        return pattern;
    }

    /**
     * Checks whether the supplied string matches a regex pattern for the pattern
     * if such exists otherwise just returns true.
     * @param value the supllied input value
     * @return boolean if value is matched
     */
    public boolean matchesPattern (String value) {
        if (pattern != null && pattern.trim().length() > 0) {
            if (compiledPattern == null) {
                compiledPattern = Pattern.compile(pattern);
            }
            return compiledPattern.matcher(value).matches();
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TEXTS[42]).append(getName());
        builder.append("\n");
        builder.append(TEXTS[47]).append(title);
        builder.append("\n");
        builder.append(TEXTS[36]).append(order);
        builder.append("\n");
        builder.append(TEXTS[43]).append(kind);
        builder.append("\n");
        builder.append(TEXTS[44]).append(myHiddenState);
        builder.append("\n");
        builder.append(TEXTS[46]).append(fallback);
        builder.append("\n");
        builder.append(TEXTS[39]).append(schemaType);
        builder.append("\n");
        builder.append(TEXTS[50]).append(version);
        builder.append("\n");
        builder.append(TEXTS[49]).append(primaryBody);
        builder.append("\n");
        builder.append(TEXTS[48]).append(secondaryBody);
        builder.append("\n");
        builder.append(TEXTS[41]).append(queryParameters);
        builder.append("\n");
        builder.append(TEXTS[40]).append(headers);
        builder.append("\n");
        builder.append(TEXTS[38]).append(responses);
        builder.append("\n");
        builder.append(TEXTS[51]).append(this.typeInfo);
        builder.append("\n");
        builder.append(TEXTS[33]).append(description);
        builder.append("\n");
        builder.append(TEXTS[35]).append(schemaDefinitions);
        builder.append("\n");
        builder.append(TEXTS[45]).append(valueNode);
        builder.append("\n");
        if (exampleText != null) {
            builder.append(TEXTS[37]).append(exampleText);
            builder.append("\n");
        }
        if (exampleJson != null) {
            builder.append(TEXTS[52]).append(exampleJson);
            builder.append("\n");
        }
        if (pattern != null) {
            builder.append(TEXTS[34]).append(pattern);
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Returns entry as description string. Actually this is short summary of information
     * found from entry.
     *
     * @return Entry as description string.
     */
    public String toDescriptionText() {
        StringBuilder builder = new StringBuilder();

        builder.append(TEXTS[2]);
        builder.append(TEXTS[7]).append(name)
                .append(TEXTS[20]).append(title)
                .append(TEXTS[10]).append(order)
                .append(TEXTS[14]).append(kind)
                .append(TEXTS[9]).append(description)
                .append(TEXTS[18]).append(myHiddenState ? TEXTS[19] : TEXTS[21])
                .append(TEXTS[25]).append(fallback)
                .append("")
                .append("");
        builder.append("\n");

        builder.append(primaryBody.toDescriptionText());

        builder.append(TEXTS[27]).append(schemaType).append(TEXTS[17]);
        builder.append("\n");

        builder.append(TEXTS[24]).append(version).append(TEXTS[26]);
        builder.append("\n");

        builder.append(this.typeInfo.toDescriptionText());
        builder.append(schemaDefinitions.toDescriptionText());
        builder.append(TEXTS[5]);
        builder.append("\n");

        for (Header header : headers) {
            builder.append(header.toDescriptionText());
        }
        builder.append(TEXTS[12]);
        builder.append("\n");
        builder.append(TEXTS[28]);
        builder.append("\n");

        for (Argument argument : queryParameters) {
            builder.append(argument.toDescriptionText());
        }
        builder.append(TEXTS[16]);
        builder.append("\n");
        builder.append(TEXTS[13]);
        builder.append("\n");

        for (Response response : responses) {
            builder.append(response.toDescriptionText());
        }
        builder.append(TEXTS[23]);
        builder.append("\n");

        for (Annotation anno : annotations) {
            builder.append(anno.toDescriptionText());
        }

        if (exampleText != null) {
            builder.append(TEXTS[6]).append(exampleText).append(TEXTS[22]);
            builder.append("\n");
        }

        if (exampleJson != null) {
            builder.append(TEXTS[11]).append(exampleJson).append(TEXTS[8]);
            builder.append("\n");
        }

        if (pattern != null) {
            builder.append(TEXTS[15]).append(pattern).append(TEXTS[3]);
            builder.append("\n");
        }

        builder.append(TEXTS[4]);
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Used for comparing entries. Root entries come first, otherwise titles are compared.
     *
     * @param o Entry to compare to
     * @return Negative value if first entry comes before 2nd entry, 0 if entries are equal
     * and positive value if first entry comes after 2nd entry.
     */
    @Override
    public int compareTo(RamlMetadataEntry o) {
        int rval = 0;
        if (isRoot()) {
            rval = -1;
        } else if (o.isRoot()) {
            rval = 1;
        } else {
            rval = getTitle().compareToIgnoreCase(o.getTitle()); }
        return rval;
    }

    /**
     * Returns the name of the parent entry. If it is the root entry then <code>null</code>
     * is returned.
     *
     * @return The name of the parent entry.
     */
    public String getParentName() {
        return parentName;
    }

    /**
     * Returns the source name if known otherwise null is returned.
     *
     * @return The name of the source file.
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Sets the source name.
     *
     * @param sourceName The source name.
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Checks if the bounds are equal.
     *
     * @return True if they are equal otherwise false.
     */
    public boolean hasEqualBounds() {
        if (getValueNode() instanceof DecimalRangeValue) {
            DecimalRangeValue value = (DecimalRangeValue) getValueNode();
            BigDecimal max = BigDecimal.valueOf(value.getMaximum().doubleValue());
            BigDecimal min = BigDecimal.valueOf(value.getMinimum().doubleValue());
            return min.compareTo(max) == 0;
        }
        return false;
    }

    /**
     * Returns the minimum attribute value if set.
     *
     * @return The minimum attribute value.
     */
    public Double getMinimum() {
        if (getValueNode() instanceof DecimalRangeValue) {
            DecimalRangeValue value = (DecimalRangeValue) getValueNode();
            return value.getMinimum();
        }
        return null;
    }

    /**
     * Returns the maximum attribute value if set.
     *
     * @return The maximum attribute value.
     */
    public Double getMaximum() {
        if (getValueNode() instanceof DecimalRangeValue) {
            DecimalRangeValue value = (DecimalRangeValue) getValueNode();
            return value.getMaximum();
        }
        return null;
    }

}
