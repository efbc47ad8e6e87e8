/*
 * Checks RAML properties and item collections against one metadata rule read from an XML DOM
 * element, and adds an ErrorReport to a visitor for each violation it finds. The constructor reads
 * an origin attribute and the child elements into constraints, wrappers, an optional resolved
 * group, an optional key element, entry elements and a fallback element. apply() is the entry
 * point. It stores the visited node and the reporter, passes the owner or the exclusion down to
 * the nested elements, and requires the group, if any, to resolve. It then either hands the work
 * to a key, entry or fallback element, or runs applyGroup or applyDefaults, which compare the
 * attribute value against the data. The values set and resolvedNames are mutable state kept across
 * calls; apply and resolveValues clear them at their start.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.ItemCollection;
import com.nokia.em.poseidon.frameworks.raml.ManagedObject;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.ObjectNode;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlScopes;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.ReferenceNode;
import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CaseInsensitiveValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StringValue;
import com.nokia.em.poseidon.util.StringChecks;
import com.nokia.em.poseidon.util.StringUtils;

/**
 * The third argument of apply decides which path runs: a Node2 owner leads to the item-collection
 * checks in applyGroup, and a Property exclusion leads to the per-property checks in
 * applyDefaults.
 */
public class ValidatingElement extends MetadataNode implements Condition {

	private static final long serialVersionUID = -1762104871780978217L;
	/**
	 * Copied into most errors this element raises (reportPair leaves it unset) and into each
	 * constraint before that constraint propagates a change.
	 */
	private String origin = null;
	/**
	 * When present, group.resolve() must return true before apply, matchesParam or resolveValues
	 * do any further work. If several matching children appear, loadChildren keeps only the last
	 * one.
	 */
	private ResolvedMetadata group;
	/**
	 * Set by apply. Every error-reporting method reads it, so apply must run before any of them.
	 */
	private RamlNode context;
	private RamlVisitor reporter;
	/**
	 * Looked up once per class in the constructor and read only through localize.
	 */
	protected transient LocalizedNode messages;
	/**
	 * Sorted and duplicate-free. checkResolvable adds to it without clearing it, while
	 * resolveValues clears it first.
	 */
	private SortedSet<String> resolvedNames = new TreeSet<String>();
	/**
	 * When set, apply hands all remaining work to applyToLinks and skips this element's own
	 * checks.
	 */
	private KeyElement keyDef;
	private List<EntryElement> entries2 = new ArrayList<EntryElement>(0);
	private FallbackElement fallback;
	/**
	 * Name set handed to whichever delegate applyToLinks picks. apply clears it first, so names do
	 * not carry over from an earlier run.
	 */
	private Set<String> values = new HashSet<String>(0);

	/**
	 * The origin is read before the children are loaded. The message bundle is fetched last, once
	 * every child element exists.
	 */
	public ValidatingElement(Node node2) {

		super(node2);

		this.setOrigin( getAttribute(node2.getAttributes(),
			strings[25]) );
		
		this.group = null;

		loadChildren(node2);

		messages = I18nManager.getInstance().getMessages(getClass());
	}

	/**
	 * Every child node is tested against each tag name independently, so non-element children
	 * simply match nothing. Wrappers, constraints and entry elements accumulate, whereas a
	 * repeated group, key or fallback child replaces the earlier one.
	 */
	public void loadChildren(Node n) {

		NodeList entries = n.getChildNodes();

		for (int i = 0; i < entries.getLength(); i++) {

			Node child = entries.item(i);
			String name = child.getNodeName();

			if (strings[30].equals(name)) {

				addWrapper(new MetadataNode2(child, this));
			}

			if (strings[31].equals(name)) {

				addEntry(new MetadataConstraint(child, this));
			}

			if (strings[28].equals(name)) {

				group = new ResolvedMetadata(child);
			}

			if (strings[33].equals(name)) {
				
				keyDef = new KeyElement(child);
			}

			if (strings[29].equals(name)) {
				
				entries2.add(new EntryElement(child));				
			}

			if (strings[32].equals(name)) {
				
				fallback = new FallbackElement(child);				
			}
		}
	}

	/**
	 * The order is this element's own constraints, then the group's, then each wrapper's criteria
	 * in turn. Duplicates are not removed.
	 */
	public List<MetadataConstraint> collectItems() {

		List<MetadataConstraint> allCriteria = new ArrayList<MetadataConstraint>();
		allCriteria.addAll(getEntries());

		if (group != null) {
			allCriteria.addAll(group.getEntries());
		}

		for (MetadataNode2 wrapper : getWrappers()) {

			allCriteria.addAll(wrapper.getAllCriteria());
		}

		return allCriteria;
	}

	/**
	 * Stops at the first wrapper whose variables cannot be collected, or at the first constraint
	 * that does not match, and returns false without recording any names. On success, wrappers
	 * [a,b], an enabled constraint labelled c and a disabled one labelled d add a, b and c.
	 */
	public boolean checkResolvable() {

		List<String> names = new ArrayList<String>();
		for (MetadataNode2 wrapper : getWrappers()) {

			if (!wrapper.collectVariables())
				return false;

			else
				names.addAll(wrapper.getVariables());
		}

		for (MetadataConstraint entry : getEntries()) {

			if (!entry.matches())
				return false;

			else if (entry.isEnabled())
				names.add(entry.getLabel());
		}

		resolvedNames.addAll(names);

		
		return true;
	}
	
	/**
	 * Returns the live set, so later resolve calls change what callers already hold.
	 */
	public SortedSet<String> getResolvedNames(){
		
		return resolvedNames;
	}

	@Override
	public String toString() {

		// Result is two fixed strings around the attribute value, followed by the wrapper list's
		// own toString.
		StringBuilder mainStringBuilder = new StringBuilder();

		mainStringBuilder.append(strings[11]);
		mainStringBuilder.append(getAttributeValue());
		mainStringBuilder.append(strings[12]);
		mainStringBuilder.append(getWrappers());
		

		return mainStringBuilder.toString();
	}
	
	public String describeHeader() {
		
		StringBuilder headerBuffer = new StringBuilder();
		
		headerBuffer.append(strings[36]);
		headerBuffer.append("\n");
		
	    // context is null until apply runs, and then only the two fixed lines are produced.
	    if (context != null)
	    	
	    	headerBuffer.append(context.describe());
	    
	    headerBuffer.append(strings[37]);
		headerBuffer.append("\n");
	    
		return headerBuffer.toString();
	}

	/**
	 * A failed group resolution means no match. After that, one constraint whose exceedsLimit
	 * returns true is enough; only when none does are the wrappers tried with OR semantics.
	 */
	public boolean matchesParam(ManagedObject node) {

		boolean result = false;

		if (group != null) {

			if (!group.resolve())
				return false;
		}

		for (MetadataConstraint c : getEntries()) {

			if (c.exceedsLimit(node)) {

				result = true;
				break;
			}
		}

		if (!result) {

			for (MetadataNode2 w : getWrappers()) {

				if (w.matchesOr(node)) {

					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Priority is group names first, then the first flagged constraint, then the first wrapper
	 * that matches with AND semantics. A disabled flagged constraint still counts as a match but
	 * adds no label.
	 */
	public boolean resolveValues(ManagedObject n) {

		resolvedNames.clear();

		boolean flag = false;
		List<String> names = new ArrayList<String>();

		if (group != null) {

			// A failed group leaves resolvedNames empty, because it was cleared above.
			if (!group.resolve())
				return false;

			names.addAll(group.getNames());
		}

		if (!flag) {
			for (MetadataConstraint ctr : getEntries()) {

				if (ctr.isFlagged(n)) {

					if (ctr.isEnabled())
						names.add(ctr.getLabel());

					flag = true;
					resolvedNames.addAll(names);

					break;
				}
			}
		}

		if (!flag) {

			for (MetadataNode2 nd : getWrappers()) {

				if (nd.matchesAnd(n)) {

					flag = true;
					names.addAll(nd.getVariables());

					resolvedNames.addAll(names);

					break;
				}
			}
		}

		// Even without a match the group's names are recorded, although the method still returns
		// false.
		if (!flag) {

			if (!names.isEmpty())
				resolvedNames.addAll(names);
		}

		return flag;
	}

	@Override
	public void apply(RamlVisitor reporter, Object node, Object aux) {		
		
		// Clearing first keeps names gathered by a previous visit from reaching this visit's
		// delegates.
		clearValues();
		 
		// The cast requires node to be a RamlNode.
		context = (RamlNode) node;
		this.reporter = reporter;

		// Propagation runs before the group check so that the group resolves against the current
		// owner or exclusion.
		if (aux instanceof Node2)
			applyUnitWithOwner(context, (Node2) aux);

		else if (aux instanceof Property)
			applyUnitWithExclusion(context, (Property) aux);


		boolean flag = false;

		if (group != null) {

			flag = group.resolve();

			if (!flag)
				return;
		}
		
		if (keyDef != null) {
			
			applyToLinks(reporter, node, aux);			
			return;
		}
		
		// If aux is neither a Node2 nor a Property, apply ends here without checks.
		if (aux instanceof Node2)
			applyGroup(this.reporter, context, getOwner());

		else if (aux instanceof Property)
			applyDefaults(this.reporter, context, getExclusion());					
	}
	
	/**
	 * Precedence is the key element when applicable, then the first applicable entry element in
	 * document order, then the fallback. Only one of them runs. The chosen element gets the shared
	 * set after its group names are added; the fallback gets the set as apply left it.
	 */
	private void applyToLinks(RamlVisitor reporter, Object node, Object aux) {
		
		if (keyDef.isApplicable()) {
			
			values.addAll(keyDef.getGroup().getNames());
			keyDef.setValues(values);
			keyDef.apply(reporter, node, aux);
			return;
		}
		
		for (EntryElement currentLink : entries2) {
		
			if (currentLink.isApplicable()) {
				
				values.addAll(currentLink.getGroup().getNames());
				
				currentLink.setValues(values);
				currentLink.apply(reporter, node, aux);
				return;
			}
		}
		
		if (fallback != null) {
			
			fallback.setValues(values);
			fallback.apply(reporter, node, aux);
		}	
	}
	
	public ResolvedMetadata getGroup() {
		
		return group;
	}
	
	/**
	 * Copies into the existing set, so a reference obtained from getValues stays valid.
	 */
	protected void setValues(Set<String> values) {
		
		this.values.clear();
		this.values.addAll(values);
	}
	
	public Set<String> getValues() {
		
		return values;		
	}

	protected void clearValues() {

		values.clear();

	}

	private void applyDefaults(RamlVisitor reporter, RamlNode context,
		Property exclusion) {

		// With no attribute value, a single-valued rule is reported by name; otherwise every
		// matching constraint and every wrapper evaluates itself.
		if (getAttributeValue() == null) {

			if (isSingleValued()) {
				reportName(strings[49]);
				
				return;
			}

			applyToValues(reporter, context, exclusion);
			applyToItems(reporter, context, exclusion);
			
			return;
		}

		// Primitive attribute values are compared directly in this branch, which always returns.
		if (isPrimitive()) {

			if (getAttributeValue().equals(strings[47])) {

				applyToValues(reporter, context, exclusion);
				applyToItems(reporter, context, exclusion);
				
				return;
			}

			if (getAttributeValue().equals(strings[45])) {

				reportUnbound();
				
				return;
			}

			// Special case: no wrappers and exactly one constraint with neither an attribute nor
			// an instance name, but with a default value. If the node holds a StringValue and the
			// attribute contains one of two fixed markers, that default becomes the single allowed
			// value.
			if (isSingleValued()) {

				
				if(getWrappers().size() == 0  && getEntries() != null &&  getEntries().size() == 1){
					
					MetadataConstraint ctr = getEntries().get(0);
					if (ctr.getAttributeName() == null && ctr.getInstanceName() == null){
						
						if( (ctr.getDefaultValue() != null) 
								&& (context.getValue() instanceof StringValue)
								&& (getAttributeValue().contains(strings[46])
										|| getAttributeValue().contains(strings[44]))){
						
							List<String> values = new ArrayList<String>();
							values.add(ctr.getDefaultValue());
							reportValue(ctr, context, context, reporter, values);
							
							return;
						}
					}						
				}				
				
				reportName(getAttributeValue());					
				
				return;
			}

			// Only the first constraint is used. If it does not match, nothing is reported.
			if (getEntries().size() > 0) {

				MetadataConstraint ctr = ((List<MetadataConstraint>) getEntries())
					.get(0);

				if (!ctr.matches())
					return;

				// A constant constraint list, or a bare constraint with a default, is checked
				// against one formatted value instead of the gathered targets.
				if (LogicalFormatter.isConstant(getEntries())
					|| (ctr.getAttributeName() == null
						&& ctr.getInstanceName() == null && ctr
						.getDefaultValue() != null)) {

					String contextValue = ctr.formatValue();

					if (LogicalFormatter.matches(getAttributeValue(), contextValue,
						getExclusion().getValue()))
						return;

					String message = MetadataRenderer.describeValue(this, ctr,
						contextValue);

					ErrorReport error = LogicalFormatter.createError(this.context,
						getExclusion(), message);
					error.setOrigin(getOrigin());
					reporter.addError(error);
					
					return;
				}

				// The first target's node, if there is one, is passed on as the comparison
				// context.
				List<String> values = collectDistinct(ctr);

				reportValue(ctr, context, ctr.findTargets().size() > 0 ? ((Property) ctr
						.findTargets().get(0)).getNode() : null, reporter,
					values);
								
				return;
			}

			// For these two attribute values, only the first wrapper is checked, against an empty
			// comparison value.
			if (getAttributeValue().equals(strings[48])
				|| getAttributeValue().equals(strings[43])) {

				if (getWrappers().size() > 0) {

					MetadataNode2 nd = ((List<MetadataNode2>) getWrappers())
						.get(0);

					if (nd.collectVariables()
						&& !LogicalFormatter.matches(getAttributeValue(), "",
							getExclusion().getValue())) {

						String message = MetadataRenderer.describeWrapper(this, nd);
						ErrorReport error = LogicalFormatter.createError(this.context,
							getExclusion(), message);
						error.setOrigin(getOrigin());
						reporter.addError(error);
										
						return;
					}
				}
			}
	
			return;
		}

		// Special attribute values bypass the comparison and let the nested constraints and
		// wrappers run.
		if (isSpecial()) {

			applyToValues(reporter, context, exclusion);
			applyToItems(reporter, context, exclusion);
			
			return;
		}

		if (getWrappers().size() == 0) {

			// Continues only if the first constraint matches, or if there are no constraints but a
			// group exists. For example, entries empty and group null returns here.
			if ((getEntries().size() == 0 || !((MetadataConstraint) getEntries()
				.get(0)).matches())
				&& (getEntries().size() != 0 || group == null))
				return;

			if (!isMismatch())
				return;

			reportMissing(reporter);

			return;
		}

		// With wrappers present, only the first one decides, and it must collect its variables
		// before a mismatch is reported.
		MetadataNode2 nd = ((List<MetadataNode2>) getWrappers()).get(0);

		if (!nd.collectVariables())
			return;

		if (!isMismatch())
			return;

		reportPair(reporter, nd);
	}

	/**
	 * A numeric attribute against a numeric property compares as integers, so "05" and 5 are
	 * equal. Otherwise the comparison is by string.
	 */
	private boolean isMismatch() {

		boolean mismatch = false;

		if (StringUtils.isNumeric(getAttributeValue())
			&& getExclusion().isNumericType()) {

			int temp = Integer.parseInt(getAttributeValue());
			if (temp != getExclusion().getNumericValue()) {

				mismatch = true;
			}
			
			// values of this type are compared without regard to case
		} else if (getExclusion().getValue() != null && getContext().getValue() instanceof CaseInsensitiveValue) {
			
			mismatch = !getAttributeValue().equalsIgnoreCase(
					getExclusion().getValue());
		} else {

			mismatch = !getAttributeValue().equals(
				getExclusion().getValue());
		}

		return mismatch;
	}

	/**
	 * Message is the mismatch text plus the source description, attached to the exclusion
	 * property.
	 */
	private void reportMissing(RamlVisitor reporter) {

		String message = MetadataRenderer.describeMismatch(context, getExclusion(),
			strings[39], getAttributeValue());

		message = message + MetadataRenderer.describeSource(this);

		ErrorReport error = LogicalFormatter.createError(context, getExclusion(),
			message);
		error.setOrigin(getOrigin());
		reporter.addError(error);
	}

	private void reportPair(RamlVisitor reporter, MetadataNode2 wrapper) {

		String message = MetadataRenderer.describePair(this, wrapper);

		ErrorReport error = LogicalFormatter.createError(context, getExclusion(),
			message);
		reporter.addError(error);
	}

	/**
	 * Skips the excluded property itself (compared by identity), empty values and properties their
	 * node does not accept. Repeated values are kept.
	 */
	protected List<String> collectDistinct(MetadataConstraint ctr) {

		List<String> values = new ArrayList<String>();
		Property exclusion = getExclusion();

		for (Property p : ctr.findTargets()) {

			if (p == exclusion)
				continue;
			
			if (StringChecks.isEmpty(p.getValue()))
				continue;
			
			if (! p.getNode().accepts(p))
				continue;

			values.add(p.getValue());
		}

		return values;
	}

	/**
	 * Lets every wrapper evaluate itself with the same reporter, node and aux.
	 */
	private void applyToItems(RamlVisitor reporter, Object node, Object aux) {

		if (getWrappers().size() != 0) {

			for (MetadataNode2 edge : getWrappers()) {

				edge.evaluate(reporter, node, aux);
			}
		}
	}

	/**
	 * Only matching constraints run, and each first inherits this element's origin.
	 */
	private void applyToValues(RamlVisitor reporter, Object node, Object aux) {

		if (getEntries().size() != 0) {

			for (MetadataConstraint edge : getEntries()) {

				if (edge.matches()) {

					edge.setOrigin(getOrigin());
					edge.propagateChange(reporter, node, aux);
				}
			}
		}
	}

	/**
	 * True when the attribute value equals one of eleven fixed strings, at indexes 0 to 10.
	 */
	private boolean isPrimitive() {

		if (getAttributeValue().equals(strings[2])
			|| getAttributeValue().equals(strings[1])
			|| getAttributeValue().equals(strings[10])
			|| getAttributeValue().equals(strings[9])
			|| getAttributeValue().equals(strings[6])
			|| getAttributeValue().equals(strings[7])
			|| getAttributeValue().equals(strings[4])
			|| getAttributeValue().equals(strings[3])
			|| getAttributeValue().equals(strings[5])
			|| getAttributeValue().equals(strings[0])
			|| getAttributeValue().equals(strings[8]))
			return true;

		return false;
	}

	private boolean isSpecial() {

		if (getAttributeValue().equals(strings[35])
			|| getAttributeValue().equals(strings[34]))
			return true;

		return false;
	}

	/**
	 * Hands the same exclusion to the group, key, fallback and every entry element, so delegates
	 * chosen later by applyToLinks see it.
	 */
	@Override
	public void setExclusion(Property exclusion) {

		super.setExclusion(exclusion);

		if (group != null) {
			group.setExclusion(exclusion);
		}
		
		if (keyDef != null) {			
			keyDef.setExclusion(exclusion);
		}

		if (fallback != null) {			
			fallback.setExclusion(exclusion);
		}
		
		for (EntryElement currentLink : entries2) {			
			
			currentLink.setExclusion(exclusion);				
		}	
	}

	/**
	 * Each nested element receives the same node and exclusion pair.
	 */
	@Override
	public void applyUnitWithExclusion(RamlNode node, Property exclusion) {

		super.applyUnitWithExclusion(node, exclusion);

		if (group != null) {
			group.applyUnitWithExclusion(node, exclusion);
		}
		
		if (keyDef != null) {			
			keyDef.applyUnitWithExclusion(node, exclusion);
		}
		if (fallback != null) {			
			fallback.applyUnitWithExclusion(node, exclusion);
		}
		
		for (EntryElement currentLink : entries2) {			
			
			currentLink.applyUnitWithExclusion(node, exclusion);				
		}	
	}

	/**
	 * Forwards the owning collection to the group, key, fallback and every entry element.
	 */
	@Override
	public void applyOptions(ItemCollection owner) {
		
		super.applyOptions(owner);
		
		if (group != null) {
			group.applyOptions(owner);
		}
		
		if (keyDef != null) {			
			keyDef.applyOptions(owner);
		}
		
		if (fallback != null) {			
			fallback.applyOptions(owner);
		}
		
		for (EntryElement currentLink : entries2) {			
			
			currentLink.applyOptions(owner);				
		}	
	}

	@Override
	public void setOwner(Node2 owner) {

		super.setOwner(owner);

		if (group != null) {
			group.setOwner(owner);
		}
		
		if (keyDef != null) {			
			keyDef.setOwner(owner);			
		}
		
		if (fallback != null) {			
			fallback.setOwner(owner);
		}
		
		for (EntryElement currentLink : entries2) {			
			
			currentLink.setOwner(owner);				
		}
		
	}

	/**
	 * Only the group is also bound to the node; the key, fallback and entry elements receive just
	 * the owner.
	 */
	@Override
	public void applyUnitWithOwner(RamlNode node, Node2 owner) {

		super.applyUnitWithOwner(node, owner);

		if (group != null) {

			group.setOwner(owner);
			group.applyUnit(node);
		}
		
		if (keyDef != null) {			
			keyDef.setOwner(owner);	
		}
		
		if (fallback != null) {			
			fallback.setOwner(owner);
		}
		
		for (EntryElement currentLink : entries2) {			
			
			currentLink.setOwner(owner);				
		}
	}

	@Override
	public void applyPolicy(ManagedObject policy) {

		super.applyPolicy(policy);

		if (group != null) {

			group.applyPolicy(policy);
		}
		
		if (keyDef != null) {			
			keyDef.applyPolicy(policy);	
			
		}
		
		if (fallback != null) {			
			fallback.applyPolicy(policy);
		}
		
		for (EntryElement currentLink : entries2) {			
			
			currentLink.applyPolicy(policy);				
		}
		
	}

	/**
	 * As with the owner variant, only the group also gets the node.
	 */
	@Override
	public void applyUnitWithPolicy(RamlNode node, ManagedObject policy) {

		super.applyUnitWithPolicy(node, policy);

		if (group != null) {

			group.applyPolicy(policy);
			group.applyUnit(node);
		}
		
		if (keyDef != null) {			
			keyDef.applyPolicy(policy);
		}
		
		if (fallback != null) {			
			fallback.applyPolicy(policy);
		}
		
		for (EntryElement currentLink : entries2) {			
			
			currentLink.applyPolicy(policy);				
		}
	}
	
	/**
	 * Unlike the other overrides, this one forwards only to the group.
	 */
	@Override
	public void applyUnit(RamlNode node) {

		super.applyUnit(node);

		if (group != null) {

			group.applyUnit(node);
		}
	}

	/**
	 * Runs only when checkResolvable succeeds, which also records resolved names as a side effect.
	 * With wrappers, the combined key is checked across sibling managed objects and the method
	 * returns either way. Without wrappers, a single constraint is checked.
	 */
	private void reportUnbound() {

		if (checkResolvable()) {

			String relation = "";
			String parentName = "";
			String shortKey = getExclusion().getManagedObject().getShortKey();

			List<String> details = new ArrayList<String>();

			if (getWrappers() != null && getWrappers().size() != 0) {

				List<String> names = new ArrayList<String>();

				for (MetadataNode2 wrapper : (List<MetadataNode2>) getWrappers()) {

					// Only wrappers whose operator equals one fixed string add a detail line and
					// an attribute name to the error.
					if (wrapper.getOperator().trim().equals(strings[14])) {

						details.add(((MetadataConstraint)wrapper.getAllCriteria().get(0))
							.getAttributeName()
							+ strings[16]
							+ (((MetadataConstraint)wrapper.getAllCriteria().get(0))
								.resolveType())
							+ "");
						

						names.add(((MetadataConstraint)wrapper.getAllCriteria().get(0))
							.getAttributeName());
					}
				}

				if (!isUniqueAcross(getExclusion(), getWrappers())) {
					
					// The parent name and relation come from the first wrapper's first criterion.
					MetadataConstraint edge = ((MetadataConstraint)((List<MetadataNode2>) getWrappers()).get(0).getAllCriteria().get(0));
					parentName = edge.getParentName();
					relation =   edge.getRelation();							
					String message = MetadataRenderer.describeList(this, details,
							formatMessage(shortKey, relation, parentName));
							
					ErrorReport error = LogicalFormatter.createGroupError(context, getExclusion(),
							message);
					error.setAttributeNames(names);
					
					error.setDescription(localize(strings[17]));
					error.setNodeName(this.context.getName());
					error.setOrigin(getOrigin());
					
					reporter.addError(error);
				}

				return;
			}


			if (!isUniqueFor(getExclusion())) {

				MetadataConstraint edge = ((List<MetadataConstraint>) getEntries())
					.get(0);
				parentName = edge.getParentName();
				// The relation applies only when the constraint refers to a parent.
				relation = edge.hasParentRef() ? edge.getRelation() : "";				
				
				details.add(getExclusion().getName() + strings[15]
					+ getExclusion().getNode().getLabel() + "");

				String message = MetadataRenderer.describeList(this, details,
					formatMessage(shortKey, relation, parentName));
				
				ErrorReport error = LogicalFormatter.createError(context, getExclusion(),
					message);
							
				error.setDescription(localize(strings[13]));
				error.setOrigin(getOrigin());
				
				reporter.addError(error);
			}
		}
	}

	/**
	 * When the key equals the parent name, the relation is blanked. The relation then picks one of
	 * three message templates, filled with key as {0} and parentName as {1}.
	 */
	private String formatMessage(
		String key,
		String relation,
		String parentName) {

		String path = "";
		
		if (key.equals(parentName)){
			
			relation = path;
		}

		if (strings[23].equals(relation))

			path = strings[20];

		else if (strings[22].equals(relation))
			path = strings[21];
		else
			path = strings[19];

		String message = MessageFormat
			.format(localize(path), key, parentName);

		return message;
	}

	/**
	 * Only a single-constraint rule is checked; any other count counts as unique. The property's
	 * display value is preferred over its raw value as the name to compare.
	 */
	private boolean isUniqueFor(Property exclusion) {

		boolean flag = true;

		if (getEntries().size() == 1) {

			MetadataConstraint ctr = ((List<MetadataConstraint>) getEntries())
				.get(0);

			if (ctr.getInstanceName() != null && !ctr.hasParentRef()) {
				flag = checkReference(exclusion, ctr);

			} else if (ctr.hasParentRef()) {

				List<Property> props = (List<Property>) ctr
					.getCandidates();

				String name = exclusion.hasDisplayValue() ? exclusion.getDisplayValue()
					: exclusion.getValue();

				for (Property prop : props) {

					// A property other than the exclusion clashes if its display value or its raw
					// value equals the name.
					if (prop != exclusion) {

						if (prop.hasDisplayValue()) {

							if (name.equals(prop.getDisplayValue())) {

								flag = false;
								break;
							}
						}

						if (prop != exclusion && prop.getValue() != null
							&& prop.getValue().equals(name)) {
							flag = false;
							break;
						}
					}
				}
			}
		}

		return flag;
	}

	/**
	 * Two independent cases. The first is a link whose items contain a property of the same name,
	 * where a second item with an equal value means a duplicate. The second is a reference list,
	 * where any other entry with an equal value is a duplicate.
	 */
	private boolean checkReference(Property exclusion, MetadataConstraint ctr) {

		if (ctr.getAttributeName() != null && exclusion.getName() != null && exclusion.getName().equals(ctr.getAttributeName())
			) {

			Node2 attribute = exclusion.getManagedObject().getAttribute(
				ctr.getInstanceName());

			if (attribute instanceof ObjectNode) {

				ObjectNode link = (ObjectNode) attribute;

				boolean flag = false;

				for (ItemCollection target : link.copyItems()) {

					Property p = target.getItem(exclusion.getName());

					if (p == null) {
						continue;
					}

					String name = exclusion.hasDisplayValue() ? exclusion.getDisplayValue()
						: exclusion.getValue();

					// The first equal item is accepted, presumably the exclusion itself, and a
					// second one returns false. For example, three items with two equal values
					// give false.
					if (p.hasDisplayValue() ? p.getDisplayValue().equals(name) : p.getValue()
						.equals(name)) {

						if (flag)
							return false;

						flag = true;
					}
				}
			}
		}

		if (exclusion.getName() == null && ctr.getAttributeName() == null
			&& ctr.getInstanceName() != null && !ctr.hasParentRef()
			) {

			Node2 attribute = exclusion.getManagedObject().getAttribute(
				ctr.getInstanceName());

			if (attribute instanceof ReferenceNode) {

				ReferenceNode list = (ReferenceNode) attribute;

				for (Object item : list.copyItems()) {

					Property p2 = (Property) item;

					if (exclusion.getValue()
						.equals(p2.getValue()) && exclusion != p2) {

						return false;
					}

				}
			}
		}

		return true;
	}

	/**
	 * Builds a stamp by concatenating, for each wrapper, the value resolved from its first
	 * criterion on the exclusion's managed object. It then builds the same stamp for every other
	 * object with the same short key in the scope. An equal stamp means the combination is not
	 * unique.
	 */
	private boolean isUniqueAcross(
		Property exclusion,
		List<MetadataNode2> parents) {

		StringBuilder baseline = new StringBuilder();

		for (MetadataNode2 wrapper : parents) {

			String result = LogicalFormatter.resolveValue( exclusion.getManagedObject(), 
				(((MetadataConstraint)wrapper.getAllCriteria().get(0)).getInstanceName()),
				(((MetadataConstraint)wrapper.getAllCriteria().get(0)).getAttributeName()), 
				exclusion);

			if (result != null) {

				baseline.append(result);
				baseline.append("");
			}
		}

		String value = baseline.toString();

		// Without a parent reference on the first criterion, no comparison is made and the result
		// is true.
		if (((MetadataConstraint)parents.get(0).getAllCriteria().get(0)).hasParentRef()) {

			String referenceName = (((MetadataConstraint)parents.get(0).getAllCriteria()
				.get(0)).getParentName());
			String type = (((MetadataConstraint)parents.get(0).getAllCriteria().get(0)).getRelation());

			// The search starts at the exclusion's own object when it is the named parent, and
			// otherwise at the enclosing scope with that name.
			ManagedObject base = exclusion.getManagedObject().getShortKey()
				.equals(referenceName) ? exclusion.getManagedObject() : RamlScopes
				.findScope(exclusion.getManagedObject(), referenceName);

			// One fixed relation type moves the search base up one level.
			if (type.equals(strings[24]))
				base = base.resolveParent();

			for (ManagedObject parent : RamlScopes.findAll(base, exclusion.getManagedObject()
				.getShortKey(), RamlScopes.Scope.SINGLE_MO)) {

				if (parent != exclusion.getManagedObject()) {

					StringBuffer buffer = new StringBuffer();

					for (MetadataNode2 wrapper : parents) {

						String result = LogicalFormatter.resolveValue( parent,
							(((MetadataConstraint)wrapper.getAllCriteria().get(0)).getInstanceName()),
							(((MetadataConstraint)wrapper.getAllCriteria().get(0)).getAttributeName()), (Property) null);

						if (result != null) {

							buffer.append(result + "");
						}
					}

					if (buffer.toString().equals(value)) {

						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * No error is raised when no default can be resolved, or when the name matches that default
	 * under the property's value.
	 */
	private void reportName(String name) {

		String defaultName = resolveDefault();

		String bits = getExclusion().getValue();

		if (defaultName != null
			&& !LogicalFormatter.matches(name, defaultName, bits)) {

			String message = MetadataRenderer.describeMismatch(context, getExclusion(),
				name, defaultName);
			message += render(false);
			message += MetadataRenderer.describeSource(this);

			ErrorReport error = LogicalFormatter.createError(context, getExclusion(),
				message);
			error.setDescription(localize(strings[18]));
			error.setOrigin(getOrigin());
			
			reporter.addError(error);
		}
	}

	/**
	 * With no attribute value, the first constraint must exist; if it matches, it propagates with
	 * the owner. The other branch handles one fixed attribute value with duplicate checks across
	 * the owner's item collections.
	 */
	private void applyGroup(RamlVisitor reporter, RamlNode context, Node2 owner) {

		if (getAttributeValue() == null) {

			MetadataConstraint ctr = ((List<MetadataConstraint>) getEntries())
				.get(0);

			if (!ctr.matches())
				return;

			ctr.setOrigin(getOrigin());
			ctr.propagateChange(reporter, context, owner);
			
			return;
		}

		if (getAttributeValue().equals(strings[42])) {

			String parentName = "";
			String relation = "";
			String shortKey = "";
			Property exclusion = getExclusion();

			// No exclusion case
			if (exclusion == null) {

				shortKey = getOwner().getOwner().getShortKey();
			} else {

				shortKey = exclusion.getManagedObject().getShortKey();
			}

			MetadataConstraint ctr = null;
			if (getEntries().size() > 0) {

				ctr = ((List<MetadataConstraint>) getEntries()).get(0);
				parentName = ctr.getParentName();
				relation = ctr.hasParentRef() ? ctr.getRelation() : "";
				
				// Repeated groups on the first constraint are reported at owner level, before and
				// independently of the wrapper key check.
				if (hasDuplicateKeys( ((MetadataConstraint)getEntries().get(0)).getGroups())) {	
					
					Object[] nullDataHeader = {owner.getName(),
							formatMessage(shortKey, relation, parentName),
							MetadataRenderer.describeSource(this)};
					
					ErrorReport error = LogicalFormatter.createOwnerError(
					this.context, getOwner(), MessageFormat.format( localize(strings[40]), 
						nullDataHeader));
										
					error.setOrigin(getOrigin());
					
					this.reporter.addError(error);
				}
			}
			
			if (getWrappers() != null && getWrappers().size() != 0) {

				List<String> details = new ArrayList<String>();

				// Each pass reads the parent name and relation from the first wrapper, not the
				// current one. The attribute name is kept only for the matching operator.
				for (MetadataNode2 wrapper : (List<MetadataNode2>) getWrappers()) {

					MetadataConstraint edge = ((List<MetadataConstraint>)
						(((List<MetadataNode2>) getWrappers()).get(0)).getAllCriteria()).get(0);
															
					parentName = edge.getParentName();
					relation =   edge.getRelation();
					
					if (wrapper.getOperator().trim().equals(strings[41])) {

						details.add(((MetadataConstraint)wrapper.getAllCriteria().get(0)).getAttributeName());
					}
				}

				if (!checkKeys(owner, details)) {

					String message = MetadataRenderer.describeList(this, details,
						formatMessage(shortKey, relation, parentName));
					
					ErrorReport error = LogicalFormatter.createOwnerError(this.context,
						getOwner(), message);
					error.setOrigin(getOrigin());
					
					this.reporter.addError(error);
				}
			}
		}
	}

	/**
	 * Builds one stamp per item collection from the named keys. Display-valued properties
	 * contribute their numeric value and others their raw value. Collections with an empty stamp
	 * are skipped. At the first repeated stamp, that collection is marked as a duplicate and false
	 * is returned. Example: stamps "1a", "2b", "1a" mark the third collection.
	 */
	private boolean checkKeys(Node2 owner, List<String> keys) {

		List<String> stamps = new ArrayList<String>();

		for (Object child : owner.getChildren()) {

			if (child instanceof ItemCollection) {

				ItemCollection data = (ItemCollection) child;
				StringBuilder stamp = new StringBuilder();

				for (String key : keys) {

					for (Property p : data.getProperties()) {

						if (key.equals(p.getName())) {

							if (p.hasDisplayValue()) {

								stamp.append(p.getNumericValue());
							} else {

								stamp.append(p.getValue());
							}

							stamp.append("");
						}
					}
				}

				String currentStamp = stamp.toString();

				if ("".equals(currentStamp)) {

					continue;
				}

				if (stamps.contains(currentStamp)) {
					reporter.markDuplicate(data);
					return false;
				}

				stamps.add(currentStamp);
			}
		}

		return true;
	}
	
	/**
	 * Duplicates are looked for in the list itself, and then, if the list holds a single Node2,
	 * among that node's children. A single child cannot repeat, so it returns false.
	 */
	private <T> boolean hasDuplicateKeys(List<T> list){
		
		if (containsDuplicate(list)) {
			
			return true;
		}
		
		if (  (list.size() == 1) && (list.get(0) instanceof Node2) ) {
			
			List nodeList = ((Node2) list.get(0)).getChildren();
			if (nodeList.size() == 1) {
				
				return false;
			}
			
			if (containsDuplicate(nodeList)) {
				return true;
			}
		}	
		
		return false;
	}
	
	/**
	 * Pairwise equals comparison. Empty or one-element lists return false.
	 */
	private boolean containsDuplicate(List list) {
		
		int size = list.size();
		
		for (int i = 0; i < size - 1; i++) {
			
			for (int j = i + 1; j < size; j++) {
	
				if (list.get(i).equals(list.get(j))) {
					
					return true;
				}
			}
			
		}
		
		return false;
		
	}
	

	/**
	 * Two fixed attribute values are checked against an empty value. Otherwise an error is raised
	 * only when values is non-empty and none of them matches. An empty values list never reports.
	 */
	private void reportValue(
		MetadataConstraint ctr,
		RamlNode context,
		RamlNode aux,
		RamlVisitor reporter,
		List<String> values) {

		ErrorReport error = null;

		if (getAttributeValue().equals(strings[27])
			|| getAttributeValue().equals(strings[26])) {

			if (LogicalFormatter.matches(getAttributeValue(), "",
				getExclusion().getValue()))
				return;

			String msg = MetadataRenderer.describe(this);

			error = LogicalFormatter.createError(this.context,
				getExclusion(), msg);
			error.setOrigin(getOrigin());
			
			reporter.addError(error);
			
			return;
		}

		if (values.size() != 0
			&& !LogicalFormatter.matchesAny(context, getAttributeValue(),
				values, getExclusion().getValue(), ctr.getMatchMode(),
				aux)) {

			// Without an attribute name, the mismatch is reported against the first candidate
			// value.
			if (ctr.getAttributeName() == null) {

				report(getAttributeValue(), values.get(0));
				
				return;
			}
			
			String message = MetadataRenderer.describeConstraint(this, ctr);

			error = LogicalFormatter.createError(this.context,
				getExclusion(), message);
			error.setOrigin(getOrigin());

			reporter.addError(error);
		}
	}

	/**
	 * Message combines the mismatch text, this element's own rendering and its source description.
	 */
	public void report(String name, String value) {

		String msg = MetadataRenderer.describeMismatch(context, getExclusion(),
			name, value);
		msg += render(false);
		msg += MetadataRenderer.describeSource(this);

		ErrorReport error = LogicalFormatter.createError(this.context,
			getExclusion(), msg);
		error.setDescription(localize(strings[38]));
		error.setOrigin(getOrigin());
		
		reporter.addError(error);
	}

	/**
	 * Requires messages to be set, as the constructor does.
	 */
	private String localize(String key) {
		return messages.getString(key);
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public RamlNode getContext() {
		return context;
	}

	/**
	 * Filled once at class initialisation. The indexes are used throughout as tag names, attribute
	 * values and message keys.
	 */
	private static final String[] strings;
	static {

		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};

		strings = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {

			// Each entry is turned into its final form in place, keeping the same index.
			strings[index] = decode(encoded[index]);
		}
	}

	// each character is XOR-masked with a key that repeats every five positions
	private static String decode(String masked) {

		char[] chars = masked.toCharArray();
		int i = 0;

		do {

			int mask;
			// The position modulo five selects one of five masks, so for example position 7 uses
			// the mask of case 2.
			switch (i % 5) {

				case 0:
					mask = 71;
					break;

				case 1:
					mask = 54;
					break;

				case 2:
					mask = 57;
					break;

				case 3:
					mask = 32;
					break;

				default:
					mask = 87;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
			i++;

		} while (i < chars.length);

		// Interned, so equal results share one instance.
		return new String(chars).intern();
	}

}
