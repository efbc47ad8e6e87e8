/*
 * Builds on MetadataNode by turning matching child elements into wrappers, constraint entries or
 * policy holders, then resolve() decides a boolean outcome from the node's attribute value. Each
 * call to resolve also refills a sorted set of names contributed by the children that succeeded. A
 * null attribute looks at the lone child, one keyword requires every child to succeed, another
 * stops at the first success, and a set of comparison values checks a formatted value against the
 * exclusion's name through LogicalFormatter. The options supplier is passed on to each
 * NodePolicyHolder.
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

public class ResolvedMetadata extends MetadataNode {

	private static final long serialVersionUID = 6887543779912591003L;
	/**
	 * Sorted and duplicate-free; cleared at the start of every resolve call.
	 */
	private SortedSet<String> names = new TreeSet<String>();
	private List<PolicyHolder> policies;
	private Supplier<OptionsProvider> optionsSupplier;

	// decoded element and operator names
	private static final String[] TOKENS = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
	
	public ResolvedMetadata(Node element) {
		// The lambda defers the runtime lookup until the supplier is invoked, not at construction.
		this(() -> { return (OptionsProvider) PoseidonRuntime.getInstance().getObject(OptionsProvider.class); }, element);
	}
	
	public ResolvedMetadata(Supplier<OptionsProvider> optionsSupplier, Node element) {
		super(element);
		this.optionsSupplier = optionsSupplier;
		this.policies = new ArrayList<PolicyHolder>();
		// Runs after the superclass constructor, so the attribute value is already read when
		// children are parsed.
		parseChildren(element);
	}

	public void parseChildren(Node node) {
		NodeList list = node.getChildNodes();
		
		for (int i = 0; i < list.getLength(); i++) {
			Node subNode = list.item(i);
			
			// Child nodes matching none of the three names, including text nodes, are ignored.
			if (subNode.getNodeName().equals(TOKENS[14])) {
				MetadataNode2 container = new MetadataNode2(subNode);
				addWrapper(container);
			}
			else if (subNode.getNodeName().equals(TOKENS[13])) {
				MetadataConstraint constraint = new MetadataConstraint(subNode);
				addEntry(constraint);
			}
			else if (subNode.getNodeName().equals(TOKENS[12])) {
				PolicyHolder holder = new NodePolicyHolder(optionsSupplier, subNode);
				policies.add(holder);
			}
		}	
	}

	public boolean resolve() {
		this.names.clear();
		
		// Precedence is a single wrapper, then a single entry, then a single policy; one wrapper
		// plus one entry resolves through the wrapper only.
		if (getAttributeValue() == null) {
			if (this.getWrappers().size() == 1) {
				MetadataNode2 wrapper = this.getWrappers().get(0);
				this.names.addAll(wrapper.getVariables());
				return wrapper.collectVariables();	
			}
			else if (this.getEntries().size() == 1) {
				MetadataConstraint expression = this.getEntries().get(0);
				// A disabled entry can still make resolve return true while adding no name.
				if (expression.isEnabled())this.names.add(expression.getLabel());
				return expression.matches();
			}
			else if (policies.size() == 1) {
				PolicyHolder holder = policies.get(0);
				if (holder.isResolved()) {
					this.names.add(holder.getName());
					return true;
				}
				return false;
			}
			else {
				return false;
			}
		}
		else if (getAttributeValue().equals(TOKENS[10])) {
			// Names are gathered in a local list and copied only after every child succeeds, so a
			// failure leaves names empty.
			List<String> result = new ArrayList<String>();
			for (MetadataNode2 wrapper : this.getWrappers()) {
				if (wrapper.collectVariables()) {
					if (wrapper.getVariables().size() > 0) {
						result.addAll(wrapper.getVariables());
					}
				}
				else {
					return false;
				}
			}
			for (MetadataConstraint expression : this.getEntries()) {
				if (expression.matches()) {
					if (expression.isEnabled()) {
						result.add(expression.getLabel());
					}
				}
				else {
					return false;
				}
			}
			for (PolicyHolder holder : policies) {
				if (holder.isResolved()) {
					result.add(holder.getName());
				}
				else {
					return false;
				}
			}
			names.addAll(result);
			return true;
		}
		else if (getAttributeValue().equals(TOKENS[11])) {
			// Returns at the first successful child, so with two matching wrappers only the first
			// one's variables are recorded.
			for (MetadataNode2 wrapper : this.getWrappers()) {
				if (wrapper.collectVariables()) {
					names.addAll(wrapper.getVariables());
					return true;
				}
			}
			for (MetadataConstraint expression : this.getEntries()) {
				if (expression.matches()) {
					if (expression.isEnabled()) {
						names.add(expression.getLabel());
					}
					return true;
				}
			}
			for (PolicyHolder holder : policies) {
				if (holder.isResolved()) {
					names.add(holder.getName());
					return true;
				}
			}
			return false;
		}
		else if (isKnownType()) {
			// resolveWith needs a non-null exclusion; otherwise this returns false.
			if (isSingleValued()) {
				return resolveWith(getAttributeValue());
			}
			else if (getEntries().size() > 0) {
				MetadataConstraint expression = this.getEntries().get(0);
				// matches() runs before the exclusion check, even when there is no exclusion.
				if (expression.matches() && getExclusion() != null) {
					// A single value, or an entry with no attribute name but a default, is
					// compared as one formatted string; other entries are compared as a value
					// list.
					if (LogicalFormatter.isSingleValued(getEntries()) || (expression.getAttributeName() == null && expression.getDefaultValue() != null)) {
						String result = expression.formatValue();
						return LogicalFormatter.evaluate(getAttributeValue(), result, getExclusion().getName());
					}
					else {				
						List<String> values = expression.getValues();
						return LogicalFormatter.evaluateList(getAttributeValue(), values, getExclusion().getName());
					}
				}
			}
			else if ((getAttributeValue().equals(TOKENS[9]) || getAttributeValue().equals(TOKENS[8])) && getWrappers().size() > 0) {
				// Reached only for a known type with no entries; the wrapper's variables are not
				// passed, only an empty value string.
				if (getWrappers().get(0).collectVariables() && getExclusion() != null) {
					return LogicalFormatter.evaluate(getAttributeValue(), "", getExclusion().getName());
				}
			}
		}
		return false;
	}

	public SortedSet<String> getNames() {
		return names;
	}
	
	/**
	 * Called only after resolve has ruled out a null attribute value, so equals is never invoked
	 * on null here.
	 */
	private boolean isKnownType() {
		return getAttributeValue().equals(TOKENS[6]) || getAttributeValue().equals(TOKENS[2]) || getAttributeValue().equals(TOKENS[1]) || getAttributeValue().equals(TOKENS[7])
				|| getAttributeValue().equals(TOKENS[3]) || getAttributeValue().equals(TOKENS[5]) || getAttributeValue().equals(TOKENS[4]) || getAttributeValue().equals(TOKENS[0]);
	}
	
	/**
	 * resolveDefault runs even when the exclusion is null, and the result is then discarded.
	 */
	private boolean resolveWith(String resolvedAttributeValue) {
		String resolvedDefaultValue = resolveDefault();
		if (getExclusion() != null) {
			return LogicalFormatter.evaluate(resolvedAttributeValue, resolvedDefaultValue, getExclusion().getName());
		}
		else {
			return false;
		}

	}

	// XOR-decodes a string with a five-value rotating key
	private static String decodeString(String string) {
		 // The output array matches the input length, so an empty input gives an empty, interned
		 // string.
		 char[] chars = new char[string.length()];

	        for (int i = 0; i < chars.length; i++) {
	            char ch = string.charAt(i);

	            int xor;
	            switch (i % 5) {
		            case 0: 
		                xor = 67;
		                break;
		            case 1: 
		                xor = 118;
		                break;
		            case 2: 
		                xor = 68;
		                break;
		            case 3: 
		                xor = 115;
		                break;
		            default:
		            	xor = 118;
	            }

	            ch = (char)(ch ^ xor);
	            chars[i] = ch;
	        }

	        return new String(chars).intern();
	}
	
}
