/*
 * Models one metadata rule read from a DOM element. The constructor copies the element's
 * attributes into string fields, turns each DOM child into a Validatable through ElementFactory,
 * and builds summary and description text through MetadataText. Before lookups run, a scope
 * filter, and often a bound RamlElement, Node2 or context element, must be set through bindParent,
 * bindElement, setScope, setContext or propagateTo, because many lookups read these fields
 * directly. Resolution flows from getCandidates or getCandidateObjects through RamlLookup queries
 * into getValueList, getKeyValue and resolveValue. matches combines these resolved values with the
 * operator, count and limit attributes, and exceedsLimit and hasFlagChild add checks on the
 * children. Attribute, operator and kind names all come from the static strings table, which is
 * filled when the class is initialized.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.AttributeGroup;
import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.MetadataFilter;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlLookup;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.ArrayItemsConstraint;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.ElementFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.NoOpElement;
import com.nokia.em.poseidon.util.TextUtils;

/**
 * Core model node of the RAML metadata tree.
 * <p>
 * Represents a single metadata element (leaf or group) from RAML.
 * <p>
 * Provides:
 * <ul>
 *   <li>Binding between data and RAML rules</li>
 *   <li>Cardinality and operator computation</li>
 *   <li>Tree propagation and resolution logic</li>
 *   <li>Human-readable metadata description generation</li>
 * </ul>
 */
public class RamlNode implements Validatable, Serializable {

    private static final long serialVersionUID = -1877048021432406439L;

	/**
	 * refName and refKind act as a pair: hasRef is true only when both are non-null, and refKind
	 * then decides which filter the lookup methods search.
	 */
	private String refName;
	private String refKind;
	private String moName;
	private String parentName;
	/**
	 * Names the element whose values are resolved; when it is null, getKeyValue returns
	 * defaultValue and no lookup runs.
	 */
	private String valueRef;
	private String defaultValue;
	/**
	 * minValue, maxValue and exactValue are compared in matches against the count returned by
	 * getMatchCount, not against the values themselves.
	 */
	private String minValue;
	private String maxValue;
	private String exactValue;
	/**
	 * minLimit and maxLimit are bounds checked against each resolved value by checkMultiplicity,
	 * which reads them according to mode.
	 */
	private String minLimit;
	private String maxLimit;
	/**
	 * Selects the branch in matches and in resolveValue; null means the rule has no operator.
	 */
	private String operator;
	private String prefix;
	private String mode;

    /**
     * RAML element this node is bound to.
     */
    private RamlElement model = null;
    
    /**
     * Set by bindElement or by propagateTo when it is handed a Node2; it is read only through
     * getSource and to derive scope.
     */
    private Node2 element = null;
	/**
	 * Supplies the key used by getCandidateObjects and getTargets, so it must be set, through
	 * propagateTo or setContext, before either is called.
	 */
	private MetadataElement2 context = null;
	/**
	 * Holds one entry per DOM child in document order; an entry can be null if the factory returns
	 * null, and propagateTo skips such entries.
	 */
	private List<Validatable> children;
	/**
	 * Filter that nearly every lookup starts from; exceedsLimit and hasFlagChild overwrite it as a
	 * side effect.
	 */
	private MetadataFilter scope;
	/**
	 * Both text fields start empty but are replaced during construction with whatever MetadataText
	 * returns.
	 */
	private String description = "";
	private String summary = "";
	
	/**
	 * Only the two-argument constructor sets this, so it is null for nodes built from a DOM node
	 * alone.
	 */
	private RamlMetadataElement owner;
	/**
	 * Preferred group for resolveMo; set explicitly by setDefaultNode or by bindParent when the
	 * model's container is an ItemGroup.
	 */
	private ItemGroup defaultMo;
	
	/**
	 * Defaults to true and changes only when the attribute is present; Boolean.valueOf then gives
	 * true only for "true" in any letter case, so any other text disables the node.
	 */
	private boolean enabled = true;

    /**
     * Constructs a RamlNode from a DOM Node and its metadata source.
     *
     * @param node the DOM node representing metadata
     * @param owner the parent metadata source
     */
    public RamlNode(Node node, RamlMetadataElement owner) {
        // The delegated constructor does all parsing and text building first, so owner is still
        // null while summary and description are computed.
        this(node);
        this.owner = owner;
    }

    /**
     * Constructs a RamlNode from a DOM Node.
     * Initializes attributes, children, and summary/description.
     *
     * @param node the DOM node representing metadata
     */
    public RamlNode(Node node) {
        // The list is created before loadChildren adds to it. Attributes are loaded before
        // children so that children built with this node, and then the text builders, see the
        // attribute fields; scope and model are still null at this point.
        this.children = new ArrayList<>();
        loadAttributes(node);
        loadChildren(node);
        computeSummary();
        computeDescription();
    }

    private void loadAttributes(Node node) {
        // Node.getAttributes returns null for non-element nodes, so the node passed in must be an
        // element.
        NamedNodeMap attrs = node.getAttributes();
        moName = getAttributeValue(attrs, strings[15]);
        parentName = getAttributeValue(attrs, strings[26]);
        valueRef = getAttributeValue(attrs, strings[22]);
        defaultValue = getAttributeValue(attrs, strings[23]);
        operator = getAttributeValue(attrs, strings[24]);
        prefix = getAttributeValue(attrs, strings[13]);
        minValue = getAttributeValue(attrs, strings[25]);
        maxValue = getAttributeValue(attrs, strings[12]);
        exactValue = getAttributeValue(attrs, strings[16]);
        minLimit = getAttributeValue(attrs, strings[18]);
        maxLimit = getAttributeValue(attrs, strings[14]);
        refName = getAttributeValue(attrs, strings[20]);
        refKind = getAttributeValue(attrs, strings[17]);
        mode = getAttributeValue(attrs, strings[19]);
        // The enabled flag is kept as text first so that an absent attribute leaves the default
        // untouched.
        String enabledStr = getAttributeValue(attrs, strings[21]);
        if (enabledStr != null)
            this.enabled = Boolean.valueOf(enabledStr);
    }

    private String getAttributeValue(NamedNodeMap attrs, String name) {
        // An absent attribute yields null rather than an empty string, and every later check
        // treats null as "not specified".
        Node item = attrs.getNamedItem(name);
        return item == null ? null : item.getNodeValue();
    }


	/**
	 * Validates whether current node values match RAML constraints.
	 * Checks operator rules, cardinality, and key existence.
	 *
	 * @return true if node matches expected RAML rules
	 */
    public boolean matches() {
        // A node with neither valueRef nor parentName constrains nothing and counts as a match;
        // blank strings are not null, so they do not take this shortcut.
        if (isUnset()) return true;
 
        // Values are resolved once here and shared by the operator, default-value and multiplicity
        // checks below.
        List<String> values = getValueList();
 
        // A bounded operator compares defaultValue with the resolved values, in the given mode,
        // before any count check runs.
        if (isBoundedOperator())
        	if ( !LogicalEvaluator.checkOperator(operator, defaultValue, values, mode))
        		return false;
 
        // exactValue must equal the count exactly; a count of -1, when both references are blank,
        // only equals a parsed -1.
        if (this.exactValue != null)
        	if (LogicalEvaluator.parseNumber(exactValue) != getMatchCount())
        		return false;
 
        // getMatchCount is called again for each count check, so every check runs its own lookup.
        if (this.maxValue != null)
        	if (LogicalEvaluator.parseNumber(maxValue) > getMatchCount())
        		return false;
 
        if (this.minValue != null)
            if (LogicalEvaluator.parseNumber(minValue) < getMatchCount())
            	return false;
 
        // A default value with no operator is still checked against the values, using the fixed
        // comparison operator at table slot 10, which is also the first entry in
        // isBoundedOperator.
        if (this.defaultValue != null && operator == null)
            if (!LogicalEvaluator.checkOperator(strings[10], this.defaultValue, values, mode))
            	return false;
 
        // The per-value limits are checked last, after every count rule has passed.
        if (!checkMultiplicity(values))
        	return false;
 
        return true;
    }
    
    public boolean hasSameKey(RamlNode n){
    	// A null key from this node never matches, even when the other node's key is null as well.
    	String MY_VALUE = getKeyValue();
    	String NG_VALUE = n.getKeyValue();
    	
    	if (MY_VALUE  != null && MY_VALUE .equals(NG_VALUE))
    		return true;
    	
    	return false;
    }

    private int getMatchCount() {
        // valueRef takes priority: when it is non-blank the count is the number of resolved
        // values; otherwise a non-blank parentName counts target nodes. With both blank the result
        // is -1, for example when valueRef is "  " and parentName is null.
        if (valueRef != null && valueRef.trim().length() != 0)
            return getValueList().size();
 
        if (this.parentName != null && this.parentName.trim().length() != 0) 
            return getTargetsOrEmpty().size();
 
        return -1;
    }
 
    /**
     * Propagates context and RAML model through the metadata tree
     * and binds children recursively.
     *
     * @param spec RAML specification document
     * @param searchKey context for resolving references
     * @param node DOM node used for reference resolution
     */
    @Override
    public void propagateTo(RamlDocument2 spec, Object searchKey, Object node) {
        // Only one of model and element changes, depending on the runtime type of node; an object
        // of any other type leaves both as they were.
        if (node instanceof RamlElement)
            this.model = (RamlElement) node;
        else if (node instanceof Node2)
            this.element = (Node2) node;
 
        // searchKey must be a MetadataElement2 or null, otherwise the cast throws
        // ClassCastException.
        this.context = (MetadataElement2)searchKey;
 
        // Every child receives the same spec, key and node, so the whole subtree is bound to one
        // context.
        for (Validatable val : children) {
            if (val != null) {
                val.propagateTo(spec, searchKey, node);
            }
        }
    }

    /**
     * @return the key value of this node
     */
    public String getKeyValue() {
    	// With no valueRef the literal default is the key, whatever else is set.
    	if (valueRef == null)
    		return defaultValue;
    	
    	//is local reference?
    	if (scope.getRootName().equals(this.moName))
    		return LogicalEvaluator.resolveReference(scope, parentName, valueRef, model);
    	
    	// Otherwise the key is the first resolved value, and null when nothing resolves.
    	List<String> nodeKeys = getValueList();
    	
        if (nodeKeys == null || nodeKeys.isEmpty()) {
            return null;
        }
        return  nodeKeys.get(0);
    }

    /**
     * @return list of resolved values
     */
    public List<String> getValueList() {
        // The result is never null: missing candidates give an empty list, and the order of
        // candidates is kept.
        List<RamlElement> candidates = getCandidates();
        List<String> valueList = new ArrayList<>();
        if (candidates != null) {
            for (RamlElement candidate : candidates) {
            	String value = candidate.getValue();
            	// A value that is a plain number is replaced by the candidate's display name, so
            	// callers get a readable name rather than a raw number.
            	if (TextUtils.isPlainNumber(value))
            		value = candidate.getDisplayName();
            	
                valueList.add(value);
            }
        }
        return valueList;

    }

    /**
     * @return list of resolved RAML elements
     */
    public List<RamlElement> getCandidates() {
        List<RamlElement> candidates = new ArrayList<>();
        
        // The kind in table slot 9 resolves a direct item: either from the MO group, when
        // parentName is set, or from the scope by name.
        if (strings[9].equals(refKind)) {
            if (parentName != null) {
                // resolveMo always returns a group, falling back to a new empty one, so a missing
                // item only yields an empty list.
                ItemGroup mo = resolveMo();
            	if (mo.getItem(valueRef) == null)
            		return candidates;
            	
            	candidates.add(mo.getItem(valueRef));
            	return candidates;
            }
 
            // Here scope must be non-null, because the null check on scope comes only after this
            // branch.
            RamlElement candidate = scope.findElement(valueRef);
            if (candidate == null)
                return candidates;
            candidates.add(candidate);
            return candidates;
        }
        
        // All other kinds use the filter-based lookup; with no scope the result is empty.
        if (scope != null) {
            return lookupCandidates();
        }
        return candidates;
    }

    /**
     * @return list of candidate names
     */
    public List<String> getValueNames() {
        List<String> candidates = new ArrayList<>();
        // Unlike getValueList, this keeps raw values, with no display-name substitution, and draws
        // from getCandidateObjects, which is driven by the bound model.
        for (RamlElement candidate : getCandidateObjects()) {
        	candidates.add(candidate.getValue());
         }
        return candidates;

    }

    /**
     * @return list of matching RAML objects
     */
    public List<RamlElement> getCandidateObjects() {
        List<RamlElement> candidates = new ArrayList<>();
        // Without a bound model there is nothing to match against, so the list is empty.
        if (model == null) {
            return candidates;
        }
        // An unnamed model means the whole attribute group found under the context key is
        // returned; scope and context must both be set, and the group must be an AttributeGroup.
        if (model.getName() == null) {
        	AttributeGroup group = (AttributeGroup) scope.findGroup(context.getKey());
        	for (int i = 0; i <group.copyItems().size(); i++) {
				candidates.add(group.copyItems().get(i));
			}
        	return candidates;
        }
        
        List<RamlElement> rulesMatchingElementName = null;
        // When the model itself is the referenced value, the scoped lookup in lookupCandidates is
        // used; otherwise the search covers the whole RAML for the model's name.
        if (valueRef != null && model.getName().equals(valueRef))
            rulesMatchingElementName = lookupCandidates();
        else {
			rulesMatchingElementName = RamlLookup.lookupElements(scope,
					moName, parentName, model.getName(),
					RamlLookup.LookupScope.WHOLE_RAML);
		}
        return rulesMatchingElementName;

    }

    private List<RamlElement> lookupCandidates() {
    	List<RamlElement> rulesMatchingElementName = null;
    	// With no reference, or with the direct-item kind, the search stays in the current MO,
    	// inside the MO's own filter when one exists and in the scope otherwise.
    	if (!hasRef() || (strings[9].equals(refKind))) {
			MetadataFilter targetFilter = RamlLookup.findFilter(scope, moName);

			if (targetFilter == null) {
				rulesMatchingElementName = RamlLookup.lookupElements(scope,
						moName, parentName, valueRef,
						RamlLookup.LookupScope.CURRENT_MO);
			} else {
				rulesMatchingElementName = RamlLookup.lookupElements(targetFilter,
						moName, parentName, valueRef,
						RamlLookup.LookupScope.CURRENT_MO);
			}

		} else {
			MetadataFilter targetFilter = null;
			// Otherwise hasRef is true, so refKind is non-null. A reference naming the scope's own
			// root reuses the scope, and any other name is looked up.
			if (scope.getRootName().equals(this.refName)) {
				targetFilter = scope;
			} else {
				targetFilter = RamlLookup.findFilter(scope, this.refName);
			}

			if (targetFilter != null) {
				// The kind in table slot 8 searches the parent of the target filter, and only when
				// that parent exists; the kind in slot 7 searches the target filter itself, and
				// any other kind finds nothing.
				if (targetFilter.getParentFilter() != null
						&& refKind.equals(strings[8])) {
					rulesMatchingElementName = RamlLookup.lookupElements(targetFilter
							.getParentFilter(), moName, parentName,
							valueRef, RamlLookup.LookupScope.SINGLE_MO);
				} else if (refKind.equals(strings[7])) {
					rulesMatchingElementName = RamlLookup.lookupElements(targetFilter, moName,
							parentName, valueRef,
							RamlLookup.LookupScope.SINGLE_MO);
				}

			}
		}

		// Every branch that finds nothing ends here, so callers get an empty list instead of null.
		if (rulesMatchingElementName == null)
			rulesMatchingElementName = Collections.emptyList();

		return rulesMatchingElementName;
	}


	/**
	 * @return list of target values(Nodes) in scann model
	 */
    public List<Node2> getTargets() {
        List<Node2> candidates = null;
        // When parentName is the context's own key, the reference-aware search in lookupTargets
        // runs; otherwise nodes are looked up across the whole RAML by the context key. context
        // must be set in either case.
        if (parentName != null && parentName.equals(context.getKey())) {
            candidates = lookupTargets();
        }
        else {
			candidates = RamlLookup.lookupNodes(scope, moName, context.getKey(),
					RamlLookup.LookupScope.WHOLE_RAML);
		}
        return candidates;
    }

    private List<Node2> getTargetsOrEmpty() {
    	// Used only for counting, so with no parentName an empty list stands for zero targets.
    	if (this.parentName != null) 
    		return lookupTargets();
    	return new ArrayList<Node2>();
    }

    private List<Node2> lookupTargets() {
        List<Node2> candidates = new ArrayList<>();
        // The reference rules mirror lookupCandidates, but they return Node2 targets rather than
        // RamlElement rules, and an unknown kind leaves the list empty.
        if (!hasRef()) {
            candidates = RamlLookup.lookupNodes(scope, moName, parentName,
                    RamlLookup.LookupScope.CURRENT_MO);
        }
        else {
			MetadataFilter targetFilter = RamlLookup.findFilter(scope, refName);

			if (targetFilter != null) {
				// refKind is non-null here because hasRef returned true.
				if (refKind.equals(strings[8])) {
					candidates = RamlLookup.lookupNodes(targetFilter.getParentFilter(), moName, parentName,
							RamlLookup.LookupScope.SINGLE_MO);
				} else if (refKind.equals(strings[7])) {
					candidates = RamlLookup.lookupNodes(targetFilter, moName, parentName,
							RamlLookup.LookupScope.SINGLE_MO);
				}

			}
		}
        return candidates;

    }

	public String resolveValue() {

		// A range operator computes a value from the resolved key and the default; any exception
		// in this path, such as a parse failure, makes the method return null.
		if (this.operator != null && LogicalEvaluator.isRangeOperator(this.operator)) {
			try {
				// With no default the resolved key is returned as it is; with no MO or no valueRef
				// the default is returned as it is.
				if (defaultValue == null)	
					return getKeyValue();

				if (moName == null || valueRef == null) {
					return defaultValue;
				}
				// Both operands are converted to double; String.valueOf then renders a computed 6
				// as "6.0".
				double actualValue = LogicalEvaluator.toDouble(getKeyValue());
				double defaultRef = LogicalEvaluator.toDouble(defaultValue);
				double computedValue = LogicalEvaluator.compute(actualValue, operator, defaultRef);
				return String.valueOf(computedValue);
			} catch (Exception e) {
				return null;
			}

		} else if (strings[28].equals(this.operator)) {
			// For the operator in table slot 28 the prefix is prepended to the key, so prefix "x"
			// and key "7" give "x7"; a null key is appended by StringBuilder as the text "null".
			if (this.prefix != null)
				return new StringBuilder(this.prefix).append(getKeyValue()).toString();
			// Without a prefix, or for any other operator when valueRef is set, the resolved key
			// is returned.
			return getKeyValue();
		} else if (this.valueRef != null)
			return getKeyValue();
		else {
			// With no operator branch taken and no valueRef, the literal default is the value.
			return this.defaultValue;
		}

	}

	public String getOperator() {
		return this.operator;
	}

	/**
	 * Generates a diagnostic representation of this metadata node.
	 */
    @Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each field follows its label from the string table, and null fields print as "null".
        sb.append(strings[4]).append(moName)
          .append(strings[1]).append(valueRef)
          .append(strings[3]).append(parentName)
          .append(strings[2]).append(operator)
          .append(strings[0]).append(defaultValue);
        return sb.toString();
    }

	private void loadChildren(Node parentNode) {
		NodeList childNodes = parentNode.getChildNodes();
		Node child = null;

		// Every DOM child is handed to the factory, including text and comment nodes, because
		// getChildNodes returns all node types.
		for (int j = 0; j < childNodes.getLength(); j++) {
			child = childNodes.item(j);
			// The factory receives this node as the parent, with the attribute fields already
			// loaded.
			Validatable childElement = ElementFactory.create(child, this);
			children.add(childElement);
		}
	}

	public void bindParent(RamlElement parent) {
		// model must be non-null. A container that is not an ItemGroup leaves any earlier
		// defaultMo in place.
		this.model = parent;
		if (model.getContainer() instanceof ItemGroup)
			this.defaultMo = (ItemGroup) model.getContainer();

		// The scope always follows the new model, replacing any scope set before.
		this.scope = model.getFilter(); 
	}

	public void bindElement(Node2 n) {
		this.element = n;
		// element must be non-null; the scope becomes the element's model.
		this.scope = element.getModel();
	}
	
	public void setScope(MetadataFilter scope) {
		this.scope = scope;
	}
	
	public void setContext(MetadataElement2 context) {
		this.context = context;
	}

	/**
	 * @return MO reference
	 */
	public String getName() {
		return this.moName;
	}

	public String getValueRef() {
		return this.valueRef;
	}
	
	public String getParentName() {
		return this.parentName;
	}
	/**
	 * @return Attribute or Property reference
	 */
	public String resolveDescription() {
		MetadataElement2 e = null;
		// Without a scope no description can be found and null is returned.
		if (scope != null) {
			// For a local rule the text comes straight from the spec element, keyed by valueRef
			// alone or by parentName and valueRef.
			if (scope.getRootName().equals(moName)) {
				if (parentName == null)
					e = scope.getSpec().findElement(valueRef);
				else
					e = scope.getSpec().findElement(parentName, valueRef);
			}
			// Otherwise the first candidate whose name equals valueRef and whose filter root
			// equals moName supplies its property; candidates with missing names or filters are
			// skipped.
			if (e == null) {
				List<RamlElement> rules = getCandidates();
				for (int i = 0; rules != null && i < rules.size(); i++) {
					RamlElement r = rules.get(i);
					if (r != null && r.getName() != null
							&& r.getFilter() != null
							&& r.getFilter().getRootName() != null) {
						if (r.getName().equals(this.valueRef) && r.getFilter().getRootName().equals(moName)) {
							e = r.getProperty();
							break;
						}
					}
 				}
			}
		}
		// The text of whichever element was found is returned, or null when none matched.
		if (e != null)
			return e.getText();

		return null;
	}

	public String getRefName() {
		return this.refName;
	}

	public String getRefKind() {
		return this.refKind;
	}

	public boolean hasRef() {
		return (this.refName != null && this.refKind != null);
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public String getOperatorExpr() {
		return this.operator;
	}

	public String getMaxValue() {
		return this.maxValue;
	}

	public String getMinValue() {
		return this.minValue;
	}

	public String getExactValue() {
		return this.exactValue;
	}

	public String getMode() {
		return this.mode;
	}

	public boolean hasSignificantContent() {
		// True when any one of the four binding shapes applies.
		return (isSimpleBinding() || hasRangeBinding() || hasValueConstraint()
				|| hasReferenceBinding());
	}
	
	/**
	 * A simple binding ties a default value to a value reference, with either
	 * no operator or one of the bounded operators.
	 *
	 * @return {@code true} if the node is a simple binding
	 */
	private boolean isSimpleBinding() {
		return (this.defaultValue != null && this.valueRef != null
				&& (this.operator == null || isBoundedOperator()));
	}

	private boolean hasRangeBinding() {
		// A range binding needs a value reference and at least one of the two limits.
		return (this.valueRef != null && (this.minLimit != null || this.maxLimit != null));
	}

	private boolean hasValueConstraint() {
		// A value constraint needs a reference of either kind and at least one of the min, max or
		// exact counts.
		return !(this.valueRef == null && this.parentName == null)
				&& (this.minValue != null || this.maxValue != null || this.exactValue != null);
	}

	private boolean hasReferenceBinding() {
		// The two operators tested in isUnbounded also appear in isBoundedOperator's list, so this
		// shape is a subset of those operators.
		return !(this.valueRef == null && this.parentName == null) && isUnbounded();
	}
	
	private boolean isUnbounded() {
		return (operator != null && (operator.equals(strings[5]) || operator.equals(strings[6])));
	}

	public boolean exceedsLimit(MetadataFilter filter) {
		// The scope passed in replaces the stored one and stays after the call returns.
		this.scope = filter;
		if (matches() && children != null && children.size() != 0) {
			for (Validatable v : children) {
				// Only ArrayItemsConstraint children count: the first one whose minItems exceeds
				// the match count makes the result true, and a node that fails matches is never
				// checked.
				if (v instanceof ArrayItemsConstraint) {
					ArrayItemsConstraint aic = (ArrayItemsConstraint) v;
					if (aic.getMinItems() != null
							&& LogicalEvaluator.parseNumber(aic.getMinItems()) > getMatchCount()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean hasFlagChild(MetadataFilter filter) {
		// Also replaces the stored scope; it returns true only when the node matches and some
		// NoOpElement child's value equals table slot 27.
		this.scope = filter;
		if (matches() && children != null && children.size() != 0) {
			for (Validatable v : children) {
				if (v instanceof NoOpElement) {
					NoOpElement noop = (NoOpElement) v;
					if (noop.getValue() != null && noop.getValue().equals(strings[27]))
						return true;
				}
			}
		}
		return false;
	}
	
	public RamlMetadataElement getParentSource() {
		return this.owner;
	}

	private boolean isUnset() {
		// Only nulls count as unset; blank strings count as set.
		return (this.valueRef == null && this.parentName == null);
	}

	private boolean isBoundedOperator() {
		// Ten operator names from the table count as bounded, and any other operator, including an
		// unknown one, does not.
		return (this.operator != null && (this.operator.equals(strings[10])
				|| this.operator.equals(strings[30]) || this.operator.equals(strings[34])
				|| this.operator.equals(strings[33]) || this.operator.equals(strings[32])
				|| this.operator.equals(strings[31]) || this.operator.equals(strings[5])
				|| this.operator.equals(strings[6]) || this.operator.equals(strings[35])
				|| this.operator.equals(strings[29])));
	}

	private boolean checkMultiplicity(List<String> values) {
		// With neither limit there is nothing to check, so the values pass.
		if (maxLimit == null && minLimit == null)
			return true;

		// In the slot-8 mode every value is checked, and the first value with both flags set
		// returns false. If the numbers parse to max 10, min 2 and value 5, both flags are true
		// and the result is false.
		if (strings[8].equals(mode)) {
			for (String intVal : values) {
				boolean MAX = (maxLimit != null && LogicalEvaluator.parseNumber(maxLimit) > LogicalEvaluator.parseNumber(intVal));
				boolean MIN = (minLimit != null && LogicalEvaluator.parseNumber(intVal) > LogicalEvaluator.parseNumber(minLimit));

				if (MAX && MIN) {
					return false;
				}
			}
			return true;
		} else if (mode == null || strings[11].equals(mode)) {
			// In the default mode, also used when mode is null, the first value with neither flag
			// set returns true, and if no value qualifies the result is false, which includes an
			// empty list.
			for (String intVal : values) {
				boolean MAX = (maxLimit != null && LogicalEvaluator.parseNumber(maxLimit) > LogicalEvaluator.parseNumber(intVal));
				boolean MIN = (minLimit != null && LogicalEvaluator.parseNumber(intVal) > LogicalEvaluator.parseNumber(minLimit));

				if (!MAX && !MIN) {
					return true;
				}
			}
			return false;
		}
		// Any other mode skips the limit check and passes.
		return true;
	}

	public void setDefaultNode(ItemGroup mo) {
		this.defaultMo = mo;
	}

	private ItemGroup resolveMo() {
		// An explicit default group takes precedence over the model's container.
		if (this.defaultMo != null)	{
			return this.defaultMo;
		}

		// Returning a fresh empty group keeps callers free of null checks when no group is bound.
		if (model == null || !(model.getContainer() instanceof ItemGroup)) {
			return new ItemGroup();
		}
		return ( ItemGroup ) model.getContainer();
	}
	
	/**
	 * Returns the human-readable description (metadata).
	 * 
	 * @return Description text, or "" if not set.
	 */
	public String getDescription() {
		// Guards against subclasses or text builders leaving the field null.
		return (description == null ? "" : description.toString());
	}

	/**
	 * Computes the description of the metadata element.
	 */
	protected void computeDescription() {
		// Runs during construction, before scope or model are bound, so the text can depend only
		// on the attribute fields.
		String _description_ = MetadataText.describeMetadata(this);
		this.description = _description_;
	}
	
	/**
	 * Returns the human-readable summary (call-outs).
	 * 
	 * @return Summary text, or "" if not set.
	 */
	public String getSummary() {
		// Returns an empty string when no summary was produced.
		return (summary == null ? "" : summary.toString());
	}

	/**
	 * Computes the summary of the metadata element.
	 */
	protected void computeSummary() {
		// Runs before computeDescription during construction.
		String _description_ = MetadataText.describeDeclaration(this);
		this.summary = _description_;
	}
	
	/**
	 * Finds the matching property in MetadataElement based on the node's parameter.
	 * 
	 * @return MetadataElement that matches the node's parameter.
	 */
	public MetadataElement2 findProperty() {
		MetadataElement2 e = null;
		// The lookup uses parentName only; valueRef plays no part here, and the result is null
		// when there is no scope.
		if (scope != null)
			e = scope.getSpec().findElement(parentName);
		return e;
	}
	
	public String getLabelText() {
		// Computed on each call, unlike summary and description, which are cached at construction.
		return MetadataText.describeIdentity(this);
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public String getMinLimit() {
		return this.minLimit;
	}

	public String getMaxLimitExpr() {
		return this.maxLimit;
	}
	
	public MetadataFilter getScope() {
		return this.scope;
	}
	
	public Node2<?> getSource() {
		return element;
	}


    /**
     * Filled once by the static block below and then read by index throughout the class.
     */
    private static final String[] strings;
 
    // Decodes the string table with a rotating XOR key.
    static {
        // The table has 36 slots, and the block fills each one exactly once.
        String[] table = new String[36];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int caseId = -1;
// Each pass of the outer loop decodes one entry and then, through the switch, stores it and
// chooses the next slot.
decode: while (true) {
            int current = caseId;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // The starting state depends on whether the text has more than one character: state 0
            // transforms one character, and state 1 checks whether all characters are done.
            if (length <= 1) state = 0; else state = 1;
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key depends on pos modulo 5, so the key pattern repeats every five
                        // characters.
                        switch (pos % 5) {
                            case 0:
                                key = 103;
                                break;
                            case 1:
                                key = 32;
                                break;
                            case 2:
                                key = 3;
                                break;
                            case 3:
                                key = 66;
                                break;
                            default:
                                key = 120;
                                break;
                        }
                        // Each character is XORed in place in the char array, so the array holds
                        // the decoded text when the loop ends.
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // limit is the text length, so for non-empty text this inner loop handles
                        // one character and control returns to the bound check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    // Interning makes equal strings share one instance; comparisons in the class
                    // still use equals.
                    String decoded = new String(buffer).intern();
                    // The first pass, with caseId -1, goes to the default branch and fills slot 0;
                    // each case n fills slot n+1 and moves on, and case 34 fills slot 35 and
                    // leaves the loop.
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            caseId = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            caseId = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            caseId = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            caseId = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            caseId = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            caseId = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            caseId = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            caseId = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            caseId = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = table;
                            index = 11;
                            encoded = "";
                            caseId = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = table;
                            index = 12;
                            encoded = "";
                            caseId = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = table;
                            index = 13;
                            encoded = "";
                            caseId = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = table;
                            index = 14;
                            encoded = "";
                            caseId = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = table;
                            index = 15;
                            encoded = "";
                            caseId = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = table;
                            index = 16;
                            encoded = "";
                            caseId = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            target = table;
                            index = 17;
                            encoded = "";
                            caseId = 16;
                            continue decode;
                        case 16:
                            target[index] = decoded;
                            target = table;
                            index = 18;
                            encoded = "";
                            caseId = 17;
                            continue decode;
                        case 17:
                            target[index] = decoded;
                            target = table;
                            index = 19;
                            encoded = "";
                            caseId = 18;
                            continue decode;
                        case 18:
                            target[index] = decoded;
                            target = table;
                            index = 20;
                            encoded = "";
                            caseId = 19;
                            continue decode;
                        case 19:
                            target[index] = decoded;
                            target = table;
                            index = 21;
                            encoded = "";
                            caseId = 20;
                            continue decode;
                        case 20:
                            target[index] = decoded;
                            target = table;
                            index = 22;
                            encoded = "";
                            caseId = 21;
                            continue decode;
                        case 21:
                            target[index] = decoded;
                            target = table;
                            index = 23;
                            encoded = "";
                            caseId = 22;
                            continue decode;
                        case 22:
                            target[index] = decoded;
                            target = table;
                            index = 24;
                            encoded = "";
                            caseId = 23;
                            continue decode;
                        case 23:
                            target[index] = decoded;
                            target = table;
                            index = 25;
                            encoded = "";
                            caseId = 24;
                            continue decode;
                        case 24:
                            target[index] = decoded;
                            target = table;
                            index = 26;
                            encoded = "";
                            caseId = 25;
                            continue decode;
                        case 25:
                            target[index] = decoded;
                            target = table;
                            index = 27;
                            encoded = "";
                            caseId = 26;
                            continue decode;
                        case 26:
                            target[index] = decoded;
                            target = table;
                            index = 28;
                            encoded = "";
                            caseId = 27;
                            continue decode;
                        case 27:
                            target[index] = decoded;
                            target = table;
                            index = 29;
                            encoded = "";
                            caseId = 28;
                            continue decode;
                        case 28:
                            target[index] = decoded;
                            target = table;
                            index = 30;
                            encoded = "";
                            caseId = 29;
                            continue decode;
                        case 29:
                            target[index] = decoded;
                            target = table;
                            index = 31;
                            encoded = "";
                            caseId = 30;
                            continue decode;
                        case 30:
                            target[index] = decoded;
                            target = table;
                            index = 32;
                            encoded = "";
                            caseId = 31;
                            continue decode;
                        case 31:
                            target[index] = decoded;
                            target = table;
                            index = 33;
                            encoded = "";
                            caseId = 32;
                            continue decode;
                        case 32:
                            target[index] = decoded;
                            target = table;
                            index = 34;
                            encoded = "";
                            caseId = 33;
                            continue decode;
                        case 33:
                            target[index] = decoded;
                            target = table;
                            index = 35;
                            encoded = "";
                            caseId = 34;
                            continue decode;
                        case 34:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            caseId = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        // The field is assigned only after every slot has been filled.
        strings = table;
    }
}
