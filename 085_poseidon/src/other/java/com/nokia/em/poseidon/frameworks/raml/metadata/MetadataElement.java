/*
 * Base for metadata read from a DOM node. The constructor stores one attribute as the name, and
 * rules and items are then added through addRule and addItem. The bind methods push a context,
 * owner, group, filter or root onto every item and rule; items recompute their summary and
 * description after each binding except applyModifier. isSingleOption and computeValue sort the
 * rule and item counts into the cases LogicalEvaluator knows how to combine.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.MetadataFilter;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.util.TextUtils;

public class MetadataElement implements Serializable {
    private static final long serialVersionUID = -4282577650594652886L;

    /**
     * Stays null when the attribute is absent; subclasses branch on that.
     */
    private String name;

    private List<RamlMetadataEntry> rules = new ArrayList<RamlMetadataEntry>();

    private List<RamlNode> items = new ArrayList<RamlNode>();

    /**
     * Owner and context are null until setOwner or setContext is called.
     */
    private Node2 owner;

    private RamlElement context;

	private static final String nameKey;

	static {
		// XOR-decodes the attribute key
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 66;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		nameKey = new String(chars).intern();
	}

	public MetadataElement(Node node) {
		readAttributes(node);
    }

    /**
     * The node must carry attributes, so it is expected to be an element.
     */
    private void readAttributes(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        name = getAttributeValue(attrs, nameKey);
    }

    protected String getAttributeValue(NamedNodeMap attrs, String attrName) {
        Node item = attrs.getNamedItem(attrName);
        // A missing attribute gives null instead of an error.
        return (item == null) ? null : item.getNodeValue();
    }

    /**
     * Returns the name.
     * 
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * The live list is returned, so callers can change it directly.
     */
    public List<RamlNode> getItems() {
    	return items;
    }

    public List<RamlMetadataEntry> getRules() {
    	return rules;
    }

    public RamlElement getContext() {
    	return context;
    }

    protected Node2 getOwner() {
    	return owner;
    }

	/**
	 * Items rebuild their summary and description after rebinding because both depend on the
	 * parent. The context field is assigned last, so getContext still returns the previous value
	 * while the rules are prepared.
	 */
	public void setContext(RamlElement nodeOwner) {
		for (RamlNode item:items){
			item.bindParent(nodeOwner);
			item.computeSummary();
			item.computeDescription();
		}

		for (RamlMetadataEntry rule:rules) {
			rule.prepare(nodeOwner);
		}
		context = nodeOwner;
	}

	public void setOwner(Node2 node) {
		for (RamlNode ramlNode:items){
			ramlNode.bindElement(node);
			ramlNode.computeSummary();
			ramlNode.computeDescription();
		}
		owner = node;
	}

	/**
	 * Unlike the other bind methods, this one does not recompute summaries or descriptions.
	 */
	public void applyModifier(ItemGroup itemGroup) {
		for (RamlNode ramlNode:items) {
			ramlNode.setDefaultNode(itemGroup);
		}
	}

	/**
	 * The model is passed on to the items and rules but not stored here; applyRoot does the same
	 * with its element.
	 */
	public void applyNotifier(MetadataFilter model) {
		for (RamlNode item:items){
			item.setScope(model);
			item.computeSummary();
			item.computeDescription();
		}

		for (RamlMetadataEntry rule:rules) {
			rule.resolve(model);
		}
	}

	public void applyRoot(MetadataElement2 element) {
		for (RamlNode item:items) {
			item.setContext(element);
			item.computeSummary();
			item.computeDescription();
		}
		for (RamlMetadataEntry rule:rules) {
			rule.bindContext(element);
		}
	}

	public void addRule(RamlMetadataEntry rule) {
		rules.add(rule);
	}

	public void addItem(RamlNode item) {
		items.add(item);
	}

	/**
	 * Decided by counts. Items with no rules defer to evaluateItems. One rule with no items asks
	 * whether that rule is compound. Exactly one item with any rules is true only if every rule is
	 * a reserved operator. Anything else is false, for example two rules with no items.
	 */
	protected boolean isSingleOption() {
		if (getRules().size() == 0) {
			if (getItems().size() > 0) {
				return LogicalEvaluator.evaluateItems(getItems());
			}
		} else if (getRules().size() == 1 && getItems().size() == 0) {
			return this.rules.get(0).isCompound();
		} else if (getItems().size() == 1) {
			for (RamlMetadataEntry rule:getRules()) {
				if (!rule.isReservedOperator()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * One item with rules uses only a numeric key value: "42" becomes 42.0 and is run through the
	 * rules, while a non-numeric value gives null. Two items with one rule matches no case and
	 * also gives null.
	 */
	protected String computeValue() {
		if (items.size() == 1 && rules.size() > 0) {
			// single item checked against the rules (numbers only)
			String value = items.get(0).getKeyValue();
			if (TextUtils.isNumeric(value)) {
				double v = Double.parseDouble(value);
				return LogicalEvaluator.evaluateRulesWithValue(rules, v);
			}
		} else if (rules.size() == 0 && items.size() > 0) {
			// items only
			return LogicalEvaluator.resolveItemsValue(items);
		} else if (rules.size() == 1 && items.size() == 0) {
			// single rule only
			return LogicalEvaluator.resolveRuleValue(rules.get(0));
		}

		return null;
	}

	public String render(boolean enablePhrase) {
		return MetadataText.describeAssociation(this, enablePhrase);
	}

	/**
	 * Candidates are compared with the current context by reference, not equals; while no context
	 * is set, every non-null candidate is kept.
	 */
	protected List<RamlElement> collectOtherContexts(RamlNode ramlNode) {
		List<RamlElement> result = new ArrayList<RamlElement>();
		for (RamlElement candidate:ramlNode.getCandidates()) {
			if (candidate != context) {
				result.add(candidate);
			}
		}
		return result;
	}

	/**
	 * Names keep the candidate order, and duplicates are not removed.
	 */
	protected List<String> collectNames(RamlNode ramlNode) {
		List<RamlElement> collection = collectOtherContexts(ramlNode);

		List<String> names = new ArrayList<String>();
		for (RamlElement elem:collection) {
			names.add(elem.getName());
		}
		return names;
	}
 }
