/*
 * Wraps a RAML object as a node in an editable tree that holds child tree nodes and commissioning
 * field nodes for the object's multi-valued or complex attributes. A tree is built either by
 * loadChildren, which recursively wraps the existing RAML children that the metadata allows, or by
 * addChild, addChildNode and copyTo, which create new RAML objects under this node's path. Hidden,
 * disabled, mandatory-init, optional-init and CM version settings are resolved through the parent
 * chain up to the root, so a subtree follows its root. Edits arrive through the
 * AttributeEditHandler hooks validateValue and changeValue. toRamlObjects first refreshes
 * reference values and then turns the tree back into RAML objects.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.Constants;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlComplexField;
import com.nokia.em.poseidon.frameworks.raml.RamlComplexItem;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListField;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ObjectMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ReferenceMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumerationType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.SimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StringType;
import com.nokia.em.poseidon.gui.raml.edit.AddMenuItem;
import com.nokia.em.poseidon.gui.raml.edit.AttributeEditHandler;
import com.nokia.em.poseidon.gui.raml.edit.EditableNode;
import com.nokia.em.poseidon.util.NumberUtils;

public class RamlTreeNode extends RamlSettings implements Comparable, AttributeEditHandler  {

	/**
	 * The wrapped RAML object, which supplies type, metadata, attributes, fields and document. The
	 * no-argument constructor leaves it null, so setRamlObject must come before the methods that
	 * delegate to it.
	 */
	protected RamlObject ramlNode = null;
	/**
	 * Null marks the root; getRoot, getPath, isHidden, isDisabled, the init flags and getCmVersion
	 * all walk up through it.
	 */
	private RamlTreeNode parent;
	private final List<RamlTreeNode> children = new ArrayList<RamlTreeNode>();
	/**
	 * Key value of this node, appended after the type in getName and getPath; setKeyValue
	 * truncates numeric input to an integer string.
	 */
	private String value = null;
	/**
	 * Field nodes for list or complex attributes, kept alongside the RAML object's own field list
	 * and re-sorted by KeyComparator whenever this class adds to it.
	 */
	protected List<CommissioningNode> fields = new ArrayList<CommissioningNode>();
	private String title;
	private static final Logger logger = Logger.getLogger(RamlTreeNode.class);
	/**
	 * Guards removeUndefined so its cleanup runs at most once per node.
	 */
	private boolean loaded = false;
	protected static final Messages messages = MessagesFactory.getInstance().getMessages(RamlTreeNode.class);
	/**
	 * Occurrence-matrix mode token, chosen on the first checkMatrix call from
	 * Constants.isExtendedMode and then kept for the life of the node.
	 */
	private String mode;
	/**
	 * Message keys, log fragments and names that are looked up by index throughout the class; the
	 * static block below fills it.
	 */
	private static final String[] STRINGS;

	static {
		// Strings are stored XOR-encoded and decoded once at class load
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each character is XORed with one of five fixed keys, picked by the character's position
	 * modulo 5, and the rebuilt string is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 57;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Creates a node with no RAML object and no parent. Like every constructor, it registers the
	 * node as its own edit handler.
	 */
	public RamlTreeNode() {		
		title = STRINGS[12];
		setEditHandler(this);
	}
	
	/**
	 * Wraps an existing RAML object as a parentless node and loads its field nodes at once;
	 * children are not loaded here.
	 */
	public RamlTreeNode(RamlObject node, String value) {
		ramlNode = node;
		this.value = value;
		title = STRINGS[36];
		loadFields();
		loaded = false;
		setEditHandler(this);
	}
	
	/**
	 * Wraps an existing RAML object under the given parent without loading fields or children;
	 * callers load them later.
	 */
	public RamlTreeNode(RamlObject node, RamlTreeNode parent, String value) {
		ramlNode = node;
		this.parent = parent;
		this.value = value;
		title = STRINGS[0];
		loaded = false;
		setEditHandler(this);
	}
	
	/**
	 * Deep-copies source into a new RAML object placed under parent. Key attributes are blanked,
	 * static attributes get a fixed value, and mandatory read-only attributes whose type has no
	 * value are blanked; every other single-valued simple attribute keeps source's value.
	 */
	public RamlTreeNode(RamlTreeNode source, RamlTreeNode parent) {
		title = STRINGS[21];
		this.parent = parent;
		this.value = "";
		String parentPath = (parent == null) ? getType() : parent.getPath();
		String path = parentPath + "" + source.getType() + "";

		// The new object shares source's document, so the copy is written into the same RAML
		// document.
		ramlNode = new RamlObject(path, source.getType(), source.getRamlObject().getDocument());

		// Set attributes with values, option parameters are not copied
		for (AttributeMetadata attrMeta : source.getAttributeMetadataList()) {
			// Only single-occurrence simple attributes are handled here; list and complex
			// attributes are carried over as field nodes further down.
			if (attrMeta.isSimple() && attrMeta.getMaxOccurs() == 1) {
				RamlAttribute attribute = source.getAttribute(attrMeta.getName());
				if (attribute != null) {
					// The key is cleared, so the copy does not carry the source's key into the
					// sibling list; the node's own key value is also empty.
					if (attrMeta.isKey()) {
						setAttributeValue(attrMeta.getName(), "");
						continue;
					}

					if (attrMeta.isMandatory() && attrMeta.isReadOnly() && attrMeta.isSimple()) {
						SimpleType dataBabe = (SimpleType)attrMeta.getType();
						if (!dataBabe.hasValue()) {
							setAttributeValue(attribute.getName(), "");							
							continue;
						}
					}

					if (attrMeta.isStatic()) {
						setAttributeValue(attribute.getName(), STRINGS[20]);
					} else {
						setAttributeValue(attribute.getName(), attribute.getValue());	
					}
				}
			}
		}
		
		// Copy all children under parent node
		for (RamlTreeNode child : source.getChildren()) {
			child.copyTo(this);
		}
		
		// Each field node is copied with this node as owner, and the copy's RAML field is attached
		// to the new object.
		for (CommissioningNode node : source.getFieldNodes()) {
			CommissioningNode fieldClone = (CommissioningNode)node.copy(this);
			ramlNode.addField(fieldClone.getField());
		}

		// The flags are copied after the attributes because setHidden and setDisabled re-apply
		// their state to the attributes through updateAttributes.
		this.setHidden(source.isHidden());
		this.setDisabled(source.isDisabled());
        this.setMandatoryInit(source.isMandatoryInit());
        this.setOptionalInit(source.isOptionalInit());
        setEditHandler(this);
	}
	
	public void validateObject(ValidationResult validation) {
		getRamlObject().validate(validation);
	}
	
	/**
	 * Checks this node's key and then, recursively, every descendant's key, adding ERROR messages
	 * to validation. A null or empty key gives a missing-key message. Otherwise, for a non-static
	 * simple key, number types are range-checked and string types are length-checked.
	 */
	public void validateKey(ValidationResult validation) {
		AttributeMetadata meta = getRamlObject().getMetadata().getKeyAttribute();
		// A node without a key attribute returns here, so its children are not checked either.
		if (meta == null) {
			return;
		}
		
		if (getKeyValue() == null || getKeyValue().isEmpty()) {
			ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR);
			message.setAttributeName(meta.getName());
			message.setPath(getRamlObject().getPath());
			message.setVersion(getRamlObject().getCmVersion());
			String summary = messages.getString(STRINGS[39]);
			Object[] arguments = new Object[] { meta.getName(), meta.getLabel() };
			String details = messages.getString(STRINGS[41]);
			details = MessageFormat.format(details, arguments);
			message.setSummary(summary);
			message.setDetails(details);
			validation.add(message);
			message.setRamlObject(getRamlObject());
		} else if (meta.isSimple() && !meta.isStatic()) {
			boolean valid = true;
			SimpleType dataBabe = (SimpleType)meta.getType();
			String operator = "";
			double low = 0;
			double high = 0;
			
			// The two compared type names select number types, and the key must then lie within
			// minimum and maximum inclusive; e.g. min 1 and max 10 rejects 0 and 11 but accepts
			// 10.
			if (dataBabe.getTypeName().equals(STRINGS[40]) || dataBabe.getTypeName().equals(STRINGS[38])) {
				NumberType multipleBabe = (NumberType)dataBabe;

				low = Double.parseDouble(multipleBabe.getMinimum().toString());
				high = Double.parseDouble(multipleBabe.getMaximum().toString());
				double value = 0;
				// A key that cannot be parsed is logged and left at 0, so it passes only when 0 is
				// inside the range.
				try {
					value = Double.parseDouble(getKeyValue());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (value > high || value < low) {
					valid = false;
					operator = formatRange(RamlTreeNode.formatNumber(low), RamlTreeNode.formatNumber(high));
				}
			} else if (dataBabe.getTypeName().equals(STRINGS[43])) {
				StringType duration = (StringType)dataBabe;
				int length = duration.getLength();
				if (length != -1) {
					low = high = length;
				} else {
					low = duration.getMinLength();
					high = duration.getMaxLength();
				}
				if (getKeyValue().length() > high || getKeyValue().length() < low) {
					valid = false;
					operator = formatLength(low, high);
				}
			}

			if (!valid) {
				// Sets validation error stating the value is out of its allowed range or length
				RamlObject node = getRamlObject();
				ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR);
				message.setAttributeName(meta.getName());
				message.setPath(node.getPath());
				message.setVersion(node.getCmVersion());
				String summary = messages.getString(STRINGS[37]);
				Object[] arguments = new Object[] { meta.getName(), meta.getLabel(), getKeyValue(), operator };
				String details = messages.getString(STRINGS[42]);
				details = MessageFormat.format(details, arguments);
				message.setSummary(summary);
				message.setDetails(details);
				validation.add(message);
				message.setRamlObject(node);
			}
		}

		// Descendants are validated after this node, and all of them add to the same result.
		for (RamlTreeNode child : getChildren()) {
			child.validateKey(validation);
		}
	}	
	    
    /**
     * This static method is used if number format is double and e.g. 2.0, it will
     * return as 2
     */
    public static String formatNumber(double d) {
    	// Math.round returns a long, so the difference is zero only for integral values; NaN and
    	// infinities fail the test and print through String.valueOf(double).
    	if(Math.round(d) - d == 0) {
    		return String.valueOf((long)d);
    	}
    	return String.valueOf(d);
    }
	
	/**
	 * Joins a localized lead word, min, a separator, another localized word and max. A null bound
	 * is replaced by a localized placeholder, but validateKey passes strings from formatNumber,
	 * which are never null.
	 */
	private String formatRange(Object min, Object max) {
		StringBuilder representation = new StringBuilder();
		representation.append(messages.getString(STRINGS[50])).append(" ");
		representation.append(min == null ? messages.getString(STRINGS[48]):min).append(STRINGS[47]);
		representation.append(messages.getString(STRINGS[46])).append(" ");
		representation.append(max == null ? messages.getString(STRINGS[49]):max);
		return representation.toString();
	}
	
	/**
	 * Uses the same layout for lengths, but the bounds are printed as the doubles they are given
	 * (e.g. 3.0) and nulls are not replaced.
	 */
	private String formatLength(Object min, Object max) {
		StringBuilder representation = new StringBuilder();
		representation.append(messages.getString(STRINGS[23])).append(" ");
		representation.append(min).append(" ");
		representation.append(messages.getString(STRINGS[22])).append(" ");
		representation.append(messages.getString(STRINGS[24])).append(" ");
		representation.append(max);
		return representation.toString();
	}
	
	public String getAttributeLabel(String fieldName) {
		return getAttribute(fieldName).getMetadata().getLabel();
	}

	/**
	 * Returns null when there is no such field node or its type is not complex; otherwise returns
	 * the label of the named attribute inside that complex type.
	 */
	public String getChoiceLabel(String fieldKey, String key) {
		String label = null;
		CommissioningNode node = getFieldNode(fieldKey);
		if (node != null) {
			AttributeType meta = (AttributeType)node.getMetadata().getType();
			if (meta instanceof ComplexType) {
				label = ((ComplexType)meta).getAttribute(key).getLabel();
			}
		}
		
		return label;
	}
	
	/**
	 * Removes, once per node, the attributes the metadata does not define and the fields that
	 * cleanField rejects, then recurses into the children. The attribute and field lists are
	 * copied before the loops because removal changes the RAML object's own lists.
	 */
	public void removeUndefined() {
		if (!loaded) {
			List<RamlAttribute> attributes = new ArrayList<RamlAttribute>(ramlNode.getAttributes());
			for (int index = 0; index < attributes.size(); index++) {
				RamlAttribute attribute = attributes.get(index);
				if (!isDefined(attribute)) {
					ramlNode.removeAttribute(attribute.getName());
				}
			}

			List<RamlField> fields = new ArrayList<RamlField>(ramlNode.getFields());
			for (int index = 0; index < fields.size(); index++) {
				RamlField field = fields.get(index);
				cleanField(field);
			}

			for (RamlTreeNode child : getChildren()) {
				child.removeUndefined();
			}
			// Set only after the children are cleaned, so any later call on this node does
			// nothing.
			loaded = true;
		}
	}
	
	/**
	 * With no metadata, every attribute counts as undefined and removeUndefined removes it.
	 */
	private boolean isDefined(RamlAttribute attribute) {
		ObjectMetadata meta = ramlNode.getMetadata();
		return meta != null && meta.getAttribute(attribute.getName()) != null;
	}

	/**
	 * Drops a field that has metadata, a type other than complex and no values; a list field
	 * without metadata; or a complex field without metadata or items. In the complex fields that
	 * remain, item attributes unknown to the complex type are removed.
	 */
	private void cleanField(RamlField field) {
		if (field.getMetadata() != null && !(field.getMetadata().getType() instanceof ComplexType) && field.getValues().size() == 0) {
			ramlNode.removeField(field.getName());
		}

		if (field instanceof RamlListField && field.getMetadata() == null) {
			ramlNode.removeField(field.getName());
			return;
		}

		if (field instanceof RamlComplexField) {
			RamlComplexField multipleChoice = (RamlComplexField)field;
			List<RamlComplexItem> choiceGroups = multipleChoice.getItems();
			if (multipleChoice.getMetadata() == null || choiceGroups.size() == 0) {
				ramlNode.removeField(multipleChoice.getName());
				return;
			}

			ComplexType choiceMeta = (ComplexType)multipleChoice.getMetadata().getType();
			for (int index = 0; index < choiceGroups.size(); index++) {
				RamlComplexItem choiceGroup = choiceGroups.get(index);
				// The list is copied so that removing from choiceGroup does not disturb the loop.
				List<RamlAttribute> attributes = new ArrayList<RamlAttribute>(choiceGroup.getAttributes());
				for (int index2 = 0; index2 < attributes.size(); index2++) {
					RamlAttribute attribute = attributes.get(index2);
					if (choiceMeta.getAttribute(attribute.getName()) == null) {
						choiceGroup.removeAttribute(attribute.getName());
					}
				}
			}
		}
	}

	/**
	 * Overrides the flag and at once re-applies hidden state to the attributes and fields of this
	 * node and all its descendants.
	 */
	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		updateAttributes();
	}

	@Override
	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		updateAttributes();
	}

	@Override
	public ValidationMessage validateValue(AttributeMetadata meta, String key) {
		// Frame 0 is getStackTrace and frame 1 is this method, so frame 2 is the method that
		// called validateValue; the custom check runs only when that caller's name matches the
		// stored name.
		String caller = Thread.currentThread().getStackTrace()[2].getMethodName();
		RamlTreeNode parent = (RamlTreeNode)getParent();
		// A non-empty key that, after BuildFlags.normalizeKey, equals the key of another same-type
		// child of the parent is reported as a duplicate before any other check.
		if (meta.isKey() && key != null && !key.isEmpty() && parent != null &&
		    parent.hasSibling(meta.getOwner().getType(), BuildFlags.normalizeKey(key), this)) {
			ValidationMessage validator = ValidationMessage.error();
			validator.setSummary(STRINGS[11]);
			validator.setDetails(STRINGS[8]);
			return validator;
		} else if (STRINGS[9].equals(meta.getName()) && STRINGS[10].equals(caller)) {
			return validateCustom(parent, key);
		}
		
		return super.validateValue(meta, key);
	}

	/**
	 * Accepts any value by default; subclasses can override it to add checks that depend on the
	 * parent node.
	 */
	protected ValidationMessage validateCustom(RamlTreeNode parent, String key) {
		return ValidationMessage.valid();
	}

	protected String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * True when a child that does not equal node has the given key value and type. Every child
	 * must have a non-null key value for the comparison.
	 */
	public boolean hasSibling(String name, String value, RamlTreeNode node) {
		boolean isDuplicate = false;
		for (RamlTreeNode child : getChildren()) {
			if (!node.equals(child) && child.getKeyValue().equals(value) && child.getType().equals(name)) {
				isDuplicate = true;
				break;
			}
		}
		
		return isDuplicate;
	}
	
	/**
	 * A key edit equal to the current key is ignored. Otherwise setKeyValue recomputes this node's
	 * path and its descendants' paths, and refresh follows. Non-key edits go to RamlSettings.
	 */
	@Override
	public void changeValue(AttributeMetadata meta, String key) {
		if (meta.isKey()) {
			if (getKeyValue().equals(key)) {
				return;
			}
			setKeyValue(key);
			refresh();
			return;
		}

		super.changeValue(meta, key);
	}
	
	/**
	 * For each reference attribute, finds under the root the node of the target type whose key
	 * equals this node's own key. It copies that node's target attribute value here when both
	 * types are simple and have the same type name. Root nodes are skipped.
	 */
	protected void updateReferences() {
		if (parent == null) {
			return;
		}

		// Update key reference values
		for (AttributeMetadata meta : getAttributeMetadataList()) {			
			if (meta.isReference()) {
				ReferenceMetadata ref = meta.getReference();
				RamlTreeNode ramlNode = getRoot().findNode(ref.getTargetType(), value);
				if (ramlNode == null) {
					continue;
				}
				AttributeMetadata keyMeta = ramlNode.getAttributeMetadata(meta.getName());
				String keyValue = ramlNode.getAttributeValue(ref.getTargetAttribute());
				if (keyMeta.isSimple() && keyValue != null) {
					SimpleType keyBabe = (SimpleType)keyMeta.getType();
					SimpleType dataBabe = (SimpleType)meta.getType();
					if (keyBabe.getTypeName().equals(dataBabe.getTypeName())) {
						changeValue(meta, keyValue);
						logger.debug(STRINGS[6] + getName() + STRINGS[5] + meta.getName() + STRINGS[4] + ramlNode.getName());
					}
				}
			}
		}
	}

	/**
	 * For each entry in reference, updates the source entry with the same key, or creates one
	 * under source's default entry key when none exists, then copies the reference values into it.
	 * Entries that exist only in source are left as they are.
	 */
	public void copyEntries(CommissioningNode source, CommissioningNode reference) {
		// Set values to children
		for (CommissioningEntry ref : reference.getEntries()) {
			CommissioningEntry child = source.getEntry(ref.getKey());
			if (child == null) {
				child = (CommissioningEntry)source.createChild(source.getDefaultEntryKey());
			}
			child.copyFrom(ref);
		}
	}

	/**
	 * Depth-first search through the sorted children: each child of the given type is returned if
	 * its key matches, and otherwise searched below. Only children of that type are descended
	 * into, so a match below a node of another type is not found.
	 */
	public RamlTreeNode findNode(String type, String id) {
		for (RamlTreeNode item : this.<List<RamlTreeNode>>getChildrenOfType(type)) {
			if (item.getKeyValue().equals(id)) {
				return item;
			}

			RamlTreeNode target = item.findNode(type, id);
			if (target != null) {
				return target;
			}
		}
		return null;
	}

	/**
	 * Searches only the immediate parent's field nodes by exact name; returns null for a root or
	 * when nothing matches.
	 */
	protected CommissioningNode findParentField(String fieldName) {
		if (parent != null) {
			for (CommissioningNode field : parent.getFieldNodes()) {
				if (field.getName().equals(fieldName)) {
					return field;
				}
			}
		}

		return null;
	}

	/**
	 * Wraps each RAML field that has metadata, is not excluded and is not an empty skip-when-empty
	 * field in a field node, loads it, and adds it to fields; the list is sorted once at the end.
	 */
	protected void loadFields() {
		List<RamlField> fields = ramlNode.getFields();
		for (int index = 0; index < fields.size(); index++) {
			RamlField field = fields.get(index);
			AttributeMetadata fieldMeta = field.getMetadata();
			if (fieldMeta != null && !fieldMeta.isExcluded() && !isEmptySkipped(field, fieldMeta)) {
				CommissioningNode node = createFieldNode(field, field.getMetadata());
				if (node != null) {
					node.load();
					this.fields.add(node);
				}
			}
		}

		sortFields(this.fields);
	}

	
	protected boolean isEmptySkipped(RamlField field, AttributeMetadata fieldMeta) {
		return (fieldMeta.isSkippedWhenEmpty() && field.getValues().isEmpty());
	}

	/**
	 * Unlike loadFields, this takes the metadata looked up by the field's name and applies no
	 * exclusion or emptiness checks.
	 */
	public CommissioningNode addField(RamlField field) {
		CommissioningNode node = createFieldNode(field, getAttributeMetadata(field.getName()));
		node.load();
		fields.add(node);
		sortFields(fields);
		return node;
	}

	/**
	 * With a null field, builds a new field node from meta and gives its new field this object as
	 * owner. With a real field, a node is created only when the field has metadata; otherwise null
	 * is returned. The node's field is added to the RAML object only when no field of that name
	 * exists yet.
	 */
	protected CommissioningNode createFieldNode(RamlField field, AttributeMetadata meta) {
		CommissioningNode node = null;
		if (field != null) {
			field.setOwner(ramlNode);
		}

		if (field == null) {
			node = new CommissioningNode(meta, this);
			node.getField().setOwner(ramlNode);
		} else if (field.getMetadata() != null) {
			node = new CommissioningNode(field, this);
		}
		
		if (node != null && ramlNode.getField(node.getField().getName()) == null) {
			ramlNode.addField(node.getField());
		}
		
		return node;
	}
	
	/**
	 * Used by createNode to derive a child's key value from its RAML path and type.
	 */
	public static String stripPath(String path, String pathHead) {
		// Strip the head part of the path
		if (path.indexOf("") == -1) {
			return path.replaceFirst(pathHead + "", "");
		} else {
			return path.substring(path.lastIndexOf("")).replaceFirst("" + pathHead + "", "");
		}
	}
		
	/**
	 * A key that NumberUtils.isNumber accepts is truncated to an int, e.g. "3.7" becomes "3" and
	 * "05" becomes "5". The node's path and every descendant's path are then recomputed.
	 */
	public void setKeyValue(String value) {
		if (NumberUtils.isNumber(value)) {
			this.value = "" + new Double(value).intValue();
		} else {
			this.value = value;
		}

		ramlNode.setPath(getPath()); // Update path to node
		updateChildPaths();
	}

	/**
	 * Each child's path comes from getPath, which reads the parent chain, so a parent must be
	 * updated before its children, as this recursion does.
	 */
	protected void updateChildPaths() {
		for (RamlTreeNode child : children) {
			child.setPath(child.getPath());
			child.updateChildPaths();
		}
	}
	
	public void setRamlObject(RamlObject node) {
		this.ramlNode = node;
	}
	
	@Override
	public RamlObject getRamlObject() {
		return ramlNode;
	}

	@Override
	protected void addAttribute(RamlAttribute attribute) {
		getRamlObject().addAttribute(attribute);
	}

	
	@Override
	public RamlAttribute getAttribute(String key) {
		return ramlNode.getAttribute(key);
	}
	
	/**
	 * Returns RAML Element with name defined in parameter
	 * 
	 * @param id Name of the element
	 * @return RAML Element
	 */
	public RamlField getField(String id) {
		return ramlNode.getField(id);
	}
	
	/**
	 * Recursively builds tree nodes for RAML children whose type has child metadata and is among
	 * the allowed child types, skipping paths that contain either excluded marker. New nodes are
	 * appended to the existing children list.
	 */
	public void loadChildren() {
		// Skip excluded paths
		if (ramlNode.getPath().indexOf(STRINGS[52]) >= 0) {
			return;
		}

		List<RamlObject> ramlNodes = ramlNode.getChildren(1); // Get child nodes
		List<String> allowedTypes = getAllowedChildTypes();
		for (int index = 0; index < ramlNodes.size(); index++) {
			RamlObject node = ramlNodes.get(index);
			if (node.getPath().indexOf(STRINGS[51]) >= 0) { // Exclude matching paths
				continue;
			}

			if (getChildMetadata(node.getType()) != null && allowedTypes.contains(node.getType())) {
				RamlTreeNode ramlTreeNode = createNode(node);
				children.add(ramlTreeNode);
				ramlTreeNode.loadChildren();
			}
		}

		Collections.sort(children);
	}

	/**
	 * Empty when the object has no metadata or no child list, in which case loadChildren adds
	 * nothing.
	 */
	private List<String> getAllowedChildTypes() {
		List<String> allowedTypes = new ArrayList<String>();
		if (ramlNode.getMetadata() != null && ramlNode.getMetadata().getChildren() != null) {
			for (ChildMetadata child : (List<ChildMetadata>) ramlNode.getMetadata().getChildren()) {
				allowedTypes.add(child.getType());
			}
		}
		return allowedTypes;
	}

	/**
	 * Returns the first child whose key equals name, of any type. The return type is an unchecked
	 * cast, so a type mismatch shows up at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findChild(String name) {
		for (RamlTreeNode child : getChildren()) {
			if (child.getKeyValue().equals(name)) {
				return (T)child;
			}
		}

		return null;
	}

	/**
	 * Appends one attribute per string to the named list field, creating the field when it is
	 * missing, and then adds the field to the RAML object; existing values are kept. A named field
	 * that is not a list field causes a ClassCastException.
	 */
	public void setListValues(String key, List<String> fields) {
		RamlListField group = (RamlListField)getField(key);
		if (group == null) {
			// Add group to node
			group = new RamlListField();
			group.setName(key);
		}

		Iterator<String> iterator = fields.iterator();
		while (iterator.hasNext()) {
			String field = iterator.next();
			group.addValue(new RamlAttribute(key, field));
		}


		getRamlObject().addField(group);
	}
	
	@Override
	public String getKeyValue() {
		return value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getParent() {
		return (T)parent;
	}

	public boolean isLocked() {
		return false;
	}

	
	public boolean isFixed() {
		return false;
	}

	
	public void setPath(String path) {
		ramlNode.setPath(path);
	}
	
	public String getType() {
		return ramlNode.getType();
	}

	/**
	 * Creates a RAML object of the given type with key id under this node's path, filling a
	 * missing version and CM version from defaults. The node is then initialized, given its key
	 * (which recomputes paths) and inserted in sorted order.
	 */
	@SuppressWarnings("unchecked")
	public <T> T addChild(String type, String id) {		
		String path = getPath() + "" + type + "" + id;

		String profileVersion = ramlNode.getVersion();
		if (profileVersion == null) {
			profileVersion = STRINGS[45];			
		}

		String cmProfileVersion = ramlNode.getCmVersion();
		if (cmProfileVersion == null) {
			cmProfileVersion = Constants.getScfCmVersion();			
		}

		RamlObject implementation = new RamlObject(type, path, profileVersion, cmProfileVersion, ramlNode.getDocument());

		RamlTreeNode ramlTreeNode = createNode(implementation);
		// createNode has already set this node as the parent, so initialize uses the root's init
		// flags.
		ramlTreeNode.initialize();
		ramlTreeNode.setKeyValue(id);
		children.add(ramlTreeNode);
		Collections.sort(children);

		return (T)ramlTreeNode;
	}

	// Factory constructor
	protected RamlTreeNode createNode(RamlObject ramlNodeImpl) {
		RamlTreeNode ramlTreeImpl = new RamlTreeNode(ramlNodeImpl, RamlTreeNode.stripPath(ramlNodeImpl.getPath(), ramlNodeImpl.getType()));
		ramlTreeImpl.setParent(this);
		return ramlTreeImpl;
	}
	
	/**
	 * Creates mandatory attributes, and optional ones with their field entries, as the root's
	 * flags say, then re-applies hidden and disabled state, updates references and recurses.
	 * updateAttributes also recurses, so a node at depth d has it applied d+1 times.
	 */
	public void initialize() {
		// First, initialize attributes and fields
		if (isMandatoryInit()) {
			initMandatoryAttributes(); // Initialize mandatory attributes
		}

		if (isOptionalInit()) {
			initOptionalAttributes(); // Initialize optional attributes
			for (CommissioningNode node : getFieldNodes()) {
				node.initOptionalAttributes();
			}
		}

		// Link to other nodes via key
		updateAttributes();
		updateReferences();
		
		for (RamlTreeNode child : getChildren()) {
			child.initialize();
		}
	}
	
	/**
	 * A non-root node defers to the root, so only the root's own setting counts; isOptionalInit
	 * below follows the same rule.
	 */
	@Override
	public boolean isMandatoryInit() {
		return (getParent() == null) ? super.isMandatoryInit() : getRoot().isMandatoryInit();
	}

	@Override
	public boolean isOptionalInit() {
		return (getParent() == null) ? super.isOptionalInit() : getRoot().isOptionalInit();
	}
	

	public ObjectMetadata getMetadata() {
		return ramlNode.getMetadata();
	}

	public ObjectMetadata getChildMetadata(String id) {
		return ramlNode.getChildMetadata(id);
	}

	@Override
	public AttributeMetadata getAttributeMetadata(String key) {
		return getMetadata().getAttribute(key);
	}

	/**
	 * path is a type name here: this node's own type uses its own metadata, and any other type is
	 * looked up as child metadata. Attributes nested in complex types are searched only when no
	 * direct attribute matches.
	 */
	@Override
	public AttributeMetadata findAttributeMetadata(String path, String key) {
		ObjectMetadata meta = getType().equals(path) ? getMetadata() : getChildMetadata(path);
		if (meta != null) {
			// Seek from attributes first as fields can contain attributes too
			AttributeMetadata result = meta.getAttribute(key);
			if (result == null) {
				result = findComplexAttribute(key, meta);
			}
			return result;
		}
		return null;
	}

	/**
	 * Returns the first match among the complex attributes, in metadata order.
	 */
	private AttributeMetadata findComplexAttribute(String key, ObjectMetadata meta) {
		for (AttributeMetadata attributeMeta : (List<AttributeMetadata>) meta.getAttributes()) {
			if (!attributeMeta.isSimple()) {
				ComplexType multipleChoice = (ComplexType)attributeMeta.getType();
				AttributeMetadata result = multipleChoice.getAttribute(key);
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}

	public void setParent(RamlTreeNode parent) {
		this.parent = parent;
	}
	
	/**
	 * Applies hidden and disabled state to every attribute except the key, updates each field
	 * node, and then recurses into all children.
	 */
	public void updateAttributes() {
		List<RamlAttribute> attributes = ramlNode.getAttributes();
		AttributeMetadata keyAttribute = getMetadata().getKeyAttribute();
		for (int index = 0; index < attributes.size(); index++) {
			RamlAttribute attribute =  attributes.get(index);
			updateAttribute(keyAttribute, attribute, getAttributeMetadata(attribute.getName()));
		}

		for (CommissioningNode field : fields) {
			field.update();
		}

		for (RamlTreeNode child : getChildren()) {
			child.updateAttributes();
		}
	}

	/**
	 * Both flags come from the root: isHidden walks up to it, and the disabled flag is read from
	 * root directly.
	 */
	public void updateAttribute(AttributeMetadata keyAttribute, RamlAttribute attribute, AttributeMetadata attributeMeta) {
		if (keyAttribute != null && keyAttribute.getName().equals(attribute.getName())) {
			return; // Skip key attribute
		}

		if (attributeMeta == null) {
			return; // Attribute should exist in ram as otherwise it can't be part of RAML node			
		}

		// An optional attribute that is empty or at its default is skipped, so its flags stay
		// unchanged.
		if (isSkipped(attribute, attributeMeta)) {
			logger.debug(STRINGS[3] + attributeMeta.getLabel() + STRINGS[2] + attributeMeta.getName() + STRINGS[1]); // Value is empty
			return;
		}

		RamlTreeNode root = getRoot();
		RamlSettings.applyHidden(attribute, attributeMeta, isHidden());
		RamlSettings.applyDisabled(attribute, attributeMeta, root.isDisabled());
	}
	
	/**
	 * The recursion ends at the root, so every node reports the root's hidden flag; isDisabled
	 * below works the same way.
	 */
	@Override
	protected boolean isHidden() {
		RamlTreeNode parent = (RamlTreeNode)getParent();
		if (parent == null) {
			return super.isHidden();
		} else {
			return parent.isHidden();
		}
	}

	@Override
	protected boolean isDisabled() {
		RamlTreeNode parent = (RamlTreeNode)getParent();
		if (parent == null) {
			return super.isDisabled();
		} else {
			return parent.isDisabled();
		}
	}

	/**
	 * False when the path contains one marker, or the type contains any of several markers (one of
	 * them localized) or the excluded type name.
	 */
	public boolean isDisplayable() {
		return !getPath().contains(STRINGS[32]) &&
			!getType().contains(STRINGS[27]) &&
			!getType().contains(messages.getString(STRINGS[30])) &&
			!getType().contains(STRINGS[31]) &&
			!getType().contains(STRINGS[28]) &&
			!getType().contains(STRINGS[25]) &&
			!getType().contains(STRINGS[26]) &&
			!getType().contains(STRINGS[29]) &&
			!getType().contains(NodeTypes.EXCLUDED_TYPE);
	}

	/**
	 * Refreshes reference attributes and reference fields, then builds a new RAML object at this
	 * node's path holding the exportable attributes, the fields, the title, the properties and the
	 * CM version. The returned list is the one that addChildObjects fills from the children's
	 * conversions.
	 */
	public List<RamlObject> toRamlObjects(RamlObject tree) {
		List<RamlObject> ramlTrees = new ArrayList<RamlObject>();

		updateReferences();
		updateReferenceFields();

		RamlObject ramlTree = new RamlObject(getPath(), getType(), tree.getDocument());

		AttributeMetadata keyAttribute = getMetadata().getKeyAttribute(); // Get key holder attribute for comparison
		List<RamlAttribute> attributes = ramlNode.getAttributes();

		// Add attributes to ram tree
		for (RamlAttribute attribute : attributes) {
			AttributeMetadata attributeMeta = getAttributeMetadata(attribute.getName());

			if (keyAttribute != null && keyAttribute.getName().equals(attribute.getName())) {
				continue; // Skip key attribute
			}

			if (attributeMeta == null) {
				continue; // Attribute should exist in ram as otherwise it can't be part of RAML node			
			}
			
			if (isSkipped(attribute, attributeMeta)) {
				logger.debug(STRINGS[16] + attributeMeta.getLabel() + STRINGS[15] + attributeMeta.getName() + STRINGS[19]);
				continue;
			}

			// Excluded and internal attributes are never exported.
			if (attributeMeta.isExcluded() || attributeMeta.isInternal()) {
				logger.debug(STRINGS[13] + attributeMeta.getLabel() + STRINGS[18] + attributeMeta.getName() + STRINGS[14]);
				continue;
			}

			// Only single-occurrence attributes are exported as attributes. A non-empty
			// enumeration value is replaced by its internal value first.
			if (attributeMeta.getMaxOccurs() == 1) {
				if (!"".equals(attribute.getValue()) && attributeMeta.getType() instanceof EnumerationType) {
					attribute.setValue(attribute.getInternalValue());
				}
				ramlTree.addAttribute(attribute);
			}
		}

		// Add fields to ram tree
		for (CommissioningNode field : fields) {
			// Fields whose toRamlField returns null are left out.
			RamlField fieldCopy = field.toRamlField();
			if (fieldCopy != null) {
				ramlTree.addField(fieldCopy);
			}
		}
		
		ramlTree.setTitle(getTitle());
		List<String> childrenNames = ramlNode.getPropertyNames();
		for (int index = 0; index < childrenNames.size(); index++) {
			String childrenName = childrenNames.get(index);
			// One named property is not carried over; all other properties are copied to the new
			// object.
			if (childrenName.equals(STRINGS[17])) {
				continue;
			}

			ramlTree.setProperty(childrenName, ramlNode.getProperty(childrenName));
		}

		ramlTree.setCmVersion(getCmVersion());

		addChildObjects(ramlTrees, ramlTree);

		return ramlTrees;
	}
	
	/**
	 * A mandatory attribute is never skipped. An optional attribute is skipped when it is empty or
	 * does not differ from its default; e.g. an optional value equal to the default is skipped,
	 * while an empty mandatory one is kept.
	 */
	protected boolean isSkipped(RamlAttribute attribute, AttributeMetadata meta) {
		String value = attribute.getValue();
		if (value == null || "".equals(value)) {
			return !meta.isMandatory();
		}

		return !meta.isMandatory() && !meta.differsFromDefault(attribute);
	}
	
	public List<RamlTreeNode> getChildren() {
		return children;
	}

	/**
	 * Iterates over a snapshot of the children list, so changes to that list during conversion do
	 * not disturb the loop.
	 */
	protected void addChildObjects(List<RamlObject> tm, RamlObject t1) {
		List<RamlTreeNode> current = new ArrayList<RamlTreeNode>();
		current.addAll(getChildren());
		for (RamlTreeNode child : current) {
			tm.addAll(child.toRamlObjects(t1));
		}
	}

	/**
	 * Built recursively from the root down by joining each node's type and key value.
	 */
	public String getPath() {
		RamlTreeNode parent = (RamlTreeNode)getParent();
		if (parent == null) {
			return getType() + "" + getKeyValue();
		} else {
			return parent.getPath() + "" + getType() + "" + getKeyValue();
		}
	}

	@Override
	public String toString() {
		List<RamlTreeNode> children = getChildren();
		return getName() + " " + (children == null ? STRINGS[44] : children);
	}
	
	/**
	 * A child object type becomes a new tree node; any other key becomes a new field node from its
	 * attribute metadata, without the default entry that the two-argument overload adds.
	 */
	public EditableNode createChild(String key) {
		AttributeMetadata meta = getAttributeMetadata(key);

		// Child object types are added as tree nodes
		if (isChildType(key)) {
			return addChildNode(key);
		}

		EditableNode child = null;
		CommissioningNode field = addFieldNode(meta);
		child = field;
		return child;
	}
	
	/**
	 * Applies only to single-instance types whose key has a default value: the key is set to the
	 * default item of the key's type, which must therefore be an enumeration.
	 */
	private void applyDefaultKey() {
		if (getMaxInstances() == 1) {
			AttributeMetadata
			metadata = getKeyAttributeMetadata();
			if (metadata != null && metadata.hasDefaultValue()) {
				EnumerationType value = (EnumerationType)metadata.getType();
				setKeyValue("" + value.getDefaultItem().getValue());
			}
		}
	}

	/**
	 * Returns key attribute
	 * 
	 * @return Return key attribute if any, otherwise null
	 */
	public AttributeMetadata getKeyAttributeMetadata() {
		for (AttributeMetadata attribute : getAttributeMetadataList()) {
			if (attribute.isKey()) {
				return attribute;
			}
		}

		return null;
	}

	/**
	 * For each reference attribute that is complex or multi-valued, finds under the root the node
	 * referenced by this node's key. Its target field's entries are copied into the matching field
	 * here, which is created if needed.
	 */
	protected void updateReferenceFields() {
		for (AttributeMetadata attr : getAttributeMetadataList()) {
			if (attr.isReference() && (!attr.isSimple() || attr.getMaxOccurs() > 1)) {
				CommissioningNode target = getFieldNode(attr.getName());
				ReferenceMetadata ref = attr.getReference();
				RamlTreeNode referencedRamlTreeNode = getRoot().findNode(ref.getTargetType(), getKeyValue());
				if (referencedRamlTreeNode != null) {
					if (target == null) {
						target = createFieldNode(null, attr);						
						fields.add(target);
						sortFields(fields);
					}
					copyEntries(target, referencedRamlTreeNode.getFieldNode(ref.getTargetAttribute()));
				}
			}
		}
	}
	
	/**
	 * Creates a field node with one default-filled entry for each mandatory multi-valued or
	 * complex attribute that is not internal or excluded and has no field node yet. This override
	 * creates nothing for single simple attributes.
	 */
	@Override
	public void initMandatoryAttributes() {
		// Initialize mandatory fields
		for (AttributeMetadata meta : (List<AttributeMetadata>) getMetadata().getAttributes()) {
			if (meta.getMaxOccurs() > 1 || !meta.isSimple()) {
				if (meta.isInternal() || meta.isExcluded()) {
					continue;
				}

				if (!meta.isMandatory()) {
					continue;
				}

				if (getFieldNode(meta.getName()) != null) {
					continue;
				}

				CommissioningNode field = createFieldNode(null, meta);
				field.createChild(meta.getName(), true);
				fields.add(field);
				sortFields(fields);
			}
		}
	}

	private boolean isChildType(String name) {
		// Check if name is a child object type
		for (ChildMetadata meta : (List<ChildMetadata>) getMetadata().getChildren()) {
			if (meta.getType().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Child tree nodes come first, then field nodes, in a new list, so changing the result does
	 * not change this node's lists.
	 */
	@Override
	public List<EditableNode> getChildNodes() {
		List<EditableNode> children = new ArrayList<EditableNode>(getChildren());
		children.addAll(getFieldNodes());
		return children;
	}
		
	public List<CommissioningNode> getFieldNodes() {
		return fields;
	}
	
	@Override
	public String getCategory() {
		if (getMetadata().getCategory() != null) {
			return getMetadata().getCategory().getName();
		}
		return null;
	}

	@Override
	public String getName() {
		return getType() + "" + getKeyValue();
	}
	
	/**
	 * A tree node goes through removeChild; a field node is removed from the RAML object by its
	 * metadata name and from fields.
	 */
	public void remove(EditableNode currentValue) {
		if (currentValue instanceof RamlTreeNode) {
			removeChild((RamlTreeNode)currentValue);
		} else {
			ramlNode.removeField(((CommissioningNode)currentValue).getMetadata().getName());
			fields.remove(currentValue);
			sortFields(fields);
		}
	}
	
	/**
	 * When item is not itself a child, the first child with the same key value, of any type, is
	 * removed instead, along with its RAML object in the document. Otherwise item and its RAML
	 * object are removed, and item's descendants are then removed from last to first, so no index
	 * that is still to be visited shifts.
	 */
	public void removeChild(RamlTreeNode item) {
		if (!children.contains(item)) {
			for (int index = 0; index < children.size(); index++) {
				RamlTreeNode child = children.get(index);
				if (child.getKeyValue().equals(item.getKeyValue())) {
					this.ramlNode.getDocument().remove(child.getRamlObject());
					children.remove(index);
					Collections.sort(children);

					List<RamlTreeNode> items = child.getChildren();
					for (int count = items.size() - 1; count >= 0; count--) {
						item.removeChild(items.get(count));
					}
					return;
				}
			}
			return;
		}

		this.ramlNode.getDocument().remove(item.getRamlObject());
		children.remove(item);
		Collections.sort(children);
		List<RamlTreeNode> items = item.getChildren();
		for (int count = items.size() - 1; count >= 0; count--) {
			item.removeChild(items.get(count));
		}
	}

	/**
	 * Reparents item to this node and inserts it in sorted order; its path is not recomputed here.
	 */
	public void addChild(RamlTreeNode item) {
		item.setParent(this);
		children.add(item);
		Collections.sort(children);
	}
	
	/**
	 * Returns the metadata attributes sorted by their natural order.
	 */
	@Override
	public List<AttributeMetadata> getAttributeMetadataList() {
		List<AttributeMetadata> metadata = getMetadata().getAttributes();
		Collections.sort(metadata);
		return metadata;
	}
		
	/**
	 * A root cannot be removed, nor a node whose type count among its siblings is at or below the
	 * minimum occurrence; e.g. min 1 with one such sibling (itself) returns false. After that,
	 * isAlwaysRemovable allows removal, and a static key forbids it.
	 */
	public boolean canRemove() {
		if (isRoot()) {
			return false; // Removing root node not possible
		}

		List<RamlTreeNode> children = parent.<List<RamlTreeNode>>getChildrenOfType(getType());
		if (children.size() <= getMetadata().getMinOccurs()) {
			return false;
		}

		if (isAlwaysRemovable()) {
			return true;
		}

		AttributeMetadata meta = getMetadata().getKeyAttribute();
		if (meta != null && meta.isStatic()) {
			return false; // Statics are not removable
		}

		// getRoot never returns null, so reaching this line means the node can be removed.
		return getRoot() != null;
	}

	private boolean isRoot() {
		return getParent() == null;
	}
	
	/**
	 * Invalid as soon as any child or field node is invalid, validateKey reports the key or any
	 * descendant's key, a mandatory simple attribute fails and has no valid field node, or a
	 * mandatory complex attribute has no field node.
	 */
	@Override
	public boolean isValid() {
		// Do validation for children
		for (EditableNode child : getChildNodes()) {
			if (!child.isValid()) {
				return false;
			}
		}
		
		// Do validation for attributes
		ValidationResult validator = new ValidationResult("");
		for (AttributeMetadata attr : getAttributeMetadataList()) {
			validator.clear();
			if (attr.isKey()) {
				validateKey(validator); // Validate key attribute
				if (validator.getMessages().size() != 0) {
					return false;
				}
			} else if (attr.isMandatory() && attr.isSimple() && !attr.isInternal() && !attr.isExcluded() && !attr.isKey()) {
				if (!attr.validate(validator, getAttribute(attr.getName()))) {
					if (getFieldNode(attr.getName()) == null) {
						return false; // field not filled
					}
					if (!getFieldNode(attr.getName()).isValid()) {
						return false;
					}
				}
			} else if (attr.isMandatory() && !attr.isSimple() && !attr.isInternal() && !attr.isExcluded() && !attr.isKey()) {
				if (getFieldNode(attr.getName()) == null) {
					return false;
				}
			}

		}
		return true;
	}
		
	@Override
	public boolean isReferenceMissing(AttributeMetadata attr) {
		if (!attr.isReference()) {
			return false;
		}
		return getRoot().findNode(attr.getReference().getTargetType(), getKeyValue()) == null;
	}

	
	/**
	 * Finds this type among the parent's child metadata and returns the object's own max
	 * occurrence, falling back to the child entry's limit when that is -1. Returns -1 for a root
	 * or a type that is not listed.
	 */
	public int getMaxInstances() {
		if (parent != null) {
			for (ChildMetadata meta : (List<ChildMetadata>) parent.getMetadata().getChildren()) {
				ObjectMetadata meta2 = getChildMetadata(meta.getType());
				if (meta.getType().equals(getType())) {
					int restriction = meta2.getMaxOccurs();
					if (restriction == -1) {
						restriction = meta.getMaxOccurs();
					}
					return restriction;
				}
			}
		}
		return -1;
	}

	
	/**
	 * Lists the child types that canAddChild allows and whose key attribute is absent, or neither
	 * static nor internal, labelled by type. The addable attributes follow, labelled by their
	 * label and sorted by it case-insensitively.
	 */
	public List<AddMenuItem> getAddMenuItems() {
		List<AddMenuItem> newMenus = new ArrayList<AddMenuItem>();
		for (ChildMetadata meta : (List<ChildMetadata>) getMetadata().getChildren()) {
			ObjectMetadata meta2 = getChildMetadata(meta.getType());
			if (canAddChild(meta)) {
				String category = null;
				if (meta2.getCategory() != null) {
					category = meta2.getCategory().getName();
				}
				AttributeMetadata keyAttr =  meta2.getKeyAttribute();
				if (keyAttr == null || keyAttr.isStatic() || keyAttr.isInternal()) {
					if (keyAttr == null) {
						newMenus.add(new AddMenuItem(meta.getType(), category, meta.getType()));
						
					}
				} else {
					newMenus.add(new AddMenuItem(meta.getType(), category, meta.getType()));
				}
			}
		}

		List<AddMenuItem> newChildMenus = new ArrayList<AddMenuItem>();
		for (AttributeMetadata meta : (List<AttributeMetadata>) getMetadata().getAttributes()) {
			if (isAddable(meta)) {
				String category = null;
				if (meta.getCategory() != null) {
					category = meta.getCategory().getName();
				}
                newChildMenus.add(new AddMenuItem(meta.getLabel(), category, meta.getName()));
            }
		}
		
		Collections.sort(newChildMenus, new LabelComparator(this));
		newMenus.addAll(newChildMenus);
		return newMenus;
	}

	/**
	 * An attribute can be added as a field when it is not both static and read-only, not excluded
	 * or internal, complex or multi-valued, and has no field node yet.
	 */
	protected boolean isAddable(AttributeMetadata meta) {
		return ((!meta.isStatic() || !meta.isReadOnly())) && 
		!meta.isExcluded() && 
		!meta.isInternal() && 
		((meta.getType() instanceof ComplexType) || meta.getMaxOccurs() > 1) && 
		getFieldNode(meta.getName()) == null;
	}

	/**
	 * An occurrence matrix decides when there is one. Otherwise the child object's max occurrence
	 * applies, falling back to the metadata entry's limit when it is -1. E.g. a limit of 3 with 2
	 * existing children allows one more, and -1 always allows.
	 */
	protected boolean canAddChild(ChildMetadata meta) {
		List<RamlTreeNode> result = this.<List<RamlTreeNode>>getChildrenOfType(meta.getType());
		ObjectMetadata meta2 = getChildMetadata(meta.getType());

		if (meta2 == null) {
			return false;
		}

		final int min = meta2.getMaxOccurs();
		final String matrix = meta2.getOccurrenceMatrix();

		if (matrix != null) {
			return checkMatrix(result.size(), matrix);
		}

		int max = (min > -1) ? min : meta.getMaxOccurs();
        return max == -1 || result.size() < max; // If max == -1 that means that multi-instance can have many children
	}
		
	/**
	 * The matrix splits into alternating tokens, where each odd-position token names a mode and
	 * the token before it is that mode's limit. The first pair that matches the current mode
	 * decides whether childSize is below the limit. A parse error is logged and, like having no
	 * match, allows the addition.
	 */
	private boolean checkMatrix(int childSize, String matrix) {
		if (mode == null) {
			mode = Constants.isExtendedMode() ? STRINGS[34] : STRINGS[33];
		}

		try {
			String[] rule = matrix.split("");
			for (int index = 1; index < rule.length; index = index + 2) {
				if (mode.equals(rule[index])) {
					int ruleMax = Integer.parseInt(rule[index-1]);
					return childSize < ruleMax;
				}
			}
		} catch (Exception e) {
			logger.error(STRINGS[35], e);
		}

		// No matching rule, or rule was incorrectly defined: allow
		return true;
	}
	
	/**
	 * Returns a new sorted list of the children whose type equals type exactly; it is cast
	 * unchecked, so callers must expect a List of RamlTreeNode.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getChildrenOfType(String type) {
		List<RamlTreeNode> result = new ArrayList<RamlTreeNode>();
		for (RamlTreeNode node : getChildren()) {
			if (node.getType().equals(type)) {
				result.add(node);
			}
		}

		Collections.sort(result);
		return (T)result;
	}

	/**
	 * Matches by metadata name and the first match wins; every field node must have metadata.
	 */
	public CommissioningNode getFieldNode(String name) {
		for (CommissioningNode field : fields) {
			if (field.getMetadata().getName().equals(name)) {
				return field;
			}
		}
		return null;
	}
	
	public RamlTreeNode getRoot() {
		if (getParent() != null) {
			return ((RamlTreeNode)getParent()).getRoot();
		} else {
			return this;
		}
	}

	/**
	 * Every node reports the CM version of the root's RAML object.
	 */
	public String getCmVersion() {
		if (getParent() == null) {
			return ramlNode.getCmVersion(); // Return version info of parent
		} else {
			return getRoot().getCmVersion();
		}
	}

	/**
	 * Deep-copies this node under parent through the copy constructor, attaches it through
	 * addNode, and marks it new with defaults filled; parent must be a RamlTreeNode.
	 */
	@Override
	public EditableNode copyTo(EditableNode parent) {
		RamlTreeNode child = new RamlTreeNode(this, (RamlTreeNode)parent);
		parent.addNode(child);
		child.setNew(true);
		child.setDefaultsFilled(true);
		return child;
	}
	
	/**
	 * A root or a node with a static key cannot gain siblings. Otherwise an occurrence matrix
	 * decides, or else the count of same-type siblings, this node included, must be below
	 * getMaxInstances, with -1 meaning unlimited; e.g. max 2 with two siblings returns false.
	 */
	public boolean canAddSibling() {
		if (isRoot()) {
			return false; // Root node has no siblings
		}

		int restriction = getMaxInstances();
		List<RamlTreeNode> children = parent.<List<RamlTreeNode>>getChildrenOfType(getType());
		AttributeMetadata keyAttr = getMetadata().getKeyAttribute();
		if (keyAttr != null && keyAttr.isStatic()) {
			return false; // Singleton
		}
		String matrix = getMetadata().getOccurrenceMatrix();
		if (matrix != null) {
			return checkMatrix(children.size(), matrix);
		}
		return restriction == -1 || children.size() < restriction; // If max == -1 that means that multi-instance can have many children
	}

	/**
	 * Tree nodes become children and field nodes become fields; any other EditableNode is ignored.
	 */
	@Override
	public void addNode(EditableNode currentNode) {
		// Link added node and model 
		if (currentNode instanceof RamlTreeNode) {
			addChild((RamlTreeNode)currentNode);
		} else if (currentNode instanceof CommissioningNode) {
			fields.add((CommissioningNode)currentNode);
			getRamlObject().addField(((CommissioningNode)currentNode).getField());
			sortFields(fields);
		}
	}

	/**
	 * Sorts the list in place by case-insensitive name, with a new comparator on each call.
	 */
	private void sortFields(List<CommissioningNode> newFields) {
		Collections.sort(newFields, new KeyComparator(this));
	}

	/**
	 * Orders by type, then by key. An empty key sorts after a non-empty one, two integer keys
	 * compare numerically (e.g. "9" before "10"), and any other pair compares as text; a null type
	 * sorts last.
	 */
	@Override
	public int compareTo(Object o) {
		RamlTreeNode child = (RamlTreeNode)o;
		if (this.equals(child)) {
			return 0;
		}

		String path = ramlNode.getType();
		if (path == null) {
			return 1;
		} else if (child.getName() == null) {
			return -1;
		}
		
		// Compare paths first
		int result = path.compareTo(child.ramlNode.getType());
		if (result != 0) {
			return result;
		}

		if (value == null || value.trim().length() == 0) {
			if (child.value == null || child.value.length() == 0) {
				return 0;
			}
		}

		if (value == null || value.trim().length() == 0) {
			return 1;
		}

		if (child.value == null || child.value.length() == 0) {
			return -1;
		}

		try {
			// If either key fails to parse, e.g. "A1", both keys are compared as strings instead.
			result = Integer.parseInt(value) - Integer.parseInt(child.value);
		} catch (Exception e) {
			result = value.compareTo(child.value);
		}

		return result;
	}

	/**
	 * Unlike the one-argument form, a new field node gets a default entry at once, and both the
	 * entry and the returned node are marked with fillDefaultValues.
	 */
	public EditableNode createChild(String key, boolean fillDefaultValues) {
		EditableNode ramlTreeNode = null;
		AttributeMetadata meta = getAttributeMetadata(key);

		// Child object types are added as tree nodes
		if (isChildType(key)) {
			ramlTreeNode = addChildNode(key);
		} else {
			CommissioningNode field = addFieldNode(meta);
			
			// Fill for single mandatory fields
			field.createChild(meta.getName()).setDefaultsFilled(fillDefaultValues); // Force mandatory single values
			
			ramlTreeNode = field;
		}

		if (ramlTreeNode != null) {
			ramlTreeNode.setDefaultsFilled(fillDefaultValues);
		}
		return ramlTreeNode;
	}
	
	public CommissioningNode addFieldNode(AttributeMetadata meta) {
		CommissioningNode node = createFieldNode(null, meta);
		fields.add(node);
		sortFields(fields);
		return node;
	}
	
	/**
	 * Creates the RAML object at this node's path extended by key, initializes it, applies a
	 * default enumeration key for single-instance types, and inserts it in sorted order.
	 */
	public RamlTreeNode addChildNode(String key) {
		RamlTreeNode node = createNode(new RamlObject(getPath() + "" + key + "", key, ramlNode.getDocument()));
		node.initialize();
		node.applyDefaultKey();

		children.add(node);
		Collections.sort(children);
		return node;
	}

	/**
	 * Skips key, read-only, transient, empty, multi-valued and complex attributes; every other
	 * value overwrites this node's value.
	 */
	@SuppressWarnings("unchecked")
	public void copyAttributes(EditableNode source) {
		// Copy non-empty single attributes from source, key attributes are not copied
		for (AttributeMetadata meta : (List<AttributeMetadata>)source.getAttributeMetadataList()) {
			if (meta.isSimple() && meta.getMaxOccurs() == 1) {
				RamlAttribute attribute = source.getAttribute(meta.getName());
				if (attribute != null && !"".equals(attribute.getValue()) && !meta.isKey() && !meta.isReadOnly() && !meta.isTransient()) { 
					setAttributeValue(attribute.getName(), attribute.getValue());
				}
			}
		}
	}
	
	/**
	 * Only direct children have their paths recomputed and are refreshed; this method does not
	 * itself recompute deeper descendants.
	 */
	@Override
	public void updatePaths() {
		// Update node paths after adding and removing nodes
		List<RamlTreeNode> children = getChildren();
		if (children == null || children.size() == 0) {
			return;
		}

		for (RamlTreeNode child : children) {
			child.setPath(child.getPath());
			child.refresh();
		}
	}

	/**
	 * This class takes no action when an attribute changes.
	 */
	@Override
	public void onAttributeChanged(RamlAttribute attribute) {
	}

	/**
	 * Like addField, but the node wraps a copy of field, so the caller's field object is not
	 * shared; if copying fails, the original field is used.
	 */
	public CommissioningNode addFieldCopy(RamlField field) {
		CommissioningNode node = createFieldCopyNode(field, getAttributeMetadata(field.getName()));
		node.load();
		fields.add(node);
		sortFields(fields);
		return node;
	}

	protected CommissioningNode createFieldCopyNode(RamlField field, AttributeMetadata meta) {
		CommissioningNode node = null;
		if (field != null) {
			RamlField fieldCopy = copyField(field); // Do deep copy
			if (fieldCopy == null) {
				fieldCopy = field;
			}
			fieldCopy.setOwner(ramlNode);
			if (fieldCopy.getMetadata() != null) {
				node = new CommissioningNode(fieldCopy, this);
			}
		} else if (field == null) {
			node = new CommissioningNode(meta, this);
			node.getField().setOwner(ramlNode);
		}

		if (node != null && ramlNode.getField(node.getField().getName()) == null) {
			ramlNode.addField(node.getField());
		}
		
		return node;
	}

	/**
	 * Creates a new instance of the field's own class through its no-argument constructor, with
	 * the same name and the same value objects; returns null on any reflection failure.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public RamlField copyField(RamlField field) {
		RamlField result = null;
		try {
			result = (RamlField)field.getClass().newInstance();
			result.setName(field.getName());
			for (Object choice : field.getValues()) {
				result.addValue(choice);
			}
		} catch (Exception ee) {
			Logger.getLogger(getClass()).debug(STRINGS[7], ee);
			return null;
		}

		return result;
	}
}
