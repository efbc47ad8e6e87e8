/*
 * Reads one attribute from a DOM element and holds two ordered child lists, MetadataNode2 wrappers
 * and MetadataConstraint entries, then passes context objects down to every child. Each binding
 * method walks the entries first and then the wrappers. After binding, each entry gets initHint
 * and initLabel again, so those values reflect the new binding. The stored exclusion property is
 * also used to filter constraint targets by reference. isSingleValued and resolveDefault choose
 * their behaviour from how many wrappers and entries are present.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.ItemCollection;
import com.nokia.em.poseidon.frameworks.raml.ManagedObject;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class MetadataNode implements Serializable {
	
	private static final long serialVersionUID = -4282577650594652886L;
	
	private String attributeValue;
	private List<MetadataNode2> wrappers = new ArrayList<MetadataNode2>();
	private List<MetadataConstraint> entries = new ArrayList<MetadataConstraint>();
	private Node2 owner;
	private Property exclusion;
	/**
	 * Name of the single attribute read in readAttributes; decoded once when the class loads.
	 */
	private static final String ATTRIBUTE_NAME = decode("");
		
	public MetadataNode(Node element) {
		readAttributes(element);
	}
	
	private void readAttributes(Node element) {
		NamedNodeMap attributeMap = element.getAttributes();
		// Stores null when the element lacks the attribute; subclasses use null as a distinct
		// case.
		this.attributeValue = getAttribute(attributeMap, ATTRIBUTE_NAME);
	}
	
	protected String getAttribute(NamedNodeMap namedNodeMap, String name) {
		Node item = namedNodeMap.getNamedItem(name);
		return item == null ? null : item.getNodeValue();
	}
	
	public String getAttributeValue() {
		return attributeValue;
	}
	
	public List<MetadataConstraint> getEntries() {
		return entries;
	}

	public List<MetadataNode2> getWrappers() {
		return wrappers;
	}

	public Property getExclusion() {
		return exclusion;
	}

	protected Node2 getOwner() {
		return owner;
	}

	/**
	 * Every entry and wrapper is rebound before the field changes, so children see the new
	 * exclusion even though the field is updated last.
	 */
	public void setExclusion(Property exclusion) {
		for (MetadataConstraint entry : entries) {			
    		entry.bindQuery(exclusion);
    		entry.initHint();
    		entry.initLabel();
		}
		for (MetadataNode2 wrapper : wrappers) {			
    		wrapper.bindRequest(exclusion);
		}
		this.exclusion = exclusion;
	}

	/**
	 * Unlike setExclusion, only entries are re-initialised here; wrappers get just bindListener.
	 */
	public void setOwner(Node2 owner) {
		for (MetadataConstraint entry : entries) {			
    		entry.bindGroup(owner);
    		entry.initHint();
    		entry.initLabel();
		}
		for (MetadataNode2 wrapper : wrappers) {			
    		wrapper.bindListener(owner);
		}
		this.owner = owner;
	}
	
	/**
	 * Touches entries only and skips initHint/initLabel, so any hint or label derived from the
	 * scope stays as it was until another binding call.
	 */
	public void applyOptions(ItemCollection options) {
		for (MetadataConstraint entry : entries) {			
    		entry.setScope(options);
		}
	}
	
	/**
	 * Policy goes only to the children; no field of this node keeps it.
	 */
	public void applyPolicy(ManagedObject policy) {
		for (MetadataConstraint entry : entries) {			
    		entry.setModel(policy);
    		entry.initHint();
    		entry.initLabel();
		}
		for (MetadataNode2 wrapper : wrappers) {			
    		wrapper.applyFilter(policy);
		}
	}
	
	public void applyUnit(RamlNode node) {
		for (MetadataConstraint entry : entries) {			
    		entry.setContext(node);
    		entry.initHint();
    		entry.initLabel();
		}
		for (MetadataNode2 wrapper : wrappers) {			
    		wrapper.applyContext(node);
		}
	}
	
	/**
	 * Combines applyUnit and setExclusion in one pass, so each entry re-initialises once with both
	 * context and query bound.
	 */
	public void applyUnitWithExclusion(RamlNode node, Property result) {
		for (MetadataConstraint entry : entries) {			
    		entry.setContext(node);
    		entry.bindQuery(result);
    		entry.initHint();
    		entry.initLabel();
		}
		for (MetadataNode2 wrapper : wrappers) {			
    		wrapper.applyContext(node);
    		wrapper.bindRequest(result);
		}
		this.exclusion = result;
	}
 
	public void applyUnitWithOwner(RamlNode node, Node2 group) {
		for (MetadataConstraint entry : entries) {			
    		entry.setContext(node);
    		entry.bindGroup(group);
    		entry.initHint();
    		entry.initLabel();
		}
		for (MetadataNode2 wrapper : wrappers) {			
    		wrapper.applyContext(node);
		}
		this.owner = group;
	}
	
	public void applyUnitWithPolicy(RamlNode node, ManagedObject policy) {
		for (MetadataConstraint entry : entries) {			
    		entry.setContext(node);
    		entry.setModel(policy);
    		entry.initHint();
    		entry.initLabel();
		}
		for (MetadataNode2 wrapper : wrappers) {			
    		wrapper.applyFilter(policy);
		}
	}
	
	public void addWrapper(MetadataNode2 wrapper) {
		wrappers.add(wrapper);
	}
	
	public void addEntry(MetadataConstraint expression) {
		this.entries.add(expression);
	}
	
	/**
	 * Examples: no wrappers and three entries defers to LogicalFormatter; one wrapper and no
	 * entries asks that wrapper; one entry plus two wrappers is true only if both wrappers are
	 * numeric operators. Two entries with any wrapper, or two wrappers with no entry, falls
	 * through to false.
	 */
	protected boolean isSingleValued() {
		if (getWrappers().size() == 0) { 		     // only expressions
			if (getEntries().size() > 0) {
				return LogicalFormatter.isSingleValued(getEntries());
			}
			else {
				return false;
			}
		}
		else if (getWrappers().size() == 1 && getEntries().size() == 0) { // only wrapper
			return getWrappers().get(0).isTrueConstant();
		}
		else if (getEntries().size() == 1) { 	// expressions and wrappers
			for (MetadataNode2 node : getWrappers()) {
				if(!node.isNumericOperator()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Follows the same shape cases as isSingleValued and returns null when no case applies.
	 */
	public String resolveDefault() {
		String result = null;
		if (entries.size() == 1 && wrappers.size() > 0) {
			String value = entries.get(0).resolveValue();
			// A non-numeric value skips formatting and leaves result null; for "5" the wrappers
			// are formatted around 5.0.
			if (StringUtils.isNumeric(value)) {
				double numberValue = Double.parseDouble(value);
				return LogicalFormatter.formatWrappers(wrappers, numberValue);
			}
		}
		else if (wrappers.size() == 0 && entries.size() > 0) {
			return LogicalFormatter.formatEntries(entries);
		}
		else if (wrappers.size() == 1 && entries.size() == 0) {
			return LogicalFormatter.formatWrapper(wrappers.get(0));
		}
		
		return result;
	}
	
	public String render(boolean outer) {
		return MetadataRenderer.render(this, outer);
	}
	
	/**
	 * Filters by reference identity, so a distinct Property that merely equals the exclusion is
	 * kept.
	 */
	protected List<Property> collectOthers(MetadataConstraint constraint) {
		List<Property> outcome = new ArrayList<Property>();
		for (Property property : constraint.findTargets()) {
			if (property != this.exclusion) {
				outcome.add(property);
			}
		}
		return outcome;
	}
	
	protected List<String> collectOtherNames(MetadataConstraint constraint) {	
		List<Property> others = collectOthers(constraint);
		List<String> outcome = new ArrayList<String>();
		for (Property property : others) {
			outcome.add(property.getName());
		}
		return outcome;
	}

	// XOR-decodes a string with a five-value rotating key
	private static String decode(String string) {
		char[] chars = string.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int xor;
			switch (i % 5) {
				case 0:
					xor = 20;
					break;
				case 1:
					xor = 84;
					break;
				case 2:
					xor = 58;
					break;
				case 3:
					xor = 35;
					break;
				default:
					xor = 110;
			}
			// XOR is its own inverse, so applying the same key sequence again restores the input.
			chars[i] = (char) (chars[i] ^ xor);
		}

		// Interning returns the canonical instance, so equal decoded names share one object.
		return new String(chars).intern();
	}

}
