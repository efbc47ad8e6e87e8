/*
 * Base for metadata elements read from XML: it keeps the element's name attribute plus two child
 * lists, `MetadataGroup` values and `RamlMetadata` items, filled by subclasses through `addValue`
 * and `addItem`. The `set*` and `propagate*` methods push a context object (an attribute, a RAML
 * element, a model node, a choice or an entry) down to every child, and items reload their label
 * and description after each binding. `isSingleValued` and `resolveValue` then pick a formatting
 * path from how many groups and items there are, delegating to `LogicalFormatter`. Subclasses such
 * as `ConstraintElement` rely on this shared state during evaluation.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Choice;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ModelNode;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class MetadataElement implements Serializable {

	private static final long serialVersionUID = -4282577650594652886L;


	private String name;
	private List<MetadataGroup> values = new ArrayList<>();
	private List<RamlMetadata> items = new ArrayList<>();
	private RamlElement group;
	private Attribute context;
	
	public MetadataElement(Node node) {
		readAttributes(node);
	}

	/**
	 * The name stays null when the node lacks the attribute; subclasses treat a null name as a
	 * distinct case.
	 */
	private void readAttributes(Node node) {
		name = getAttribute(node.getAttributes(), attributeName);
	}

	protected String getAttribute(NamedNodeMap attributes, String att)
	{
		Node node = attributes.getNamedItem(att);
		if (node == null) return null;
		else
		return node.getNodeValue();
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so callers that change it change this element.
	 */
	public List<RamlMetadata> getItems() {
		return items;
	}

	public List<MetadataGroup> getValues() {
		return values;
	}
		
	public Attribute getContext() {
		return context;
	}

	protected RamlElement getGroup() {
		return group;
	}

	/**
	 * Children are bound before the field is set; each item reloads its label and description,
	 * which may depend on the new binding.
	 */
	public void setContext(Attribute context) {
		for (RamlMetadata item: items) {
			item.bindElement(context);
			item.loadLabel();
			item.loadDescription();
		}
		for (MetadataGroup val: values) {
			val.initialize(context);
		}	
		this.context = context;
	}
	
	public void setGroup(RamlElement context) {
		for (RamlMetadata item: items) {
			item.bindRamlElement(context);
			item.loadLabel();
			item.loadDescription();
		}
		for (MetadataGroup val: values) {
			val.initializeFrom(context);
		}		
		this.group = context;
	}
	
	/**
	 * Only items receive the choice, and labels are not reloaded here.
	 */
	public void propagateChoice(Choice choice) {
		for (RamlMetadata item: items) {
			item.setResource(choice);
		}
	}

	public void propagateModel(ModelNode model) {
		for (RamlMetadata item: items) {
			item.bindManagedObject(model);
			item.loadLabel();
			item.loadDescription();
		}
		for (MetadataGroup val: values) {
			val.applyTo(model);
		}
	}
	
	/**
	 * Unlike the context and group variants, this leaves the `context` and `group` fields
	 * untouched.
	 */
	public void propagateEntry(RamlMetadataEntry choice) {
		for (RamlMetadata item: items) {
			item.setContext(choice);
			item.loadLabel();
			item.loadDescription();
		}	
		for (MetadataGroup val: values) {
			val.initializeContext(choice);
		}
	}
	
	public void propagateEntryContext(RamlMetadataEntry choice, Attribute context) {
		for (RamlMetadata item: items) {
			item.setContext(choice);
			item.bindElement(context);
			item.loadLabel();
			item.loadDescription();
		}		
		for (MetadataGroup val: values) {
			val.initializeContext(choice);
			val.initialize(context);
		}	
		this.context = context;
	}

	/**
	 * Groups get only the entry here; unlike `setGroup`, they are not initialized from the RAML
	 * element.
	 */
	public void propagateEntryGroup(RamlMetadataEntry choice, RamlElement context) {
		for (RamlMetadata item: items) {
			item.setContext(choice);
			item.bindRamlElement(context);
			item.loadLabel();
			item.loadDescription();
		}		
		for (MetadataGroup val: values) {
			val.initializeContext(choice);
		}	
		this.group = context;
	}
	
	public void propagateEntryModel(RamlMetadataEntry choice, ModelNode model) {
		for (RamlMetadata item: items) {
			item.setContext(choice);
			item.bindManagedObject(model);
			item.loadLabel();
			item.loadDescription();
		}
		for (MetadataGroup val: values) {
			val.applyTo(model);
		}
	}
	
	public void addValue(MetadataGroup child) {
		values.add(child);
	}

	public void addItem(RamlMetadata item) {
		items.add(item);
	}

	/**
	 * Cases: no groups and some items gives the formatter's all-items check; one group and no
	 * items gives that group's special-operator flag; one item gives true only when every group is
	 * a logical operator. For example, one item with two logical-operator groups gives true, while
	 * no groups and no items, or two groups and no items, gives false.
	 */
	protected boolean isSingleValued() {
		if (getValues().size() == 0) {
			if (getItems().size() > 0) {
				return LogicalFormatter.allItemsMatch(getItems());		
			}
		}
		else
		if (getValues().size() == 1 && getItems().size() == 0) {
			return getValues().get(0).isSpecialOperator();
		}
		else
		if (getItems().size() == 1) {
			for (MetadataGroup val: getValues()) {
				if (val.isLogicalOperator()) {
					
				}
				else return false;
			}
			return true;
		}
		return false;
	}

	public String resolveValue() {
		// A single item with at least one group is formatted numerically when its value is
		// numeric: an item value of "42" is parsed to 42.0 and formatted against the groups. A
		// non-numeric value falls through and, since groups exist and there is one item, ends in
		// null.
		if (items.size()==1) {		
			if (values.size()>0) {
				String base = items.get(0).resolveValue();
				if (StringUtil.isNumeric(base)) {
					double input = Double.parseDouble(base);
					String rc = LogicalFormatter.formatNumericValues(values, input);
					return rc;			
				}		
			}
		}
		if (values.size()==0) {
			if (items.size()>0) {
				return LogicalFormatter.formatItems(items);
			}
		}
		else
		if (values.size()==1 && items.size()==0) {
			return LogicalFormatter.formatGroup(values.get(0));
		}
		// Any other mix of groups and items, including none of either, has no value.
		return null;
	}

	public String describe(boolean resolving) {
		return MessageBuilder.describe(this, resolving);
	}

	protected List<Attribute> getContextsExcept(RamlMetadata item) {
		List<Attribute> rc = new ArrayList<Attribute>();
		for (Attribute element: item.findElements()) {
			// Identity comparison, so only the exact bound context instance is excluded.
			if (element == context) ;
			else
				rc.add(element);	
		}
		return rc;
	}

	/**
	 * Same filtering as `getContextsExcept`, mapped to attribute names in the order `findElements`
	 * returned them.
	 */
	protected List<String> getNamesExcept(RamlMetadata item) {
		List<Attribute> elements = getContextsExcept(item);
		List<String> rc = new ArrayList<String>();
		for (Attribute element: elements)
		{
			rc.add(element.getName());
		}
		return rc;
	}

	private static final String attributeName;

	// XOR-decodes the obfuscated attribute name
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 85;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		attributeName = new String(chars).intern();
	}
	
}
