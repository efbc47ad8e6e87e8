/*
 * Evaluates a constraint read from an XML node and records the display names that made it pass.
 * The constructor sorts child nodes into groups, items and restrictions, and the element's name
 * attribute selects how `resolve` combines them. An unnamed constraint checks a single child, one
 * kind needs every child to match, another takes the first child that matches, and a fixed set of
 * eight names is compared through `LogicalFormatter` against the bound context attribute.
 * `resolve` clears and refills `resultNames`, so `getResultNames` reflects only the latest call.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Supplier;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConstraintElement extends MetadataElement {

	private static final long serialVersionUID = 6887543779912591003L;
	
	/**
	 * Sorted and de-duplicated; cleared at the start of each `resolve`, so it holds names from the
	 * last evaluation only.
	 */
	private SortedSet<String> resultNames = new TreeSet<String>();
	private List<Restriction> restrictions;

	/**
	 * Supplies the `RestrictionService` handed to each `RestrictionNode`; tests can pass their own
	 * supplier instead of the runtime lookup.
	 */
	private Supplier<RestrictionService> factory;
	
	public ConstraintElement(Node node) {
		// Fetches the service from the `PoseidonRuntime` singleton each time the supplier is
		// called.
		this(()->(RestrictionService)PoseidonRuntime.getInstance().getObject(RestrictionService.class), node);
	}
	
	public ConstraintElement(Supplier<RestrictionService> factory, Node node) {
		super(node);
		this.factory = factory;
		restrictions = new ArrayList<Restriction>();
		// Must run after `restrictions` is created, because reading children adds to that list.
		readChildren(node);
	
	}

	public void readChildren(Node node)
	{
		NodeList list = node.getChildNodes();

	
		for (int j = 0; j < list.getLength(); j++) {
			Node c = list.item(j);
			
			// Children are matched by node name to one of three kinds; any other child, such as a
			// text node, is ignored.
			if (c.getNodeName().equals(names[8]))
			{
				addValue(new MetadataGroup(c));
			}
			else
				if (c.getNodeName().equals(names[9]))
				{
					addItem(new RamlMetadata(c));
				}
				else
					if (c.getNodeName().equals(names[10]))
					{
						restrictions.add(new RestrictionNode(factory, c));
					}				
		}
	}



	public boolean resolve() {
		resultNames.clear();
		
		// An unnamed constraint checks exactly one child, tried in the order groups, items,
		// restrictions; if none of these single-child cases applies, it falls through to false.
		if (getName() == null) {
			if (getValues().size() == 1) {				
				MetadataGroup rc = getValues().get(0);
				resultNames.addAll(rc.getNames());
				return rc.resolveNames();
			}
			else
				if (getItems().size()==1) {
					RamlMetadata rc = getItems().get(0);
					// A matching item that is not visible still passes but adds no name.
					if (rc.isVisible()) resultNames.add(rc.getDescription());
					return rc.matches();
				}
				else
					if (restrictions.size()==1 && restrictions.get(0).isMatch()) {
							resultNames.add(restrictions.get(0).getMatchedName());
							return true;
					}
		}
		else
			if (getName().equals(names[14])) {
				List<String> rc = new ArrayList<String>();
				for (MetadataGroup item: getValues()) {
					if (!item.resolveNames()) return false;
					if (item.getNames().size()>0) rc.addAll(item.getNames());										
				}
				for (RamlMetadata item: getItems()) {
					if (!item.matches()) return false; 
					if (item.isVisible()) rc.add(item.getDescription());																		
				}
				for (Restriction restriction: restrictions) {
					if (!restriction.isMatch()) return false;
					rc.add(restriction.getMatchedName());
				}
				resultNames.addAll(rc);
				return true;
			}
			else
				if (getName().equals(names[11])) {
					for (MetadataGroup item: getValues()) {
						if (item.resolveNames()) {
							resultNames.addAll(item.getNames());
							return true;
						}
					}
					for (RamlMetadata item: getItems()) {							
						if (item.matches()) {
							if (item.isVisible()) resultNames.add(item.getDescription());
							return true;
						}
					}
					for (Restriction restriction: restrictions) {
						if (restriction.isMatch()) {
							resultNames.add(restriction.getMatchedName());
							return true;
						}
					}
					return false;
				}
				else
					if (isKnownType())
					{
						if (isSingleValued()) return matchesName(getName());
						else {
							// Only the first item is compared, and a context attribute is
							// required; with items present but no match the result is false
							// without reaching the group checks below.
							if (getItems().size()>0) {
								RamlMetadata item = getItems().get(0);
								if (item.matches() && getContext() != null) {
									
									// An item with an attribute name, or with no attribute value
									// text, is compared as a list of collected values; otherwise
									// its single display value is used.
									if (!(LogicalFormatter.allItemsMatch(getItems())))
									{
										if (item.getAttributeName() != null || item.getAttributeValueText() == null)
										{	
											List<String> values = item.collectValues();
											return LogicalFormatter.matchesValues(getName(), values, getContext().getName());
										}
										else {
											String value = item.computeDisplayValue();
											return LogicalFormatter.matchesValue(getName(), value, getContext().getName());									
										}												
									}
									else
									{
										String value = item.computeDisplayValue();
										return LogicalFormatter.matchesValue(getName(), value, getContext().getName());
									}
								}
								else return false;											
							}
							// With no items, two particular names pass when the first group
							// resolves and a context exists, comparing an empty string as the
							// value.
							if (getName().equals(names[12]) || getName().equals(names[13])) {
								if (getValues().size()>0) {
									MetadataGroup item = getValues().get(0);
									if (item.resolveNames() && getContext() != null) {
										String value = "";										
										return LogicalFormatter.matchesValue(getName(), value, getContext().getName());							
									}
								}
							}
							return false;								
						}
					}
		// Any name outside the handled cases resolves to false.
		return false;
	}

	public SortedSet<String> getResultNames() {
		return resultNames;
	}

	/**
	 * True for the eight lookup entries `names[0]` to `names[7]`; other names are not compared
	 * through the formatter.
	 */
	private boolean isKnownType() {
		if (getName().equals(names[7]) || getName().equals(names[2]) || getName().equals(names[1])
				|| getName().equals(names[3]) || getName().equals(names[4]) || getName().equals(names[6]) ||
				getName().equals(names[0]) || getName().equals(names[5])) return true;
		else
			return false;
	}

	private boolean matchesName(String name) {
		
		// A null context gives false even when a value can be resolved.
		String value = resolveValue();
		if (getContext() != null) {
			return LogicalFormatter.matchesValue(name, value, getContext().getName());
		}
		else
			return false;
	}
	
	
	/**
	 * Lookup strings compared by index against node names and constraint names.
	 */
	private static final String[] names;
	
	// XOR-decodes the obfuscated lookup names
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int slot = 0; slot < encoded.length; slot++) {
			char[] chars = encoded[slot].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 34;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[slot] = new String(chars).intern();
		}
		names = decoded;
	}

}
