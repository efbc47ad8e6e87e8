/*
 * Builds a tree of rules and items from a DOM node's children, then evaluates them into one
 * boolean outcome, filling a sorted set of values as it goes. With no name, a lone rule or lone
 * item decides the result. Two named modes need either every part or the first part to pass. Other
 * recognised names are handed to LogicalEvaluator, which compares against the bound context's
 * name. getEnumValues only holds meaningful data after evaluate has run, and the operator branches
 * need setContext to have been called first.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;

public class CompositeMetadata extends MetadataElement {
	private static final long serialVersionUID = 6887543779912591003L;

	/**
	 * Cleared at the start of every evaluate and refilled by it; the TreeSet keeps the values
	 * sorted and drops duplicates.
	 */
	private SortedSet<String> enumValues = new TreeSet<String>();

	/**
	 * Filled once at class load: indices 0 and 1 are the child node names read by parseChildren,
	 * and the rest are compared against the element name in evaluate and isKnownType.
	 */
	private static final String[] keywords;

	static {
		// XOR-decodes the keyword table
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				int key;
				// Each character is XOR-ed with one of five keys picked by its position modulo 5,
				// so the sixth character reuses the first key.
				switch (index % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 15;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		keywords = decoded;
	}

	public CompositeMetadata(Node node) {
		super(node);
		parseChildren(node);
	}

	/**
	 * Only children whose node name equals one of the first two keywords are kept; text nodes and
	 * other names are skipped. Calling this again appends to the lists, because they are never
	 * cleared.
	 */
	public void parseChildren(Node node) {
		NodeList listChildren = node.getChildNodes();
		Node childNode = null;
		for (int i = 0; i < listChildren.getLength(); i++) {
			childNode = listChildren.item(i);
			String isetCandidate = childNode.getNodeName();
			if (isetCandidate.equals(keywords[1])) {
				addRule(new RamlMetadataEntry(childNode));
				continue;
			}
			if (isetCandidate.equals(keywords[0])) {
				addItem(new RamlNode(childNode));
				continue;
			}
		}
	}

	public boolean evaluate() {
		// Cleared first so values from an earlier run never survive, even when this run returns
		// false.
		enumValues.clear();
		// Without a name the rule check comes first: one rule and three items means the rule
		// decides; no rules and one item means the item decides; two rules and one item falls
		// through to false.
		if (getName() == null) {
			// simple variant of logical expression
			if (getRules().size() == 1) {
				RamlMetadataEntry rule = getRules().get(0);
				// Names are recorded before resolveNames runs, so they stay in the set even when
				// the result is false.
				enumValues.addAll(rule.getNames());
				return rule.resolveNames();
			} else if (getItems().size() == 1) {
				RamlNode item = getItems().get(0);
				if (item.isEnabled()) {
					enumValues.add(item.getDescription());
				}
				return item.matches();
			}
		} else {
			// Every rule must resolve and every item must match. Names gather in a temporary list
			// and reach enumValues only on full success, so any failure leaves the set empty.
			if (getName().equals(keywords[10])) {
				List<String> names = new ArrayList<String>();
				for (RamlMetadataEntry rule:getRules()) {
					if (rule.resolveNames()) {
						if (rule.getNames().size() > 0) {
							names.addAll(rule.getNames());
						}
					} else {
						return false;
					}
				}

				for (RamlNode item:getItems()) {
					if (item.matches()) {
						if (item.isEnabled()) {
							names.add(item.getDescription());
						}
					} else {
						return false;
					}
				}
				enumValues.addAll(names);
				return true;
			} else if (getName().equals(keywords[11])) {
				for (RamlMetadataEntry rule:getRules()) {
					if (rule.resolveNames()) {
						enumValues.addAll(rule.getNames());
						return true;
					}
				}

				for (RamlNode item:getItems()) {
					if (item.matches()) {
						if (item.isEnabled()) {
							enumValues.add(item.getDescription());
						}
						return true;
					}
				}
				return false;
			} else if (isKnownType()) {
				if (!isSingleOption()) {
					if (getItems().size() > 0) {
						RamlNode item = getItems().get(0);
						if (item.matches() && getContext() != null) {
							// When the items do not evaluate as a group and the first item has a
							// value reference or no default, its whole value list is compared;
							// otherwise its single resolved value is.
							if (!LogicalEvaluator.evaluateItems(getItems())) {
								if (item.getValueRef() != null || item.getDefaultValue() == null) {
									List<String> values = item.getValueList();
									return LogicalEvaluator.evaluateOperatorList(getName(), values, getContext().getName());
								}
							}
							String value = item.resolveValue();
							return LogicalEvaluator.evaluateOperator(getName(), value, getContext().getName());
						}
					} else if (getName().equals(keywords[2]) || getName().equals(keywords[9])) {
						if (getRules().size() > 0) {
							RamlMetadataEntry rule = getRules().get(0);
							if (rule.resolveNames() && getContext() != null) {
								return LogicalEvaluator.evaluateOperator(getName(), "", getContext().getName());
							}
						}
					}
				} else {
					return matchesPattern(getName());
				}
			}
		}
		// Reached for unrecognised names, a missing context, a first item that does not match, or
		// rule and item counts no branch handles.
		return false;
	}

	/**
	 * Returns the live set rather than a copy, so its contents change on the next evaluate.
	 */
	public SortedSet<String> getEnumValues() {
		return enumValues;
	}

	/**
	 * Checks eight of the keywords; it is only called once getName is known to be non-null.
	 */
	private boolean isKnownType() {
		if (getName().equals(keywords[5]) ||
			getName().equals(keywords[3]) ||
			getName().equals(keywords[4]) ||
			getName().equals(keywords[7]) ||
			getName().equals(keywords[2]) ||
			getName().equals(keywords[9]) ||
			getName().equals(keywords[6]) ||
			getName().equals(keywords[8])) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false when no context is bound; a null result from computeValue is passed to the
	 * evaluator unchanged.
	 */
	private boolean matchesPattern(String operator) {
		String value = computeValue();
		if (getContext() != null) {
			return LogicalEvaluator.evaluateOperator(operator, value, getContext().getName());
		}
		return false;
	}
}
