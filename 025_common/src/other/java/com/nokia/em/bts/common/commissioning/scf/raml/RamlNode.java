/*
 * Wraps a framework RAML node as an editable tree element. Each instance holds the underlying
 * framework node, a parent link, a sorted list of child wrappers and a sorted list of
 * InstanceContainer items built from the node's elements. Children come from the framework node
 * through loadChildNodes, or from metadata child definitions through createChild, createChildNode
 * and fillMinimum. initialize then fills required items, applies visibility, refreshes values and
 * links references down the tree. validate walks the tree checking each name against its metadata
 * name rule, and expandNodes rebuilds new framework nodes from the tree. Active, visible and
 * directory state come from the root, while the required and hidden flags are read up the parent
 * chain.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.model.CellGroup;
import com.nokia.em.bts.common.commissioning.model.NeighbourCell;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ArrayNode;
import com.nokia.em.poseidon.frameworks.raml.Container2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage.Severity;
import com.nokia.em.poseidon.frameworks.raml.RamlSection;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessages;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetaClass;
import com.nokia.em.poseidon.frameworks.raml.metadata.Reference;
import com.nokia.em.poseidon.frameworks.raml.metadata.Rule;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BoundedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumericValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StructureValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueType;
import com.nokia.em.poseidon.gui.raml.edit.AddableEntry;
import com.nokia.em.poseidon.gui.raml.edit.EditHandler;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;

/**
 * Instances order by compareTo: class name first, then instance name, compared as integers when
 * both names parse as integers.
 */
public class RamlNode extends ModelBase implements Comparable, EditHandler {
	/**
	 * Decoded texts indexed by fixed position; they serve as role values, translation keys,
	 * attribute and item names, property names and log fragments throughout the class.
	 */
	private static final String[] TEXT;

	// the texts are stored XOR-encoded and decoded once on class load
	static {
		// Entries are decoded in order, so TEXT[i] always comes from encoded[i]; the code reads
		// indices 0 to 62.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};
		TEXT = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXT[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, so the key
	 * sequence repeats every five characters; for example, the first and sixth characters use the
	 * same key. XOR is its own inverse, so applying the same routine twice returns the input.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	/**
	 * The wrapped framework node; most methods delegate to it, so it must be set by a constructor
	 * or setNode before use.
	 */
	protected com.nokia.em.poseidon.frameworks.raml.RamlNode node = null;
	protected com.nokia.em.bts.common.hwmodel.HwModel hwModel;
	/**
	 * Null only for the root; isRoot, getRoot, getPath, getLimit and the inherited flags all
	 * depend on it.
	 */
	private RamlNode parent;
	/**
	 * Child wrappers, re-sorted with Collections.sort after every add and remove, so they stay in
	 * compareTo order.
	 */
	protected final List<RamlNode> children = new ArrayList<RamlNode>();
	/**
	 * Instance name; together with the class name it forms the qualified name and this node's path
	 * segment.
	 */
	private String name = null;
	/**
	 * One container per structured or multi-valued element, kept in ItemComparator order by
	 * sortItems after each change.
	 */
	protected List<InstanceContainer> items = new ArrayList<InstanceContainer>();
	/**
	 * Copied onto the persisted node in expandNodes; each constructor starts it from a different
	 * fixed text.
	 */
	private String role;
	private static final Logger log = Logger.getLogger(RamlNode.class);
	/**
	 * Makes normalize run at most once per instance.
	 */
	private boolean initialized = false;
	/**
	 * Mode text cached lazily by checkSelection on its first call; later changes to
	 * FeatureFlags.isExtendedMode are not picked up by this instance.
	 */
	private String status;

	protected static final Translator i18n = TranslatorFactory.getInstance().getTranslator(RamlNode.class);

	/**
	 * Leaves node null, so setNode must be called before any method that delegates to it.
	 */
	public RamlNode() {
		role = TEXT[31];
		setEditHandler((EditHandler)this);
	}

	/**
	 * Builds the items right away from the node's elements. The parent is not set here; wrapNode
	 * sets it afterwards.
	 */
	public RamlNode(com.nokia.em.poseidon.frameworks.raml.RamlNode node, String name) {
		this.node = node;		
		this.name = name;		
		role = TEXT[62];
		buildItems();
		setEditHandler((EditHandler)this);
		setAutoFlag(node);
	}

	/**
	 * Unlike the two-argument constructor, this one does not call buildItems, so items stay empty
	 * until something adds them.
	 */
	public RamlNode(com.nokia.em.poseidon.frameworks.raml.RamlNode node, RamlNode parent, String name) {
		this.node = node;
		this.parent = parent;
		this.name = name;
		role = TEXT[57];
		setEditHandler((EditHandler)this);
		setAutoFlag(node);		
	}

	/**
	 * Only ever sets the boolean property to true when the distName contains the fixed text; it
	 * never clears it.
	 */
	private void setAutoFlag(com.nokia.em.poseidon.frameworks.raml.RamlNode node) {
		if (node.getDistName().indexOf(TEXT[10]) >= 0) {
			node.setProperty(TEXT[11], Boolean.valueOf(true));
		}
	}

	/**
	 * Copy constructor that cloneItem calls by reflection, with the runtime class as the first
	 * parameter type. A subclass must declare a matching (OwnClass, RamlNode) constructor or
	 * cloning fails.
	 */
	public RamlNode(RamlNode original, RamlNode p) {
		super();		
		role = TEXT[12];
		parent = p;
		name = defaultNameSuffix();
		// The new framework node's path joins the parent's path, the original's class name and the
		// suffix from defaultNameSuffix, in the original's section.
		node = newNode((parent == null ? getKey() : parent.getPath()) + "" + original.getKey() + "" + name, 
				original.getKey(), original.getNode().getSection());
		// Copies only single-valued simple attributes. Key values and required read-only
		// non-configurable values are cleared, automatic ones get a fixed text, and all others
		// take the original's value.
		for(Rule r : original.getRules()){
			if(r.isSimple() && r.getMaxOccurs() == 1){
				com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute = original.getAttribute(r.getName()); 
				if(attribute != null){
					if(r.isKey()) {
						setAttributeValue(r.getName(), "");
						continue;
					}
					if(r.isRequired() && r.isReadOnly() && r.isSimple() && ! ((ValueSet)r.getValues()).isConfigurable()) {
						setAttributeValue(attribute.getName(), "");
						continue;
					}					
					if (r.isAutomatic()) {
						setAttributeValue(attribute.getName(), TEXT[13]);
					} else {
						setAttributeValue(attribute.getName(), attribute.getValue());
					}
				}
			}
		}
		// Each child clones itself under this copy; cloneItem also attaches the clone through
		// addEntry.
		for(RamlNode n : original.getChildren()){
			n.cloneItem(this);
		}
		// Each copied container's entry is added to the new framework node's elements.
		for (InstanceContainer item : original.getItems()) {
			InstanceContainer copy = (InstanceContainer) item.copyFor(this);
			node.addElement(copy.getEntry());
		}
		// The flags are applied after the attribute values, because setReadonlyState and
		// setVisibleState call refreshValues, which applies the rules to the values already
		// copied.
		setReadonlyState(original.isRequiredFlag());
		setVisibleState(original.isHidden());
		setActive(original.isActive());
		setVisible(original.isVisible());
		setEditHandler((EditHandler)this);
	} 

	/**
	 * Base copies get an empty name; subclasses override this to give copies their own name.
	 */
	protected String defaultNameSuffix() {
		return "";
	}

	/**
	 * Runs the framework node's own validation, unlike validate, which checks only the name rule
	 * here and recurses through the wrappers.
	 */
	public void collectValidation(ValidationMessages messages) {
		getNode().validate(messages);					
	}

	/**
	 * Checks this node's name against its metadata name rule, then recurses into the children.
	 * When there is no name rule it returns before the recursion, so the children of such a node
	 * are not checked from here.
	 */
	public void validate(ValidationMessages messages) {
		Rule rule = getNode().getMetadata().getNameRule();
		if (rule == null) {
			return;
		}

		if (getName() == null || getName().isEmpty()) {
			RamlMessage message = new RamlMessage(Severity.ERROR);
			message.setAttributeName(rule.getName());

			message.setDistName(getNode().getDistName());
			message.setDirectory(getNode().getDirectory());
			message.setTitle(i18n.getText(TEXT[26]));
			Object[] arguments = {
					rule.getName(), rule.getDisplayName()
			};
			message.setText(MessageFormat.format(i18n.getText(TEXT[23]), arguments));
			messages.add(message);
			message.setNode(getNode());
		} else if (rule.isSimple() && ! rule.isAutomatic()) {
			boolean valid = true;
			ValueSet values = (ValueSet) rule.getValues();
			String appendix = "";
			// Two value types are handled as numeric bounds; their minimum and maximum are parsed
			// from their string forms.
			if (values.getType().equals(TEXT[25]) || values.getType().equals(TEXT[28])) {
				BoundedValue bounds = (BoundedValue) values;
				double lowerBound = Double.parseDouble(bounds.getMinimum().toString());
				double upperBound = Double.parseDouble(bounds.getMaximum().toString());
				double myName = 0;
				try {
					// A non-numeric name prints a stack trace and leaves myName at 0, so it is
					// tested as 0. With bounds 1 to 10 it fails, and with bounds 0 to 10 it
					// passes.
					myName = Double.parseDouble(getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ( myName > upperBound || myName < lowerBound) {
					valid = false;
					appendix = buildBoundsMessage(
							toNumberString(lowerBound), 
							toNumberString(upperBound));					
				}				
			} else  if (values.getType().equals(TEXT[24])) {
				RangeValue range = (RangeValue) values;
				int colonLength = range.getLength();
				double res1;
				double res2;
				if (colonLength == -1) {
					res1 = range.getMinLength();
					res2 = range.getMaxLength();
				} else {
					res2 = res1 = colonLength;
				}

				// With lengths 1 to 8, the name "abcdefghi" has 9 characters and is reported with
				// the range text as the appendix.
				if (getName().length() > res2 || getName().length() < res1) {
					valid = false;
					appendix = buildRangeMessage(res1, res2);
				}
			}
			// A single error message is produced per node, carrying the rule name, its display
			// name, the offending name and the bounds or range appendix.
			if (!valid) {
				com.nokia.em.poseidon.frameworks.raml.RamlNode node = this.getNode();
				RamlMessage message = new RamlMessage(Severity.ERROR);
				message.setAttributeName(rule.getName());
				message.setDistName(node.getDistName());
				message.setDirectory(node.getDirectory());
				message.setTitle(i18n.getText(TEXT[29]));
				Object[] arguments = {
						rule.getName(), rule.getDisplayName(), this.getName(), appendix
				};
				message.setText(MessageFormat.format(i18n.getText(TEXT[27]), arguments));
				messages.add(message);
				message.setNode(node);
			}
		}
		List<RamlNode> list = getChildren();
		for (RamlNode n : list) {
			n.validate(messages);
		}
	}

	/**
	 * Whole values print without a fraction, for example 5.0 gives "5" and 2.5 gives "2.5".
	 */
	public static String toNumberString(double n) {
		double r = Math.round(n);  
		if (r - n == 0) {
			return String.valueOf((long)n);
		} else {
			return String.valueOf(n);
		}
	}

	/**
	 * A null bound is replaced by a translated placeholder, but validate here always passes
	 * non-null strings.
	 */
	private String buildBoundsMessage(Object lower, Object upper) {
		StringBuilder sb = new StringBuilder();
		sb.append(i18n.getText(TEXT[39]));
		sb.append(" ");
		sb.append(lower == null ? i18n.getText(TEXT[37]) : lower);
		sb.append(TEXT[36]);
		sb.append(i18n.getText(TEXT[35]));
		sb.append(" ");
		sb.append(upper == null ? i18n.getText(TEXT[38]) : upper);
		return sb.toString();
	}

	/**
	 * Joins translated words with single spaces around the two limits, giving lower, then a word
	 * pair, then upper.
	 */
	private String buildRangeMessage(Object one, Object upper) {
		StringBuilder sb = new StringBuilder();
		sb.append(i18n.getText(TEXT[33]));
		sb.append(" ");
		sb.append(one);
		sb.append(" ");
		sb.append(i18n.getText(TEXT[32]));
		sb.append(" ");
		sb.append(i18n.getText(TEXT[34]));
		sb.append(" ");
		sb.append(upper);
		return sb.toString();
	}

	/**
	 * Expects the attribute to exist, since the result of getAttribute is dereferenced directly.
	 */
	public String getLabel(String key) {
		return getAttribute(key).getRule().getDisplayName();
	}

	/**
	 * Returns the display name of field key within the structure-valued item group. Returns null
	 * when that item is missing or its values are not a structure.
	 */
	public String getAttributeValue(String group, String key) {
		InstanceContainer container = findItem(group);
		if (container != null) {
			ValueType values = (ValueType)container.getEntryRule().getValues();
			if (values instanceof StructureValue) {
				Rule entry = ((StructureValue)values).getField(key); 
				return entry.getDisplayName();
			}
		}

		return null;
	}

	/**
	 * Removes attributes that have no metadata rule, prunes the elements, then normalizes the
	 * children. The lists are copied first because the removals change the node's own lists while
	 * the loops run.
	 */
	public void normalize() {
		if(initialized) {
			return;
		}
		List<com.nokia.em.poseidon.frameworks.raml.RamlAttribute> attributes = new ArrayList<com.nokia.em.poseidon.frameworks.raml.RamlAttribute>(node.getAttributes());
		for(int i = 0; i < attributes.size(); i++){
			com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute = attributes.get(i);
			if(! isMetaDefined(attribute)){
				node.removeAttribute(attribute.getName());
			}
		}
		List<RamlElement> elements = new ArrayList<RamlElement>(node.getElements());
		for(int i = 0; i < elements.size(); i++){
			pruneInvalidEntries(elements.get(i));
		}
		List<RamlNode> list = getChildren();
		for(RamlNode n : list){
			n.normalize();
		}
		initialized = true;
	}

	/**
	 * False when the node has no metadata, so normalize then strips every attribute of such a
	 * node.
	 */
	private boolean isMetaDefined(com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute) {
		MetaClass meta = node.getMetadata();
		return 
				meta != null && meta.getRule(attribute.getName()) != null;
	}

	/**
	 * A non-structure element with no values is removed. An ArrayNode without a rule is removed. A
	 * Container2 without a rule or without items is removed; otherwise each item loses the
	 * attributes that are not fields of the container's structure.
	 */
	private void pruneInvalidEntries(RamlElement element) {
		if(element.getRule() != null){
			if( ! (element.getRule().getValues() instanceof StructureValue) ) {
				if( element.getValues().size() == 0) {
					node.removeElement(element.getName());
				}
			}
		}
		if (element instanceof ArrayNode) {
			if (element.getRule() == null) {
				node.removeElement(element.getName());
				return;
			}
		}
		if (element instanceof Container2) {
			Container2 container = (Container2) element;
			List<RamlItem> items = container.getItems();
			if (container.getRule() == null || items.size() == 0) {
				node.removeElement(container.getName());
				return;
			}			
			// The cast assumes any container that has a rule carries structure values.
			StructureValue metaValues = (StructureValue) container.getRule().getValues();
			for (int i = 0; i < items.size(); i++) {
				RamlItem item = items.get(i);
				List<com.nokia.em.poseidon.frameworks.raml.RamlAttribute> attributes = new ArrayList<com.nokia.em.poseidon.frameworks.raml.RamlAttribute>(item.getAttributes());
				for (int j = 0; j < attributes.size(); j++) {
					com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute = attributes.get(j);
					Rule value = metaValues.getField(attribute.getName());
					if (value == null) {
						item.removeAttribute(attribute.getName());
					}
				}
			}
		}
	}

	@Override
	public void setReadonlyState(boolean requiredFlag) {
		// The values are refreshed so the rules are reapplied to the whole subtree under the new
		// read-only state.
		super.setReadonlyState(requiredFlag);
		refreshValues();
	}

	@Override
	public void setVisibleState(boolean hidden) {
		// The values are refreshed so the rules are reapplied to the whole subtree under the new
		// hidden state.
		super.setVisibleState(hidden);
		refreshValues();
	}

	@Override
	public RamlMessage validateValue(Rule rule, String value) {
		// Stack index 0 is getStackTrace and index 1 is this method, so index 2 names the method
		// that called validateValue.
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		RamlNode parent = (RamlNode) getParent();  
		// Key values are checked for duplicates among the parent's children, normalized first
		// because hasDuplicate compares names exactly. A root node, or an empty or null value,
		// skips this check.
		if (rule.isKey() && value != null && ! value.isEmpty() && parent != null) { 
			if (parent.hasDuplicate(rule.getOwner().getClassName(), StringUtil.normalize(value), this)) {
				RamlMessage message = RamlMessage.createError();
				message.setTitle(TEXT[52]);
				message.setText(TEXT[55]);  
				return message;
			}
		}
		// The nested check runs only when both the rule name and the calling method name match
		// fixed texts; everything else falls through to the inherited validation.
		if (TEXT[54].equals(rule.getName()) && TEXT[53].equals(methodName)) {
			return validateNested(parent, value);			
		}
		return super.validateValue(rule, value);
	}

	/**
	 * Base hook that always reports valid; subclasses override it for the nested check.
	 */
	protected RamlMessage validateNested(RamlNode parent, String value) {
		return RamlMessage.createValid();	
	}

	protected String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Returns true if a child other than current has the given key and name.
	 */
	public boolean hasDuplicate(String extId, String name, RamlNode current) {
		// current is excluded by equals, and a match needs both the same name and the same class
		// name.
		for (RamlNode child : getChildren()) {
			if (! current.equals(child)) {
				if (child.getName().equals(name) && child.getKey().equals(extId)) {
					return true; 
				}					
			}
		}
		return false;
	}

	@Override
	public void setValue(Rule rule, String value) {
		// A key rule renames the node instead of writing an attribute. An unchanged value returns
		// early and avoids rewriting paths and refreshing.
		if (rule.isKey()) {
			if (getName().equals(value)) {
				return;
			}
			setName(value);
			refresh();
			return;
		}
		super.setValue(rule, value);
	}

	/**
	 * Resolve referral rules within the siblings of this node
	 */
	protected void linkReferences() {
		if (parent == null) {
			return;
		}
		for (Rule assignee : getRules()) {
			if (assignee.isReference()) {
				Reference reference = assignee.getReference();				
				// The target is searched from the root by class name and by this node's own name,
				// so only a node sharing this name can satisfy the reference.
				RamlNode referred = getRoot().findDescendant(reference.getClassName(), name);
				if (referred != null) {
					Rule assigner = referred.getRule(assignee.getName());
					String value = referred.getValue(reference.getAttributeName());  
					// The value is copied only for simple rules with a non-null value whose value
					// types match; otherwise the attribute keeps its current value.
					if (assigner.isSimple() && value != null) {
						ValueSet assignerValues = (ValueSet) assigner.getValues();
						ValueSet assigneeValues = (ValueSet) assignee.getValues();
						if (assignerValues.getType().equals(assigneeValues.getType())) {
							setValue(assignee, value);
							log.debug(TEXT[60] + getQualifiedName() + TEXT[59] + assignee.getName() + TEXT[58] + referred.getQualifiedName());
						}
					}
				}
			}
		}
	}

	/**
	 * Reuses the target property with the same qualified name, or creates a new entry from the
	 * target's child key, then copies each source property onto it.
	 */
	public void copyProperties(InstanceContainer target, InstanceContainer source) {
		for (RamlProperty property : source.getProperties()) {
			RamlProperty targetProp = target.findProperty(property.getQualifiedName());
			if (targetProp == null) {
				targetProp = (RamlProperty) target.createEntry(target.getChildKey());
			}
			targetProp.copyFrom(property);
		}		
	}

	/**
	 * Finds a direct or indirect child of the given key with the given name.
	 */
	public RamlNode findDescendant(String referenced, String key) {
		// Depth-first search that descends only through children of the given class, so a match
		// under a child of another class is never reached.
		for (RamlNode sibling : (List<RamlNode>) getChildrenNamed(referenced)) {
			if (sibling.getName().equals(key)) {
				return sibling;
			}
			RamlNode inherit = sibling.findDescendant(referenced, key);
			if (inherit != null) {
				return inherit;
			}
		}
		return null;
	}

	/**
	 * Returns the parent's item with the given name, if any.
	 */
	protected InstanceContainer findInheritedItem(String key) {
		// A linear scan of the parent's items by qualified name; a root node always gets null.
		if (parent != null) {
			for (InstanceContainer container : parent.getItems()) {
				if (container.getQualifiedName().equals(key)) {
					return container;
				}
			}		
		}
		return null;
	}

	/**
	 * Skips elements without a rule, obsolete ones and optional empty ones. createItem returns
	 * null for hidden rules, and those are left out. The items are sorted once at the end.
	 */
	protected void buildItems() {
		List<RamlElement> original = node.getElements();       
		for(int i = 0; i < original.size(); i++){
			RamlElement entry = original.get(i);
			Rule rule = entry.getRule();
			if(rule != null && !rule.isObsolete() && ! isSkipped(entry, rule)){
				InstanceContainer item = createItem(entry, entry.getRule());
				if (item != null) {
					item.build();
					items.add(item);
				}					
			}
		}
		sortItems(items);
	}

	/**
	 * Returns true if it should not include this element with RAML default value
	 */
	protected boolean isSkipped(RamlElement entry, Rule rule) {
		// For example, an optional rule whose element has no values is skipped, while a required
		// rule with no values still gets an item.
		return rule.isOptional() && entry.getValues().isEmpty();
	}
	
	public InstanceContainer addItem(RamlElement entry) {		
		// Uses the metadata rule for the element's name rather than the rule already attached to
		// the element.
		InstanceContainer item = createItem(entry, getRule(entry.getName()));
		item.build();
		items.add(item);
		sortItems(items);
		return item;
	}

	/**
	 * With a null entry, an empty container is built from the rule. With an entry, the entry is
	 * attached to this node, and a hidden rule yields null. The entry is added to the framework
	 * node only when the node holds no element of that name, which avoids duplicates.
	 */
	protected InstanceContainer createItem(RamlElement entry, Rule rule) {
		InstanceContainer item = null;
		if (entry != null) {
			entry.setNode(node);
		}
		if(entry == null) {					
			item = new InstanceContainer(rule, this);
			item.getEntry().setNode(node);
		} else if(entry.getRule() != null) {
			if (! entry.getRule().isHidden()) {
				item = new InstanceContainer(entry, this);
			} 
		}
		if (item != null && node.getElement(item.getEntry().getName()) == null) {
			node.addElement(item.getEntry()); 
		} 
		return item;
	}


	/**
	 * Returns the last part of str with the affix removed.
	 */
	public static String stripAffix(String str, String affix){
		if(str.indexOf("") == -1){
			return str.replaceFirst(affix + "", "");
		}
		return str.substring(str.lastIndexOf("")).replaceFirst("" +  affix + "", "");
	}

	public void setName(String name) { 
		// Numeric names are stored in integer form, so "3.0" and "3.7" both become "3" because
		// intValue truncates.
		if( !com.nokia.em.poseidon.util.NumberUtil.isNumber(name) || "".equals(name) ){
			this.name = name;
		} else {
			this.name = String.valueOf(new Double(name).intValue()); 
		}
		// The distName is recomputed from the path, and the descendants are refreshed, since their
		// paths contain this name.
		node.setDistName(getPath()); 
		refreshChildren();
	}

	/**
	 * Resets each descendant's distName to its current path, depth first.
	 */
	protected void refreshChildren() {
		for(RamlNode child : children) {
			child.setKey(child.getPath());
			child.refreshChildren();
		}
	}

	public void setNode(com.nokia.em.poseidon.frameworks.raml.RamlNode node) {
		this.node = node;
		// The auto flag is reapplied because the new node's distName may contain the fixed text.
		setAutoFlag(this.node);
	}

	/**
	 * @return Returns the node.
	 */
	@Override
	public com.nokia.em.poseidon.frameworks.raml.RamlNode getNode() {
		return node;
	}

	public void setHwModel(com.nokia.em.bts.common.hwmodel.HwModel model) {
		this.hwModel = model;
	}
	
	public com.nokia.em.bts.common.hwmodel.HwModel getHwModel() {
		return hwModel;
	}

	@Override
	protected void addAttribute(com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute){ 
		getNode().addAttribute(attribute); 
	}

	@Override
	public com.nokia.em.poseidon.frameworks.raml.RamlAttribute getAttribute(String name) {
		return node.getAttribute(name);
	}

	public RamlElement getElement(String name) {
		return node.getElement(name);
	}

	public void loadChildNodes(){
		// Only direct child nodes (depth 1) are wrapped, and only when their class has metadata
		// and is listed among this node's child definitions. Each wrapped child loads its own
		// children recursively.
		List<com.nokia.em.poseidon.frameworks.raml.RamlNode> entries = node.getNodes(1);
		List<String> names = getMetadataNames();
		for(int i = 0; i < entries.size(); i++){
			com.nokia.em.poseidon.frameworks.raml.RamlNode childNode = entries.get(i);
			if (getMetadataEntry(childNode.getClassName()) != null && names.contains(childNode.getClassName())) {
				RamlNode child = wrapNode(childNode);
				children.add(child);
				child.loadChildNodes();
			}			
		}		
		Collections.sort(children);
	}

	/**
	 * Returns an empty list when the metadata or its child definitions are missing.
	 */
	protected List<String> getMetadataNames() { 
		List<String> result = new ArrayList<String>();        
		if (node.getMetadata() == null || node.getMetadata().getChildDefinitions() == null) {
			return result;
		}
		for(ChildDefinition entry : (List<ChildDefinition>) node.getMetadata().getChildDefinitions()) {
			result.add(entry.getName());
		}
		return result;
	}

	public <T> T findChild(String name) {
		// Returns the first child with a matching name of any class; the unchecked cast takes the
		// type from the caller.
		for (RamlNode child : getChildren()) {
			if (child.getName().equals(name)) {
				return (T) child;
			}
		}
		return null;
	}

	/**
	 * New values are appended to the existing ArrayNode, or to a new one named after the tag; the
	 * values already present are kept.
	 */
	public void setListAttribute(String tag, List<String> values ) {
		ArrayNode entry = (ArrayNode) getElement(tag);		
		if (entry == null) {
			entry = new ArrayNode();
			entry.setName(tag);
		}
		for (String value : values) {
			entry.addValue(new com.nokia.em.poseidon.frameworks.raml.RamlAttribute(tag, value));
		}
		getNode().addElement(entry);		
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isCollection() {
		return false;
	}
	
	@Override
	public boolean isLocked() {
		return false;
	}

	public void setKey(String key) {		
		// Despite its name, this sets the framework node's distName.
		node.setDistName(key);
	}

	public String getKey() {
		// The key is the framework node's class name.
		return node.getClassName();
	}


	/**
	 * Source and directory fall back to a fixed text and to the feature default when the node has
	 * none. The child is named before initialize, since setName needs the parent that wrapNode has
	 * already set.
	 */
	public <T> T createChild(String key, String name) {
		String path = getPath() + "" + key + "" + name;
		String source = node.getSource() == null ? TEXT[56] : node.getSource();
		String directory = node.getDirectory() == null ? FeatureFlags.getDefaultDirectory() : node.getDirectory();
		com.nokia.em.poseidon.frameworks.raml.RamlNode childNode = new com.nokia.em.poseidon.frameworks.raml.RamlNode(key, path, source, directory, node.getSection());
		RamlNode child = wrapNode(childNode);
		child.setName(name);
		child.initialize();
		children.add(child);
		Collections.sort(children);
		return (T) child;
	}

	/**
	 * Uses the two-argument constructor, so the child's items are built from its node; the name
	 * comes from the distName with the class name affix stripped.
	 */
	protected RamlNode wrapNode(com.nokia.em.poseidon.frameworks.raml.RamlNode n) {
		RamlNode child = new RamlNode(n, stripAffix(n.getDistName(), n.getClassName()));
		child.setParent(this);
		return child;
	}

	/**
	 * The order matters: missing items are created before visibility is applied, so they receive
	 * it too, and the values are refreshed before the references are linked. The children are
	 * initialized last.
	 */
	public void initialize() {
		if (isActive()) {
			createMissingItems();
		}
		if (isVisible()) {
			updateVisibility();
			for (InstanceContainer item : getItems()) {
				item.applyVisibility();
			}
		}		
		refreshValues();
		linkReferences();
		for (RamlNode n : getChildren()) {
			n.initialize();
		}
	}

	@Override
	public boolean isActive() {
		// Only the root's own flag counts; every descendant reports the root's value.
		return getParent() == null ? super.isActive() : getRoot().isActive();
	}

	@Override
	public boolean isVisible() {
		return getParent() == null ? super.isVisible() : getRoot().isVisible();
	}

	public MetaClass getMetadata() {
		return node.getMetadata();
	}

	public MetaClass getMetadataEntry(String key) {
		return node.getMetadataEntry(key);
	}

	@Override
	public Rule getRule(String key) {
		// Needs non-null metadata, since getMetadata is dereferenced directly.
		return getMetadata().getRule(key);
	}

	/**
	 * Finds the rule of the given key in the metadata of the given group,
	 * also among the fields of its structured values.
	 */
	@Override
	public Rule findRule(String group, String key) {
		// A group equal to this node's class uses its own metadata; any other group is looked up
		// by class. When the rule is not found directly, the fields of structured rules are
		// searched.
		MetaClass metaEntry = getKey().equals(group) ? getMetadata() : getMetadataEntry(group);
		if (metaEntry != null) {
			Rule rule = metaEntry.getRule(key);
			if (rule == null) {
				rule = findRuleInValues(key, metaEntry);
			}
			return rule;
		}
		return null;
	}

	private Rule findRuleInValues(String key, MetaClass metaEntry) {
		// Returns the first matching field among the non-simple rules; the cast assumes every
		// non-simple rule carries structure values.
		for (Rule rule : (List<Rule>) metaEntry.getRules()) {
			if (! rule.isSimple() ) {
				Rule value = ((StructureValue)rule.getValues()).getField(key);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}

	public void setParent(RamlNode parent) {
		this.parent = parent;
	}	

	/**
	 * Applies the rules to each attribute (applyRule skips the name attribute), refreshes every
	 * item, then recurses into the children.
	 */
	public void refreshValues() {
		List<com.nokia.em.poseidon.frameworks.raml.RamlAttribute> list = node.getAttributes();		
		Rule selector = getMetadata().getNameRule();
		for (int i = 0; i < list.size(); i++) {
			com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute = list.get(i);
			applyRule(selector, attribute, getRule(attribute.getName()));
		}		
		for (InstanceContainer child : items) {
			child.refresh();
		}		
		for (RamlNode child : getChildren()) {	
			child.refreshValues();
		}		
	}

	/**
	 * Applies the given rule to the attribute unless the attribute can be skipped.
	 */
	public void applyRule(Rule selector, com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute, Rule rule) {
		// The attribute that holds the name rule is never touched, nor is any attribute without a
		// rule; the hidden flag passed on is the root's.
		if ((selector == null || ! selector.getName().equals(attribute.getName())) && rule != null) {
			if (canSkipAttribute(attribute, rule)) {
				log.debug(TEXT[50] + rule.getDisplayName() + TEXT[51] + rule.getName() + TEXT[49]);
				return;
			}
			ModelBase.applyAttributeRule(attribute, rule, getRoot().isHidden());				
		}
	}

	@Override
	protected boolean isRequiredFlag() {
		RamlNode parent = (RamlNode) getParent();
		// Recurses up the parent chain, so the result is always the root's own flag.
		return parent == null ? super.isRequiredFlag() : parent.isRequiredFlag();
	}
	
	@Override
	protected boolean isHidden() {
		RamlNode parent = (RamlNode) getParent();
		// Recurses up the parent chain, so the result is always the root's own flag.
		return parent == null ? super.isHidden() : parent.isHidden();
	}
	
	/**
	 * Returns the persistable nodes of this node and its descendants.
	 */
	public List<com.nokia.em.poseidon.frameworks.raml.RamlNode> expandNodes(com.nokia.em.poseidon.frameworks.raml.RamlNode parent) {
		List<com.nokia.em.poseidon.frameworks.raml.RamlNode> result = new ArrayList<com.nokia.em.poseidon.frameworks.raml.RamlNode>();
		// References and inherited items are resolved first, so the copies made below carry the
		// linked values.
		linkReferences();
		resolveInherited();
		// A new framework node with this node's path and class, in the section of the given parent
		// node.
		com.nokia.em.poseidon.frameworks.raml.RamlNode myNode = new com.nokia.em.poseidon.frameworks.raml.RamlNode(getPath(), getKey(), parent.getSection());		
		Rule selector = getMetadata().getNameRule();
		List<com.nokia.em.poseidon.frameworks.raml.RamlAttribute> list = node.getAttributes();
		for (int i = 0; i < list.size(); i++) {
			com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute = list.get(i);
			Rule rule = getRule(attribute.getName());
			// Excludes the name attribute and attributes without a rule; skippable, obsolete and
			// hidden ones are logged instead of copied.
			if ((selector == null || ! selector.getName().equals(attribute.getName())) && rule != null) {
				if (canSkipAttribute(attribute, rule)) {
					log.debug(TEXT[6] + rule.getDisplayName() + TEXT[8] + rule.getName() + TEXT[5]);
				} else if (rule.isObsolete() || rule.isHidden()) {
					log.debug(TEXT[4] + rule.getDisplayName() + TEXT[9] + rule.getName() + TEXT[3]);
				} else { 
					// Only single-valued attributes are copied here; multi-valued data goes
					// through the items below.
					if (rule.getMaxOccurs() == 1) {
						// A non-empty numeric value is replaced by its internal value before the
						// attribute is added.
						if (! "".equals(attribute.getValue()) && rule.getValues() instanceof NumericValue) {
							attribute.setValue(attribute.getInternalValue());
						}
						myNode.addAttribute(attribute);						
					}
					
				}				
			}
		}
		// Each item converts itself to an element; a null result means nothing is added for that
		// item.
		for (InstanceContainer container : items) {
			RamlElement element = container.toElement();
			if (element != null) {
				myNode.addElement(element);
			}
		}
		myNode.setRole(getRole());  
		List<String> annotations = node.getPropertyNames();
		// Every property of the framework node is copied except one excluded key.
		for (int i = 0; i < annotations.size(); i++) {
			String key = annotations.get(i);
			if (key.equals(TEXT[7])) {
				continue;
			}
			myNode.setProperty(key, node.getProperty(key));
		}
		myNode.setDirectory(getDirectory());
		// The result gets whatever collectNodes adds; the base version adds only the children's
		// expansions, each built with myNode as their parent.
		collectNodes(result, myNode);
		return result;
	}

	/**
	 * An attribute can be skipped if it's not required and, when it has a value,
	 * the rule does not report that value as modified.
	 */
	protected boolean canSkipAttribute(com.nokia.em.poseidon.frameworks.raml.RamlAttribute instance, Rule rule) { 
		String value = instance.getValue();
		// With a value, for example, a non-required rule that reports it as modified keeps the
		// attribute. Without a value, only the required flag decides.
		if (value != null && ! "".equals(value)) {
			return ! rule.isRequired() && ! rule.isModified(instance);
		}
		return ! rule.isRequired();
	}

	public List<RamlNode> getChildren() {
		// Returns the live list, so callers that change it bypass the sorting done by addChild and
		// removeChild.
		return children;
	}

	/**
	 * Sort children based on their keys and names. 
	 */
	public void sortChildren() { 
		Collections.sort(children);
	}

	protected void collectNodes(List<com.nokia.em.poseidon.frameworks.raml.RamlNode> result, com.nokia.em.poseidon.frameworks.raml.RamlNode myNode) {
		List<RamlNode> children = getChildren();		
		// Iterates a copy, so the child list can change during expansion without raising a
		// ConcurrentModificationException.
		List<RamlNode> safeList = new ArrayList<RamlNode>(); 
		safeList.addAll(children);
		for (RamlNode node : safeList) {
			result.addAll(node.expandNodes(myNode));
		}
	}

	public String getPath() {
		// Builds the path recursively from the root, appending each ancestor's class name and
		// name.
		RamlNode parent = (RamlNode) getParent();
		if (parent == null) {			
			return getKey() + "" + getName();
		} 		
		return parent.getPath() + "" + getKey() + "" + getName();
	}

	@Override
	public String toString() {
		List<RamlNode> children = getChildren();
		return getQualifiedName() + " " + (children == null ? TEXT[61] : children);
	}

	public EditableItem createEntry(String key) {
		// A key that names a child definition creates a child node; any other key becomes a new
		// item from its rule.
		Rule rule = getRule(key);
		if (hasMetadataKey(key)) {
			return createChildNode(key);
		} 

		// createItemFor already adds the item to the list
		InstanceContainer item = createItemFor(rule);
		return item;		
	}

	private void applyRangeValue() {
		// Only for children limited to a single instance: the name becomes the key rule's default,
		// so a default of 0 gives the name "0".
		if (getLimit() == 1) {
			Rule rule = findKeyRule();			
			if (rule != null && rule.hasDefaultValue()) {
				NumericValue values = (NumericValue) rule.getValues();									
				setName("" + values.getDefault().getValue());
			}
		}
	}

	public Rule findKeyRule() {
		// Returns the first key rule in the sorted rule order, or null when there is none.
		for (Rule rule : getRules()) {
			if (rule.isKey()) {
				return rule;
			}
		}
		return null;
	}

	/**
	 * Handles reference rules that are structured or multi-valued. When a node of the referenced
	 * class with this node's name exists, a missing item is created and then filled with the
	 * properties of that node's referenced item.
	 */
	protected void resolveInherited() {
		for (Rule rule : getRules()) {
			if(rule.isReference() && (!rule.isSimple() || rule.getMaxOccurs() > 1) ){
				InstanceContainer item = findItem(rule.getName());				
				Reference reference = rule.getReference();
				RamlNode sibling = getRoot().findDescendant(reference.getClassName(), getName()); 
				if (sibling != null) {
					if (item == null) {
						item = createItem(null, rule);
						items.add(item);
						sortItems(items);
					}
					copyProperties(item, sibling.findItem(reference.getAttributeName()));
				} 
			}
		}		
	}

	@Override
	public void createMissingItems() {
		// Creates items for rules that are required, not hidden, not obsolete and structured or
		// multi-valued and still have no item; addItemAndSet marks each new item.
		for (Rule rule : (List<Rule>) getMetadata().getRules()) {
			if ( (! rule.isSimple() || rule.getMaxOccurs() > 1) && ! rule.isHidden() && ! rule.isObsolete() && rule.isRequired() && findItem(rule.getName()) == null){				
				InstanceContainer item = createItem(null, rule);
				item.addItemAndSet(rule.getName(), true);
				items.add(item);
				sortItems(items);				
			}
		}
	}

	private boolean hasMetadataKey(String key) {
		// True when the key names one of the metadata child definitions, that is, a child node
		// rather than an item.
		for (ChildDefinition entry : (List<ChildDefinition>) getMetadata().getChildDefinitions()) {
			if (entry.getName().equals(key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<EditableItem> getAllItems() {
		// Children come first, then the items, both in their sorted order.
		List<EditableItem> result = new ArrayList<EditableItem>(getChildren());		
		result.addAll(getItems());
		return result;
	}

	public List<InstanceContainer> getItems() {
		return items;
	}

	@Override
	public String getDescription() {
		return getMetadata().getHelp() != null ? getMetadata().getHelp().getText() : null;
	}

	@Override
	public String getQualifiedName() {
		// Joins the class name and the name, matching this node's own path segment.
		return getKey() + "" + getName();
	}

	@Override
	public void removeItem(EditableItem item) { 
		// A child node goes through removeChild. An item first has its element removed from the
		// framework node by rule name, then leaves the list.
		if(item instanceof RamlNode) {
			removeChild((RamlNode)item);
		} else {
			node.removeElement(((InstanceContainer) item).getEntryRule().getName());
			items.remove(item);
			sortItems(items);
		}
	}

	public void removeChild(RamlNode child) {
		// When this exact instance is not in the list, the first child with the same name is
		// removed instead. Its framework node leaves the section, and its descendants are removed
		// in reverse order.
		if(! children.contains(child)){
			for(int i = 0; i < children.size(); i++){
				RamlNode ramlNode = children.get(i);
				if(ramlNode.getName().equals(child.getName())){
					node.getSection().removeNode(ramlNode.getNode());
					children.remove(i);
					Collections.sort(children);
					List<RamlNode> grandChildren = ramlNode.getChildren();
					for (i = grandChildren.size() - 1; i >= 0; i--) {
						child.removeChild(grandChildren.get(i));	
					}				
					return;
				}
			}
			return;
		}
		// The framework node leaves the section before the wrapper leaves the list; the
		// grandchildren are removed last to first, so the indices stay valid while the list
		// shrinks.
		node.getSection().removeNode(child.getNode());
		children.remove(child);
		Collections.sort(children);
		List<RamlNode> grandChildren = child.getChildren();
		for (int i = grandChildren.size() - 1; i >= 0; i--) {
			child.removeChild(grandChildren.get(i));	
		}				
	}

	public void addChild(RamlNode child) {
		// Sets the parent and keeps the list sorted; the framework node is not added to the
		// section, which registerChild does separately.
		child.setParent(this);
		children.add(child);
		Collections.sort(children);
	}

	@Override
	public List<Rule> getRules() {
		// Returns the metadata rules sorted by their natural order.
		List<Rule> result = getMetadata().getRules();
		Collections.sort(result);
		return result;
	}

	@Override
	public <T> T getParent() {
		return (T) parent;
	}

	@Override
	public boolean canAddChild() {
		// A root never allows it. With a minimum count of 1 and a single sibling of the same
		// class, it also returns false.
		if (isRoot()) {
			return false;
		}
		List<RamlNode> siblings = parent.getChildrenNamed(getKey());
		if (siblings.size() <= getMetadata().getMinCount()) {
			return false;  
		} else { 
			// An extensible node always allows it and an automatic name rule never does; getRoot
			// never returns null, so the final branch yields true.
			if (isExtensible()) {
				return true;
			}
			Rule selector = getMetadata().getNameRule();
			if (selector != null && selector.isAutomatic()) {
				return false;
			}
			return getRoot() != null;  
		}
	}

	private boolean isRoot() {
		return getParent() == null;
	}

	@Override
	public boolean isValid() {		
		// Any invalid child or item makes the whole node invalid before any rule is checked.
		for(EditableItem item : getAllItems()){
			if( ! item.isValid() ){
				return false;
			}
		}
		// One message list is reused and cleared for each rule, so each check sees only its own
		// messages.
		ValidationMessages messages = new ValidationMessages("");
		for (Rule rule : getRules()) {
			messages.clear();
			if (rule.isKey()) {
				// A key rule runs the full validate, which also checks the children's names.
				validate(messages);
				if (messages.getMessages().size() != 0) {
					return false;
				}
			} else if (rule.isRequired() && rule.isSimple() && ! rule.isHidden() && ! rule.isObsolete() && ! rule.isKey()) {
				// A required simple attribute that fails its rule still passes when an item for
				// that rule exists and is valid.
				if (! rule.validate(messages, getAttribute(rule.getName()))) {
					if (findItem(rule.getName()) == null) {
						return false;
					} else if ( ! findItem(rule.getName()).isValid() ){
						return false;
					}
				}
			} else if (rule.isRequired() && ! rule.isSimple() && ! rule.isHidden() && ! rule.isObsolete() && ! rule.isKey()) {
				// A required structured rule only needs an item to exist; its contents were
				// already checked above.
				InstanceContainer group = findItem(rule.getName());
				if (group == null) {
					return false;
				}
			}
		}       						
		return true;
	}

	/**
	 * A referring rule is addable when the root holds no node that it refers to.
	 */
	@Override
	public boolean isAddable(Rule rule) {
		if (! rule.isReference()) {
			return false;
		}
		RamlNode root = getRoot();
		// The lookup searches from the root by class name and this node's name.
		return (root.findDescendant(rule.getReference().getClassName(), getName()) == null);
	}

	public int getLimit() {
		// Finds this class among the parent's child definitions. The class's own maximum count
		// wins, and -1 falls back to the definition's count; a root or an unlisted class gets -1,
		// meaning no limit.
		if (parent != null) {
			for (ChildDefinition entry : (List<ChildDefinition>) parent.getMetadata().getChildDefinitions()) {				
				MetaClass metaEntry = getMetadataEntry(entry.getName());
				if (entry.getName().equals(getKey())){
					int limit = metaEntry.getMaxCount(); 
					if (limit == -1) {							
						limit = entry.getMaxCount();		
					}
					return limit;								
				}
			}
		}
		return -1;
	}

	public List<AddableEntry> getAddableEntries() {
		List<AddableEntry> items = new ArrayList<AddableEntry>();
		// Child classes that are still available are offered unless their name rule is automatic
		// or hidden; classes with no name rule are always offered.
		for (ChildDefinition entry : (List<ChildDefinition>) getMetadata().getChildDefinitions()) {
			MetaClass metaEntry = getMetadataEntry(entry.getName());
			if (isAvailable(entry)) {  				
				String help = null;		
				if (metaEntry.getHelp() != null) {
					help = metaEntry.getHelp().getText();		
				}
				Rule rule = metaEntry.getNameRule();  				
				if (rule != null && ! rule.isAutomatic() && ! rule.isHidden()) {
					items.add(new AddableEntry(entry.getName(), help, entry.getName(), metaEntry.getDisplayName()));
				} else if (rule == null) {
					items.add(new AddableEntry(entry.getName(), help, entry.getName(), metaEntry.getDisplayName()));
				}
			} 
		}			
		// Child entries are sorted first, and the attribute entries, sorted separately, follow
		// after them.
		EntryComparator comparator = new EntryComparator(this); 
		Collections.sort(items, comparator);
		List<AddableEntry> attributeItems = new ArrayList<AddableEntry>();
		for (Rule rule : (List<Rule>) getMetadata().getRules()) {
			if (isDisplayable(rule)) {
				String help = rule.getHelp() != null ? rule.getHelp().getText() : null;
				attributeItems.add(new AddableEntry(rule.getDisplayName(), help, rule.getName(), rule.getDisplayName()));
			}
		}		
		Collections.sort(attributeItems, comparator);		
		items.addAll(attributeItems);
		return items;	
	}

	protected boolean isDisplayable(Rule rule) {
		// The rule must be editable, not obsolete or hidden, structured or multi-valued, not both
		// automatic and read-only, and without an existing item.
		return 
				(!rule.isAutomatic() || !rule.isReadOnly()) &&   
				! rule.isObsolete() && ! rule.isHidden() && rule.isEditable() && (rule.getValues() instanceof StructureValue || rule.getMaxOccurs() > 1)
				&& findItem(rule.getName()) == null;
	}

	protected boolean isAvailable(ChildDefinition entry) {
		// Base availability is just the count limit; subclasses can add conditions.
		return checkLimit(entry);
	}

	protected boolean checkLimit(ChildDefinition entry) {
		// A cardinality string overrides the counts. Otherwise the class's maximum count applies,
		// falling back to the definition's; for example, a limit of 2 with two existing children
		// returns false, and -1 always allows.
		List<RamlNode> childList = getChildrenNamed(entry.getName());
		MetaClass metaEntry = getMetadataEntry(entry.getName());
		if (metaEntry == null) {
			return false;
		}
		int limit = metaEntry.getMaxCount();  			
		String selection = metaEntry.getCardinality();
		if (selection != null) {
			return checkSelection(childList.size(), selection);
		}
		limit = limit > -1 ? limit : entry.getMaxCount();		 			
		return limit == -1 || childList.size() < limit;
	}

	/**
	 * Checks the child count against the limit given in the selection
	 * for the current mode.
	 */
	private boolean checkSelection(int childCount, String selection) {
		if (status == null) {
			status = (FeatureFlags.isExtendedMode() ? TEXT[16] : TEXT[14]); 
		}
		try {
			// The split tokens alternate count and mode. For tokens 3, A, 5, B with status B, the
			// check is childCount < 5. A parse failure is logged and falls through to allowing.
			String[] rules = selection.split("");
			for (int i = 1; i < rules.length; i += 2) {
				if (status.equals(rules[i])) {
					return childCount < Integer.parseInt(rules[i - 1]);
				}
			}
		} catch (Exception e) {
			log.error(TEXT[15], e);
		}
		// can't determine selection so assume allow
		return true; 
	}

	/**
	 * Returns a new sorted list of the children whose class name equals extId; the type is taken
	 * from the caller.
	 */
	public <T> T getChildrenNamed(String extId) {
		List<RamlNode> result = new ArrayList<RamlNode>();
		for (RamlNode child: getChildren()) {
			if (child.getKey().equals(extId)) {
				result.add(child);						
			} 
		}
		Collections.sort(result);
		return (T)result;
	}

	
	public <T> T findChildByName(String name) {
		for (RamlNode child: getChildren()) {
			// Compares the full distName, not the short name.
			if (child.getNode().getDistName().equals(name)) {
				return (T)child;						
			} 
		}
		return null;
	}
	

	public List<NeighbourCell> getDataItems() {
		List<NeighbourCell> cells = new ArrayList<NeighbourCell>();
		// Reads a fixed item whose entries must all be ParameterGroup instances. Each entry gives
		// an id and a boolean, and the relation and identity group are set only when present.
		InstanceContainer generalProperties = findItem(TEXT[20]);
		if (generalProperties != null) {
			for(Object item : generalProperties.getAllItems()) {
				ParameterGroup g = (ParameterGroup) item;
				String cellId = g.getValue(TEXT[21]);
				boolean operate = g.getBooleanValue(TEXT[18]);
				String relation = g.getValue(TEXT[19]);
				NeighbourCell neighbourCell = new NeighbourCell(cellId, operate);
				if (relation != null) {
					neighbourCell.setRelation(relation);
				}
				String cellIdentityGroup = g.getValue(TEXT[22]);
				if (cellIdentityGroup != null) {
					neighbourCell.setIdentityGroup(cellIdentityGroup);
				}
				cells.add(neighbourCell);
			}
		}	
		return cells;
	}

	public List<CellGroup> getGroupItems() {
		List<CellGroup> groups = new ArrayList<CellGroup>();
		// Reads a fixed item whose entries must all be ParameterGroup instances; each becomes a
		// group with its id and name.
		InstanceContainer generalProperties = findItem(TEXT[0]);
		if (generalProperties != null) {
			for(Object item : generalProperties.getAllItems()) {
				ParameterGroup g = (ParameterGroup) item;
				String groupId = g.getValue(TEXT[2]);
				String groupName = g.getValue(TEXT[1]);
				CellGroup group = new CellGroup(groupId, groupName);
				if (groupName != null) {
					group.setName(groupName);
				}
				groups.add(group);
			}
		}	
		return groups;
	}

	public InstanceContainer findItem(String key) {
		// Matches on the entry rule's name and returns the first such item, or null.
		for (InstanceContainer item : items) {
			if (item.getEntryRule().getName().equals(key) ) {
				return item;
			}					
		}
		return null;
	}

	public RamlNode getRoot() {
		// Recurses to the top of the parent chain, so it always returns a node.
		if (getParent() != null) {
			RamlNode node = (RamlNode) getParent();
			return node.getRoot();
		}
		return this;
	}

	public String getDirectory() {
		// Only the root's framework node supplies the directory.
		if (getParent() == null) {
			return this.node.getDirectory();
		}
		return getRoot().getDirectory();
	}

	@Override
	public EditableItem cloneItem(EditableItem parent2) {		
		RamlNode clone = null;			
		try {
			// Builds the clone through the runtime class's copy constructor. parent2 must be a
			// RamlNode for that call; any failure is logged at debug level and null is returned.
			clone = (RamlNode) getClass().getConstructor(getClass(), RamlNode.class).newInstance(this, parent2);			
			initClone(parent2, clone);
			parent2.addEntry(clone);
			clone.setCopied(true);
			clone.setMarked(true);
		} catch (Exception e) {
			Logger.getLogger(getClass()).debug(TEXT[17] + parent2.toString(), e);
		}	
		return clone;
	}

	/**
	 * Keeps the name for clones added to another parent.
	 */
	protected void initClone(EditableItem parent2, RamlNode clone) {
		// A clone under the same parent keeps the suffix name from defaultNameSuffix, while one
		// under a different parent takes the original's name.
		if (! getParent().equals(parent2)) {
			clone.setName(getName());
		}
	}

	public boolean canAddMore() {
		// Counts siblings of the same class. An automatic name rule always refuses, and a
		// cardinality string overrides the limit from getLimit, where -1 means unlimited.
		if (isRoot()) {
			return false;
		}	
		int limit = getLimit();
		List<RamlNode> siblings = parent.getChildrenNamed(getKey());
		Rule selector = getMetadata().getNameRule();
		if (selector != null && selector.isAutomatic()) {
			return false;
		}	
		String selection = getMetadata().getCardinality();
		if (selection != null) {
			return checkSelection(siblings.size(), selection);
		}
		return limit == -1 || siblings.size() < limit;
	}

	@Override
	public void addEntry(EditableItem child) {
		// Child nodes go through addChild. Containers whose rule is automatic are not stored,
		// although the list is still re-sorted.
		if(child instanceof RamlNode) {			
			addChild((RamlNode)child);
			return;
		} 		
		if (child instanceof InstanceContainer) {
			InstanceContainer ic = (InstanceContainer)child;
			if (! ic.getEntryRule().isAutomatic()) {
				items.add(ic);
				node.addElement(ic.getEntry());
			}
			sortItems(items);
		}
	}

	public void registerChild(RamlNode child) {
		// Adds the child's framework node to this node's section; addChild does not do this
		// itself.
		node.getSection().addNode(child.getNode());
	}

	private void sortItems(List<InstanceContainer> list) {
		// The comparator reads rules from this node's metadata by each item's qualified name.
		Collections.sort(list, new ItemComparator(this)); 
	}

	@Override
	public int compareTo(Object o) {  
		RamlNode other = (RamlNode) o;
		// An equal node gives 0, and a node whose class name is null sorts after the other.
		if (equals(other)) {
			return 0;
		}
		String key = node.getClassName();
		if (key == null) {
			return 1;
		}
		if (other.getQualifiedName() == null) {
			return -1;
		}
		int result = key.compareTo(other.node.getClassName());
		if (result != 0) {
			return result;
		}
		// An empty or null name sorts after a non-empty one; only this node's name is trimmed.
		if ( (this.name == null || this.name.trim().length() == 0) &&
				(other.name == null || other.name.length() == 0) ) {
			// both are null or contain zero length strings so consider it equal
			return 0;
		} else if (this.name == null || this.name.trim().length() == 0) {
			return 1; // prefer the one with non null or non-length-0 name.
		} else if (other.name == null || other.name.length() == 0) {
			return -1; // prefer the one with non null or non-length-0 name.
		} else {
			try {
				// names are compared as numbers when possible
				int thisInt = Integer.parseInt(this.name); 
				int thatInt = Integer.parseInt(other.name);
				return thisInt - thatInt;
			} catch (Exception e) {
				// name is not integer
				return this.name.compareTo(other.name);
			}   
		}
	} 

	/**
	 * Creates the minimum number of children for each child definition.
	 */
	public void fillMinimum() {
		for (ChildDefinition entry : (List<ChildDefinition>) getMetadata().getChildDefinitions()) {
			MetaClass meta = getMetadataEntry(entry.getName());
			if (meta == null) {
				continue;
			}
			// getChildrenNamed returns a separate list, so its size stays fixed while defaults are
			// added.
			List<RamlNode> children = getChildrenNamed(meta.getClassName()); 
			if (acceptsCount(meta)) {   
				int minimum = meta.getMinCount();
				if (minimum > 0 && minimum > children.size()) {
					// With a minimum of 3 and one existing child, this adds 3 - 1 = 2 default
					// children.
					for (int i = 0; i < minimum - children.size(); i++) {
						addDefault(meta.getClassName());
					}
				}
			}			
		}			
	}

	protected RamlNode addDefault(String key) {
		// Default children start with an empty name and are marked.
		RamlNode result = (RamlNode) createChild(key, "");
		result.setMarked(true);
		return result;
	}

	/**
	 * Override this method to prevent regular expansion.
	 */
	public boolean acceptsCount(MetaClass meta) {		
		return true;
	}

	public boolean isSupported() {
		// Refuses nodes whose path or key contains any of a set of fixed texts; one of them is
		// looked up through the translator, and one comes from ScfRamlNames.
		if (getPath().contains(TEXT[40])) {
			return false; 
		}
		if (getKey().contains(TEXT[46])) {
			return false;
		}
		if (getKey().contains(i18n.getText(TEXT[41]))) {
			return false;
		}
		if (getKey().contains(TEXT[42])) {
			return false;
		}
		if (getKey().contains(TEXT[48])) {
			return false;
		}
		if (getKey().contains(TEXT[47])) {
			return false;
		}
		if (getKey().contains(TEXT[44])) {
			return false;
		}
		if (getKey().contains(TEXT[43])) {
			return false;
		}
		if (getKey().contains(TEXT[45])) {
			return false;
		}
		if (getKey().contains(ScfRamlNames.EXCLUDED_KEY)) {
			return false;
		}
		return true;
	}

	@Override
	public EditableItem addItemAndSet(String key, boolean skipped) {
		Rule rule = getRule(key);		
		EditableItem item = null;
		// A child definition key creates a child node. Any other key creates a new item whose
		// first entry is marked, and the flag is then set on the returned item too.
		if (hasMetadataKey(key)) {
			item = createChildNode(key);	
		} else {
			InstanceContainer ic = createItemFor(rule);
			ic.createEntry(rule.getName()).setMarked(skipped);
			item = ic;
		}	
		if (item != null) {
			item.setMarked(skipped);
		}
		return item;
	}

	public InstanceContainer createItemFor(Rule rule) {
		// The item is added and sorted here, so callers must not add it again.
		InstanceContainer item = createItem(null, rule);
		items.add(item);
		sortItems(items);
		return item;
	}

	public RamlNode createChildNode(String key) {
		// The path comes from the buildKey hook and the wrapper from createNode. applyRangeValue
		// runs after initialize, since getLimit needs the parent that wrapNode sets.
		com.nokia.em.poseidon.frameworks.raml.RamlNode instance = newNode(buildKey(key, getPath() + "" + key + ""), 
				key, node.getSection());
		RamlNode child = createNode(instance);
		child.initialize();
		child.applyRangeValue();
		children.add(child);
		Collections.sort(children);
		return child;
	}

	protected String buildKey(String key, String tail) {
		// Base version returns tail unchanged and ignores key; subclasses can rewrite the path.
		return tail;
	}

	protected RamlNode createNode(com.nokia.em.poseidon.frameworks.raml.RamlNode instance) {
		// Subclass hook for wrapping a created framework node; the base delegates to wrapNode.
		return wrapNode(instance);
	}

	private com.nokia.em.poseidon.frameworks.raml.RamlNode newNode(String path, String key, RamlSection section) {
		return new com.nokia.em.poseidon.frameworks.raml.RamlNode(path, key, section); 
	}

	public void copyAttributes(EditableItem source) {
		// Only single-valued simple rules are copied. A missing optional attribute is first
		// created empty on the source when the source is a RamlNode.
		for (Rule rule : (List<Rule>) source.getRules()) {
			if (! rule.isSimple() || rule.getMaxOccurs() != 1) {
				continue;
			}
			com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute = findOrCreateAttribute(source, rule);
			if (attribute != null) {
				setAttributeIfNeeded(rule, attribute);
			} 
		}			
	}

	private com.nokia.em.poseidon.frameworks.raml.RamlAttribute findOrCreateAttribute(EditableItem source, Rule rule) {
		com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute = source.getAttribute(rule.getName());
		if (attribute == null && rule.isOptional()) {
			attribute = new com.nokia.em.poseidon.frameworks.raml.RamlAttribute(rule.getName(), "");
			if (source instanceof RamlNode) {
				RamlNode child = (RamlNode) source;
				attribute.setNode(child.getNode());
				child.addAttribute(attribute);
			}
		}
		return attribute;
	}

	private void setAttributeIfNeeded(Rule rule, com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute) {
		// Key, read-only, calculated and automatic values are never copied.
		if (! rule.isKey() && ! rule.isReadOnly() && ! rule.isCalculated() && 
				! rule.isAutomatic()
				) {
			setAttributeValue(attribute.getName(), attribute.getValue());
		}
	}

	@Override
	public void revalidate() { 
		List<RamlNode> list = getChildren();
		if (list == null || list.size() == 0) {
			return;
		}
		for (RamlNode child : list) {
			child.setKey(child.getPath());
			child.refresh();							
		}		
	}

	@Override
	public void attributeAdded(com.nokia.em.poseidon.frameworks.raml.RamlAttribute attribute) { 
	}

	public InstanceContainer addEntryItem(RamlElement entry) { 
		// Unlike addItem, the container wraps a copy of the entry, so the given element is not
		// re-attached to this node.
		InstanceContainer item = createItemFrom(entry, getRule(entry.getName()));
		item.build();
		items.add(item);
		sortItems(items);
		return item;
	}

	/**
	 * Like createItem, but wraps a copy of the given entry.
	 */
	protected InstanceContainer createItemFrom(RamlElement entry, Rule rule) {
		InstanceContainer item = null;
		if(entry != null) {	
			// When the copy fails, the original entry is wrapped instead.
			RamlElement copy = copyEntry(entry);
			if (copy == null) {
				copy = entry;			
			}
			copy.setNode(node);			
			if(copy.getRule() != null) {
				item = new InstanceContainer(copy, this);
			}
		} else if(entry == null) {					
			item = new InstanceContainer(rule, this);
			item.getEntry().setNode(node);
		}
		if (item != null && node.getElement(item.getEntry().getName()) == null) {
			node.addElement(item.getEntry()); 
		} 
		return item;
	}	

	public RamlElement copyEntry(RamlElement entry) {
		try {
			// Needs a public no-argument constructor on the element class. The values themselves
			// are added to the copy, not cloned.
			RamlElement result = entry.getClass().newInstance();
			result.setName(entry.getName());
			for (Object item : entry.getValues()) {
				result.addValue(item);
			}
			return result; 
		} catch (Exception e) {
			Logger.getLogger(getClass()).debug(TEXT[30], e);
		}
		return null;
	}

	/**
	 * @return the node
	 */
	public com.nokia.em.poseidon.frameworks.raml.RamlNode getRawNode() {
		return node;
	}

	static class EntryComparator implements Comparator {

		private RamlNode node;

		public EntryComparator(RamlNode node) {
			this.node = node; 
		}

		/**
		 * Entries with rules order key rules first, then non-automatic before automatic, then
		 * non-calculated before calculated. Entries without rules, such as child classes, fall
		 * back to display-name order.
		 */
		public int compare(Object arg0, Object arg1) {
			AddableEntry i1 = (AddableEntry)arg0;
			AddableEntry i2 = (AddableEntry)arg1;
			Rule r1 = node.getRule(i1.getKey());
			Rule r2 = node.getRule(i2.getKey());
			if (r1 != null && r2 != null) {
				if (r1.isKey() && !r2.isKey()) {
					return -1;
				} else if (!r1.isKey() && r2.isKey()) {
					return 1;
				} else if (r1.isAutomatic() && !r2.isAutomatic()) {
					return 1;
				} else if (!r1.isAutomatic() && r2.isAutomatic()) {
					return -1;
				} else if(r1.isCalculated() && !r2.isCalculated()){
					return 1;
				} else if(!r1.isCalculated() && r2.isCalculated()){
					return -1;
				}
			} 
			return i1.getDisplayName().compareTo(i2.getDisplayName());
		}

	}

	static class ItemComparator implements Comparator {

		private RamlNode node;

		public ItemComparator(RamlNode node) {
			this.node = node; 
		}

		/**
		 * Key items come first, and read-only, automatic and calculated items move toward the end.
		 * Every other pair returns 0, so the stable Collections.sort keeps their existing order.
		 */
		public int compare(Object arg0, Object arg1) {
			EditableItem i1 = (EditableItem)arg0;
			EditableItem i2 = (EditableItem)arg1;
			Rule r1 = node.getRule(i1.getQualifiedName());
			Rule r2 = node.getRule(i2.getQualifiedName());
			if (r1 != null && r2 != null) {
				if (r1.isKey() && !r2.isKey()) {
					return -1;
				} else if (r2.isKey() && ! r1.isKey()) {
					return 1;
				} else if (r1.isReadOnly()) {
					return  1;
				} else if (r2.isReadOnly() && ! r1.isReadOnly()) {
					return -1;
				} else if (r1.isAutomatic()) {
					return  1;
				} else if (r2.isAutomatic() && ! r1.isAutomatic()) {
					return -1;
				} else if (r1.isCalculated()) {
					return  1;
				} else if (r2.isCalculated() && ! r1.isCalculated()) {
					return -1;
				}
			} 
			return 0;
		}

	}
}
