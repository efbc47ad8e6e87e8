/*
 * Models one managed object of a site configuration as a commissioning node: it builds edit
 * handlers for the object's parameters, creates missing required parameter nodes and child
 * objects, validates the content and checks whether editing is complete. Both constructors call
 * initialize, which adds required nodes first, then children, refreshes every handler, and only
 * then builds groups and updates state, so later steps see the handlers the earlier ones created.
 * Validation runs through addTo, which fills a ValidationResult from parameter metadata and
 * recurses into each child; validateContent turns that result into a CommissionStatus. createCopy
 * rebuilds the object as a new RamlObjectEntry from the current attributes, handler elements and
 * children.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.MessageManager;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.raml.RamlAttributes;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.ClassMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataProvider;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ProtectedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StructureValueType;
import com.nokia.em.poseidon.gui.raml.edit.Editor;
import com.nokia.em.sitemgr.frameworks.raml.RamlHeaderHelper;
import com.nokia.em.sitemgr.frameworks.raml.RamlObjectEntry;
import com.nokia.em.sitemgr.services.commission.CommissionCheck;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

/**
 * Commissioning item whose handlers are DefaultEditItem instances and whose children are created
 * as RamlValidator objects, so copying, validation and completeness all work on those types.
 */
public class ScfRamlNode extends RamlCommissioningItem {

    /**
     * Used by addTo to log the text of each structure validation error it reports.
     */
    private Logger logger3 = Logger
            .getLogger(ScfRamlNode.class);

    /**
     * Message bundle looked up for the runtime class, so a subclass gets its own resources; addTo
     * uses it for the list-size and structure error texts, while the child content check and
     * buildResultMap use messages3.
     */
    private Messages messages4 = MessageManager.getInstance().getMessages(
            getClass());

    /**
     * Filled once in the static initializer; every method refers to entries only by index, so
     * reordering the array changes which text each call site receives.
     */
    private static final String[] labels;

    // Obfuscated label texts, decoded once at class load
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        labels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            labels[i] = decode(encoded[i]);
        }
    }

    /**
     * Transforms each character with a key that cycles with the character's position and returns
     * the interned result, so equal labels share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * initialize runs right after the superclass constructor, so handlers and required nodes exist
     * before the node is marked deletable and copyable.
     */
    public ScfRamlNode(String path, String prefix, MetadataProvider editSupport, String scfId) {
        super(path, prefix, editSupport, scfId);
        initialize();
        setDeletable(true);
        setCopyable(true);
    }

    /**
     * Builds the node from an existing entry; the same initialization as the path-based
     * constructor follows.
     */
    public ScfRamlNode(RamlObjectEntry copyEntry, MetadataProvider editSupport) {
        super(copyEntry, editSupport);
        initialize();
        setDeletable(true);
        setCopyable(true);
    }

    /**
     * The status is VALID only when the result holds no messages at all after addTo, counting
     * every message already in it and ignoring severity; any message gives CONTENT_INCORRECT.
     */
    @Override
    protected void validateContent(CommissionCheck result) {
        addTo(result.getResult());
        result.setStatus(result.getResult().getMessages().size() == 0 ? CommissionStatus.VALID
                : CommissionStatus.CONTENT_INCORRECT);
    }

    /**
     * The order matters: required placeholder handlers are created before refresh so they are
     * refreshed too, and groups and state are computed only after all handlers are current.
     */
    public void initialize() {
        addRequiredNodes();
        initChildren();
        for (EditItem i : getHandlers()) {
            i.refresh();
        }
        initGroups();
        updateState();
    }

    @Override
    public Map buildResultMap() throws Exception {
        Map map = new LinkedHashMap();
        map.put(messages3.getString(labels[0]), getDisplayName());
        return map;
    }

    @Override
    protected void initHandlers() {
        // Walks the underlying node's elements and creates a handler only for elements that have
        // metadata, are visible, are supported and are not skipped by isSkipped.
        List<RamlElement> children = ramlNode.getElements();
        for (int i = 0; i < children.size(); i++) {
            RamlElement childNode = children.get(i);
            ParameterMetadata childMetadata = childNode.getMetadata();
            if (childMetadata != null && !(childMetadata
                    .isHidden()) && (childMetadata
                    .isSupported())) {
                // This block runs exactly once; the break acts as a continue, skipping handler
                // creation for a skipped element.
                do {
                    if (isSkipped(childNode,
                            childMetadata)) {
                        break;
                    }
                    EditItem handler = createHandler(childNode,
                            childNode
                                    .getMetadata());
                    // createHandler returns null for an element without metadata, so such elements
                    // never get a handler.
                    if (handler
                            != null) {
                        handler.build();
                        handlers.add(handler);
                    }
                } while (0 == 1);
            }
        }
    }

    @Override
    public EditItem addElementHandler(RamlElement remoteNode) {
        EditItem handler = createHandler(remoteNode,
                getParameterMetadata(remoteNode
                        .getName()));
        handler.build();
        handlers.add(handler);
        return handler;
    }

    @Override
    protected EditItem createHandler(RamlElement remoteNode,
                                     ParameterMetadata innerMeta) {
        EditItem handler = null;
        if (remoteNode
                != null) {
            // The parent is set on every non-null element, even one that ends up without a
            // handler.
            remoteNode
                    .setParent(ramlNode);
        }
        if (remoteNode
                == null) {
            handler = new DefaultEditItem(innerMeta, this);
            handler.getElement().setParent(ramlNode);
        } else if (remoteNode
                .getMetadata() != null) {
            handler = new DefaultEditItem(remoteNode, this);
        }
        // The element is attached to the node only when no element of that name exists yet, so
        // repeated calls never add a second element with the same name.
        if (handler
                != null &&
                ramlNode
                        .findElement(handler.getElement().getName())
                        == null) {
            ramlNode.addElement(handler.getElement());
        }
        return handler;
    }

    @Override
    public void addRequiredNodes() {
        List<ParameterMetadata> childrenMetadata = (List) getMetadata().getParameters();
        for (int i = 0; i < childrenMetadata
                .size(); i++) {
            ParameterMetadata metadata = childrenMetadata
                    .get(i);
            // Runs once; the findHandler check keeps repeated calls from initialize or
            // ensureMinimumChildren from adding duplicate handlers.
            do {
                if ((
                        metadata
                                .getMaxOccurs() > 1 || !metadata.isPrimitive()) && !metadata.isAttribute() && !metadata.isHidden() && metadata
                        .isRequired() && metadata.isSupported() && findHandler(metadata.getName()) == null) {
                    EditItem handler = createHandler(null, metadata);
                    handler.setName(metadata.getName());
                    handlers.add(handler);
                }
            } while (0 == 1);
        }
    }

    @Override
    public RamlItem createElement(RamlManagedObject node) {
        return new RamlValidator(node, RamlItem.lookupMetadata(node.getDistName(), node.getClassName()));
    }

    @Override
    protected boolean isVisibleEntry(ParameterMetadata metadata) {
        return metadata.isSupported() && super.isVisibleEntry(metadata);
    }

    @Override
    public void ensureMinimumChildren() {
        List<ChildReference> groupMetadata = (List) getMetadata().getChildReferences();
        for (int i = 0; i < groupMetadata
                .size(); i++) {
            ChildReference groupItem = groupMetadata
                    .get(i);
            ClassMetadata metadata = findMetadata(groupItem.getClassName());
            List children = (List) getChildrenNamed(metadata
                    .getName());
            do {
                // One excluded name is compared through the localized bundle, the others against
                // the label text directly and against RamlClassNames.SKIPPED_CLASS.
                if (!metadata.getName().equals(messages3.getString(labels[25])) &&
                        !metadata.getName().equals(labels[22]) &&
                        !metadata.getName().equals(RamlClassNames.SKIPPED_CLASS) &&
                        !metadata.getName().equals(labels[26]) &&
                        !metadata.getName().equals(labels[21]) &&
                        !metadata.getName().equals(labels[23]) &&
                        !metadata.getName().equals(labels[24]) &&
                        !metadata.getName().equals(labels[27]) &&
                        (
                                metadata.getMinOccurs() >
                                        0 && metadata.getMinOccurs() > children
                                        .size())) {
                    int minOccurs = metadata.getMinOccurs();
                    for (int j = 0; j < minOccurs - children.size(); j++) {
                        // The cast assumes addChild returns a RamlValidator; each new child
                        // immediately gets its own required placeholder nodes.
                        RamlValidator newElement = (RamlValidator) addChild(metadata.getName(), "");
                        newElement
                                .addRequiredNodes();
                    }
                }
            } while (0 == 1);
        }
    }

    @Override
    public void addTo(ValidationResult result) {
        for (ParameterMetadata meta1 : getParameters()) {
            do {
                // Required single primitive values are validated by their metadata against the
                // current value element.
                if (meta1.isRequired() &&
                        meta1.isPrimitive() &&
                        !meta1.isHidden() &&
                        !meta1.isComplex() && meta1.isSupported()) {
                    meta1.validate(result, getValueElement(meta1.getName()));
                } else if (meta1.isRequired() &&
                        !meta1.isPrimitive() &&
                        !meta1.isHidden() &&
                        !meta1.isComplex() && meta1.isSupported()) {
                    RamlElement node = getElement(meta1.getName());
                    do {
                        if (meta1.isPrimitive() && node instanceof RamlListElement) {
                            RamlListElement groupElem = (RamlListElement) node;
                            List<RamlParameter> attrs = groupElem.getItems();
                            if (attrs.size() > meta1.getMaxOccurs()) {
                                ValidationMessage report = new ValidationMessage(ValidationMessage.Severity.ERROR);
                                report.setParameterName(groupElem.getName());
                                report.setDistName(getManagedObject().getDistName());
                                report.setDisplayName(getDisplayName());
                                report.setTitle(messages4.getString(labels[2]));
                                report.setText(MessageFormat.format(
                                        messages4.getString(labels[1]),
                                        new Object[]{
                                                groupElem.getName(),
                                                attrs.size(),
                                                meta1.getMaxOccurs()
                                        }));
                                result.add(report);
                                logger3.error(labels[9] +
                                        report.getText());
                            }
                            StructureValueType group = (StructureValueType) meta1.getValueType();
                            int j = 0;
                            while (j < attrs.size()) {
                                RamlParameter attr = (RamlParameter) attrs
                                        .get(j);
                                String id = MessageFormat.format(messages4
                                        .getString(labels[7]),
                                        new Object[]{
                                                groupElem.getName(), Integer.toString(j + 1)});
                                group.setProperty(labels[6], id);
                                try {
                                    group.validate(result, meta1, attr);
                                } catch (Exception e) {
                                    ValidationMessage report = new ValidationMessage(ValidationMessage.Severity.ERROR);
                                    report.setParameterName(meta1.getName());
                                    report.setDistName(getManagedObject().getDistName());
                                    report.setDisplayName(getDisplayName());
                                    report.setTitle(messages4.getString(labels[10]));
                                    report.setText(MessageFormat.format(messages4.getString(labels[5]), new Object[]{
                                            meta1.getName(),
                                            meta1.getLabel()
                                    }));
                                    result.add(report);
                                    logger3.error(labels[8] +
                                            report.getText() + " " + e.toString());
                                }
                                j++;
                            }
                            break;
                        }
                        do {
                            // A required non-primitive parameter is validated by its metadata
                            // against the element found by name, which may be null when no such
                            // element exists.
                            meta1.validate(result, node);
                        } while (0 == 1);
                    } while (0 == 1);
                }
            } while (0 == 1);
        }
        // A child whose content is null or empty gets an error naming its id parameter, yet it is
        // still validated recursively, so its own messages follow that error.
        for (RamlItem child : getChildren()) {
            ParameterMetadata innerMeta = child.getMetadata().getIdParameter();
            do {
                if (child.getContent() == null || child
                        .getContent().isEmpty()) {
                    RamlManagedObject innerNode = child.getManagedObject();
                    ValidationMessage report = new ValidationMessage(ValidationMessage.Severity.ERROR);
                    report.setParameterName(innerMeta.getName());
                    report.setDistName(innerNode.getDistName());
                    report.setDisplayName(innerNode.getDisplayName());
                    report.setTitle(messages3.getString(labels[4]));
                    report.setText(
                            MessageFormat.format(messages3.getString(labels[3]),
                                    new Object[]{
                                            innerMeta
                                                    .getName(),
                                            innerMeta.getLabel()}));
                    result.add(report);
                }
            } while (0 == 1);
            child.addTo(result);
        }
    }

    @Override
    public boolean isComplete() {
        for (Editor i2 : getEditors()) {
            if (!i2.isComplete()) {
                return false;
            }
        }
        for (ParameterMetadata meta : getParameters()) {
            // A fresh result per parameter means the messages from validate are discarded; only
            // its boolean return matters here.
            ValidationResult result = new ValidationResult("");
            if (meta.isComplex() && (getContent() ==
                    null ||
                    getContent()
                            .isEmpty())) {
                return false;
            }
            if (meta.isRequired() && meta.isPrimitive() && (
                    !(meta
                            .isHidden())) && (
                    !(meta
                            .isComplex())) && meta
                    .isSupported()) {
                // A required primitive value that fails validation still counts as complete when a
                // handler for it exists and reports itself complete.
                if (!meta.validate(result, getValueElement(meta.getName()))) {
                    if (findHandler(meta.getName()) == null) {
                        return false;
                    }
                    if (!findHandler(meta.getName()).isComplete()) {
                        return false;
                    }
                }
            } else if (meta.isRequired() && !meta.isPrimitive() && (
                    !(meta
                            .isHidden())) && (
                    !(meta
                            .isComplex())) && meta
                    .isSupported() && findHandler(meta
                    .getName())
                    == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public RamlObjectEntry createCopy() {
        RamlManagedObject node = asBaseElement().getManagedObject();
        RamlManagedObject newNode = new RamlManagedObject(getPath(), getVersion(), new RamlAttributes());
        ParameterMetadata groupMetadata = getMetadata().getIdParameter();
        RamlHeader header = newNode.getAttributes().getHeader();
        // Without a parent handle the header uses the default name and an empty revision, and a
        // different label is passed as the fill mode.
        String parentName = parentHandle != null ? parentHandle.getName() : getDefaultName();
        String parentRevision = parentHandle != null ? parentHandle.getRevision() : "";
        RamlHeaderHelper.fillHeader(header, parentName, ScfRamlNode.getToolName(),
                parentHandle != null ? labels[14] : labels[18], parentRevision);
        RamlAttributes attributes = newNode.getAttributes();
        attributes.put(labels[13], labels[17]);
        attributes.put(labels[16], labels[15]);
        List<RamlParameter> children = node.getParameters();
        int i = 0;
        while (i < children
                .size()) {
            RamlParameter attribute = children.get(i);
            ParameterMetadata metadata = getParameterMetadata(attribute
                    .getName());
            do {
                // The id parameter is never copied, nor are parameters without metadata.
                if ((
                        groupMetadata == null || !groupMetadata
                                .getName().equals(attribute.getName())) && metadata != null) {
                    // Filtered attributes are only logged at debug level and left out of the copy.
                    if (isFiltered(attribute, metadata)) {
                        logger2.debug(labels[12] +
                                metadata.getLabel() + labels[20] +
                                metadata.getName() + labels[11]);
                    } else if (metadata
                            .getMaxOccurs() == 1 && (
                            metadata
                                    .isSupported()) && metadata
                            .isAttribute() && !(
                            metadata
                                    .isHidden())) {
                        // For a protected value type the value is replaced by getRawValue before
                        // copying; an empty value skips this step but the parameter is still
                        // added.
                        if (!"".equals(attribute
                                .getValue())) {
                            if (metadata
                                    .getValueType() instanceof ProtectedValueType) {
                                attribute.setValue(attribute
                                        .getRawValue());
                            }
                        }
                        newNode.addParameter(attribute);
                    }
                }
            } while (0 == 1);
            i++;
        }
        // The copy keeps the same object id as this node.
        newNode.setObjectId(getObjectId());

        List<String> namespaces = node.getNamespaces();
        for (int i0 = 0; i0 < namespaces
                .size(); i0++) {
            String namespace = namespaces.get(i0);
            // Every namespace except one labelled name is carried over with its mapping.
            if (!namespace.equals(labels[19])) {
                newNode.addNamespace(namespace,
                        node.getNamespace(namespace));
            }
        }
        // Handlers add their built elements only for supported, visible attribute parameters; a
        // handler whose buildElement returns null adds nothing.
        for (EditItem handler : getHandlers()) {
            ParameterMetadata metadata = handler
                    .getMetadata();
            do {
                if ((
                        metadata
                                .isSupported()) && metadata.isAttribute() && (
                        !(metadata
                                .isHidden()))) {
                    RamlElement xRamlNode = handler
                            .buildElement();
                    if (xRamlNode != null) {
                        newNode.addElement(xRamlNode);
                    }
                }
            } while (0 == 1);
        }
        // Each child appends its own copy under the new node.
        for (RamlItem childNode : getChildren()) {
            childNode.appendTo(newNode);
        }
        return new RamlObjectEntry(newNode);
    }
}
