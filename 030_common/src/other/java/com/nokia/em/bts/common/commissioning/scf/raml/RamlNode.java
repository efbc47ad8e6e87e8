/*
 * Wraps a RamlObject as a node in an editable tree. The node holds nested RamlNode children for
 * child objects and ChildNode fields for multi-valued or structured elements. A tree is built
 * through loadChildren and wrapNode, cleaned once by initialize, and kept consistent by refresh,
 * which creates mandatory content, applies defaults, binds metadata and copies cross-referenced
 * values. It is checked through validateKey and isValid and written back out through export.
 * Editable, advanced, auto-create, use-defaults and version settings are resolved from the parent
 * or root. Children are re-sorted through compareTo after every change.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.model.CommissioningEntry;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.NumberManager;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.ElementGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeLookup;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.CrossReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LengthValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StructValue;
import com.nokia.em.poseidon.gui.raml.edit.EditItem;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNodeListener;
import com.nokia.em.poseidon.util.NumberValidator;

public class RamlNode extends NodeBase implements Comparable, EditNodeListener {

	private static final Logger log;

	/**
	 * Constants looked up by index throughout the class; the indices used below must stay aligned
	 * with the order of the encoded array in the static block.
	 */
	private static final String[] strings;

	private static final String encodedTextA;
	private static final String encodedTextB;
	private static final String encodedTextC;

	/**
	 * Localized bundle for RamlNode; validation titles and texts and the range wording are fetched
	 * from it with keys taken from the constant table.
	 */
	protected static final MessageBundle messages;

	static {
		encodedTextB = decode("");
		encodedTextA = decode("");
		encodedTextC = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		// Each encoded entry is decoded in place order, so strings[i] always corresponds to
		// encoded[i].
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
		log = Logger.getLogger(RamlNode.class);
		messages = MessageBundleFactory.getInstance().getBundle(RamlNode.class);
	}

	// XOR-decodes an obfuscated string constant with a five-value key cycle
	private static String decode(String encoded) {
		// The key depends only on the character position modulo 5, so decoding is deterministic
		// and XOR-ing the result again with the same cycle restores the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 30;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Backing object; attributes, elements, metadata, document and class name are all read from
	 * it, and setModel replaces it.
	 */
	protected RamlObject element;
	protected HwItem2 hwModel;

	/**
	 * Instance name (key value) of this node; it forms part of getDistName and getDisplayName and
	 * is the second sort key in compareTo, and setValue reduces numeric text to an integer string.
	 */
	private String name;
	private String title; 
	/**
	 * Makes initialize run its cleanup only once per node.
	 */
	private boolean initialized;
	/**
	 * Mode key picked lazily by checkCount from FactoryMode and reused for every later count check
	 * on this node.
	 */
	private String cachedValue;

	/**
	 * Null only for the root; getRoot, getDistName and the inherited flag getters walk upward
	 * through it.
	 */
	private RamlNode parent;
	/**
	 * Nested child nodes, re-sorted through compareTo after each insertion or removal.
	 */
	protected final List<RamlNode> children;
	/**
	 * Field nodes for list or structured elements, kept sorted by FieldNameComparator through
	 * sortFields.
	 */
	protected List<ChildNode> items;

	/**
	 * Creates a root without a model; setModel must supply one before methods that read element
	 * are called.
	 */
	public RamlNode() {
		element = null;
		name = null;
		children = new ArrayList<RamlNode>();
		items = new ArrayList<ChildNode>();
		title = strings[18];
		this.initialized = false;
		addListener((EditNodeListener)this);
	}

	/**
	 * Builds a copy of source under the given parent. It creates a new object in source's
	 * document, copies the simple single-valued attributes with special rules for key, generated
	 * and read-only ones, deep-copies the child nodes and fields, and takes over the flags.
	 */
	public RamlNode(RamlNode source, RamlNode parent) {
		children = new ArrayList<RamlNode>();
		items = new ArrayList<ChildNode>();
		title = strings[4];
		this.parent = parent;
		// The base getNamePrefix returns an empty string; subclasses override it to give the copy
		// its initial name.
		name = getNamePrefix();

		element = createObject((parent == null ? getClassName() : parent.getDistName()) + "" + source.getClassName() + "" + name, source.getClassName(), source.getObject().getDocument());

		List<RamlMetadata2> metadata = source.getMetadataList();
		for (RamlMetadata2 e : metadata) {
			// Only simple single-valued attributes are copied here; multi-valued and structured
			// values travel with the field copies below.
			if (e.isSimple() && e.getMaxOccurs() == 1) {
				RamlAttribute attribute = source.getAttribute(e.getName());
				if (attribute != null) {
					// Key attributes are cleared, so the copy does not inherit the source's
					// instance id.
					if (e.isKey()) {
						setAttributeValue(e.getName(), "");
						continue;
					}

					// Mandatory generated attributes without a default are cleared as well, so the
					// copy does not carry over the source's generated value.
					if (e.isMandatory() && e.isGenerated() && e.isSimple() && !((ListValue)e.getValueType()).hasDefaultValue()) {
						setAttributeValue(attribute.getName(), "");
						continue;
					}

					// Read-only attributes receive a fixed constant instead of the source value;
					// everything else is copied as is.
					if (e.isReadOnly()) {
						setAttributeValue(attribute.getName(), strings[5]);	
					} else {
						setAttributeValue(attribute.getName(), attribute.getValue());
					}
				}
			}
		}

		// Each source child copies itself under this node through copyTo, which calls this
		// constructor recursively and attaches the result through insertChild.
		for (RamlNode item : source.getChildNodes()) {
			item.copyTo((EditNode)this);
		}
		for (ChildNode item : source.getFields()) {
			// Fields are duplicated with this node as owner, and their elements are attached to
			// the new object.
			ChildNode fieldCopy = (ChildNode)item.duplicate(this);
			element.addElement(fieldCopy.getElement());
		}

		// setEditable and setAdvanced both end in applyAllMetadata, so metadata is bound only
		// after the attributes and fields above are in place.
		setEditable(source.isEditable());
		setAdvanced(source.isAdvanced());
		setAutoCreate(source.isAutoCreate());
		setUseDefaults(source.isUseDefaults());

		addListener((EditNodeListener)this);
	}

	/**
	 * Wraps an existing child object; unlike the two-argument form, it does not load fields.
	 */
	public RamlNode(RamlObject ramlNode, RamlNode parent, String id) {
		element = ramlNode;
		this.parent = parent;
		name = id;
		children = new ArrayList<RamlNode>();
		items = new ArrayList<ChildNode>();
		title = strings[17];
		initialized = false;
		addListener((EditNodeListener)this);
		applyObjectFlags(ramlNode);
	}

	private void applyObjectFlags(RamlObject ramlNode) {
		// Tags the object with a boolean property when its dist name contains a particular marker;
		// the constructors and setModel run it on every model they receive.
		if (ramlNode.getDistName().indexOf(strings[34]) >= 0) {
			ramlNode.setProperty(strings[35], Boolean.valueOf(true));
		}
	}

	/**
	 * Form used by wrapNode: fields are loaded immediately from the object's elements, and the
	 * caller sets the parent afterwards.
	 */
	public RamlNode(RamlObject element, String id) {
		this.element = element;
		name = id;
		children = new ArrayList<RamlNode>();
		items = new ArrayList<ChildNode>();
		title = strings[40];
		loadFields();
		initialized = false;
		addListener((EditNodeListener)this);
		applyObjectFlags(element);
	}

	/**
	 * Hook for the copy constructor's initial name.
	 */
	protected String getNamePrefix() {
		return "";
	}
	
	public void validate(ValidationContext vc) {
		getObject().validate(vc);
	}

	/**
	 * Checks the key (instance name) of this node and then of its descendants, adding ERROR
	 * messages to vc. A null or empty name always fails. Otherwise, for simple keys that are not
	 * read-only, range types compare the parsed name with min and max, and length types compare
	 * the name's length.
	 */
	public void validateKey(ValidationContext vc) {
		RamlMetadata2 meta = getObject().getMetadata().getKeyMetadata();
		// A class without key metadata returns here, so its descendants are not checked either.
		if (meta == null) {
			return;
		}

		if (getName() == null || getName().isEmpty()) {
			ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR);
			message.setAttributeName(meta.getName());
			message.setDistName(getObject().getDistName());
			message.setVersion(getObject().getVersion());
			message.setTitle(messages.getString(strings[44]));
			message.setText(MessageFormat.format(messages.getString(strings[43]), new Object[]{meta.getName(), meta.getLabel()}));
			vc.addMessage(message);
			message.setObject(getObject());
		} else if (meta.isSimple() && !meta.isReadOnly()) {
			double min = 0;
			double max = 0;
			boolean withinRange = true;
			String range = "";
			ListValue lv = (ListValue)meta.getValueType();
			// Two type names count as numeric ranges. For example, with min 1 and max 16, the name
			// "17" fails, and the message shows the range text built by formatRange.
			if (lv.getTypeName().equals(strings[41]) || lv.getTypeName().equals(strings[45])) {
				RangeValue rv = (RangeValue)lv;					
				min = Double.parseDouble(rv.getMin().toString());
				max = Double.parseDouble(rv.getMax().toString());					
				Double displayValue = 0d;

				// A name that does not parse leaves displayValue at 0, so it passes exactly when 0
				// lies within [min, max].
				try {
					displayValue = Double.parseDouble(getName());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (displayValue > max || displayValue < min) {
					withinRange = false;
					range = formatRange(formatNumber(min), formatNumber(max));
				}
			} else if (lv.getTypeName().equals(strings[46])) {
				LengthValue lvl = (LengthValue)lv;
				double s = lvl.getLength();
				// A fixed length (any value other than -1) sets both bounds; for example, length 4
				// accepts only four-character names. Otherwise the min and max lengths apply.
				if (s != -1) {
					min = max = s;
				} else {
					min = lvl.getMinLength();
					max = lvl.getMaxLength();
				}

				if (getName().length() > max || getName().length() < min) {
					withinRange = false;
					range = formatLengthRange(min, max);
				}
			}

			if (!withinRange) {
				RamlObject root = getObject();
				ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR);
				message.setAttributeName(meta.getName());
				message.setDistName(root.getDistName());
				message.setVersion(root.getVersion());
				message.setTitle(messages.getString(strings[42]));
				message.setText(MessageFormat.format(messages.getString(strings[47]), 
						new Object[]{meta.getName(), meta.getLabel(), getName(), range}));
				vc.addMessage(message);
				message.setObject(root);
			}
		}

		// Children are checked after this node, so vc collects the messages for the whole subtree.
		for (RamlNode n : getChildNodes()) {
			n.validateKey(vc);
		}
	}

	/**
	 * Prints whole values without a fraction: 5.0 gives "5" and 5.5 gives "5.5". Values too large
	 * for a long fail the Math.round test and keep the double form, e.g. "1.0E20".
	 */
	public static String formatNumber(double n) {
		if (Math.round(n) - n == 0)
		{
			return String.valueOf((long)n);
		}
		else
		{
			return String.valueOf(n);
		}
	}

	/**
	 * Joins a localized label, min, a separator, another label and max; a null bound is replaced
	 * by its own localized placeholder.
	 */
	private String formatRange(Object min, Object max) {
		StringBuilder s = new StringBuilder();
		s.append(messages.getString(strings[9])).append(" ");
		s.append(min == null ? messages.getString(strings[6]) : min);
		s.append(strings[10]).append(messages.getString(strings[7])).append(" ");
		s.append(max == null ? messages.getString(strings[8]) : max);

		return s.toString();
	}

	/**
	 * Length counterpart of formatRange; the bounds are appended as given, so the doubles passed
	 * by validateKey print as, for example, "4.0".
	 */
	private String formatLengthRange(Object min, Object max) {
		StringBuilder s = new StringBuilder();
		s.append(messages.getString(strings[2])).append(" ");
		s.append(min).append(" ");
		s.append(messages.getString(strings[1]));
		s.append(" ");
		s.append(messages.getString(strings[3])).append(" ");
		s.append(max);
		return s.toString();
	}

	/**
	 * Expects the attribute to exist, because the result of getAttribute is dereferenced directly.
	 */
	public String describeValue(String attribute) {
		return getAttribute(attribute).getMetadata().getLabel();
	}
	
	/**
	 * Finds the field by metadata name and, when its value type is a reference, returns the label
	 * of the named sub-attribute; otherwise it returns null.
	 */
	public String getMetadataValue(String node, String key) {
		ChildNode field = getField(node);
		if (field != null) {
			StructValue value = (StructValue)field.getMetadata().getValueType();

			if (value instanceof ReferenceValue) {
				ReferenceValue rv = (ReferenceValue)value;
				return rv.getMetadata(key).getLabel();
			}
		}
		
		return null;
	}

	/**
	 * One-time cleanup before editing: attributes without metadata are dropped, empty or
	 * metadata-less elements are pruned, and then each child is initialized. Copies of the lists
	 * are iterated because removal changes the object's own lists.
	 */
	public void initialize() {
		if (!initialized) {
			List<RamlAttribute> attrs = new ArrayList<RamlAttribute>(element.getAttributes());
			for (int i = 0; i < attrs.size(); i++) {
				RamlAttribute r = attrs.get(i);
				if (!hasMetadataEntry(r)) {
					element.removeAttribute(r.getName());
				}			
			}

			List<RamlElement> entries = new ArrayList<RamlElement>(element.getElements());
			for (int i = 0; i < entries.size(); i++) {
				cleanElement(entries.get(i));
			}

			for (RamlNode n : getChildNodes()) {
				n.initialize();
			}

			initialized = true;
		}
	}

	private boolean hasMetadataEntry(RamlAttribute r) {
		AttributeLookup lookup = element.getMetadata();
		if (lookup != null && lookup.getMetadata(r.getName()) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Removes an element in three cases: it has metadata, is not a reference and has no values; it
	 * is an element group without metadata; or it is a container without metadata or entries.
	 * Containers that remain lose the entry attributes that their reference metadata does not
	 * know.
	 */
	private void cleanElement(RamlElement r) {
		if (r.getMetadata() != null && !(r.getMetadata().getValueType() instanceof ReferenceValue) && (r.getValues().size() == 0)) {
			element.removeElement(r.getName());
		}

		if ((r instanceof ElementGroup) && (r.getMetadata() == null)) {
			element.removeElement(r.getName());
			return;
		}

		if (r instanceof RamlContainer) {
			RamlContainer c = (RamlContainer)r;
			List<RamlEntry> containerItems = c.getEntries();
			if (c.getMetadata() == null || containerItems.size() == 0) {
				element.removeElement(c.getName());
				return;
			}

			ReferenceValue base = (ReferenceValue) c.getMetadata().getValueType();
			for (int i = 0; i < containerItems.size(); i++) {
				RamlEntry triplet = containerItems.get(i);
				// Iterates over a copy because removeAttribute changes the entry's attribute list.
				List<RamlAttribute> attrs = new ArrayList<RamlAttribute>(triplet.getAttributes());
				for (int j = 0; j < attrs.size(); j++) {
					RamlAttribute attr = attrs.get(j);
					if (base.getMetadata(attr.getName()) == null) {
						triplet.removeAttribute(attr.getName());
					}	
				}
			}
		}
	}

	@Override
	public void setEditable(boolean makeEmpty) {
		super.setEditable(makeEmpty);
		applyAllMetadata();
	}

	@Override
	public void setAdvanced(boolean stateValue) {
		super.setAdvanced(stateValue);
		applyAllMetadata();
	}

	@Override
	public ValidationMessage validateValue(RamlMetadata2 meta, String value) {
		// Index 2 of the stack trace is the method that called validateValue (0 is getStackTrace,
		// 1 is this method), so the checkValue branch depends on the caller.
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		RamlNode parent = (RamlNode)getParent();
		// A key value already used by a sibling of the same class is rejected; the value is
		// normalized by NumberManager first, to match the form that setValue stores.
		if (meta.isKey() && value != null && !value.isEmpty()) {
			if (parent != null && parent.hasDuplicate(meta.getClassMetadata().getClassName(), NumberManager.normalize(value), this)) {	 
				ValidationMessage result = ValidationMessage.createError();
				result.setTitle(strings[53]);
				result.setText(strings[51]);
				return result;
			}
		}

		// the extra check applies only when the caller's method matches the configured name
		if (strings[52].equals(meta.getName()) && strings[54].equals(methodName)) {
			return checkValue(parent, value);
		}

		return super.validateValue(meta, value);
	}

	/**
	 * Hook for subclasses; the base accepts every value.
	 */
	protected ValidationMessage checkValue(RamlNode parent, String value) {
		return ValidationMessage.createValid();
	}

	protected String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		title = value;
	}

	/**
	 * True when a child other than child (compared with equals) has the same name and class.
	 */
	public boolean hasDuplicate(String target, String value, RamlNode child) {
		for (RamlNode n : getChildNodes()) {
			if (!child.equals(n) && 
					n.getName().equals(value) &&
					n.getClassName().equals(target)) {
				return true;
			}

		}
		return false;
	}

	@Override
	public void applyValue(RamlMetadata2 meta, String key) {
		// Key changes go through setValue so the name and dist names update; an unchanged key
		// returns early and fires no change event.
		if (meta.isKey()) {
			if (getName().equals(key)) {
				return;
			}

			setValue(key);
			fireChanged();
			return;
		}
		super.applyValue(meta, key);
	}

	/**
	 * For each cross-referenced attribute, it looks from the root for a node of the referenced
	 * class with this node's name. It copies that node's referenced value when both value types
	 * share a type name. The root itself is never linked.
	 */
	protected void linkReferences() {
		if (parent == null) return;
		for (RamlMetadata2 meta : getMetadataList()) {
			if (meta.hasCrossReference()) {
				CrossReference s = meta.getCrossReference();
				RamlNode sibling = getRoot().findDescendant(s.getClassName(), name);
				if (sibling != null) {
					RamlMetadata2 aux = sibling.findMetadata(meta.getName());
					String value = sibling.getAttributeValue(s.getAttributeName());
					if (aux.isSimple() && value != null) {
						ListValue dependent = (ListValue)aux.getValueType();
						ListValue source = (ListValue)meta.getValueType();
						if (dependent.getTypeName().equals(source.getTypeName())) {
							applyValue(meta, value);
							log.debug(strings[49] + getDisplayName() + strings[50] + meta.getName() + strings[48] + sibling.getDisplayName());	
						}
					}
				}
			}
		}
	}

	/**
	 * Makes child's entries follow peer's, matched by display name: missing entries are added
	 * first, and each one is then overwritten through copyFrom. Entries found only in child are
	 * left untouched.
	 */
	public void copyBindings(ChildNode child, ChildNode peer) {
		for (EditableNode binding : peer.getEntries()) {
			EditableNode n = child.getEntry(binding.getDisplayName());
			if (n == null) {
				n = (EditableNode)child.addChild(child.getEntryKey());					
			}
			n.copyFrom(binding);
		}
	}

	/**
	 * Depth-first search that checks each child before its subtree and only descends through
	 * children of class p, so a match below a node of another class is not found.
	 */
	public RamlNode findDescendant(String p, String value) {
		for (RamlNode child : (List<RamlNode>)getChildrenByKey(p)) {
			if (child.getName().equals(value)) {
				return child;
			}

			RamlNode leaf = child.findDescendant(p, value);
			if (leaf != null) {
				return leaf;
			}
		}

		return null;
	}

	/**
	 * Searches the parent's fields, not this node's own, and always returns null for the root.
	 */
	protected ChildNode findField(String value) {
		if (parent != null) {
			for (ChildNode field : parent.getFields()) {
				if (field.getDisplayName().equals(value)) {
					return field;
				}
			}
		}

		return null;
	}

	/**
	 * Creates a field for each element that has visible metadata and is not skipped, loads it, and
	 * sorts the list once at the end.
	 */
	protected void loadFields() {
		List<RamlElement> entries = element.getElements();

		for (int i = 0; i < entries.size(); i++) {
			RamlElement entry = entries.get(i);
			RamlMetadata2 meta = entry.getMetadata();
			if (meta == null || meta.isHidden() || isSkipped(entry, meta))  {
				continue;
			}

			ChildNode targetnode = createField(entry, entry.getMetadata());
			if (targetnode != null) {
				targetnode.load();
				items.add(targetnode);
			}
		}

		sortFields(items);
	}

	protected boolean isSkipped(RamlElement entry, RamlMetadata2 meta) {
		// Auto-created elements without values get no field; subclasses may change this rule.
		return meta.isAutoCreated() && entry.getValues().isEmpty();
	}

	public ChildNode addField(RamlElement element) {
		// Unlike loadFields, metadata is looked up by element name on this node, and no visibility
		// or skip checks apply.
		ChildNode targetnode = createField(element, findMetadata(element.getName()));
		targetnode.load();
		items.add(targetnode);
		sortFields(items);

		return targetnode;
	}

	protected ChildNode createField(RamlElement element, RamlMetadata2 meta) {
		// With a null element, a new field is built from meta alone. With an element, only
		// non-internal elements that have metadata get a field; otherwise null is returned,
		// although the element's owner has already been set. The field's element is attached to
		// the object unless one with that name already exists.
		ChildNode n = null;
		if (element != null) {
			element.setOwner(this.element);
		}
		if (element == null) {
			n = new ChildNode(meta, this);
			n.getElement().setOwner(this.element);
		} else if (element.getMetadata() != null && !element.getMetadata().isInternal()) {
			n = new ChildNode(element, this);
		} 

		if (n != null && this.element.getElement(n.getElement().getName()) == null) {
			this.element.addElement(n.getElement());
		}

		return n;
	}

	/**
	 * wrapNode uses it to derive a child's name from its dist name and class name.
	 */
	public static String removeFirstMatch(String target, String t) {
		if (target.indexOf("") == -1) {
			return target.replaceFirst(t + "", "");
		}

		String substring = target.substring(target.lastIndexOf(""));
		substring = substring.replaceFirst("" + t + "", "");
		return substring;	
	}

	public void setValue(String valueText) {
		// Numeric text is truncated to an integer ("3.7" becomes "3", "12" stays "12"). The
		// object's dist name is then recomputed and pushed down to every descendant.
		if (NumberValidator.isNumber(valueText) && !"".equals(valueText)) {
			Double d = new Double(valueText);
			name = String.valueOf((int)d.intValue());
		} else {
			name = valueText;
		}

		element.setDistName(getDistName());
		propagateValue();
	}

	/**
	 * Children build their dist names from the parent's, so each one is renamed after its parent
	 * changes, recursively.
	 */
	protected void propagateValue() {
		for (RamlNode child : children) {
			child.setCaption(child.getDistName());
			child.propagateValue();
		}
	}

	public void setModel(RamlObject ramlNode) {
		// Replaces the backing object without reloading fields or children.
		this.element = ramlNode;
		applyObjectFlags(element);
	}

	@Override
	public RamlObject getObject() {
		return element;
	}

	public void setHwModel(HwItem2 hwModel) {
		this.hwModel = hwModel;
	}

	public HwItem2 getHwModel() {
		return hwModel;
	}

	@Override
	protected void addAttribute(RamlAttribute attr) {
		getObject().addAttribute(attr);
	} 

	@Override
	public RamlAttribute getAttribute(String attribute) {
		return element.getAttribute(attribute);
	}

	public RamlElement getEntry(String r) {
		return element.getElement(r);
	}

	public void loadChildren() {
		// Depth 1 gives the direct child objects. Only those whose class has metadata and is a
		// declared child class are wrapped; each one then loads its own children, and the list is
		// sorted once at the end.
		List<RamlObject> ramlNodeList = element.getChildren(1);
		List<String> metadataKeys = collectMetadataNames();

		for (int i = 0; i < ramlNodeList.size(); i++) {
			RamlObject r = ramlNodeList.get(i);
			if (getClassMetadata(r.getClassName()) != null && metadataKeys.contains(r.getClassName())) {
				RamlNode newChild = wrapNode(r);
				children.add(newChild);
				newChild.loadChildren();
			}
		}
		Collections.sort(children);
	}

	protected List<String> collectMetadataNames() {
		List<String> l = new ArrayList<String>();
		// Both the metadata and its child definitions may be missing, in which case an empty list
		// is returned.
		if (element.getMetadata() != null && element.getMetadata().getChildDefinitions() != null) {
			for (ChildDefinition r : (List<ChildDefinition>)(List)element.getMetadata().getChildDefinitions()) {
				l.add(r.getClassName());
			}
		}
		return l;

	}

	public <T> T findChildByName(String name) {
		// Searches direct children only and returns the first one with the name, regardless of
		// class.
		for (RamlNode n : getChildNodes()) {
			if (n.getName().equals(name)) {
				return (T)n;
			}
		}

		return null;
	}

	public void addOptions(String item, List<String> keys) {
		// Appends one attribute per key to the named element group, creating the group if it is
		// absent; the group is then added to the object in either case.
		ElementGroup group = (ElementGroup)getEntry(item);
		if (group == null) {
			group = new ElementGroup();
			group.setName(item);
		}

		for (String key : keys) {
			group.add(new RamlAttribute(item, key));
		}

		getObject().addElement((RamlElement)group);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	public boolean isExpandable() {
		return false;
	}

	public void setCaption(String caption) {
		element.setDistName(caption);
	}

	public String getClassName() {
		return element.getClassName(); 
	}

	public <T> T createChild(String key, String value) {
		// Creates an object of class key below this dist name, falling back to a default mode and
		// FactoryMode's default version when the object has none. It then names, refreshes and
		// inserts the new node in sorted order.
		String nodeName = getDistName() + "" + key + "" + value;
		String defaultMode = element.getMode() == null ? strings[0] : element.getMode();
		String systemMode = element.getVersion() == null ? FactoryMode.getDefaultVersion() : element.getVersion();
		RamlNode n = wrapNode(new RamlObject(key, nodeName, defaultMode, systemMode,
				element.getDocument()));
		n.setValue(value);
		n.refresh();
		children.add(n);
		Collections.sort(children);
		return (T)n;
	}

	/**
	 * Base factory for child nodes. The parent is set after construction, so the two-argument
	 * constructor and its loadFields run without one.
	 */
	protected RamlNode wrapNode(RamlObject ramlNode) {
		RamlNode n = new RamlNode(ramlNode, removeFirstMatch(ramlNode.getDistName(), ramlNode.getClassName()));
		n.setParent(this);
		return n;
	}

	public void refresh() {
		// Order matters: mandatory fields and defaults come first, then metadata binding, then
		// cross-reference copying, and then each child repeats the sequence. applyAllMetadata
		// already recurses, so descendants are bound again by their own refresh.
		if (isAutoCreate()) {
			createMandatoryChildren();
		}

		if (isUseDefaults()) {
			applyDefaults();
			for (ChildNode field : getFields()) {
				field.applyDefaultValues();
			}
		}

		applyAllMetadata();
		linkReferences();
		for (RamlNode n : getChildNodes()) {
			n.refresh();
		}
	}

	@Override
	public boolean isAutoCreate() {
		// Only the root's own flag counts, and every other node reads the root's value;
		// isUseDefaults follows the same rule.
		return getParent() == null ? super.isAutoCreate() : getRoot().isAutoCreate();
	}

	@Override
	public boolean isUseDefaults() {
		return getParent() == null ? super.isUseDefaults() : getRoot().isUseDefaults();
	}

	public AttributeLookup getMetadata() {
		return element.getMetadata();
	}

	public AttributeLookup getClassMetadata(String item) {
		return element.getClassMetadata(item);
	}

	@Override 
	public RamlMetadata2 findMetadata(String key) {
		return getMetadata().getMetadata(key);
	}

	@Override
	public RamlMetadata2 findMetadata(String item, String attributeName) {
		// Uses this node's metadata for its own class and the class metadata of item otherwise.
		// When the attribute is not found directly, reference-typed metadata is searched for a
		// sub-attribute of that name, and the first match wins.
		AttributeLookup lookup = getClassName().equals(item) ? getMetadata() : getClassMetadata(item);
		if (lookup != null) {
			RamlMetadata2 m = lookup.getMetadata(attributeName);
			if (m == null) {
				m = findReferencedMetadata(attributeName, lookup);
			}
			return m;
		}

		return null;
	}

	private RamlMetadata2 findReferencedMetadata(String item, AttributeLookup lookup) {
		for (RamlMetadata2 rmd : (List<RamlMetadata2>)(List)lookup.getMetadataList()) {
			if (!rmd.isSimple()) {
				ReferenceValue rv = (ReferenceValue)rmd.getValueType();
				RamlMetadata2 foreign = rv.getMetadata(item);
				if (foreign != null) {
					return foreign;
				}
			}
		}

		return null;
	}

	public void setParent(RamlNode parent) {
		this.parent = parent;
	}

	public void applyAllMetadata() {
		// Binds metadata to every attribute except the key, fires change events on all fields, and
		// then recurses into the children.
		List<RamlAttribute> attributes = element.getAttributes();
		AttributeLookup lookup = getMetadata();
		RamlMetadata2 defaultMetadata = lookup.getKeyMetadata();

		for (int i = 0; i < attributes.size(); i++) {
			RamlAttribute attribute = attributes.get(i);
			RamlMetadata2 metadata = findMetadata(attribute.getName());
			applyMetadata(defaultMetadata, attribute, metadata);
		}

		for (ChildNode field : items) {
			field.fireChanged();
		}

		for (RamlNode n : getChildNodes()) {
			n.applyAllMetadata();
		}
	}

	public void applyMetadata(RamlMetadata2 defaultMetadata, RamlAttribute attr, RamlMetadata2 metadata) {
		// The key attribute and attributes without metadata are skipped, omitted ones are only
		// logged, and the rest are bound with the root's advanced flag.
		if ((defaultMetadata == null || !defaultMetadata.getName().equals(attr.getName())) && metadata != null) {
			if (isOmitted(attr, metadata)){
				log.debug(strings[38] + metadata.getLabel() + strings[37] + metadata.getName() + strings[39]);
				return;
			}

			NodeBase.bindMetadata(attr, metadata, getRoot().isAdvanced());
		}
	}

	@Override
	protected boolean isEditable() {
		// Walks up to the root, so only the root's own flag is effective; isAdvanced works the
		// same way.
		RamlNode parent = (RamlNode)getParent();
		return parent == null ? super.isEditable() : parent.isEditable();
	}

	@Override
	protected boolean isAdvanced() {
		RamlNode parent = (RamlNode)getParent();
		return parent == null ? super.isAdvanced() : parent.isAdvanced();
	}

	public List<RamlObject> export(RamlObject root) {
		// Resolves the cross references first, so linked values are present. A new object then
		// receives the exportable attributes, field elements, title, all properties except one,
		// and the version. Children are exported with this new object as the source of their
		// document.
		List<RamlObject> nodeList = new ArrayList<RamlObject>();
		linkReferences(); 
		linkReferenceFields();
		RamlObject copy = new RamlObject(getDistName(), getClassName(), root.getDocument());

		RamlMetadata2 meta = null;
		RamlMetadata2 defaultMetadata = getMetadata().getKeyMetadata();

		List<RamlAttribute> attributes = element.getAttributes();
		for (int i = 0; i < attributes.size(); i++) {
			RamlAttribute attr = attributes.get(i);				
			meta = findMetadata(attr.getName());

			// Same filter as applyMetadata plus hidden or internal metadata; only
			// single-occurrence attributes are copied.
			if ((defaultMetadata == null || !defaultMetadata.getName().equals(attr.getName())) 
					&& meta != null) {
				if (isOmitted(attr, meta)) {
					log.debug(strings[28] + meta.getLabel() + strings[27] + meta.getName() + strings[32]);
					continue;
				}

				if (meta.isHidden() || meta.isInternal()) {
					log.debug(strings[33] + meta.getLabel() + strings[31] + meta.getName() + strings[29]);
					continue;
				}

				if (meta.getMaxOccurs() == 1) {
					// For RangeValue2 types with a non-empty value, the attribute's value is set
					// to its raw value before it is added.
					if (!"".equals(attr.getValue()) && meta.getValueType() instanceof RangeValue2) {
						attr.setValue(attr.getRawValue());
					}
					copy.addAttribute(attr);	
				}
			}
		}

		for(ChildNode field : items) {
			RamlElement entry = field.toElement();
			if (entry != null) {
				copy.addElement(entry);
			}
		}

		copy.setTitle(getTitle());

		List<String> propertyNames = element.getPropertyNames();
		for (int j = 0; j < propertyNames.size(); j++) {
			String propertyName = propertyNames.get(j);
			if (!propertyName.equals(strings[30])) {
				copy.setProperty(propertyName, element.getProperty(propertyName));				
			}
		}

		copy.setVersion(getVersion());
		exportChildren(nodeList, copy);
		return nodeList;
	}

	/**
	 * An empty or null value is omitted unless mandatory. A non-empty value is kept only when it
	 * is mandatory or isDefaultValue accepts it; for example, an optional attribute holding "5" is
	 * omitted unless isDefaultValue returns true for it.
	 */
	protected boolean isOmitted(RamlAttribute attr, RamlMetadata2 meta) {
		String v = attr.getValue();
		if (v == null || "".equals(v)) {
			return !meta.isMandatory();
		} else {
			return !(meta.isMandatory() || meta.isDefaultValue(attr));
		}
	}

	public List<RamlNode> getChildNodes() {
		return children;
	}

	public void sortChildren() {
		Collections.sort(children);
	}

	protected void exportChildren(List<RamlObject> targetList, RamlObject source) {
		// A snapshot of the children is iterated, so changes to the child list during export do
		// not affect which children are visited.
		List<RamlNode> tl = new ArrayList<RamlNode>();
		tl.addAll(getChildNodes());
		for (RamlNode n : tl) {
			targetList.addAll(n.export(source));
		}
	}

	public String getDistName() {
		// Computed on every call from the parent chain, so a rename is reflected immediately
		// without updating stored names.
		RamlNode p = (RamlNode)getParent();
		if (p == null) {
			return getClassName() + "" + getName();
		}

		return p.getDistName() + "" + getClassName() + "" + getName();
	}

	@Override
	public String toString() {
		List<RamlNode> children = getChildNodes();
		return getDisplayName() + " " + (children == null ? strings[16] : children);
	}

	public EditNode addChild(String key) {
		// A key naming a declared child class creates a child node; any other key becomes a field
		// built from the metadata found under that key.
		RamlMetadata2 meta = findMetadata(key);

		if (hasMetadataKey(key)) {
			return createChildNode(key);
		}

		ChildNode targetnode = addMetadataField(meta);
		return targetnode;
	}

	private void syncSingleValue() {
		// When at most one instance of this class is allowed and the key is numeric, the name
		// becomes the key's lower bound; setValue reduces that text to an integer string.
		if (getMaxChildCount() == 1) {
			RamlMetadata2 primaryMetadata = findPrimaryMetadata();
			if (primaryMetadata != null && primaryMetadata.isNumeric()) {
				RangeValue2 rv = (RangeValue2)(primaryMetadata.getValueType());
				setValue("" + rv.getLowerBound().getValue());
			} 
		}
	}

	public RamlMetadata2 findPrimaryMetadata() {
		// Returns the first key metadata in sorted metadata order, or null.
		for (RamlMetadata2 temp : getMetadataList()) {
			if (temp.isKey()) {
				return temp;
			}
		}

		return null;
	}

	protected void linkReferenceFields() {
		// Counterpart of linkReferences for multi-valued or structured metadata. When a same-named
		// node of the referenced class exists, this node's field (created if missing) receives
		// entries copied from that node's referenced field.
		for (RamlMetadata2 meta : getMetadataList()) {
			if (meta.hasCrossReference()) {
				if (!meta.isSimple() || meta.getMaxOccurs() > 1) {
					ChildNode targetnode = getField(meta.getName());
					CrossReference crossreference = meta.getCrossReference();

					RamlNode sibling = getRoot().findDescendant(crossreference.getClassName(), getName());
					if (sibling != null) {
						if (targetnode == null) {
							targetnode = createField(null, meta);
							items.add(targetnode);
							sortFields(items);	
						}
						copyBindings(targetnode, sibling.getField(crossreference.getAttributeName()));
					}
				}
			}
		}
	}

	@Override
	public void createMandatoryChildren() {
		// Adds a field with one initial entry for each mandatory, visible, non-internal metadata
		// that is multi-valued or structured and has no field yet.
		for (RamlMetadata2 x : (List<RamlMetadata2>)(List)getMetadata().getMetadataList()) {
			if (((x.getMaxOccurs() > 1 || !x.isSimple()) && !x.isInternal() && !x.isHidden())) {
				if (x.isMandatory() && getField(x.getName()) == null) {
					ChildNode targetnode = createField(null, x);
					targetnode.addChild(x.getName(), true);
					items.add(targetnode);
					sortFields(items);
				}
			}
		}
	}

	private boolean hasMetadataKey(String key) {
		// Decides between creating a child node and creating a field in addChild and addItem.
		for (ChildDefinition definition : (List<ChildDefinition>)(List)getMetadata().getChildDefinitions()) {
			if (definition.getClassName().equals(key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<EditNode> getChildren() {
		// A new list with the nodes first and the fields after them.
		List<EditNode> targetnodes = new ArrayList<EditNode>(getChildNodes());
		targetnodes.addAll(getFields());
		return targetnodes;
	}

	public List<ChildNode> getFields() {
		return items;
	}

	@Override
	public String getDescription() {
		String description = null;
		if (getMetadata().getDocumentation() != null) {
			description = getMetadata().getDocumentation().getText();
		}
		return description;
	}

	@Override
	public String getDisplayName() {
		return getClassName() + "" + getName();
	}

	@Override
	public void removeChild(EditNode targetnode) {
		if (targetnode instanceof RamlNode) {
			RamlNode n = (RamlNode)targetnode;
			removeChildNode(n);
			return;
		}
		element.removeElement(((ChildNode)targetnode).getMetadata().getName());
		items.remove(targetnode);
		sortFields(items);
	}

	public void removeChildNode(RamlNode peer) {
		// Removes the child's object from the document and from children, then removes its
		// descendants the same way.
		if (children.contains(peer)) {
			element.getDocument().removeObject(peer.getObject());
			children.remove(peer);
			Collections.sort(children);
			List<RamlNode> merging = peer.getChildNodes();
			// Runs back to front so that each removal does not shift the indices still to be
			// visited.
			for (int i = merging.size() - 1; i >= 0; i--) {
				RamlNode child = merging.get(i);
				peer.removeChildNode(child);
			}
		} else {
			// no identical instance: remove the child that has the same name
			for (int i = 0; i < children.size(); i++) {
				RamlNode child = children.get(i);
				if (child.getName().equals(peer.getName())) {
					element.getDocument().removeObject(child.getObject());
					children.remove(i);
					Collections.sort(children);
					List<RamlNode> nState = child.getChildNodes();
					for (int j = nState.size() - 1; j >= 0; j--) {
						RamlNode c = nState.get(j);
						peer.removeChildNode(c);
					}
					return;
				}
			}
		}
	}

	public void addChildNode(RamlNode r) {
		r.setParent(this);
		children.add(r);
		Collections.sort(children);
	}

	@Override
	public List<RamlMetadata2> getMetadataList() {
		// Sorts the list returned by the lookup in place before returning it.
		List l = getMetadata().getMetadataList();
		Collections.sort(l);
		return l;

	}

	@Override
	@SuppressWarnings(value = {"unchecked"})
	public <T> T getParent() {
		return (T) parent;
	}

	@Override
	public boolean canRemove() {
		if (isRoot()) {
			return false;
		}

		List<RamlNode> containerItems = parent.getChildrenByKey(getClassName());
		if (containerItems.size() <= getMetadata().getMinCount()) {
			return false;
		}

		if (isUserCreated()) {
			return true;
		}

		RamlMetadata2 meta = getMetadata().getKeyMetadata();
		if (meta != null && meta.isReadOnly()) {
			return false;
		}

		return getRoot() != null;
	}

	private boolean isRoot() {
		return getParent() == null;
	}

	@Override
	public boolean isValid() {
		for (EditNode subnode : getChildren()) {
			if (!subnode.isValid()) return false;
		}

		// One context is reused and cleared for each metadata entry, so only the messages of the
		// current check count.
		ValidationContext validationContext = new ValidationContext("");	

		for (RamlMetadata2 m : getMetadataList()) {
			validationContext.clear();

			if (m.isKey()) {
				validateKey(validationContext);
				if (validationContext.getMessages().size() != 0) {
					return false;
				}
			} else {
				if (m.isMandatory() && m.isSimple() && !m.isInternal() && !m.isHidden() && !m.isKey()) {
					if (!m.validate(validationContext, getAttribute(m.getName()))) {
						if (getField(m.getName()) == null) {
							return false;
						} 

						if (!getField(m.getName()).isValid()) {
							return false;
						}
					}
				}
				if (m.isMandatory() && !m.isSimple() && !m.isInternal() && !m.isHidden() && !m.isKey() && 
						getField(m.getName()) == null) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean isUnresolved(RamlMetadata2 meta) {
		// Unresolved means no node of the referenced class with this node's name can be reached
		// from the root.
		if (meta.hasCrossReference()) {
			CrossReference crossreference = meta.getCrossReference();
			return getRoot().findDescendant(crossreference.getClassName(), getName()) == null;
		}

		return false;
	}

	public int getMaxChildCount() {
		// Finds this class among the parent's child definitions; the class max count wins unless
		// it is -1, in which case the definition's count applies. The result is -1 without a
		// parent or a matching definition, and canAddSibling treats -1 as unlimited.
		if (parent != null) {
			for (ChildDefinition definition : (List<ChildDefinition>)(List)parent.getMetadata().getChildDefinitions()) {
				AttributeLookup lookup = getClassMetadata(definition.getClassName());
				if (definition.getClassName().equals(getClassName())) {
					int maxc = lookup.getMaxCount();
					return (maxc == -1 ? definition.getMaxCount() : maxc);
				}
			}
		}

		return -1;
	}

	public List<EditItem> getAddableItems() {
		// Lists child classes that can still be added and whose key is absent or editable and
		// non-internal, sorted by label. Addable fields follow them, sorted the same way.
		List<EditItem> editableEntries = new ArrayList<EditItem>();
		List<ChildDefinition> nlist = (List<ChildDefinition>)(List)getMetadata().getChildDefinitions();

		for (ChildDefinition definition : nlist) {
			AttributeLookup alookup = getClassMetadata(definition.getClassName());
			if (canAddChild(definition)) {
				String description = null;
				if (alookup.getDocumentation() != null) {
					description = alookup.getDocumentation().getText();
				}
				RamlMetadata2 defaultMetadata = alookup.getKeyMetadata();
				if (defaultMetadata != null && !defaultMetadata.isReadOnly() && !defaultMetadata.isInternal()) {
					editableEntries.add(new EditItem(definition.getClassName(), description, definition.getClassName()));
				} else if (defaultMetadata == null) {
					editableEntries.add(new EditItem(definition.getClassName(), description, definition.getClassName()));
				}
			}
		}

		EditEntryComparator comparator = new EditEntryComparator(this);
		Collections.sort(editableEntries, comparator);
		List<EditItem> variables = new ArrayList<EditItem>();

		for (RamlMetadata2 meta : (List<RamlMetadata2>)(List)getMetadata().getMetadataList()) {
			if (isAddableField(meta)) {
				String description = null;
				if (meta.getDocumentation() != null) {
					description = meta.getDocumentation().getText();
				}
				variables.add(new EditItem(meta.getLabel(), description, meta.getName()));
			} 
		}
		Collections.sort(variables, comparator);
		editableEntries.addAll(variables);

		return editableEntries;

	}

	protected boolean isAddableField(RamlMetadata2 meta) {
		// A field is addable when it is not both read-only and generated, not hidden or internal,
		// is reference-typed or multi-valued, and no field exists for it yet.
		return !((meta.isReadOnly() && meta.isGenerated()) || 
				meta.isHidden() || meta.isInternal()) 
				&& (meta.getValueType() instanceof ReferenceValue || meta.getMaxOccurs() > 1)
				&& getField(meta.getName()) == null;
	}

	protected boolean canAddChild(ChildDefinition definition) {
		// A count spec string takes precedence. Otherwise the class max count applies, or the
		// definition's when the class gives -1, and -1 means unlimited; for example, max 2 with 2
		// existing instances returns false.
		List<RamlNode> list = getChildrenByKey(definition.getClassName());
		AttributeLookup lookup = getClassMetadata(definition.getClassName());
		if (lookup == null) {
			return false;
		}
		int maxCount = lookup.getMaxCount();

		String max = lookup.getMaxCountSpec();
		if (max != null) {
			return checkCount(list.size(), max);
		}

		int attrMaxCount = maxCount > -1 ? maxCount : definition.getMaxCount();
		return attrMaxCount == -1 || list.size() < attrMaxCount; 
	}

	private boolean checkCount(int listSize, String value) {
		// The mode key is chosen from FactoryMode only once and then cached in the node.
		if (cachedValue == null) {
			if (FactoryMode.isSecondaryMode()) {
				cachedValue = strings[55];
			} else {
				cachedValue = strings[56];
			}
		}

		try {
			// the spec alternates counts and mode keys; the count before the current mode key is the limit
			String[] tuples = value.split("");
			// For example, the tokens "4", modeA, "8", modeB under modeB allow adding while fewer
			// than 8 exist. A mode missing from the tokens, or a parse failure (which is logged),
			// allows the addition.
			for (int i = 1; i < tuples.length; i+=2) {
				if (cachedValue.equals(tuples[i])) {
					int max = Integer.parseInt(tuples[i-1]);
					return listSize < max;
				}
			}

			return true;
		} catch (Exception e) {
			log.error(strings[57], e);
			return true;
		}
	}


	public <T> T getChildrenByKey(String key) {
		// A new sorted list of direct children of class key; the generic return type lets callers
		// assign it without a cast.
		List<RamlNode> result = new ArrayList<RamlNode>();
		for (RamlNode child : getChildNodes()) {
			if (child.getClassName().equals(key)) {
				result.add(child);
			}
		}

		Collections.sort(result);
		return (T)result;
	}

	public <T> T findChildByElementName(String name) {
		// Matches on the backing object's dist name rather than on the computed one.
		for (RamlNode n : getChildNodes()) {
			if (n.getObject().getDistName().equals(name)) {
				return (T)n;
			}
		}

		return null;
	}

	public List<CommissioningEntry> readCommissioningEntries() {
		// Builds one entry per child of one specific field, reading a key, an editable flag, and
		// an optional description and field list from each child's attributes. The list is empty
		// when that field does not exist.
		List<CommissioningEntry> result = new ArrayList<CommissioningEntry>();
		ChildNode parent = getField(strings[15]);

		if (parent != null) {
			for (EditNode entryField : parent.getChildren()) {
				MetadataNode n = (MetadataNode)entryField;
				String key = n.getAttributeValue(strings[12]);
				boolean editable = n.getBooleanValue(strings[13]);

				String description = n.getAttributeValue(strings[11]);
				CommissioningEntry entry = new CommissioningEntry(key, editable);
				if (description != null) {
					entry.setDescription(description);
				}

				String fieldsVars = n.getAttributeValue(strings[14]);
				if (fieldsVars != null) {
					entry.setFields(fieldsVars);
				}

				result.add(entry);
			} 
		}

		return result;
	}

	public ChildNode getField(String key) {
		for (ChildNode field : items) {
			RamlMetadata2 meta = field.getMetadata();
			if (meta.getName().equals(key)) {
				return field;
			}    		
		}
		return null;
	}

	public RamlNode getRoot() {
		if (getParent() != null) {
			return ((RamlNode)getParent()).getRoot();
		}

		return this;
	}

	public String getVersion() {
		// Non-root nodes report the root object's version.
		return getParent() == null ? element.getVersion() : getRoot().getVersion();
	}

	@Override
	public EditNode copyTo(EditNode targetnode) {
		// Copies this subtree under targetnode and marks the copy as modified and user-created so
		// it can be removed again.
		RamlNode copy = new RamlNode(this, (RamlNode)targetnode);
		copyStateFrom(targetnode, copy);
		targetnode.insertChild(copy);
		copy.setModified(true);
		copy.setUserCreated(true);
		return copy;
	}

	protected void copyStateFrom(EditNode targetnode, RamlNode copy) {
		// A copy into the same parent keeps the prefix name, so it does not repeat the source's
		// name among the same siblings; elsewhere the original name is reused.
		if (!getParent().equals(targetnode)) {
			copy.setValue(getName());
		}
	}

	public boolean canAddSibling() {
		// Denied for the root and for read-only keys; otherwise the count spec, or the max child
		// count, decides in the same way as canAddChild.
		if (isRoot()) {
			return false;
		}

		int max = getMaxChildCount();
		List<RamlNode> containerItems = parent.getChildrenByKey(getClassName());
		RamlMetadata2 meta = getMetadata().getKeyMetadata();

		if (meta != null && meta.isReadOnly()) {
			return false;
		}

		String listValue = getMetadata().getMaxCountSpec();
		if (listValue != null) {
			return checkCount(containerItems.size(), listValue);
		}

		return max == -1 || containerItems.size() < max;
	}

	@Override
	public void insertChild(EditNode targetnode) {
		// Nodes are attached through addChildNode; fields are appended and their element attached
		// to the object; other kinds are ignored.
		if (targetnode instanceof RamlNode) {
			addChildNode((RamlNode)targetnode);
			return;
		}

		if (targetnode instanceof ChildNode) {
			items.add((ChildNode)targetnode);
			element.addElement(((ChildNode)targetnode).getElement());
			sortFields(items);
		}
	}

	public void addToDocument(RamlNode targetnode) {
		element.getDocument().addObject(targetnode.getObject());
	}

	private void sortFields(List<ChildNode> targetnodes) {
		Collections.sort(targetnodes, new FieldNameComparator(this));
	}

	@Override
	public int compareTo(Object o) {
		// Sorts by class name and then by name: empty names sort after non-empty ones, integer
		// names compare numerically ("2" before "10"), and other names compare lexically.
		RamlNode r = (RamlNode) o;
		if (equals(r)) {
			return 0;
		}

		String t = element.getClassName();
		if (t == null) {
			return 1;
		}

		if (r.getDisplayName() == null) {
			return -1;
		}

		int strcmp = t.compareTo(r.element.getClassName());
		if(strcmp != 0) {
			return strcmp;
		}

		if (name == null || name.trim().length() == 0) {
			if (r.name == null || r.name.length() == 0) {
				return 0;
			}

			return 1;
		}

		if ((name != null && name.trim().length() != 0) && (r.name == null || r.name.length() == 0)) {
			return -1;
		} else {
			try {
				int i = Integer.parseInt(name);
				int j = Integer.parseInt(r.name);
				return i - j;
			} catch (Exception e) {
				return name.compareTo(r.name);
			}
		}
	}

	public void createMinimumChildren() {
		// Tops each child class up to its minimum; for example, a minimum of 3 with 1 existing
		// creates 2 default children, because the list size is read from a separate snapshot.
		List<ChildDefinition> list = (List<ChildDefinition>)(List)getMetadata().getChildDefinitions();
		for (ChildDefinition ra : list) {
			AttributeLookup lookup = getClassMetadata(ra.getClassName());
			if (lookup != null) {
				List<RamlNode> children = getChildrenByKey(lookup.getClassName());
				if (isAutoCreateAllowed(lookup)) {
					int min = lookup.getMinCount();
					if (min > 0 && min > children.size()) {
						for (int i = 0; i < min - children.size(); i++) {
							createDefaultChild(lookup.getClassName());
						}
					}
				}
			}
		}
	}

	protected void createDefaultChild(String key) {
		// Default children start with an empty name and are marked user-created, which canRemove
		// accepts once the minimum count allows removal.
		RamlNode targetnode = (RamlNode) createChild(key, "");
		targetnode.setUserCreated(true);    	
	}

	public boolean isAutoCreateAllowed(AttributeLookup attributelookup) {
		return true;
	}

	public boolean isVisible() {
		// Hides the node when its dist name contains one marker or its class name contains any of
		// several others; one marker comes from the message bundle and one from VisibilityRules.
		return !getDistName().contains(strings[26]) && !getClassName().contains(strings[25]) &&
				!getClassName().contains(messages.getString(strings[20])) &&
				!getClassName().contains(strings[23]) && !getClassName().contains(strings[22]) &&
				!getClassName().contains(strings[24]) && !getClassName().contains(strings[19]) &&
				!getClassName().contains(strings[21]) && !getClassName().contains(VisibilityRules.HIDDEN_TYPE);
	}

	public EditNode addItem(String itemKey, boolean isUserCreated) {
		// Works like addChild, but a new field also receives one initial entry, and the
		// user-created flag is set on both that entry and the returned node.
		EditNode targetnode = null;
		RamlMetadata2 meta = findMetadata(itemKey);
		if (hasMetadataKey(itemKey)) {
			targetnode = createChildNode(itemKey);
		} else {
			targetnode = addMetadataField(meta);
			((ChildNode)targetnode).addChild(meta.getName()).setUserCreated(isUserCreated);
		}

		if (targetnode != null) {
			targetnode.setUserCreated(isUserCreated);
		}

		return targetnode;
	}

	public ChildNode addMetadataField(RamlMetadata2 metadata) {
		ChildNode targetnode = createField(null, metadata);
		items.add(targetnode);
		sortFields(items);
		return targetnode;
	}

	public RamlNode createChildNode(String key) {
		// resolveDistName lets subclasses rewrite the generated dist name. createNode sets the
		// parent before refresh, which needs the root to read the flags.
		String nodeType = resolveDistName(key, getDistName() + "" + key + "");

		RamlNode n = createNode(createObject(nodeType, key, element.getDocument()));
		n.refresh();
		n.syncSingleValue();
		children.add(n);
		Collections.sort(children);
		return n;
	}

	protected String resolveDistName(String key, String value) {
		return value;
	}

	protected RamlNode createNode(RamlObject r) {
		return wrapNode(r);
	}

	private RamlObject createObject(String nodeValue, String nodeId, RamlElement2 r2) {
		return new RamlObject(nodeValue, nodeId, r2);
	}

	public void copyAttributesFrom(EditNode item) {
		// Copies user values of simple single-valued attributes from item. Missing auto-created
		// attributes are first created empty on item, and key, generated, derived and read-only
		// values are never copied.
		List<RamlMetadata2> metadata = (List<RamlMetadata2>)(List)item.getMetadataList();
		for (RamlMetadata2 meta : metadata) {
			if (meta.isSimple() && meta.getMaxOccurs() == 1) {
				RamlAttribute attribute = getOrCreateAttribute(item, meta);
				if (attribute != null) {
					copyAttribute(meta, attribute);
				}
			}
		}
	} 

	private RamlAttribute getOrCreateAttribute(EditNode item, RamlMetadata2 meta) {
		RamlAttribute attribute = item.getAttribute(meta.getName());
		if (attribute == null && meta.isAutoCreated()) {
			attribute = new RamlAttribute(meta.getName(), "");
			if (item instanceof RamlNode) {
				RamlNode n = (RamlNode)item;
				attribute.setOwner(n.getObject());
				n.addAttribute(attribute);
			}
		}
		return attribute;
	}

	private void copyAttribute(RamlMetadata2 meta, RamlAttribute attribute) {
		if (!meta.isKey() && !meta.isGenerated() && !meta.isDerived() && !meta.isReadOnly()) {
			setAttributeValue(attribute.getName(), attribute.getValue());
		}
	}

	@Override
	public void refreshChildren() {
		List<RamlNode> subnodes = getChildNodes();
		if (subnodes == null || subnodes.size() == 0) return;
		for (RamlNode n : subnodes) {
			n.setCaption(n.getDistName());
			n.fireChanged();
		}
	}

	@Override
	public void onAttributeChanged(RamlAttribute attribute) {
	}

	public ChildNode addCopiedField(RamlElement element) {
		// Like addField, but the field wraps a new element with the same name and values when
		// copyElement succeeds, and the original element otherwise.
		ChildNode targetnode = createCopiedField(element, findMetadata(element.getName()));
		targetnode.load();
		items.add(targetnode);
		sortFields(items);
		return targetnode;
	}

	protected ChildNode createCopiedField(RamlElement element, RamlMetadata2 metadata) {
		ChildNode targetnode = null;
		if (element != null) {
			RamlElement aux = copyElement(element);
			if (aux == null) {
				aux = element;
			}
			aux.setOwner(this.element);

			if (aux.getMetadata() != null) {
				targetnode = new ChildNode(aux, this);
			}
		} else if (element == null) {
			targetnode = new ChildNode(metadata, this);
			targetnode.getElement().setOwner(this.element);
		} 

		if (targetnode != null && this.element.getElement(targetnode.getElement().getName()) == null) {
			this.element.addElement(targetnode.getElement());
		}

		return targetnode;
	}

	public RamlElement copyElement(RamlElement element) {
		// Instantiates the element's runtime class through its no-argument constructor and carries
		// over the name and values; when that fails, it logs at debug level and returns null.
		try {
			RamlElement e = element.getClass().newInstance();
			e.setName(element.getName());
			Iterator iterator = element.getValues().iterator();
			while (iterator.hasNext()) {
				e.add(iterator.next());
			}
			return e;
		} catch (Exception ex) {
			Logger l = Logger.getLogger(this.getClass());
			l.debug(strings[58], ex);
		}

		return null;
	}

	public RamlObject getModel() {
		return element;
	}

	public void normalizeChildren() {
		// Each child normalizes itself and then its own children, depth-first.
		for (RamlNode n : getChildNodes()) {
			n.normalize();
			n.normalizeChildren();
		}
	}

	public void normalize() {
		// For each declared child class, instances whose id lies outside the key range are
		// removed. Except for one class, missing instances are then created and the key metadata
		// is reset. Children are re-sorted at the end.
		List<String> metadataKeys = collectMetadataNames();
		Iterator<String> it = metadataKeys.iterator();
		while (it.hasNext()) {			
			String key = it.next();
			AttributeLookup lookup = getClassMetadata(key);
			removeOutOfRange(key);
			if (!key.equals(strings[36])) {
				createMissingChildren(lookup, key);
				resetKeyMetadata(lookup);		
			}
		}

		Collections.sort(children);
	}

	protected List<String> collectInstanceIds(String key) {
		// Collects the instance ids of the object's direct children of class key.
		List<String> keys = new ArrayList<String>();
		List<RamlObject> l = element.getChildren(1);

		for(int i = 0, limit = l.size(); i < limit; i++) {
			RamlObject r = l.get(i);
			if (key.equals(r.getClassName())) {
				keys.add(r.getInstanceId());
			}
		}

		return keys;
	}

	protected void removeOutOfRange(String key) {
		// isInRange receives the id first and the class second; ids that are not integers and
		// classes lacking both key bounds count as out of range, so their nodes are removed.
		List<String> keyValues = collectInstanceIds(key);
		for (String value : keyValues) {
			if (!isInRange(value, key)){
				RamlNode target = findChild(key, value);
				if (target != null) {
					removeChildNode(target);
				}
			}
		}
	}

	protected boolean isInRange(String key, String value) {
		// For example, with key bounds 1..3, the id "2" is in range, while "4" and "x" are not.
		int[] bounds = getRange(value);
		if (bounds != null && NumberValidator.isInteger(key)) {
			return Integer.parseInt(key) >= bounds[0] && Integer.parseInt(key) <= bounds[1];
		}
		return false;
	}

	protected int[] getRange(String value) {
		// Returns the key's min and max for the class, truncated to int, or null unless both
		// exist.
		AttributeLookup lookup = getClassMetadata(value);
		RamlMetadata2 metadata = lookup.getKeyMetadata();
		Double min = metadata.getMinValue();
		Double max = metadata.getMaxValue();

		if (min != null && max != null) {
			return new int[]{min.intValue(), max.intValue()};
		}
		return null;
	}

	private RamlNode findChild(String key, String value) {
		for (RamlNode n : getChildNodes()) {
			if (key.equals(n.getClassName()) && value.equals(n.getName())) {
				return n;
			}
		}
		return null;
	}

	protected void createMissingChildren(AttributeLookup lookup, String nodeKey) {
		// Creates one default child for each id within the bounds that is missing from the
		// object's children; for example, bounds 0..2 with only "1" present create two.
		int[] bounds = getRange(nodeKey);
		if (bounds != null) {
			List<String> keys = collectInstanceIds(nodeKey);
			for(int i = bounds[0]; i <= bounds[1]; i++) {
				if (!keys.contains(String.valueOf(i))) {
					String key = lookup.getClassName();
					createDefaultChild(key);
				}
			}
		}
	}

	protected void resetKeyMetadata(AttributeLookup lookup) {
		RamlMetadata2 meta = lookup.getKeyMetadata();
		meta.reset();
	}

}
