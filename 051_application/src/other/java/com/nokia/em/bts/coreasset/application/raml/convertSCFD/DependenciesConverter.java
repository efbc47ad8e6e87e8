/*
 * Applies conditional edits to the RAML node tree held in root, which comes from Converter. Each
 * command method first skips one reader token, then reads its arguments in a fixed order. If any
 * required argument is null, it calls handleInvalidParams and changes nothing. Otherwise it
 * selects dependency nodes by query and, where an attribute or list item matches a given value,
 * adds, removes or changes parameters, lists, items or objects.
 * dependence_add_param_with_unique_value collects integers already in use into one exclusion set
 * before it gives new attributes values from RamlUtils.allocateId.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Component;
import com.nokia.em.poseidon.frameworks.raml.Item;
import com.nokia.em.poseidon.frameworks.raml.ListComponent;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.ParamArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each command reads its own arguments from the ParamReader it is given, so commands keep no state
 * between calls apart from the changes they make to the shared root tree.
 */
public class DependenciesConverter extends Converter
{

	/**
	 * Keyword strings compared by index against the action and range-case arguments in
	 * dependence_add_param_with_unique_value, collectPoints and applyToItems.
	 */
	private static final String[] lookupTable;
	public static final String listKey;
	public static final String objKey;
	public static final String paramKey;
	static
	{
		// Decodes the obfuscated string constants: the first three go to the public keys, the rest to the lookup table
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++)
		{
			char[] arr = encoded[k].toCharArray();
			int j = 0;
			do
			{
				int key;
				// The key for each character depends on its position modulo 5, so the sequence of
				// keys repeats every five characters.
				switch (j % 5)
				{
				case 0:
					key = 84;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 54;
					break;
				}
				arr[j] ^= (char)key;
				j++;
			} while (j < arr.length);
			decoded[k] = new String(arr).intern();
		}
		paramKey = decoded[0];
		listKey = decoded[1];
		objKey = decoded[2];
		String[] table = new String[18];
		for (int n = 0; n < table.length; n++)
			table[n] = decoded[n + 3];
		lookupTable = table;
	}

	public DependenciesConverter(Node2 root)
	{
		super(root);
	}

	/**
	 * Adds paramName=paramVal through RamlUtils.addIfAbsent to every queried node whose attribute
	 * attrName equals attrValue. A node without that attribute counts as not matching, because the
	 * Optional ends in false.
	 */
	public void dependence_add_param(ParamReader r)
	{
		// The first token is dropped before the arguments are read, the same as in every other
		// command method here.
		r.skip();
		String dependencyQuery = r.next(), 
			attrName = r.next(), 
			attrValue = r.next(), 
			paramName = r.next(), 
			paramVal = r.next();

		if (dependencyQuery != null && attrName != null && attrValue != null && paramName != null && paramVal != null)
		{
			for (Node2 node : root.query(dependencyQuery))
				if (Optional.ofNullable(node.getAttribute(attrName)).map(a -> a.getValue().equals(attrValue)).orElse(false))
					RamlUtils.addIfAbsent(node, paramName, paramVal);
		} else
			handleInvalidParams(r);
	}

	/**
	 * Removes attribute paramName from each queried node whose attrName attribute equals
	 * attrValue.
	 */
	public void dependence_del_param(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(), 
			attrName = r.next(), 
			attrValue = r.next(), 
			paramName = r.next();

		if (dependencyQuery != null && attrName != null && attrValue != null && paramName != null)
		{
			for (Node2 node : root.query(dependencyQuery))
				if (Optional.ofNullable(node.getAttribute(attrName)).map(a -> a.getValue().equals(attrValue)).orElse(false))
					node.removeAttribute(paramName);
		} else
			handleInvalidParams(r);
	}

	/**
	 * Changes the value only where paramName already exists on a matching node, and never creates
	 * the attribute.
	 */
	public void dependence_mod_param(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(),
			attrName = r.next(), 
			attrValue = r.next(), 
			paramName = r.next(), 
			newValue = r.next();

		if (dependencyQuery != null && attrName != null && attrValue != null && paramName != null && newValue != null)
		{
			for (Node2 node : root.query(dependencyQuery))
				if (Optional.ofNullable(node.getAttribute(attrName)).map(a -> a.getValue().equals(attrValue)).orElse(false))
					Optional.ofNullable(node.getAttribute(paramName)).ifPresent(a -> a.setValue(newValue));
		} else
			handleInvalidParams(r);
	}

	/**
	 * The stream is limited to one element, so at most one dependency node, the first whose
	 * component attrName has the matched value, acts as the gate. That node itself is not changed.
	 */
	public void dependence_add_param_add_list(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(), 
			attrName = r.next(), 
			matchedParamName = r.next(), 
			matchedParamValue = r.next(), 
			nodeQuery = r.next(), 
			listParamName = r.next();

		if (dependencyQuery != null && attrName != null && matchedParamName != null && matchedParamValue != null
				&& nodeQuery != null && listParamName != null)
			for (Node2 dependencyNode : root.query(dependencyQuery)
					.stream()
					.filter(node -> RamlUtils.hasValue(node.getComponent(attrName), matchedParamName, matchedParamValue))
					.limit(1)
					.collect(Collectors.toList()))
			{
				// The targets come from nodeQuery, not from the dependency node. Each target gets
				// a new empty list named listParamName, whether or not it already has one.
				for (Node2 node : RamlUtils.childrenOf(root, nodeQuery))
				{
					ListComponent component = new ListComponent();
					component.setName(listParamName);
					node.add((Component) component);
					// The parent link is set by hand after the component is added to the node.
					component.setParent(node);
				}
				break;
			}
		else
			handleInvalidParams(r);
	}

	/**
	 * On each node from dependencyQuery whose listParamName component is a list, every item whose
	 * indexParamName equals indexParamValue loses attribute movingParamName. That attribute is
	 * renamed to newParamName and added to each node from nodeQuery.
	 */
	public void dependence_list_move_param(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(), 
			listParamName = r.next(), 
			indexParamName = r.next(), 
			indexParamValue = r.next(), 
			movingParamName = r.next(), 
			nodeQuery = r.next(), 
			newParamName = r.next();

		if (dependencyQuery != null && listParamName != null && indexParamName != null && indexParamValue != null
				&& movingParamName != null && nodeQuery != null && newParamName != null)
			for (Node2 node : RamlUtils.childrenOf(root, dependencyQuery))
			{
				if (node.getComponent(listParamName) instanceof ListComponent)
					for (Item item : ((ListComponent) node.getComponent(listParamName)).getItemList())
						if (Optional.ofNullable(item.getAttribute(indexParamName)).map(a -> a.getValue().equals(indexParamValue)).orElse(false))
						{
							// The attribute is taken before it is removed, so the same object can
							// be renamed and attached elsewhere.
							Attribute attr = item.getAttribute(movingParamName);
							item.removeAttribute(movingParamName);
							attr.setName(newParamName);
							for (Node2 destination : RamlUtils.childrenOf(root, nodeQuery))
								destination.add(attr);
						}
			}
		else
			handleInvalidParams(r);
	}

	/**
	 * Moves every item of a dependency node's list whose parameter matches into the sourceListName
	 * list of each node from sourceQuery. Despite the name, the source nodes receive the items.
	 */
	public void dependence_move_list_item(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(), 
			dependencyListName = r.next(), 
			dependencyParamName = r.next(), 
			dependencyParamValue = r.next(), 
			sourceQuery = r.next(), 
			sourceListName = r.next();

		if (dependencyQuery != null && dependencyListName != null && dependencyParamName != null
				&& dependencyParamValue != null && sourceQuery != null && sourceListName != null)
		{
			// Both node sets are resolved once, before any item is moved.
			List<Node2> dependencySet = RamlUtils.childrenOf(root, dependencyQuery);
			List<Node2> sourceSet = RamlUtils.childrenOf(root, sourceQuery);
			for (Node2 node : dependencySet)
			{
				Component cp = node.getComponent(dependencyListName);
				if (cp instanceof ListComponent)
				{
					ListComponent lc = (ListComponent) cp;
					for (Item item : lc.getItems())
						if (Optional.ofNullable(item.getAttribute(dependencyParamName)).map(a -> a.getValue().equals(dependencyParamValue)).orElse(false))
							for (Node2 sourceNode : sourceSet)
							{
								Component sc = sourceNode.getComponent(sourceListName);
								// Only source nodes whose named component is a list take part. If
								// none qualifies, the item stays in its original list.
								if ((sc != null) && (sc instanceof ListComponent))
								{
									lc.remove(item);
									((ListComponent) sc).add(item);
								}
							}
				}
			}
		} else
			handleInvalidParams(r);
	}

	/**
	 * On the first queried node whose attribute matches, creates the objects that
	 * RamlUtils.completeNames gives for objName as children of root, all of type
	 * baseName(objName). A name that RamlUtils.findMatchingNode already finds is skipped.
	 */
	public void dependence_add_obj(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(), 
			dependencyParamName = r.next(), 
			dependencyParamValue = r.next(), 
			objName = r.next();

		if (dependencyQuery != null && dependencyParamName != null && dependencyParamValue != null && objName != null)
		{
			for (Node2 sourceNode : root.query(dependencyQuery))
				if (Optional.ofNullable(sourceNode.getAttribute(dependencyParamName)).map(x -> x.getValue().equals(dependencyParamValue)).orElse(false))
				{
					String base = RamlUtils.baseName(objName);
					for (String n : RamlUtils.completeNames(root, objName))
					{
						// A name that RamlUtils.hasPlaceholder accepts is used as it is, and any
						// other name goes through RamlUtils.generateName.
						String name = RamlUtils.hasPlaceholder(n) ? n : RamlUtils.generateName(root, base, n);
						if (RamlUtils.findMatchingNode(root, name, base) == null)
						{
							Node2 node = new Node2(name, base, null);
							root.getChildren().add(node);
						}
					}
					// Ends the loop, so later matching nodes do not create the objects again.
					break;
				}
		} else
			handleInvalidParams(r);
	}

	/**
	 * For each list item where checkParamName equals checkParamVal and cmpParamName equals
	 * cmpParamValue, adds a new Attribute modParamName=modParamNewVal to that item.
	 */
	public void dependence_mod_list_param(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(), 
			paramName = r.next(), 
			checkParamName = r.next(), 
			checkParamVal = r.next(), 
			cmpParamName = r.next(), 
			cmpParamValue = r.next(), 
			modParamName = r.next(), 
			modParamNewVal = r.next();

		if (dependencyQuery != null && paramName != null && checkParamName != null && checkParamVal != null
				&& cmpParamName != null && cmpParamValue != null && modParamName != null && modParamNewVal != null)
		{
			for (Node2 node : root.query(dependencyQuery))
				if (node.getComponent(paramName) instanceof ListComponent)
				{
					ListComponent lc = (ListComponent) node.getComponent(paramName);
					for (Item i : lc.getItems())
					{
						Attribute checkParam = i.getAttribute(checkParamName), cmpParam = i.getAttribute(cmpParamName);
						// The expected value is the receiver of equals, so a null attribute value
						// gives false instead of an exception.
						if ((checkParam != null) && (cmpParam != null) &&
							checkParamVal.equals(checkParam.getValue()) &&
							cmpParamValue.equals(cmpParam.getValue()))
							i.add(new Attribute(modParamName, modParamNewVal));
					}
				}
		}
		else
			handleInvalidParams(r);
	}

	/**
	 * Turns the ParamArray paramName into a list named newParamName, with each array attribute
	 * renamed to containingParamName and wrapped in its own Item. For example, an array with two
	 * values gives two single-attribute items.
	 */
	public void array_to_list(ParamReader r)
	{
		r.skip();
		String dependencyQuery = r.next(), 
			paramName = r.next(), 
			newParamName = r.next(), 
			containingParamName = r.next();

		if (dependencyQuery != null && paramName != null && newParamName != null && containingParamName != null)
		{
			for (Node2 node : root.query(dependencyQuery))
			{
				Component oldComp = node.getComponent(paramName), 
					newComp = node.getComponent(newParamName);
				if ((oldComp != null) && (oldComp instanceof ParamArray))
				{
					// A new list is built when no component is named newParamName, or when that
					// name resolves to the array itself. An existing list under that name has the
					// items appended to it.
					if ((newComp == null) || (oldComp == newComp))
					{
						newComp = (Component) new ListComponent();
						newComp.setName(newParamName);
					}
					// If newParamName names a component that is not a list, the node is left
					// unchanged.
					if (newComp instanceof ListComponent)
					{
						ListComponent comp = (ListComponent) newComp;
						for (Attribute attr : ((ParamArray) oldComp).getAttributes())
						{
							attr.setName(containingParamName);
							Item i = new Item();
							i.add(attr);
							comp.add(i);
						}
						node.removeComponent(paramName);
						node.add(newComp);
					}
				}
			}
		} else
			handleInvalidParams(r);
	}

	/**
	 * Argument layout: action, dependencyQuery, then extra tokens that depend on action, then
	 * paramName, paramValue, rangeCase and newParamName, then extra tokens that depend on
	 * rangeCase. Action entry 11 reads one extra token, entry 14 reads one and entry 10 reads
	 * three. Range entry 9 reads one extra token, entry 7 reads two and entry 15 reads three.
	 */
	public void dependence_add_param_with_unique_value(ParamReader r)
	{
		r.skip();
		String action = r.next(), 
			dependencyQuery = r.next();
		
		String query1 = null, query2 = null, paramToLookFor = null;

		if (lookupTable[11].equals(action))
			paramToLookFor = r.next();
		else if (lookupTable[14].equals(action))
			query1 = r.next();
		else if (lookupTable[10].equals(action))
		{
			query1 = r.next(); query2 = r.next(); paramToLookFor = r.next();
		}
		String paramName = r.next(), 
			paramValue = r.next(), 
			rangeCase = r.next(), 
			newParamName = r.next();
		
		String point = null, from = null, to = null;
		
		if (lookupTable[9].equals(rangeCase))
			point = r.next();
		else if (lookupTable[7].equals(rangeCase))
		{
			from = r.next();
			to = r.next();
		}
		else if (lookupTable[15].equals(rangeCase))
		{
			from = r.next();
			to = r.next();
			point = r.next();
		}
		
		// Only these four arguments are always required. Checks that depend on the mode follow,
		// against entries 6, 8, 17, 13, 12 and 16 of lookupTable.
		if (action != null && dependencyQuery != null && paramName != null && paramValue != null)
		{
			if (lookupTable[6].equals(action) && ((paramToLookFor == null)))
				handleInvalidParams(r);
			else if (lookupTable[8].equals(action) && (query1 == null))
				handleInvalidParams(r);
			else if (lookupTable[17].equals(action) && ((query1 == null) || (query2 == null) || (paramToLookFor == null)))
				handleInvalidParams(r);
			else if (lookupTable[13].equals(rangeCase) && (point == null))
				handleInvalidParams(r);
			else if (lookupTable[12].equals(rangeCase) && ((from == null) || (to == null)))
				handleInvalidParams(r);
			else if (lookupTable[16].equals(rangeCase) && ((from == null) || (to == null) || (point == null)))
				handleInvalidParams(r);
			else
			{	
				// Collect the values that are already taken and must be excluded
				Set<Integer> pointsToExclude = new HashSet<>();
				// The range arguments are passed through collectPoints' parameter slots: rangeCase
				// acts as the action, newParamName as the query, point as paramToLookFor, and from
				// and to as query1 and query2.
				collectPoints(rangeCase, newParamName, point, from, to, pointsToExclude);
				collectPoints(action, dependencyQuery, paramToLookFor, query1, null, pointsToExclude);
				
				//We trawl through items and apply new attributes
				applyToItems(action, paramToLookFor, query1, query2, paramName, paramValue, pointsToExclude, RamlUtils.findChildrenMatching(root, dependencyQuery));
			}
				
		}else handleInvalidParams(r);
		
	}
	
	/**
	 * Adds to pointsToExclude the integer values chosen by whichever of entries 5, 3 or 4 action
	 * equals. A null query gives an empty node list, and an action that matches no entry adds
	 * nothing.
	 */
	private void collectPoints(String action, String dependencyQuery, String paramToLookFor, String query1, String query2,
			Set<Integer> pointsToExclude)
	{
		List<Node2> dependencyNodes = new ArrayList<>();
		if(dependencyQuery != null )
			dependencyNodes = RamlUtils.findChildrenMatching(root, dependencyQuery);
		if(lookupTable[5].equals(action))
			pointsToExclude.addAll(intValuesOf(dependencyNodes, paramToLookFor));
		else if(lookupTable[3].equals(action))
			pointsToExclude.addAll(intValuesOfPairs(dependencyNodes, query1, query2));
		else if(lookupTable[4].equals(action))
			pointsToExclude.addAll(nestedIntValues(dependencyNodes, query1, query2, paramToLookFor));
	}

	/**
	 * Gives newly allocated attributes to targets chosen by mode, and the same exclusion set is
	 * passed to every allocation. Entry 1 targets nodes that lack paramToLookFor, entry 2 targets
	 * the query1 component of nodes that have one, and entry 0 targets items of the nested
	 * query1/query2 list that lack paramToLookFor.
	 */
	private void applyToItems(String action, String paramToLookFor, String query1, String query2, String paramName,
			String paramValue, Set<Integer> pointsToExclude, List<Node2> children)
	{
		if(lookupTable[1].equals(action))
			children.stream()
			.filter(a -> a.getAttribute(paramToLookFor) == null)
			.forEach(a -> a.add(buildRangedProperty(paramToLookFor, paramName, paramValue, pointsToExclude)));

		else if(lookupTable[2].equals(action))
			children.stream()
			.filter(a -> a.getComponent(query1) != null)
			.forEach(a -> {
				RamlUtils.ensureItemNode(query1, a);
				RamlUtils.findComponent(a, query1)
					.add(buildRangedProperty("", paramName, paramValue, pointsToExclude));
			});
		else if(lookupTable[0].equals(action))
		{
			children.stream()
			.filter(a -> RamlUtils.findListComponent(a, query1) != null)
			.forEach(a -> RamlUtils.listOf(a, query1, query2)
							.stream()
							.filter(b -> b.getAttribute(paramToLookFor) == null)
							.forEach(b -> b.add(buildRangedProperty(paramToLookFor, paramName, paramValue, pointsToExclude))));
		}
			
	}

	/**
	 * Reads the attribute named query from each node. Nodes without it yield null, which toIntSet
	 * drops.
	 */
	private Set<Integer> intValuesOf(List<Node2> data, String query)
	{
		return toIntSet(data.stream().map(a -> a.getAttribute(query)));	
	}

	/**
	 * Gathers the attributes that RamlUtils.itemsOf returns for query1 and query2 on each node.
	 */
	private Set<Integer> intValuesOfPairs(List<Node2> data, String query1, String query2)
	{
		return toIntSet(data.stream()
				.flatMap(a -> RamlUtils.itemsOf(a, query1, query2).stream()));
	}

	/**
	 * Reads attribute paramToLookIn from every entry of the nested list that RamlUtils.listOf
	 * returns for each node.
	 */
	private Set<Integer> nestedIntValues(List<Node2> data, String query1, String query2,
			String paramToLookIn)
	{
		return toIntSet(data.stream()
								.flatMap(a -> RamlUtils.listOf(a, query1, query2).stream())
								.<Attribute>map(b -> b.getAttribute(paramToLookIn)));
	}

	
	
	/**
	 * Drops null attributes and keeps the distinct integer values, so values 3, 3 and 5 plus one
	 * missing attribute give {3, 5}.
	 */
	private Set<Integer> toIntSet(Stream<Attribute> str)
	{
		return str.filter(a -> a != null)
				.mapToInt(a -> a.getIntValue())
				.boxed()
				.collect(Collectors.toSet());
	}

	/**
	 * The first argument becomes the attribute name. paramtype and paramValue are parsed with
	 * Integer.parseInt, which throws NumberFormatException for null or non-numeric text. For
	 * example, "1" and "100" call allocateId(pointsToExclude, 1, 100).
	 */
	private Attribute buildRangedProperty(String paramName, String paramtype, String paramValue,Set<Integer> pointsToExclude
			)
	{
		Attribute a = new Attribute(paramName, RamlUtils.allocateId(pointsToExclude, Integer.parseInt(paramtype), Integer.parseInt(paramValue)));
		return a;
	}

}
