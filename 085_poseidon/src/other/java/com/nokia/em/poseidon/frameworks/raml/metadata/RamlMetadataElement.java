/*
 * Builds one metadata element from a DOM node and uses it to check values in a RAML model, adding
 * a ValidationMessage to a RamlDocument2 for each violation. The constructor reads a label
 * attribute and sorts child nodes into rules, items, a choice group, a primary, an ordered list of
 * required alternatives and a fallback. validate() records the reporter and context, pushes the
 * owner or context down to the nested metadata, and then either hands off to one nested metadata
 * or runs its own checks. Its own checks are validateValues for Node2 sources and checkRuleOutput
 * for RamlElement sources. collectNames and collectMatches fill the shared collectedNames set, and
 * the forwarding overrides keep the nested metadata on the same context, owner, modifier and
 * notifier.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.ElementGroup;
import com.nokia.em.poseidon.frameworks.raml.MetadataFilter;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlLookup;
import com.nokia.em.poseidon.frameworks.raml.AttributeGroup;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.util.MathUtil;
import com.nokia.em.poseidon.util.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RamlMetadataElement extends MetadataElement implements Validatable {


	private static final long serialVersionUID = -1762104871780978217L;
	/**
	 * Read from an attribute of the source node in the constructor; attached to most messages this
	 * element reports.
	 */
	private String label = null;
	/**
	 * Optional guard: when present and evaluate() is false, matches, collectMatches and validate
	 * all stop early.
	 */
	private CompositeMetadata choiceGroup;
	/**
	 * Set only in the constructor; being transient, Java serialization does not restore it.
	 */
	protected transient ResourceNode messages;
	/**
	 * Holds the context passed to the latest validate call; it stays null until then, which
	 * buildDescription tolerates.
	 */
	private MetadataElement2 context2;
	/**
	 * Holds the reporter from the latest validate call; the private checks add their messages
	 * here.
	 */
	private RamlDocument2 reporter;
	/**
	 * Sorted and free of duplicates; collectNames adds to it without clearing, while
	 * collectMatches clears it first.
	 */
	private SortedSet<String> collectedNames = new TreeSet<String>();
	private PlainMetadata fallback;
	private OptionalMetadata primary;
	/**
	 * Order matters: applyToChildren runs the first satisfied entry and ignores the rest.
	 */
	private List<RequiredMetadata> children = new ArrayList<RequiredMetadata>(0);
	/**
	 * Enum values already consumed on the current validation path; cleared at the start of
	 * validate and handed to whichever nested metadata runs.
	 */
	private Set<String> visited = new HashSet<String>(0);


	/**
	 * parseChildren must run before the forwarding overrides are used, because they only reach the
	 * nested metadata that parsing created.
	 */
	public RamlMetadataElement(Node node) {
		super(node);
		setLabel(getAttributeValue(node.getAttributes(), stringTable[15]));
		choiceGroup = null;
		parseChildren(node);
		messages = I18nManager.getInstance().getResourceNode(this.getClass());
	}


	/**
	 * Each child is matched by node name against six table entries; nodes matching none, such as
	 * text nodes, are skipped. Rules and items are appended and required alternatives accumulate
	 * in document order. The choice group, primary and fallback are single fields, so a later
	 * matching child replaces an earlier one.
	 */
	public void parseChildren(Node node) {
		NodeList childrenNodes = ((Node) node).getChildNodes();
		Object n = null;
		String name = null;

		for (int j = 0; j < childrenNodes.getLength(); ++j) {
			n = childrenNodes.item(j);
			name = ((Node) n).getNodeName();

			if (stringTable[1].equals(name)) {
				this.addRule(new RamlMetadataEntry((Node) n, this));
			}

			else if (stringTable[3].equals(name)) {
				this.addItem(new RamlNode((Node) n, this));
			}

			else if (stringTable[2].equals(name)) {
				choiceGroup = new CompositeMetadata((Node) n);
			}

			else if (stringTable[0].equals(name)) {
				primary = new OptionalMetadata((Node) n);
			}

			else if (stringTable[5].equals(name)) {
				children.add(new RequiredMetadata((Node) n));
			}

			else if (stringTable[4].equals(name)) {
				fallback = new PlainMetadata((Node) n);
			}

		}

	}


	/**
	 * Gathers the items of this element, of its choice group and of all its rules.
	 * 
	 * @return List of RamlNode objects for given element.
	 */

	public List<RamlNode> gatherItems() {
		List<RamlNode> items = new ArrayList<RamlNode>();

		items.addAll(getItems());

		if (choiceGroup != null) {
			items.addAll(choiceGroup.getItems());
		}

		// Each rule adds all of its conditions after the element's own items and the choice
		// group's items; duplicates are not removed.
		for (RamlMetadataEntry entry : getRules()) {
			items.addAll(entry.getAllConditions());
		}

		return items;
	}


	/**
	 * All or nothing: it returns false at the first rule whose names don't resolve or the first
	 * item that doesn't match. Names are staged in a local list, so a failure leaves
	 * collectedNames untouched. Only enabled items contribute their description.
	 */
	public boolean collectNames() {
		List<String> namesList = new ArrayList<String>();
		for (RamlMetadataEntry entry : getRules()) {
			if (!entry.resolveNames()) {
				return false;
			}
			namesList.addAll(entry.getNames());
		}
		for (RamlNode node : getItems()) {
			if (!node.matches()) {
				return false;
			}
			if (node.isEnabled()) {
				namesList.add(node.getDescription());
			}
		}
		collectedNames.addAll(namesList);
		return true;
	}


	/**
	 * Returns the live set, so callers see later additions.
	 */
	public SortedSet<String> getCollectedNames() {
		return collectedNames;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(stringTable[27]);
		sb.append(getName());
		sb.append(stringTable[28]);
		sb.append(getRules());
		return sb.toString();
	}


	/**
	 * Wraps context2's description between two table markers, each followed by a newline; before
	 * validate has run, only the markers are produced.
	 */
	public String buildDescription() {
		StringBuilder sb = new StringBuilder();
		sb.append(stringTable[19]);
		sb.append("\n");
		if (context2 != null) {
			sb.append(context2.describe());
		}
		sb.append(stringTable[20]);
		sb.append("\n");
		return sb.toString();
	}


	/**
	 * Items are tried before rules and the first hit wins. With no items and no rules the result
	 * is false even when the choice group passes.
	 */
	public boolean matches(MetadataFilter filter) {

		if (choiceGroup != null && !choiceGroup.evaluate()) {
			return false;
		}

		for (RamlNode item : getItems()) {
			if (item.exceedsLimit(filter)) {
				return true;
			}
		}
		for (RamlMetadataEntry entry : getRules()) {
			if (entry.matches(filter)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Choice-group enum values are staged first. The first item with a flag child commits them,
	 * plus its description if enabled, and returns true. Failing that, the first rule matching by
	 * matchesExcluding commits them together with its names. Example: a passing choice group with
	 * values A and B and no hits leaves collectedNames as {A, B} but returns false.
	 */
	public boolean collectMatches(MetadataFilter filter) {
		collectedNames.clear();

		if (choiceGroup != null && !choiceGroup.evaluate()) {
			return false;
		}

		List<String> namesList = new ArrayList<String>();

		if (choiceGroup != null && choiceGroup.evaluate()) {
			namesList.addAll(choiceGroup.getEnumValues());
		}

		for (RamlNode node : getItems()) {
			if (node.hasFlagChild(filter)) {
				if (node.isEnabled()) {
					namesList.add(node.getDescription());
				}
				collectedNames.addAll(namesList);
				return true;
			}
		}

		for (RamlMetadataEntry entry : getRules()) {
			if (entry.matchesExcluding(filter)) {
				namesList.addAll(entry.getNames());
				collectedNames.addAll(namesList);
				return true;
			}
		}
		if (!namesList.isEmpty()) {
			collectedNames.addAll(namesList);
		}
		return false;
	}


	/**
	 * Order matters: visited is reset and the root applied before the owner or context is pushed
	 * down, so the nested metadata see the new root first. The context argument must be a
	 * MetadataElement2, or the cast throws. A source that is neither Node2 nor RamlElement only
	 * gets the root applied and no further checks.
	 */
	@Override
	public void validate(RamlDocument2 reporter, Object context, Object source) {
		clearVisited();
		context2 = (MetadataElement2)context;
		this.reporter = reporter;
		this.applyRoot(context2);
		
		if (source instanceof Node2) {
			setOwner((Node2)source);
		} else if (source instanceof RamlElement) {
			setContext((RamlElement)source);
		}
		
		if(choiceGroup != null && !choiceGroup.evaluate()) {
			return;
		}

		// A primary replaces this element's own checks entirely; validateValues and
		// checkRuleOutput are then skipped.
		if (this.primary != null) {
			applyToChildren(reporter, context, source);
			return;
		}

		if (source instanceof Node2) {
			validateValues(this.reporter, context2, getOwner());
		} else if (source instanceof RamlElement) {
			checkRuleOutput(this.reporter, context2, getContext());
		}
	}


	/**
	 * Exactly one delegate runs: the primary if satisfied, otherwise the first satisfied required
	 * alternative, otherwise the fallback if present. Before running, the chosen one's
	 * choice-group enum values are added to visited, and the set is copied into it. If nothing is
	 * satisfied and there is no fallback, nothing is reported.
	 */
	private void applyToChildren(RamlDocument2 reporter, Object context, Object source) {

		if (primary.isSatisfied()) {
			visited.addAll(primary.getChoiceGroup().getEnumValues());
			primary.setVisited(visited);
			primary.validate(reporter, context, source);
		} else {
			for (RequiredMetadata meta : children) {
				if (meta.isSatisfied()) {
					visited.addAll(meta.getChoiceGroup().getEnumValues());
					meta.setVisited(visited);
					meta.validate(reporter, context, source);
					return;
				}
			}
			if (fallback != null) {
				fallback.setVisited(visited);
				fallback.validate(reporter, context, source);
			}
		}
	}
	

	public CompositeMetadata getChoiceGroup() {
		return choiceGroup;
	}


	/**
	 * Copies the contents, so later changes to the caller's set don't reach this element.
	 */
	protected void setVisited(Set<String> visitedSet) {
		visited.clear();
		visited.addAll(visitedSet);
	}


	/**
	 * Returns the live set that applyToChildren extends.
	 */
	public Set<String> getVisited() {
		return visited;
	}


	protected void clearVisited() {
		this.visited.clear();
	}

	
	/**
	 * Chooses a check by this element's name. No name means propagate or compare a single
	 * constant. Known type names get specific value checks, and derived type names propagate. Any
	 * other name is a literal value that the context's value must equal.
	 */
	private void checkRuleOutput(RamlDocument2 reporter, MetadataElement2 context, RamlElement source) {

		if (getName() == null) {
			if (this.isSingleOption()) {
				reportValue(stringTable[8]);
				return;
			}
			applyItems(reporter, context, source);
			applyPropagations(reporter, context, source);
			return;
		}

		if (isKnownType()) {

			// This known name behaves like an unnamed element: items and rules are propagated
			// instead of checked here.
			if (getName().equals(stringTable[7])) {
				applyItems(reporter, context, source);
				applyPropagations(reporter, context, source);
				return;
			}
			
			// This name triggers the uniqueness checks in reportBinding.
			if (getName().equals(stringTable[10])) {
				reportBinding();
				return;
			}

			if (this.isSingleOption()) {
				reportValue(getName());
				return;
			}

			// With items, only the first item decides the check; if it doesn't match, nothing is
			// reported.
			if (getItems().size() > 0) {
				RamlNode node = getItems().get(0);
				if (!node.matches()) {
					return;
				}
				
				// Multi-valued items, or a plain item with only a default value, are checked
				// against the item's target name, not against sibling values.
				if (LogicalEvaluator.isMultiValued(getItems()) || (node.getValueRef() == null && node.getParentName() == null && node.getDefaultValue() != null)) {
					String nodeName = node.getTargetName();
					if (LogicalEvaluator.checkValue(getName(), nodeName, getContext().getValue())) {
						return;
					}
					String s = MetadataText.formatItemMessage(this, node, nodeName);
					reporter.addEntry(LogicalEvaluator.createMessage(context2, getContext(), s));
					return;
				}
				
				String refType = "";
				
				List<String> siblingsList = collectSiblingValues(node);

				// For these two names the reference type passed to checkValue is empty and the
				// collected siblings are not consulted.
				if (getName().equals(stringTable[9]) || getName().equals(stringTable[6])) {
					if (LogicalEvaluator.checkValue(getName(), refType, getContext().getValue())) {
						return;
					}
					String s = MetadataText.formatNameMessage(this);
					ValidationMessage entry = LogicalEvaluator.createMessage(context2, getContext(), s);
					entry.setLabel(this.getLabel());
					reporter.addEntry(entry);
					return;
				}

				// Without other non-blank sibling values there is nothing to compare against, so
				// no message is produced.
				if (siblingsList.size() == 0) {
					return;
				}

				if (LogicalEvaluator.checkSiblingValues(context, getName(), siblingsList, getContext().getValue(), node.isUnbounded())) {
					return;
				} else {
					String s = MetadataText.formatSiblingMessage(this, node);
					ValidationMessage entry = LogicalEvaluator.createMessage(context2, getContext(), s);
					entry.setLabel(this.getLabel());
					reporter.addEntry(entry);
					return;
				}
			}

			// Without items, these two names are checked through the first rule only, and only
			// when its names resolve.
			if ((getName().equals(stringTable[9]) || getName().equals(stringTable[6])) && getRules().size() > 0) {
				RamlMetadataEntry entry = getRules().get(0);
				if (!entry.resolveNames()) {
					return;
				}
				if (LogicalEvaluator.checkValue(getName(), "", getContext().getValue())) {
					return;
				}
				String s = MetadataText.formatRuleMessage(this, entry);
				reporter.addEntry(LogicalEvaluator.createMessage(context2, getContext(), s));
			}
			// Any other known name without items produces no message.
			return;
		}
		
		if (isDerivedType()) {
			applyItems(reporter, context, source);
			applyPropagations(reporter, context, source);
			return;
		}


		// Here the name itself is the expected value.
		if (getRules().size() == 0) {

			// Returns when there is no usable first item, unless there are no items at all but a
			// choice group exists. Traced: no items with a choice group proceeds, no items and no
			// choice group returns, a matched first item proceeds, and an unmatched first item
			// returns.
			if ((getItems().size() == 0 || !getItems().get(0).matches()) && (getItems().size() != 0 || choiceGroup == null)) {
				return;
			}

			// Numeric names are compared as integers when the context is numeric; for example,
			// name "5" with getIntValue() 5 passes. A numeric name on a non-numeric context falls
			// through to the string comparison below.
			if (TextUtils.isNumeric(getName())) {
				if (getContext().isNumericType()) {
					if (Integer.parseInt(getName()) == getContext().getIntValue()) {
						return;
					}
					String s = MetadataText.formatValueMessage(context2, getContext(), stringTable[8], getName()) + MetadataText.formatLocation(this);
					ValidationMessage entry = LogicalEvaluator.createMessage(context2, getContext(), s);
					entry.setLabel(this.getLabel());
					reporter.addEntry(entry);
					return;
				}
			}

			if (getName().equals(getContext().getValue())) {
				return;
			}

			String s = MetadataText.formatValueMessage(context2, getContext(), stringTable[8], getName()) + MetadataText.formatLocation(this);
			ValidationMessage entry = LogicalEvaluator.createMessage(context2, getContext(), s);
			entry.setLabel(this.getLabel());
			reporter.addEntry(entry);
			return;
		}
		// With rules, only the first rule is used. The comparisons match the rule-less branch, but
		// messages come from the entry and carry no label.
		RamlMetadataEntry entry = getRules().get(0);
		if (!entry.resolveNames()) {
			return;
		}

		if (TextUtils.isNumeric(getName())) {
			if (getContext().isNumericType()) {
				if (Integer.parseInt(getName()) == getContext().getIntValue()) {
					return;
				}
				String s = MetadataText.formatEntryMessage(this, entry);
				reporter.addEntry(LogicalEvaluator.createMessage(context2, getContext(), s));
				return;
			}
		}

		if (!getName().equals(getContext().getValue())) {
			String s = MetadataText.formatEntryMessage(this, entry);
			reporter.addEntry(LogicalEvaluator.createMessage(context2, getContext(), s));
		}

	}


	/**
	 * Gathers values of the node's other candidates: the current context is excluded by identity,
	 * and blank values and elements their definition doesn't accept are skipped. Order is kept and
	 * duplicates remain.
	 */
	protected List<String> collectSiblingValues(RamlNode node) {
		List<String> siblingValuesList = new ArrayList<String>();
		RamlElement currentConstruct = getContext();
		
		for(RamlElement element : node.getCandidates()) {
			if (element != currentConstruct && !MathUtil.isBlank(element.getValue()) && element.getDefinition().accepts(element)) {
				siblingValuesList.add(element.getValue());
			}
		}
		
		return siblingValuesList;
		
	}


	/**
	 * Each rule is validated in order with the same reporter, context and source.
	 */
	private void applyPropagations(RamlDocument2 reporter, Object context, Object source) {
		if (getRules().size() != 0) {
			for (RamlMetadataEntry entry : getRules()) {
				entry.validate(reporter, context, source);
			}
		}
	}


	/**
	 * Only items that match propagate; the others are skipped silently.
	 */
	private void applyItems(RamlDocument2 reporter, Object context, Object source) {
		if (getItems().size() != 0) {
			for (RamlNode node : getItems()) {
				if (node.matches()) {
					node.propagateTo(reporter, context, source);
				}
			}
		}
	}
	

	/**
	 * Eleven table names count as known types. getName() must be non-null; the only caller checks
	 * this first.
	 */
	private boolean isKnownType() {
		return (getName().equals(stringTable[26]) 
				|| getName().equals(stringTable[24]) 
				|| getName().equals(stringTable[21]) 
				|| getName().equals(stringTable[23]) 
				|| getName().equals(stringTable[9]) 
				|| getName().equals(stringTable[6]) 
				|| getName().equals(stringTable[8]) 
				|| getName().equals(stringTable[25])
				|| getName().equals(stringTable[10])
				|| getName().equals(stringTable[7])
				|| getName().equals(stringTable[22]));
	}
	
	/**
	 * Also needs a non-null name, which checkRuleOutput has already ensured.
	 */
	private boolean isDerivedType() {
		return (getName().equals(stringTable[17])
					|| getName().equals(stringTable[18]));
	}


	/**
	 * Forwarded to every nested metadata so that whichever one applyToChildren runs sees the same
	 * context.
	 */
	@Override
	public void setContext(RamlElement context) {
		super.setContext(context);
		if (choiceGroup != null) {
			choiceGroup.setContext(context);
		}
		if (primary != null) {
			primary.setContext(context);
		}
		if (fallback != null) {
			fallback.setContext(context);
		}
		for (RequiredMetadata meta : children) {
			meta.setContext(context);
		}
	}


	@Override
	public void applyModifier(ItemGroup modifier) {
		super.applyModifier(modifier);
		if (choiceGroup != null) {
			choiceGroup.applyModifier(modifier);
		}
		if (primary != null) {
			primary.applyModifier(modifier);
		}
		if (fallback != null) {
			fallback.applyModifier(modifier);
		}
		for (RequiredMetadata meta : children) {
			meta.applyModifier(modifier);
		}
	}


	/**
	 * Forwarded to every nested metadata, mirroring setContext, for Node2 sources.
	 */
	@Override
	public void setOwner(Node2 owner) {
		super.setOwner(owner);
		if (choiceGroup != null) {
			choiceGroup.setOwner(owner);
		}
		if (primary != null) {
			primary.setOwner(owner);
		}
		if (fallback != null) {
			fallback.setOwner(owner);
		}
		for (RequiredMetadata meta : children) {
			meta.setOwner(owner);
		}
	}

	@Override
	public void applyNotifier(MetadataFilter notifier) {
		super.applyNotifier(notifier);
		if (choiceGroup != null) {
			choiceGroup.applyNotifier(notifier);
		}
		if (primary != null) {
			primary.applyNotifier(notifier);
		}
		if (fallback != null) {
			fallback.applyNotifier(notifier);
		}
		for (RequiredMetadata meta : children) {
			meta.applyNotifier(notifier);
		}
	}


	/**
	 * Unlike the other forwarding overrides, only the choice group receives the root here.
	 */
	@Override
	public void applyRoot(MetadataElement2 root) {
		super.applyRoot(root);
		if (choiceGroup != null) {
			choiceGroup.applyRoot(root);
		}
	}
	
	
	/**
	 * Runs only when collectNames succeeds. With rules, duplicate bindings are looked for across
	 * other scopes, and the method returns even when no duplicate is found. Without rules, the
	 * context is checked for a conflicting value among its candidates.
	 */
	private void reportBinding() {
		if (!collectNames()) {
			return;
		}
		String enumItem = "";
		String duplicateErrText = "";
		String uniqueErrText = "";
		String keyword = getContext().getScope().getName();
		
		List<String> enumList = new ArrayList<>();
		
		if (getRules() != null && getRules().size() != 0) {
			List<String> nameList = new ArrayList<>();
			for(RamlMetadataEntry entry : getRules()) {
				// Only rules whose trimmed operator equals the table entry at index 14 contribute
				// a display entry and a key.
				if (!entry.getOperator().trim().equals(stringTable[14])) {
					continue;
				}
				enumList.add(entry.getAllConditions().get(0).getValueRef() + stringTable[12] 
							+ entry.getAllConditions().get(0).resolveDescription() + "");
				nameList.add(entry.getAllConditions().get(0).getValueRef());
			}
			if (!checkDuplicates(getContext(), getRules())) {
				// The reference in the message always comes from the first rule's first condition,
				// whatever its operator.
				RamlNode node = getRules().get(0).getAllConditions().get(0);
				String reference = node.getRefName();
				String errorInit = MetadataText.formatListMessage(this, enumList, formatMessage(keyword, node.getRefKind(), reference));
				ValidationMessage duplicateBindingMessage = LogicalEvaluator.createDuplicateMessage(context2, getContext(), errorInit);
				duplicateBindingMessage.setKeys(nameList);
				duplicateBindingMessage.setDetail(this.localize(stringTable[13]));
				duplicateBindingMessage.setOrigin(this.context2.getId());
				duplicateBindingMessage.setLabel(this.getLabel());
				reporter.addEntry(duplicateBindingMessage);
			}
			return;
		}
		
		// hasNoConflict can return false only when exactly one item exists, so get(0) below always
		// finds an item.
		if (!hasNoConflict(this.getContext())) {
			RamlNode node = getItems().get(0);
			String reference = node.getRefName();
			String nodeType = node.hasRef() ? node.getRefKind() : "";
			enumList.add(this.getContext().getKey() + stringTable[12] + this.getContext().getDefinition().getTypeName() + "");
			String errorInit = MetadataText.formatListMessage(this, enumList, formatMessage(keyword, nodeType, reference));
			ValidationMessage entry = LogicalEvaluator.createMessage(context2, this.getContext(), errorInit);
			entry.setDetail(this.localize(stringTable[11]));
			entry.setLabel(this.getLabel());
			reporter.addEntry(entry);
		}
	}
	
	/**
	 * Picks one of three localized patterns by the reference kind and fills {0} with the keyword
	 * and {1} with the reference. When the keyword equals the reference, the kind is blanked
	 * before the comparisons.
	 */
	private String formatMessage(String keyword, String type, String reference) {
		String refType = type;
		
		if (keyword.equals(reference)) {
			refType = "";
		}
		
		if (stringTable[33].equals(refType)) {
			String message = stringTable[32];
			return MessageFormat.format(localize(message), keyword, reference);
		}
		
		String message;
		if (stringTable[29].equals(refType)) {
			message = stringTable[30];
		} else {
			message = stringTable[31];
		}
		return MessageFormat.format(localize(message), keyword, reference);
	}
	
	/**
	 * Only an element with exactly one item is checked; any other count counts as no conflict. A
	 * referencing item conflicts when some other candidate's mapped value, or its plain value,
	 * equals the parent's name. The parent's name is its mapped value if the parent is mapped.
	 */
	private boolean hasNoConflict(RamlElement parent) {
		if (this.getItems().size() == 1) {
			RamlNode node = this.getItems().get(0);
			if (node.getParentName() != null && !node.hasRef()) {
				return checkReference(parent, node);
			} else if (node.hasRef()) {
				List<RamlElement> candidates = node.getCandidateObjects();
				String parentName = parent.isMapped() ? parent.getMappedValue() : parent.getValue(); 
				for (RamlElement item : candidates) {
					if (item != parent) {
						if (item.isMapped() && (parentName.equals(item.getMappedValue()))) {
							return false;
						} else if (item != parent) {
							if (item.getValue() != null && item.getValue().equals(parentName)) {
								return false;
							}
						}
					}
				}
			}
			return true;
		}
		return true;
	}
	
	/**
	 * When the node's value reference and the parent's key differ or either is missing, an
	 * attribute-group lookup is done only if both are null. In that case another element with the
	 * parent's value is a conflict.
	 */
	private boolean checkReference(RamlElement parent, RamlNode node) {
		if (node.getValueRef() == null || parent.getKey() == null || !parent.getKey().equals(node.getValueRef())) {
			if (parent.getKey() == null && node.getValueRef() == null) {
				if (node.getParentName() != null && !node.hasRef()) {
					Node2 referenced = parent.getScope().findGroup(node.getParentName());
					if (referenced instanceof AttributeGroup) {
						for (RamlElement element : ((AttributeGroup)referenced).copyItems()) {
							if (parent.getValue().equals(element.getValue()) && parent != element) {
								return false;
							}
						}
					}
				}
			}
			return true;
		}
		
		// With matching keys, the first equal name in the element group is allowed, since the
		// parent itself is counted there; a second one is a conflict. Example: item groups named
		// X, Y, X and a parent named X return false at the second X.
		Node2 parentRef = parent.getScope().findGroup(node.getParentName());

		if (parentRef instanceof ElementGroup) {
			ElementGroup ref = (ElementGroup)parentRef;
			boolean conflict = false;
			for (ItemGroup item : ref.getItemList()) {
				RamlElement element = item.getItem(parent.getKey());
				String elemName = element.isMapped() ? element.getMappedValue() : element.getValue();
				String actName = parent.isMapped() ? parent.getMappedValue() : parent.getValue();
				if (elemName.equals(actName)) {
					if (!conflict) {
						conflict = true;
						continue;
					}
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Concatenates the resolved patterns of all binding conditions for the parent's scope. It then
	 * compares that string with the same concatenation in every other scope found under the
	 * reference, and returns false at the first equal pattern. The binding list must be non-empty.
	 * When the first condition has no reference, nothing is compared and the result is true.
	 */
	private boolean checkDuplicates(RamlElement parent, List<RamlMetadataEntry> binding) {
		RamlNode bindingNode;
		
		StringBuilder buffer = new StringBuilder();
		for (RamlMetadataEntry entry : binding) {
			bindingNode = entry.getAllConditions().get(0);
			String pattern = LogicalEvaluator.resolvePattern(parent.getScope(), bindingNode.getParentName(), bindingNode.getValueRef(), parent); 
			if (pattern != null) {
				buffer.append(pattern);
				buffer.append("");
			}
		}
		
		String shortPattern = buffer.toString();
		if (binding.get(0).getAllConditions().get(0).hasRef()) {
			String ref = binding.get(0).getAllConditions().get(0).getRefName();
			String refKind = binding.get(0).getAllConditions().get(0).getRefKind();
			MetadataFilter refScope = null;
			if (parent.getScope().getName().equals(ref)) {
				refScope = parent.getScope();
				
			} else {
				refScope = RamlLookup.findScope(parent.getScope(), ref);
			}
			
			// For this kind the search widens to the parent of the reference scope.
			if (refKind.equals(stringTable[33])) {
				refScope = refScope.getParent();
			}
			
			for (MetadataFilter referenced : RamlLookup.findAll(refScope, parent.getScope().getName(), RamlLookup.LookupMode.SINGLE_MO)) {
				// The parent's own scope is skipped so it is not reported as a duplicate of
				// itself.
				if (referenced == parent.getScope()) {
					continue;
				}
				StringBuffer newPattern = new StringBuffer();
				for (RamlMetadataEntry entry : binding) {
					bindingNode = entry.getAllConditions().get(0);
					String condName = LogicalEvaluator.resolvePattern(referenced, bindingNode.getParentName(), bindingNode.getValueRef(), null);
					if (condName != null) {
						newPattern.append(condName + "");
					}
				}
				if (newPattern.toString().equals(shortPattern)) {
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * Compares the constant value with the context's value through checkValue; when there is no
	 * constant, nothing is checked.
	 */
	private void reportValue(String referenceValue) {
		String constValue = getConstantValue();
		String keyword = getContext().getValue();
		if (constValue != null) {
            if (LogicalEvaluator.checkValue(referenceValue, constValue, keyword)) {
                return;
            }
            String s = MetadataText.formatValueMessage(context2, getContext(), referenceValue, constValue) + render(false) + MetadataText.formatLocation(this);
            ValidationMessage entry = LogicalEvaluator.createMessage(context2, getContext(), s);
            entry.setDetail(this.localize(stringTable[11]));
            entry.setLabel(this.getLabel());
            reporter.addEntry(entry);
            return;
		}
	}


	/**
	 * Unnamed elements propagate through their first item, so at least one item must exist. The
	 * table name at index 10 runs key-uniqueness checks on the owner. Any other name does nothing
	 * here.
	 */
	private void validateValues(RamlDocument2 reporter, MetadataElement2 context, Node2 source) {
		
		if (getName() == null) {
			RamlNode node = getItems().get(0);
			if (!node.matches()) {
				return;
			}
			node.propagateTo(reporter, context, source);
			return;
		}

		if (getName().equals(stringTable[10])) {
			
			String enumName = "";
			String duplicateErrText = "";
			String uniqueErrText = "";
			RamlElement model = getContext();
			String keyword = null;
			
			// Without a context, the keyword comes from the owner's model name instead of the
			// context's scope.
			if (model == null) {
				keyword = getOwner().getModel().getName();
			} else {
				keyword = model.getScope().getName();
			}
			
			if (getItems().size() > 0) {
				RamlNode node = (RamlNode)getItems().get(0);
				duplicateErrText = node.getRefName();
				enumName = node.hasRef() ? node.getRefKind() : "";
				if (this.hasDuplicates(getItems().get(0).getKeyValues())) {
					String shortMessage = MetadataText.formatLocation(this);
					// Fills the localized pattern with the source name, the formatted reference
					// message and the location, in that order.
					Object[] params = new Object[] {source.getName(), formatMessage(keyword, enumName, duplicateErrText), shortMessage};
					String s = MessageFormat.format(localize(stringTable[16]), params);
					ValidationMessage entry = LogicalEvaluator.createOwnerMessage(context2, getOwner(), s);
					entry.setLabel(this.getLabel());
					this.reporter.addEntry(entry);
				}
			}

			if (getRules() != null && getRules().size() != 0) {
				List<String> enumList = new ArrayList<>();
				for (RamlMetadataEntry entry : getRules()) {
					// Reference name and kind always come from the first rule's first condition,
					// whichever rule the loop is on.
					RamlNode node = (RamlNode)getRules().get(0).getAllConditions().get(0);
					duplicateErrText = node.getRefName();
					enumName = node.getRefKind();
					if (entry.getOperator().trim().equals(stringTable[14])) {
						enumList.add(entry.getAllConditions().get(0).getValueRef());
					}
				}

				if (!checkUniqueKeys(source, enumList)) {
					String s = MetadataText.formatListMessage(this, enumList, formatMessage(keyword, enumName, duplicateErrText));
					ValidationMessage entry = LogicalEvaluator.createOwnerMessage(context2, getOwner(), s);
					entry.setLabel(this.getLabel());
					this.reporter.addEntry(entry);
				}
				return;
			}
			
			return;
		}

	}
	
	/**
	 * Builds one line per ItemGroup child by concatenating the values of its elements whose keys
	 * are listed, in list order; mapped elements contribute their int value. Groups with no listed
	 * key are skipped. Example: keys [a, b] with two groups both holding a=1, b=2 give "12" twice,
	 * so the second group becomes the reporter's source and the result is false.
	 */
	private boolean checkUniqueKeys(Node2 parent, List<String> enumList) {
		List<String> pattern = new ArrayList<String>();
		for (Object obj : parent.getItems()) {
			if (!(obj instanceof ItemGroup)) {
				continue;
			}
			ItemGroup bindingGroup = (ItemGroup)obj;
			StringBuilder buffer = new StringBuilder();
			for (String key : enumList) {
				for (RamlElement entry : bindingGroup.getItems()) {
					if (key.equals(entry.getKey())) {
						if (entry.isMapped()) {
							buffer.append(entry.getIntValue());
						} else {
							buffer.append(entry.getValue());
						}
						buffer.append("");
					}
				}
			}
			String line = buffer.toString();
			if ("".equals(line)) {
				continue;
			}
			if (pattern.contains(line)) {
				this.reporter.setSource(bindingGroup);
				return false;
			}
			pattern.add(line);
		}
		return true;
	}


	/**
	 * Compares every pair once by equals and stops at the first equal pair; lists with fewer than
	 * two entries give false.
	 */
	private <T> boolean hasDuplicates(List<T> list)
	{
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).equals(list.get(j))) {
                    return true;
                }
			}
		}

		return false;
	}


	/**
	 * Looks the key up in the resource node fetched for this class in the constructor.
	 */
	private String localize(String key) {
		return messages.getString(key);
	}


	public String getLabel() {
		return label;
	}
	
	public void setLabel(String l) {
		label = l;
	}
	
	public MetadataElement2 getContext2() {
		return context2;
	}
	
	/**
	 * Thirty-four entries used throughout as element names, an operator and message keys, all
	 * indexed by position.
	 */
	private static final String[] stringTable;

	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		// Filled once when the class loads, so every instance shares the same entries.
		stringTable = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			stringTable[index] = decode(encoded[index]);
		}
	}

	// The string table is stored XOR-encoded with a repeating five-value key.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 110;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interned, so entries that decode to the same text share one instance.
		return new String(chars).intern();
	}
}
