/*
 * Builds one node of a condition tree from a DOM element: one attribute becomes the operator, and
 * direct child elements with two specific names become constraints (MetadataConstraint) and nested
 * groups (ValidatingElement). The bind and apply methods push a request, listener, model or
 * context unit down to every child. The evaluate, matchesOr, matchesAnd and collectVariables
 * methods then combine the children's results in a way chosen by the operator. collectVariables
 * clears and refills the shared variables set, so getVariables reflects whichever call ran last,
 * and evaluate binds the request before it compares anything.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.ManagedObject;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;

public class MetadataNode2 implements Condition, Serializable {
    
    /**
     * Set only through the two-argument constructor or setParent; getText reads it without a null
     * check.
     */
    private ValidatingElement parent;
    /**
     * Null when the element has no operator attribute; matchesOr and matchesAnd treat null like
     * their default operator.
     */
    private String operator;
    private List<ValidatingElement> groups;
    private List<MetadataConstraint> criteria;
    
    /**
     * Refilled on each collectVariables call; the TreeSet keeps names sorted and stores each name
     * once.
     */
    private SortedSet<String> variables = new TreeSet<String>();

    public MetadataNode2(Node node, ValidatingElement group) {
        // Parsing finishes before the parent is set, so the children are built without seeing it.
        this(node);
        setParent(group);
    }

    public MetadataNode2(Node node) {
        this.groups = new ArrayList<ValidatingElement>();
        this.criteria = new ArrayList<MetadataConstraint>();
        parseAttributes(node);
        parseChildren(node);
    }

    private void parseAttributes(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        // A missing attribute leaves the operator null rather than empty.
        this.operator = getAttribute(attributes, strings[8]);
    }

    private String getAttribute(NamedNodeMap attributes, String attribute) {
        Node targetNode = attributes.getNamedItem(attribute);
        return targetNode == null ? null : targetNode.getNodeValue();
    }

    public void parseChildren(Node node) {
        NodeList nodeList = node.getChildNodes();
        Node paramNode = null;
        // Only direct children are examined, not deeper descendants; text nodes and elements with
        // other names are skipped, and document order is kept in both lists.
        for (int i = 0; i < nodeList.getLength(); i++) {
            paramNode = nodeList.item(i);

            if (paramNode.getNodeName().equals(strings[21])) {
                this.criteria.add(new MetadataConstraint(paramNode));
            }
            if (paramNode.getNodeName().equals(strings[22])) 
                this.groups.add(new ValidatingElement(paramNode));
        }
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // Writes the operator, then each criterion, then each group; a null operator is appended
        // as the text "null".
        buffer.append(strings[2]);
        buffer.append(operator);
        buffer.append(strings[1]);
        for (MetadataConstraint criterion : criteria)
            buffer.append(criterion.toString());
        buffer.append(strings[0]);
        for (ValidatingElement grp : groups)
            buffer.append(grp.toString());
        return buffer.toString();
    }

    public String toXml() {
        StringBuilder buffer = new StringBuilder();
        // Unlike toString, only the groups are written here; the criteria list is not serialized.
        buffer.append(strings[6]);
        buffer.append(strings[7]);
        buffer.append(operator);
        buffer.append("");
        buffer.append("");
        buffer.append("\n");
        for(ValidatingElement g:groups)
            buffer.append(g.toXml());
        buffer.append(strings[5]);
        buffer.append("\n");
        return buffer.toString();
    }

    public String getOperator() {
        return this.operator;
    }

    public List<MetadataConstraint> getAllCriteria() {
        // Flattens the tree recursively into a new list: own criteria first, then each group's
        // criteria in group order.
        final List<MetadataConstraint> all = new ArrayList<MetadataConstraint>();
        all.addAll(criteria);
        for(ValidatingElement group:groups)
            all.addAll(group.getAllCriteria());
        return all;
    }

    public double getNumericValue() {
        // A number is produced only when the node has exactly one child in total; with, for
        // example, two criteria and no group the result is -1.
        if (groups.size() + criteria.size() == 1) {
            if (this.groups.size() == 1) {
                return LogicalFormatter.toDouble(groups.get(0).getValue());
            }
            if (this.criteria.size() == 1) {
                return LogicalFormatter.toDouble(criteria.get(0).getValue());
            }
        }
        return -1;
    }

    public String getValueString() {
        // When the node's only child is a group, that group supplies the string with the flag
        // true; in every other case the first criterion supplies it.
        if (groups.size() + criteria.size() != 1) {
            return criteria.get(0).getValueString();
        } else if (this.groups.size() == 1) {
            return groups.get(0).getValueString(true);
        }
        return criteria.get(0).getValueString();
    }

    public boolean matchesOr(ManagedObject mo) {
        // For a null or default operator this is true as soon as any criterion, then any group,
        // exceeds its limit; the loops stop at the first hit.
        if ((this.operator == null) || (this.operator.equals(strings[9]))) {
            for (MetadataConstraint constraint : this.criteria) {
                if (constraint.exceedsLimit(mo)) {
                    return true;
                }
            }
            for (ValidatingElement grp : this.groups) {
                if (grp.exceedsLimit(mo)) {
                    return true;
                }
            }
            return false;
        }
        if (this.operator.equals(strings[10])) {
            // Under this operator the limit checks run only after collectVariables succeeds, which
            // also refreshes the variables set; any other operator yields false.
            if (collectVariables()) {
                for (MetadataConstraint constraint : this.criteria) {
                    if (constraint.exceedsLimit(mo)) {
                        return true;
                    }
                }
                for (ValidatingElement grp : this.groups) {
                    if (grp.exceedsLimit(mo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean matchesAnd(ManagedObject mo) {
        // Same structure as matchesOr, but each child is tested with isViolatedBy instead of
        // exceedsLimit.
        if ((this.operator == null) || (this.operator.equals(strings[4]))) {
            for (MetadataConstraint constraint : this.criteria) {
                if (constraint.isViolatedBy(mo)) {
                    return true;
                }
            }
            for (ValidatingElement grp : this.groups) {
                if (grp.isViolatedBy(mo)) {
                    return true;
                }
            }
            return false;
        }
        if (this.operator.equals(strings[3])) {
            if (collectVariables()) {
                for (MetadataConstraint constraint : this.criteria) {
                    if (constraint.isViolatedBy(mo)) {
                        return true;
                    }
                }
                for (ValidatingElement grp : this.groups) {
                    if (grp.isViolatedBy(mo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void evaluate(RamlVisitor manager, Object node, Object request) {
        // The casts throw ClassCastException unless the caller passes a RamlNode and a Property.
        Property property = (Property) request;
        RamlNode mo = (RamlNode) node;
        // Binding comes first so every constraint sees the request before it is compared or
        // evaluated.
        bindRequest(property);
        if (strings[19].equals(operator)) {
            if(LogicalFormatter.hasSingleValue(this.criteria)) {              
                // a single fixed value only has to be compared with the request
                String targetValue = LogicalFormatter.getTargetValue(criteria);
                // A hint is reported only when the request value differs from the fixed target;
                // equal values report nothing.
                if (!targetValue.equals(property.getValue())) {
                    String valueString = MetadataRenderer.formatValue(mo, property, strings[18], targetValue);
                    String hint = LogicalFormatter.createHint(mo, property, valueString);
                    manager.report(hint);
                }
            } else if(collectVariables()) {
                evaluateGroups(manager, node, request);   
                evaluateCriteria(manager, node, request);
            }
        }
        // Under this operator groups and criteria are evaluated without the collectVariables
        // check; an operator matching neither branch evaluates nothing.
        if (strings[20].equals(operator)) {
            evaluateGroups(manager, node, request);
            evaluateCriteria(manager, node, request);           
        }
    }

    private void evaluateGroups(RamlVisitor manager, Object mo, Object node) {
        if (this.groups.size() == 0) 
            return;

        // Groups are evaluated in document order.
        for (ValidatingElement grp : groups) {
            grp.evaluate(manager, mo, node);
        }  
    }

    private void evaluateCriteria(RamlVisitor manager, Object mo, Object node) {
        if (this.criteria.size() == 0)
            return;
        
        for (MetadataConstraint constraint : criteria) {
            // Only criteria whose matches() is true propagate a change; the others are skipped
            // silently.
            if (constraint.matches()) {
                constraint.propagateChange(manager, mo, node);
            }
        }
    }

    public boolean collectVariables() {
        variables.clear();
        // succeeds as soon as one member is resolvable
        if (strings[15].equals(operator)) { 
            for (ValidatingElement grp : groups) {
                if (grp.checkResolvable()) {
                    variables.addAll(grp.getResolvedNames());
                    return true;
                } 
            }
            for (MetadataConstraint constraint : criteria) {
                if (constraint.matches()) {
                    if (constraint.isEnabled())
                        variables.add(constraint.getLabel());
                    return true;
                }
            }
            return false;
        } else if(!strings[13].equals(operator) && !strings[11].equals(operator)){
            List<String> allVariables = new ArrayList<String>();
            for (ValidatingElement grp : groups) {
                if(!grp.checkResolvable()) {
                    return false;
                } else 
                    allVariables.addAll(grp.getResolvedNames());
            }
            for (MetadataConstraint constraint : criteria) {
                if(!constraint.matches()) {
                    return false;
                } else if(constraint.isEnabled()) {
                    allVariables.add(constraint.getLabel());
                }
            }
            variables.addAll(allVariables);
            return true;
        }
        
        // The pairwise instance check needs exactly two criteria; with three criteria, for
        // example, the result is true and no variable is recorded.
        if (criteria.size() != 2)
            return true;
        
        boolean hasChanged = criteria.get(0).hasSameInstance(criteria.get(1));
        // Succeeds when the instance comparison fits the operator: a true result for one operator
        // value, a false result for the other, and the node's description is then recorded as the
        // variable.
        if ((hasChanged && strings[14].equals(operator))
                || (!hasChanged && strings[12].equals(operator))) {
            variables.add(MetadataRenderer.describe(this));
            return true;
        }

        return false;
    }

    public SortedSet<String> getVariables() {
        return variables;
    }

    public void bindRequest(Property request) {
        // Each criterion re-initializes its hint and label after binding, so both are derived from
        // the newly bound query.
        for (MetadataConstraint param : this.criteria) {
            param.bindQuery(request);
            param.initHint();
            param.initLabel();
        }
        for (ValidatingElement grp : groups) {
            grp.setExclusion(request);
        }
    }

    public void bindListener(Node2 watch) {
        // Same order as bindRequest: bind first, then rebuild the hint and label; groups take the
        // listener as their owner.
        for (MetadataConstraint param : this.criteria) {
            param.bindGroup(watch);
            param.initHint();
            param.initLabel();
        }
        for (ValidatingElement grp : groups) {
            grp.setOwner(watch);
        }
    }

    public void applyFilter(ManagedObject mo) {
        // Unlike the other bind methods, this does not re-initialize hints or labels.
        for (MetadataConstraint param : this.criteria) {
            param.setModel(mo);
        }
        for (ValidatingElement grp : groups) {
            grp.applyPolicy(mo);
        }
    }

    public void applyContext(RamlNode unit) {
        // Hints and labels are rebuilt after the context is set; groups receive the same unit.
        for (MetadataConstraint param : this.criteria) {
            param.setContext(unit);
            param.initHint();
            param.initLabel();
        }
        for (ValidatingElement grp : groups) {
            grp.applyUnit(unit);
        }
    }

    public boolean isNumericOperator() {
        return LogicalFormatter.isNumericOperator(operator);
    }

    public boolean isTrueConstant() {
        if(operator == null) 
            return false;
        else
        {
        	// Upper-casing makes the comparison against the two constants case-insensitive; a null
        	// operator is never a true constant.
        	String u = operator.toUpperCase();
        	if (!(strings[17].equals(u) || strings[16].equals(u))) 
            return false;
        }
        return true;
    }

    public ValidatingElement getParent() {
		return parent;
	}

	public void setParent(ValidatingElement p) {
		this.parent = p;
	}
	public String getText() {
		// Requires a parent; the one-argument constructor leaves it null.
		return this.parent.getText();
	}

    /**
     * Shared constant table indexed throughout for attribute names, element names, operator values
     * and output fragments; the static block fills all 23 entries once, before any instance
     * exists.
     */
    private static final String[] strings;

    static {
        final String[] t = new String[23];
        t[0] = decode("");
        t[1] = decode("");
        t[2] = decode("");
        t[3] = decode("");
        t[4] = decode("");
        t[5] = decode("");
        t[6] = decode("");
        t[7] = decode("");
        t[8] = decode("");
        t[9] = decode("");
        t[10] = decode("");
        t[11] = decode("");
        t[12] = decode("");
        t[13] = decode("");
        t[14] = decode("");
        t[15] = decode("");
        t[16] = decode("");
        t[17] = decode("");
        t[18] = decode("");
        t[19] = decode("");
        t[20] = decode("");
        t[21] = decode("");
        t[22] = decode("");
        strings = t;
    }

    // XOR with a key that repeats every five characters
    private static String decode(String value) {
        // Position i uses the key for i mod 5, so the sixth character reuses the first key. XOR
        // undoes itself, so the same routine also encodes, and intern returns one shared instance
        // for equal results.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A fixed value keeps serialized instances readable across recompiles as long as the fields,
     * including variables, stay compatible.
     */
    private final static long serialVersionUID = 5754259470746619241L;

}
