/*
 * A commissioning tree node that edits one parameter synchronizer entry. It builds child field
 * nodes from the backing RAML node's elements, offers options for adding child objects or complex
 * and multi-valued attributes, reports validation errors for mandatory attributes, and decides
 * whether editing is complete. initFields and addDefaultItems both fill the inherited fields list
 * through createField, which also attaches each field's element to ramlNode. buildInstances must
 * sync and close the node before it copies parameters, field elements and properties into a new
 * RamlEntry. Message keys, log text and names come from a static string table that is filled once
 * at class load.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlStructElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationReport;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MappedValueType;
import com.nokia.em.poseidon.gui.raml.edit.EditableNode;
import com.nokia.em.poseidon.gui.raml.edit.NewItemOption;

/**
 * Commissioning tree node for editing a parameter synchronizer (PS).
 * 
 * 
 */
public class RamlParameterSynchronizer extends RamlTreeNode {
    
    /** Logger */
    private Logger log = Logger.getLogger(RamlParameterSynchronizer.class);


    /**
     * The bundle is looked up for the runtime class, so a subclass instance reads its own bundle
     * rather than this class's bundle.
     */
    private MessageBundle messages5 = MessageBundleFactory.getInstance()
            .getBundle(this.getClass());

    /**
     * Every use of this table is by fixed index. Indexes 0 and 1 are name fragments for isSkipped,
     * index 4 is a property name set on list value types, index 13 is a property left out of built
     * entries, and the rest are message keys or log text.
     */
    private static final String[] strings;
    static {
        // Encoded string constants, decoded once at class load
        String[] encodedKeys = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] keys = new String[17];
        for (int key = 0; key < keys.length; key++) {
            keys[key] = decode(encodedKeys[key]);
        }
        
        // The field is assigned only after all 17 slots have been decoded.
        strings = keys;
    }

    /** Default constructor */
    public RamlParameterSynchronizer() {

    }

    /**
     * Create new instance of this tree node.
     * 
     * @param ramlEntry entry containing parameter attributes(s)
     * @param pathName path to parent node
     */
    public RamlParameterSynchronizer(RamlEntry ramlEntry, String pathName) {
        super(ramlEntry, pathName);
    }

    /**
     * Create new instance of this tree node.
     * 
     * @param ramlEntry entry containing parameter attributes(s)
     * @param userObject
     * @param pathName path to parent node
     */
    public RamlParameterSynchronizer(RamlEntry ramlEntry,
            RamlTreeNode userObject, String pathName) {
        super(ramlEntry, userObject, pathName);
    }

    /**
     * Create new instance from existing tree nodes.
     */
    public RamlParameterSynchronizer(RamlTreeNode ramlTreeNode,
            RamlTreeNode userObject) {
        super(ramlTreeNode, userObject);
    }

    /**
     * 
     * Create internal fields for this node
     * 
     */
    @Override
    protected void initFields() {
        RamlElement activeEntry;
        int i = 0;
        // Elements are visited in their stored order, so the fields list follows the element order
        // of ramlNode.
        List ramlChildren = ramlNode.getElements();
        while (i < ramlChildren.size()) {
            activeEntry = (RamlElement) ramlChildren.get(i);
            RamlAttributeType childMeta = activeEntry.getAttributeType();
            // Elements with no attribute type, or with a hidden or unsupported type, never get a
            // field node.
            if (childMeta != null && !childMeta.isHidden()
                    && childMeta.isSupported()) {
            	// Exclusion here uses the two-argument isSkipped overload, not the ChildDefinition
            	// variant defined below.
            	if (!isSkipped(activeEntry, childMeta)) {
	                CommissioningNode node = createField(activeEntry, activeEntry
	                        .getAttributeType());
	                if (node != null) {
	                    // Each node is initialized before it is added, so fields only ever holds
	                    // initialized nodes.
	                    node.initialize();
	                    fields.add(node);
	                }
            	}
            }
            i++;
        }
    }

    /**
     * Creates a field node for the given entry, or for the attribute type
     * when there is no entry.
     */
    @Override
    protected CommissioningNode createField(
            RamlElement activeEntry,
            RamlAttributeType userObject) {
        // Three outcomes are possible. A null entry gives a new node built from the attribute
        // type. An entry that has a type gives a node wrapping that entry. An entry without a type
        // gives null.
        CommissioningNode res = null;
        if (activeEntry != null) {
            // The parent is set even on the path that returns null.
            activeEntry.setParent(ramlNode);
        }
        if (activeEntry == null) {
            res = new ConcreteNode(userObject, this);
            res.getElement()
                    .setParent(ramlNode);
        } else if (activeEntry.getAttributeType() != null) {
            res = new ConcreteNode(activeEntry, this);
        }
        // The element is added only when ramlNode has no element of that name. Elements read in
        // initFields are already present, so only the new elements created for missing attributes
        // get appended, and repeated calls add no duplicates.
        if (res != null
                && ramlNode
                        .findElement(res.getElement()
                                .getName()) == null) {
            ramlNode.addElement(res.getElement());
        }
        return res;
    }

    /**
     * Adds new items to the list that are required but missing
     */
    @Override
    public void addDefaultItems() {
        // Only mandatory, visible and supported attributes that are multi-occurring or non-simple
        // qualify. For example, a mandatory struct with maxOccurs 1 qualifies, while a mandatory
        // simple value with maxOccurs 1 does not.
        for (RamlAttributeType mt : (List<RamlAttributeType>) (List) getMetadata().getAttributeTypes()) {
            if ((mt.getMaxOccurs() > 1 || !mt.isSimple())
                    && !mt.isHidden() && mt.isMandatory()
                    && mt.isSupported()) {
                // Is there a child of proper type
                if (findField(mt.getName()) == null) {
                    // Passing a null element makes createField build a fresh element from the
                    // metadata, and that element is also added to ramlNode.
                    CommissioningNode cn = createField(null, mt);
                    cn.setAttributeName(mt.getName());
                    fields.add(cn);
                }
            }
        }
    }

    /**
     * The options are built in two passes, one over child object definitions and one over this
     * node's own attribute types. The first pass lists definitions in their metadata order, and
     * each definition appears at most once.
     */
    @Override
    public List<NewItemOption> getOptions() {
        List<NewItemOption> p = new ArrayList<NewItemOption>();

        for (ChildDefinition ptr : (List<ChildDefinition>) (List) getMetadata().getChildDefinitions()) {
        	if (!isSkipped(ptr)) {
	            RamlAttribute cnt = getMetadataOf(ptr.getName());
	            int fieldCount;
	
	            List children = (List) findChildren(ptr.getName());
	            fieldCount = children.size();
	            // A max count of -1 means unlimited. With a max of 2, one existing child still
	            // offers the option, but two children remove it.
	            if (ptr.getMaxCount() == -1 || fieldCount < ptr.getMaxCount()) {
	                String uiLabel = null;
	                if (cnt.getPresentation() != null)
	                    uiLabel = cnt.getPresentation().getLabel();
	                RamlAttributeType at = cnt.getMainAttributeType();
	                // The two branches offer the same option, so a definition is left out only
	                // when its main attribute type exists and is internal.
	                if (at != null && !at.isInternal()) {
	                    p.add(new NewItemOption(ptr.getName(), uiLabel, ptr.getName()));
	                } else if (at == null) {
	                    p.add(new NewItemOption(ptr.getName(), uiLabel, ptr.getName()));
	                }
	            }
        	}
        }
        for (RamlAttributeType mt : (List<RamlAttributeType>) (List) getMetadata().getAttributeTypes()) {
            if (mt.isSupported()) {
                // By De Morgan's law, an attribute is excluded here only when it is both internal
                // and read-only.
                if (!mt.isInternal() || !mt.isReadOnly()) {
                    if (!mt.isHidden()
                            && (mt.getValueType() instanceof ComplexValueType || mt
                                    .getMaxOccurs() > 1)) {
                        // Complex or multi-valued attributes are offered only while no field of
                        // that name exists yet.
                        if (findField(mt.getName()) == null) {
                            String uiLabel = (mt.getPresentation() != null ? mt.getPresentation().getLabel() : null);
                            // The display name goes first and the attribute name is used as the
                            // key. uiLabel stays null when the type has no presentation.
                            p.add(new NewItemOption(mt.getDisplayName(), uiLabel, mt.getName()));
                        }
                    }
                }
            }
        }
        return p;
    }

    /**
     * Only attributes that are mandatory, visible, non-reference and supported are checked. A list
     * element gets a count check plus a per-item check, a struct is checked as a whole by its
     * complex value type, and any other element has its value checked directly.
     */
    @Override
    public void collectValidation(ValidationReport tl) {
        Iterator<RamlAttributeType> it = getNodeAttributeTypes().iterator();
        while (it.hasNext()) {
            RamlAttributeType mt = it.next();
            if (!mt.isMandatory()) {
                continue;
            }
            if (mt.isHidden()) {
                continue;
            }
            if (mt.isReference()) {
                continue;
            }
            if (mt.isSupported()) {
                RamlElement entry = getElementByName(mt
                        .getName());

                if (entry instanceof RamlListElement) {
                	RamlListElement listEntry = (RamlListElement) entry;
                    @SuppressWarnings("unchecked")
                    List<RamlParameter> items = (List<RamlParameter>) listEntry
                            .getItems();
                    // For example, 3 items with maxOccurs 2 add one error that carries the name, 3
                    // and 2. The item checks below still run after that error.
                    if (items.size() > mt.getMaxOccurs()) {
                    	ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR);
                        message.setAttributeName(listEntry.getName());
                        message.setObjectName(getNodeContext().getObjectName());
                        message.setRootName(getRootName());
                        message.setTitle(messages5.getString(strings[9]));
                        message
                                .setDescription(MessageFormat
                                        .format(messages5
                                                .getString(strings[5]),
                                                listEntry.getName(), items.size(), mt
                                                        .getMaxOccurs()));
                        tl.addMessage(message);
                        log.error(strings[8] + message.getDescription());
                    }

                    // The cast assumes that list elements always carry a ListValueType.
                    ListValueType mp = (ListValueType) mt.getValueType();
                    for (int c = 0; c < items.size(); c++) {
                        RamlParameter item = items.get(c);
                        // The item label uses a 1-based position, so index 0 is shown as item 1.
                        String msgb = MessageFormat
                                .format(messages5.getString(strings[6]),
                                        listEntry.getName(), Integer
                                                .toString(c + 1));
                        // The same value type object is shared by every item, so this property is
                        // overwritten before each validate call to hold the current item's label.
                        mp.setProperty(strings[4], msgb);

                        try {
                            mp.validate(tl, mt, item);
                        } catch (Exception e) {
                            // The list element and the failing index are placed on the report
                            // before the message is added. The exception becomes an error message
                            // instead of stopping the loop.
                            tl.setListElement(listEntry);
                            tl.setItemIndex(c);
                            ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR);
                            message.setAttributeName(mt.getName());
                            message.setObjectName(getNodeContext().getObjectName());
                            message.setRootName(getRootName());
                            message.setTitle(messages5
                                    .getString(strings[7]));
                            message.setDescription(MessageFormat
                                    .format(messages5
                                            .getString(strings[2]),
                                            mt.getName(), mt.getDisplayName()));
                            tl.addMessage(message);
                            log.error(strings[3] + message.getDescription() + " " + e.toString());
                        }
                    }
                } else if (entry instanceof RamlStructElement) {
                    ComplexValueType mp = (ComplexValueType) mt.getValueType();
                    mp.validate(tl, mt, entry);
                } else {
                    // Non-list, non-struct attributes are validated through their value looked up
                    // by name.
                    mt.validate(tl, getValue(mt.getName()));
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public List<RamlEntry> buildInstances(RamlEntry parent) {
        List<RamlEntry> list = new ArrayList<RamlEntry>();

        // First sync
        syncWithParent();
        // Then close
        closeNode();
        // The new entry takes its path and name from this node and its version from the parent.
        RamlEntry child = new RamlEntry(getFullPath(), getRamlName(), parent.getVersion());

        // The parameter that matches the main attribute type is never copied.
        RamlAttributeType pmt = getMetadata().getMainAttributeType();

        List<RamlParameter> attributes = ramlNode.getParameters();
        int c = 0;
        while (c < attributes.size()) {
            RamlParameter attr = attributes.get(c);
            RamlAttributeType awp = null;

            awp = getAttributeTypeByName(attr.getName());
            
            
            // Parameters without matching metadata are skipped silently.
            if (pmt == null || !pmt.getName().equals(attr.getName())) {
                if (awp != null) {
                    // Parameters for which isValueSet returns true are logged and left out of the
                    // entry.
                    if (isValueSet(attr, awp)) {
                        log.debug(strings[11] 
                                  + awp.getDisplayName() + strings[14] + awp.getName() + strings[10]);
                        c++;
                        continue;
                    }
                    if (awp.isHidden()) {
                        log.debug(strings[12] 
                                + awp.getDisplayName() + strings[16] + awp.getName() + strings[15]);
                        c++;
                        continue;
                    }
                    // Only single-valued, supported, persistent parameters are copied. The hidden
                    // check here repeats the earlier skip.
                    if (awp.getMaxOccurs() == 1
                            && awp.isSupported()
                            && awp.isPersistent() && !awp.isHidden()) {
                    	// For mapped value types, a non-empty value is replaced by the raw value.
                    	// The parameter object held by ramlNode is changed by this call as well.
                    	if (!"".equals(attr.getValue()) && awp.getValueType() instanceof MappedValueType) {
                    		attr.setValue(attr.getRawValue());
                    	}
                        child.addParameter(attr);
                    }
                }
            }
            c++;
        }

        // Fields whose types are not supported, or whose buildElement returns null, add nothing to
        // the entry.
        Iterator<CommissioningNode> it = fields.iterator();
        while (it.hasNext()) {
            CommissioningNode cn = it.next();
            if (cn.getAttributeType().isSupported()) {
                RamlElement entry = cn.buildElement();
                if (entry != null) {
                    child.addElement(entry);
                }
            }
        }

        child.setTitle(getTitle());

        List<String> list2 = ramlNode.getPropertyNames();
        Iterator<String> it2 = list2.iterator();
        while (it2.hasNext()) {
            String s = it2.next();
            // Every property of ramlNode is carried over except the one named at index 13.
            if (!s.equals(strings[13])) {
                child.setProperty(s, ramlNode.getProperty(s));
            }
        }

        child.setRootName(getRootName());
        // The list starts empty, and collectChildNodes receives it together with the built entry.
        collectChildNodes(list, child);
        return list;
    }

    /**
     * Checks that the mandatory values are filled in.
     * 
     */
    @Override
    public boolean isComplete() {

        // First check the child nodes
        for (EditableNode sva : getEditableNodes()) {
            // Any incomplete child node ends the check at once.
            if (!sva.isComplete()) {
                return false;
            }
        }

        Iterator<RamlAttributeType> it = getNodeAttributeTypes().iterator();
        while (it.hasNext()) {
            RamlAttributeType mt = it.next();
            // A throwaway report is created for each attribute, because only the boolean result of
            // validate is used here.
            ValidationReport tl = new ValidationReport("");

            // A reference attribute with no references makes the node incomplete, whether or not
            // that attribute is mandatory.
            if (mt.isReference() && (getReferences() == null || getReferences().isEmpty())) {
                return false;
            }

            if (mt.isMandatory()
                    && mt.isSimple() && !mt.isHidden()
                    && !mt.isReference() && mt.isSupported()) {

                // A simple value that fails validation is still accepted when a field of that name
                // exists and reports itself complete.
                if (!mt.validate(tl, getValue(mt.getName()))) {
                    if (findField(mt.getName()) == null) {
                        return false;
                    }

                    if (!findField(mt.getName())
                            .isComplete()) {
                        return false;
                    }
                }
            } else if ((mt.isMandatory() && !mt.isSimple()) && !mt.isHidden()
                    && !mt.isReference() && mt.isSupported()) {
                // A mandatory non-simple attribute needs an existing field.
                if (findField(mt.getName()) == null) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean isSkipped(ChildDefinition ptr) {
        // A definition is skipped when its name contains either of the first two table entries.
        return 	ptr.getName().contains(strings[1]) ||
				ptr.getName().contains(strings[0]);
    }

    /**
     * Decodes one string constant by XOR with a repeating five-value mask.
     */
    private static String decode(String secretKey) {
        // Each character is XORed with a mask chosen by its position modulo 5. For example,
        // position 7 gives 7 % 5 = 2, so the mask is 31, and the masks repeat every five
        // characters.
        char[] chars = secretKey.toCharArray();
        int keyPartIndex = 0;
        do {
            int mask;
            switch (keyPartIndex % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[keyPartIndex] = (char) (chars[keyPartIndex] ^ mask);
            keyPartIndex++;
        } while (keyPartIndex < chars.length);
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }
}
