/*
 * Rule handlers that edit a RAML document according to dependencies between parameters; each
 * public method is reached by its name through the inherited dispatch. Every handler resets the
 * rule's arguments and reads them in a fixed order. If any argument is missing it calls
 * reportInvalid and changes nothing. Otherwise it selects nodes, tests a property or list item
 * against a given value, and then adds, removes, renames or moves parameters, list items, lists or
 * objects. Depending on the handler, nodes come either from document.findNodes or from
 * RamlTextUtils.getChildren.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.RamlValueList;

import java.util.List;

public class DependenciesConverter extends Converter {
	public DependenciesConverter(RamlNode document) {
		super(document);
	}

	public void dependence_add_param(Rule rule) {
		// Called first so the arguments are read from the start, in the order parent path, test
		// parameter, test value, parameter to add, value to add.
		rule.resetArguments();
		String parent = rule.nextArgument();
		String param0 = rule.nextArgument();
		String value0 = rule.nextArgument();
		String param1 = rule.nextArgument();
		String value1 = rule.nextArgument();
		if (parent == null || param0 == null || value0 == null || param1 == null
				|| value1 == null)
			reportInvalid(rule);
		else
			for (RamlNode node : document.findNodes(parent)) {
				// Every node under the parent path whose param0 equals value0 is edited, not just
				// the first; nodes without param0 are skipped.
				RamlProperty paramvalue = node.getProperty(param0);
				if (paramvalue != null && paramvalue.getValue().equals(value0)) {
					RamlTextUtils.addIfAbsent(node, param1, value1);
				}
			}
	}

	public void dependence_del_param(Rule rule) {
		rule.resetArguments();
		String parent = rule.nextArgument();
		String param0 = rule.nextArgument();
		String value0 = rule.nextArgument();
		String param1 = rule.nextArgument();
		if (parent == null || param0 == null || value0 == null || param1 == null)
			reportInvalid(rule);
		else
			for (RamlNode node : document.findNodes(parent)) {
				RamlProperty paramvalue = node.getProperty(param0);
				if (paramvalue != null && paramvalue.getValue().equals(value0))
					node.removeProperty(param1);
			}
	}
	
	public void dependence_mod_param(Rule rule) {
		rule.resetArguments();
		String parent = rule.nextArgument();
		String param0 = rule.nextArgument();
		String value0 = rule.nextArgument();
		String param1 = rule.nextArgument();
		String value1 = rule.nextArgument();
		if (parent == null || param0 == null || value0 == null || param1 == null
				|| value1 == null)
			reportInvalid(rule);
		else
			for (RamlNode node : document.findNodes(parent)) {
				RamlProperty paramvalue = node.getProperty(param0);
				if (paramvalue != null && paramvalue.getValue().equals(value0)) {
					// Only an existing param1 is overwritten; a matching node that lacks it is
					// left unchanged, unlike in dependence_add_param.
					RamlProperty val = node.getProperty(param1);
					if (val != null)
						val.setValue(value1);
				}
			}
	}
	
	public void dependence_add_param_add_list(Rule rule) {
		rule.resetArguments();
		String node = rule.nextArgument();
		String param0 = rule.nextArgument();
		String value0 = rule.nextArgument();
		String name = rule.nextArgument();
		String param1 = rule.nextArgument();
		String listName = rule.nextArgument();
		if (node == null || param0 == null || value0 == null || name == null
				|| param1 == null || listName == null) {
			reportInvalid(rule);
		} else {
			for (RamlNode node2 : document.findNodes(node)) {
				RamlElement param0element = node2.getElement(param0);
				// The first node whose element param0 passes hasAttributeValue with value0 and
				// name triggers the change. Every node that getChildren returns for param1 across
				// the whole document, not only under that node, then gets a new empty array named
				// listName.
				if (RamlTextUtils.hasAttributeValue(param0element, value0, name)) {
					for (RamlNode child : RamlTextUtils.getChildren(document,
							param1)) {
						RamlArray NewListItem = new RamlArray();
						NewListItem.setName(listName);
						// The array is added to the child and is then given the child as its
						// parent, so the link exists in both directions.
						child.addElement(NewListItem);
						NewListItem.setParent(child);
					}
					// only the first matching node is processed
					return;
				}
			}
		}
	}
	
	public void dependence_list_move_param(Rule rule) {
		rule.resetArguments();
		String parentnode = rule.nextArgument();
		String parentlist = rule.nextArgument();
		String listattr = rule.nextArgument();
		String listattrvalue = rule.nextArgument();
		String oldparam = rule.nextArgument();
		String nodewheretoset = rule.nextArgument();
		String newparam = rule.nextArgument();
		if (parentnode == null || parentlist == null || listattr == null
				|| listattrvalue == null || oldparam == null
				|| nodewheretoset == null || newparam == null) {
			reportInvalid(rule);
		} else {
			for (RamlNode parentnd : RamlTextUtils.getChildren(document, parentnode)) {
				if (parentnd.getElement(parentlist) instanceof RamlArray) {
					for (RamlContainer container : ((RamlArray) parentnd
							.getElement(parentlist)).listItems()) {
						RamlProperty ramlproperty = container.getProperty(listattr);
						if (ramlproperty != null
								&& ramlproperty.getValue().equals(listattrvalue)) {
							// Example: arguments A, L, type, 1, old, B, new take each item of list
							// L in an A node whose type is 1, delete its property old, rename that
							// property object to new and pass it to addProperty of every B node.
							RamlProperty oldparamnd = container.getProperty(oldparam);
							container.deleteProperty(oldparam);
							oldparamnd.setName(newparam);
							for (RamlNode newnode : RamlTextUtils.getChildren(
									document, nodewheretoset)) {
								newnode.addProperty(oldparamnd);
							}
						}
					}
				}
			}
		}
	}

	public void dependence_move_list_item(Rule rule) {
		rule.resetArguments();
		String parentnode = rule.nextArgument();
		String parentlist = rule.nextArgument();
		String listattr = rule.nextArgument();
		String listattrvalue = rule.nextArgument();
		String nodetowhereitemuptbemoved = rule.nextArgument();
		String nodelisttobemoved = rule.nextArgument();
		if (parentnode == null || parentlist == null || listattr == null
				|| listattrvalue == null || nodelisttobemoved == null
				|| nodetowhereitemuptbemoved == null) {
			reportInvalid(rule);
		} else {
			List<RamlNode> parentnodes = RamlTextUtils.getChildren(document,
					parentnode);
			// Both node lists are fetched once, before the loops begin.
			List<RamlNode> nodestowhereitemtobemoved = RamlTextUtils.getChildren(
					document, nodetowhereitemuptbemoved);
			for (RamlNode node2 : parentnodes) {
				RamlElement paramelement = node2.getElement(parentlist);
				if (paramelement instanceof RamlArray) {
					RamlArray list = (RamlArray) paramelement;
					for (RamlContainer item : list.getItems()) {
						RamlProperty propertylist = item.getProperty(listattr);
						if (propertylist != null
								&& propertylist.getValue().equals(listattrvalue)) {
							for (RamlNode newnode : nodestowhereitemtobemoved) {
								RamlElement nodetowhereitemtobemoved = newnode
										.getElement(nodelisttobemoved);
								if (nodetowhereitemtobemoved != null
										&& nodetowhereitemtobemoved instanceof RamlArray) {
									// For each target node whose element nodelisttobemoved is an
									// array, the matching item is removed from the source list and
									// added to that array.
									list.removeItem(item);
									((RamlArray) nodetowhereitemtobemoved).addItem(item);
								}
							}
						}
					}
				}
			}
		}
	}

	public void dependence_add_obj(Rule rule) {
		rule.resetArguments();
		String parent = rule.nextArgument();
		String param0 = rule.nextArgument();
		String value0 = rule.nextArgument();
		String obj = rule.nextArgument();
		if (parent == null || param0 == null || value0 == null || obj == null)
			reportInvalid(rule);
		else
			for (RamlNode node : document.findNodes(parent)) {
				RamlProperty paramvalue = node.getProperty(param0);
				if (paramvalue != null && paramvalue.getValue().equals(value0)) {
					// name is what baseName gives for obj. Each path from collectMatchingNames for
					// which containsMarker is false is first passed through resolveValue. A node
					// with no value is created at a path only when findNamedChild returns null for
					// that path and name.
					String name = RamlTextUtils.baseName(obj);
					for (String parentPath : RamlTextUtils
							.collectMatchingNames(document, obj)) {
						if (!RamlTextUtils.containsMarker(parentPath)) {
							parentPath = RamlTextUtils.resolveValue(document, name,
									parentPath);
						}
						if (RamlTextUtils.findNamedChild(document, parentPath, name) == null) {
							RamlNode newNode = new RamlNode(parentPath, name, null);
							document.getNodeList().addNode(newNode);
						}
					}
					// only the first matching node is processed
					return;
				}
			}
	}

	public void dependence_mod_list_param(Rule rule) {
		rule.resetArguments();
		String parent = rule.nextArgument();
		String param0 = rule.nextArgument();
		// Names and values are interleaved here: list name, first key property, its value, second
		// key property, its value, then the property to add and its value.
		String param1 = rule.nextArgument();
		String value0 = rule.nextArgument();
		String param2 = rule.nextArgument();
		String value1 = rule.nextArgument();
		String paramNEW = rule.nextArgument();
		String valueNEW = rule.nextArgument();

		if (parent == null || param0 == null || param1 == null || value0 == null
				|| param2 == null || value1 == null || paramNEW == null
				|| valueNEW == null)
			reportInvalid(rule);
		else
			for (RamlNode node : document.findNodes(parent)) {
				if (node.getElement(param0) instanceof RamlArray) {
					RamlArray list = (RamlArray) node.getElement(param0);
					for (RamlContainer container : list.getItems()) {
						RamlProperty paramvalue1 = container.getProperty(param1);
						RamlProperty paramvalue2 = container.getProperty(param2);
						// Example: for arguments L, x, 1, y, 2, z, 3, an item of list L holding
						// x=1 and y=2 gains z=3, while items that lack x or y or hold other values
						// are untouched. Calling equals on value0 means a null property value
						// simply fails to match.
						if (paramvalue1 != null && paramvalue2 != null
								&& value0.equals(paramvalue1.getValue())
								&& value1.equals(paramvalue2.getValue()))
							container.addProperty(new RamlProperty(paramNEW, valueNEW));
					}
				}
			}
	}
	
	public void array_to_list(Rule rule) {
		rule.resetArguments();
		String parent = rule.nextArgument();
		String param = rule.nextArgument();
		String value = rule.nextArgument();
		String value1 = rule.nextArgument();
		if (parent == null || param == null || value == null || value1 == null)
			reportInvalid(rule);
		else
			for (RamlNode node : document.findNodes(parent)) {
				RamlElement paramvalue = node.getElement(param);
				RamlElement value2 = node.getElement(value);
				if (paramvalue != null && paramvalue instanceof RamlValueList) {
					// A new array named value is made when the node has no element of that name,
					// or when value and param name the same element; an existing array named value
					// is reused and extended.
					if ((value2 == null) || (paramvalue == value2)) {
						value2 = new RamlArray();
						value2.setName(value);
					}
					// If an element named value exists but is not an array, the node is left as it
					// was.
					if (value2 instanceof RamlArray) {
						RamlArray tmp = (RamlArray) value2;
						// Each list value is renamed to value1 and wrapped in its own container.
						// For example, list a with two values, given value b and value1 v, becomes
						// array b holding two items, each with one property v.
						for (RamlProperty prop : ((RamlValueList) paramvalue).getValues()) {
							prop.setName(value1);
							RamlContainer container = new RamlContainer();
							container.addProperty(prop);
							tmp.addItem(container);
						}
						// The value list is removed and the array is added in its place.
						node.removeElement(param);
						node.addElement(value2);
					}

				}
			}
	}
}
